/*
 * Central libGDX game object that holds the platform services given to its constructor, a career
 * session built on first use, a screen stack and the static logging helpers. Every screen change
 * goes through the screen manager's stack and then applyCurrentScreen, which takes the top screen,
 * pauses or resumes music for it and hands it to Game.setScreen. The session is built from the
 * current career database by getSession and dropped by endSession. The static helpers translate
 * and logError reach the running game through the static instance field, so it must be set before
 * they are called.
 */
package pl.com.fennoria.speedwaychallengecareer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Json;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DataAccess;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.core.ScreenManager;
import pl.com.fennoria.speedwaychallengecareer.core.ShopBase;
import pl.com.fennoria.speedwaychallengecareer.core.VersionChecker;
import pl.com.fennoria.speedwaychallengecareer.core.ViewCallbacks;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.others.DatabaseFactory;
import pl.com.fennoria.speedwaychallengecareer.others.ServerMessage;
import pl.com.fennoria.speedwaychallengecareer.rider.InputRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;
import pl.com.fennoria.speedwaychallengecareer.rider.TouchRiderController;
import pl.com.fennoria.speedwaychallengecareer.ui.LoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.DatabaseErrorDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.ErrorScreen;

public abstract class SpeedwayGame extends Game 
{	
	public static boolean debugMode = false;
	
	/**
	 * Read by the static helpers translate and logError, which dereference it, so it has to hold
	 * the running game before either is used.
	 */
	protected static SpeedwayGame instance;
	
	/**
	 * Second-precision stamp that logError puts at the front of every error line.
	 */
	private static final DateFormat logDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Millisecond-precision stamp, added only when a caller passes displayTime as true.
	 */
	private static final DateFormat logTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	
	/**
	 * Null until getSession or initSession builds it, and null again after endSession.
	 */
	private CareerScreen session;
	
	/**
	 * Created together with the game and handed to every new session in initSession.
	 */
	private ProfileStore state = new ProfileStore();
	
	private ScreenManager screenManager;
	
	private ResourceManager resourceManager;
	
	private ViewCallbacks audio;
	
	private ShopBase platform;
	
	private DatabaseFactory fileStore;
	
	/**
	 * hasUpdate is set from the HTTP callback; the other two are copied from the profile on each
	 * checkServerMessages call and cleared through their clear methods.
	 */
	private boolean hasUpdate, syncPending, networkChecked;
		
	/**
	 * Global switch that isGameSuspended combines with the premium and active-season checks.
	 */
	public static boolean suspended = false;
		
	/**
	 * Only stores the services; nothing is loaded or shown until libGDX calls create.
	 */
	protected SpeedwayGame(ViewCallbacks audio, ShopBase platform, DatabaseFactory fileStore, ScreenManager screenManager, ResourceManager resourceManager)
	{	
		this.screenManager = screenManager;
		
		this.resourceManager = resourceManager;
		
		this.audio = audio;
		
		this.platform = platform;
		
		this.fileStore = fileStore;		
	}

