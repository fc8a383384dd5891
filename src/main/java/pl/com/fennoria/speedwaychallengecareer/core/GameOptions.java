/*
 * Reads and writes the game's settings in one named preferences store, through a single shared
 * instance created lazily. Getters return stored values or fixed defaults, and the language
 * default comes from the device locale. Setters write their values and flush at once, and
 * saveSettings stores all six screen settings with a single flush.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Preferences;

import java.util.Locale;

import pl.com.fennoria.speedwaychallengecareer.enums.Language;

public class GameOptions extends BaseController
{
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static GameOptions instance;

	public static GameOptions getInstance()
	{
		if (instance == null)
		{
			instance = new GameOptions();
		}
		
		return instance;
	}

	protected GameOptions()
	{
		super("SpeedwayChallengeCareer_Options");
	}

	public Language getLanguage()
	{
		// As default return the language that matches phone language setting. Unless language is unknown
		Language def = Language.ENGLISH;
		Locale locale = Locale.getDefault();
		// Polish is chosen only for the exact pl_PL locale, while any German locale, such as
		// de_AT, matches the next check on language alone.
		if (locale.equals(new Locale("pl", "PL")))
			def = Language.POLISH;
		else if (locale.getLanguage().equals(Locale.GERMAN.getLanguage()))
			def = Language.GERMAN;
		
		Language ret;
		
		try
		{
			// A stored name that is not a Language constant makes valueOf throw, and the catch
			// then gives ENGLISH, not the locale default.
			ret = Language.valueOf(getPreferences().getString("language", def.name()));
		}
		catch (Exception ex)
		{
			ret = Language.ENGLISH;
		}
		
		return ret;
	}

	public int getMusicVolume()
	{
		return getPreferences().getInteger("musicVolume", 100);
	}

	public int getSoundVolume()
	{
		return getPreferences().getInteger("soundVolume", 100);
	}

	public float getCameraWidth()
	{
		return getPreferences().getFloat("cameraWidth", 50.0f);
	}
	
	public boolean isTrailsEnabled()
	{
		return getPreferences().getBoolean("trailsEnabled", true);
	}

	public boolean isDustEnabled()
	{
		return getPreferences().getBoolean("dustEnabled", true);
	}

	public boolean isQuickStartEnabled()
	{
		return getPreferences().getBoolean("quickStartEnabled", false);
	}

	public void setCameraWidth(float cameraWidth)
	{
		Preferences preferences = getPreferences();
		putCameraWidth(preferences, cameraWidth);
		// flush writes the change to storage; without it the value stays only in the in-memory
		// preferences.
		preferences.flush();
	}

	private void putCameraWidth(Preferences preferences, float cameraWidth)
	{
		preferences.putFloat("cameraWidth", cameraWidth);
	}

	public void setLanguage(Language language)
	{
		Preferences preferences = getPreferences();
		preferences.putString("language", language.name());
		preferences.flush();
	}

	public void saveSettings(float cameraWidth, boolean trailsEnabled, boolean dustEnabled,
			boolean quickStartEnabled, int musicVolume, int soundVolume)
	{
		Preferences preferences = getPreferences();
		// Sharing putCameraWidth keeps one key for both write paths, and the single flush below
		// saves all six values together.
		putCameraWidth(preferences, cameraWidth);
		preferences.putBoolean("trailsEnabled", trailsEnabled);
		preferences.putBoolean("dustEnabled", dustEnabled);
		preferences.putBoolean("quickStartEnabled", quickStartEnabled);
		preferences.putInteger("musicVolume", musicVolume);
		preferences.putInteger("soundVolume", soundVolume);
		preferences.flush();
	}
}