	/**
	 * First copies two profile flags, then asks the version server asynchronously, but only when
	 * the file store reports a last message id above 0. hasUpdate is raised later, on the
	 * response, only for a valid message that is new and has a higher id. Example: a last id of 5
	 * and a new message with id 7 set the flag, while a message with id 5 does not.
	 */
	public void checkServerMessages()
	{		
		networkChecked = state.hasPendingOffers();
		syncPending = state.isGameOver();
		
		// Final so the anonymous listener can still read it when the response arrives.
		final int lastMessageId = fileStore.getLatestId();

		if (lastMessageId > 0)
		{
			VersionChecker.checkVersion(fileStore.getOperatingSystem(), new Net.HttpResponseListener()
			{				
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse)
				{
					logDebug(this.getClass(), "Handle tcp respond");
					
					String result = httpResponse.getResultAsString();

					// Only text that passes this format check reaches the JSON parser.
					if (ServerMessage.isValid(result))
					{
						logDebug(this.getClass(), "Messages: " + result);
						
						Json json = new Json();
						
						ServerMessage message = json.fromJson(ServerMessage.class, result); 
						
						// flag an update only for a new message newer than the last known one
						if (message != null && message.isNew() && message.getId() > lastMessageId)
						{
							hasUpdate = true;
						}
					}										
				}

				// A failed or cancelled request leaves hasUpdate as it was.
				@Override
				public void failed(Throwable t)
				{		
				}

				@Override
				public void cancelled()
				{			
				}
			});			
		}
	}
	
	/**
	 * Called once by libGDX; it only pushes the loading screen, through the same stack path as any
	 * other screen.
	 */
	@Override
	public void create()
	{	
		logDebug(this.getClass(), "Creating game");
		
		this.showScreen(new LoadingScreen());			 
	}
	
	/**
	 * Game.dispose runs first and hides the current screen; after that every screen held by the
	 * manager is freed, then the resources.
	 */
	@Override
	public void dispose() 
	{        
		super.dispose();
				
		screenManager.disposeAll();
		
		resourceManager.dispose();
	}
	
	public Database loadCurrentCareer()
	{		
		return Database.open(fileStore);
	}
	
	public Database loadCareerById(int id)
	{		
		return Database.openCareer(fileStore, id);
	}
	
	/**
	 * Opens the current career database, wraps it in a data access object and starts the career
	 * with the shared profile state; each call builds a new session and overwrites the field.
	 */
	public void initSession()
	{		
		Database db = loadCurrentCareer();
		
		DataAccess dao = new DataAccess(db);
		
		session = new CareerScreen(dao);
		
		session.startCareer(getGameState());
	}

	/**
	 * Builds the session on first call, so callers never get null here.
	 */
	public CareerScreen getSession()
	{
		if (session == null)
		{
			initSession();
		}
		
		return session;	
	}
		
	/**
	 * Ends the session and clears the field so the next getSession builds a fresh one; does
	 * nothing when there is no session.
	 */
	public void endSession()
	{
		if (session != null)
		{
			session.endSession();
			
			session = null;
		}						
	}
	
	/**
	 * The lineup check picks the screen for position 1 of the stack: 0 gives the menu, 1 an error
	 * screen with the translated repeated-challenge text, 2 a database error dialog; any other
	 * value leaves the screens unchanged.
	 */
	public void navigateToState()
	{		
		CareerScreen session = getSession();
				
		switch (session.checkLineups())
		{
		case 0:
			showScreenOnTop(screenManager.createMenuScreen());										
			break;			
		case 1:
			String message = translate("RepeatedChallengeId");
			ErrorScreen errorScreen = new ErrorScreen(session, message, true, fileStore);
			showScreenOnTop(errorScreen);
			break;
		case 2:
			DatabaseErrorDialog dialog = new DatabaseErrorDialog(session, true, fileStore);
			showScreenOnTop(dialog);
			break;
		}
	}
		
	public boolean hasUpdateAvailable()
	{
		return hasUpdate;
	}
	
	public boolean isSyncPending()
	{
		return syncPending;
	}
	
	public void clearSyncPending()
	{
		syncPending = false;
	}
	
	public boolean isNetworkChecked()
	{
		return networkChecked;
	}
	
	public void clearNetworkChecked()
	{
		networkChecked = false;
	}
	
	/**
	 * Looks the key up in the string table of the running game's resource manager.
	 */
	public static String translate(String key)
	{
		return instance.getPreferences().getStringTable().translate(key);
	}

	public static SpeedwayGame getInstance()
	{		
		return instance;
	}

	public ResourceManager getPreferences()
	{
		return resourceManager;
	}
	
	public ProfileStore getGameState()
	{
		return state;
	}
	
	public DatabaseFactory getFileStore()
	{
		return fileStore;
	}
	
	public ViewCallbacks getAudio()
	{
		return audio;
	}
	
	public ScreenManager getScreenManager()
	{
		return screenManager;
	}
	
	public ShopBase getPlatform()
	{
		return platform;
	}		
	
	public boolean isReady()
	{	
		boolean ready = true;
		
		return ready; 
	}

	/**
	 * True when any one of premium, an active season or the static suspended switch holds.
	 */
	public boolean isGameSuspended()
	{	
		return platform.isPremium() || state.hasActiveSeason() || suspended;
	}
	
	/**
	 * Resolved through the file store on every call; appendToLog opens it again for each line.
	 */
	public File getLogFile()
	{
		return fileStore.getFile("SpeedwayChallengeCareerLog.txt");
	}
	
	/**
	 * Passes the platform's ads setting and the menu-only flag to the audio callbacks.
	 */
	public void updateAudioMode(boolean isMenuOnly)
	{
		audio.setAdsMode(platform.isAdsEnabled(), isMenuOnly);
	}
	
	public void showScreen(Screen screen)
	{		
		screenManager.pushScreen(screen);
		
		applyCurrentScreen();		
	}
		
	/**
	 * Replaces the screen at the given stack position, then makes the top of the stack current.
	 */
	public void showScreenAt(Screen screen, int position)
	{		
		screenManager.replaceScreen(screen, position);
		
		applyCurrentScreen();
	}
		
	/**
	 * Passes position 1 to replaceScreen; what that position means is decided by ScreenManager.
	 */
	public void showScreenOnTop(Screen screen)
	{		
		showScreenAt(screen, 1);	
	}
	
	/**
	 * Pops the top screen and shows whatever is now on top, which can be null.
	 */
	public void goBack()
	{
		screenManager.popScreen();
		
		applyCurrentScreen();
	}
	
	/**
	 * The top screen, even when null, always goes to Game.setScreen, which hides the previous one.
	 * Music pauses only when ads are enabled and the screen is a ReadyCheck that reports ready;
	 * any other non-null screen resumes it, and a null top leaves music alone.
	 */
	private void applyCurrentScreen()
	{			
		Screen screen = screenManager.peekScreen();
		
		if (screen != null)
		{
			// The ternary binds after the &&, so the cast runs only when ads are on and the screen
			// is a ReadyCheck.
			boolean isReadyCheck = platform.isAdsEnabled() && (screen instanceof ReadyCheck) ? ((ReadyCheck)screen).isReady() : false;
			
			if (isReadyCheck)
			{
				audio.pauseMusic();
			}
			else
			{
				audio.resumeMusic();
			}
		}
		
		this.setScreen(screen);		
	}
	
	/**
	 * Builds a touch-driven controller for the bike; subclasses can override this to supply
	 * another kind.
	 */
	public InputRiderAgent createSoundController(RaceController controller, Motorcycle bike, boolean isPlayer, int raceMode)
	{		
		return new TouchRiderController(controller, bike, isPlayer);
	}
	
	public static void logInfo(Class<?> type, String message)
	{
		logInfoWithTime(type, message, false);
	}
	
	/**
	 * The line is the optional millisecond stamp, then the simple class name and ": ", then the
	 * message, with nothing between stamp and name. Example: logInfo(Foo.class, "saved") logs
	 * "Foo: saved" under the game's tag.
	 */
	public static void logInfoWithTime(Class<?> type, String message, boolean displayTime)
	{
		String result = "";
		
		if (displayTime)
		{
			Calendar calendar = Calendar.getInstance();
			
			result = result + logTimeFormat.format(calendar.getTime());
		}
				
		result = result + tagFor(type) + message;
		
		Gdx.app.log("SpeedwayChallengeCareer", result);
	}
	
	public static void logDebug(Class<?> type, String message)
	{
		logDebugWithTime(type, message, false);
	}
	
	public static void logDebugWithTime(Class<?> type, String message, boolean displayTime)
	{
	}

	/**
	 * A null type yields an empty tag, so the message is logged bare.
	 */
	private static String tagFor(Class<?> type)
	{
		return type != null ? type.getSimpleName() + ": " : "";
	}
	
	/**
	 * Builds "<date> - Foo: message", adds " - Exception: " and the throwable's text when one is
	 * given, and logs it at error level with the stack trace. The same line is then appended to
	 * the log file through the static instance.
	 */
	public static void logError(Class<?> type, String message, Throwable ex)
	{
		Calendar calendar = Calendar.getInstance();
		String result = logDateFormat.format(calendar.getTime());
		result += " - " + tagFor(type) + message;
		if (ex != null)
		{
			result += " - Exception: " + ex.toString();
			Gdx.app.error("SpeedwayChallengeCareer", result, ex);
		}
		else
		{
			Gdx.app.error("SpeedwayChallengeCareer", result);
		}
		
		instance.appendToLog(result, false);
	}
	
	/**
	 * Same as logError without a throwable, so no exception text is added.
	 */
	public static void reportError(Class<?> type, String message)
	{
		logError(type, message, null);
	}
		
	private void appendToLog(String text, boolean displayTime)
	{
		String result = "";
		
		if (displayTime)
		{
			Calendar calendar = Calendar.getInstance();
			result = result + logTimeFormat.format(calendar.getTime());
		}
		
		result = result + text;
		
		writeLine(result, getLogFile());
	}
	
	/**
	 * Opens the file in append mode for each line and closes it after writing; an I/O failure is
	 * only reported to the error log and is not rethrown.
	 */
	private void writeLine(String text, File file)
	{
		try
		{
			PrintWriter writer = new PrintWriter(new FileOutputStream(file, true));
		
			writer.println(text);
			
			writer.close();
		}
		catch (IOException ex)
		{
			Gdx.app.error("SpeedwayChallengeCareer", "Unable to save text in file: " + file.getName(), ex);
		}		
	}
}
