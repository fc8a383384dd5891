/*
 * Sets up a career game session. The constructor builds team and rider loaders from the data
 * access tables. startCareer then opens the database, reads race data, assigns top riders, builds
 * the challenge list and saves the starting state to the profile store. The outcome is kept in
 * status, and the challenge list is shared with onItemChanged, which matches races to challenges
 * by id and applies their contracts to the game state.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static pl.com.fennoria.speedwaychallengecareer.SpeedwayGame.debugMode;
import static pl.com.fennoria.speedwaychallengecareer.SpeedwayGame.logError;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DataAccess;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.loader.DivisionLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.SpeedwayTeamLoader;
import pl.com.fennoria.speedwaychallengecareer.model.Challenge;
import pl.com.fennoria.speedwaychallengecareer.model.ChallengeList;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat3;
import pl.com.fennoria.speedwaychallengecareer.model.league.Lane;
import pl.com.fennoria.speedwaychallengecareer.model.league.Outcome;
import pl.com.fennoria.speedwaychallengecareer.model.league.QuadRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Season;
import pl.com.fennoria.speedwaychallengecareer.model.league.Sized;
import pl.com.fennoria.speedwaychallengecareer.model.league.Stage2;
import pl.com.fennoria.speedwaychallengecareer.model.league.TutorialRace;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class CareerScreen extends GameSession
{
	/**
	 * Built by initSeason; stays null until startCareer gets that far.
	 */
	private ChallengeList season;
	// 0 = loaded, 1 = duplicate challenge ids, 2 = game data could not be read
	private int status;

	/**
	 * raceState and raceEvents are set here because prepareRace, the top-rider assignment and the
	 * challenge list all read them later.
	 */
	public CareerScreen(DataAccess dataAccess)
	{
		super(dataAccess);
		this.raceState = new SpeedwayTeamLoader(dataAccess.getTeamTable(), dataAccess.getTeamLeagueTable(), dataAccess.getTeamExtraTable(), dataAccess.getTeamNationalTable(), dataAccess.getTeamClassicTable());
		this.raceEvents = new DivisionLoader(dataAccess.getRiderTable(), dataAccess.getPlayerClassicTable());
	}

	/**
	 * Returns true only when every step succeeds. If opening the database fails, it returns false
	 * and leaves status as it was. A failed data read sets status 2 and duplicate challenge ids
	 * set status 1, and in both cases nothing is saved.
	 */
	public boolean startCareer(ProfileStore profileStore)
	{
		boolean ret = true;

		try
		{
			gameContext.openDatabase();
		}
		catch (DatabaseException e)
		{
			message = e.toString();
			logError(getClass(), "Error while opening DB", e);
			return false;
		}

		if (prepareRace())
		{
			raceProcessor.assignTopRiders(raceState.getNationals(), raceEvents);

			if (initSeason())
			{
				// Team validation runs only in debug mode, and before the state is saved.
				if (debugMode)
					validateTeams();
				
				persistState(profileStore);
				status = 0;
			}
			else
			{
				status = 1;
				ret = false;
			}
		}
		else
		{
			status = 2;
			ret = false;
		}

		return ret;
	}

	private boolean initSeason()
	{
		season = new ChallengeList(schedule, raceEvents, trackLoader, raceState);
		// A list with repeated challenge ids is rejected, which makes startCareer report status 1.
		return !season.hasDuplicateIds();
	}

	/**
	 * Saves the tracks and then resets the tournaments, both into the same profile store.
	 */
	private void persistState(ProfileStore profileStore)
	{
		trackLoader.save(profileStore);
		raceState.resetTournaments(profileStore);
	}

	/**
	 * Returns the status code from the last startCareer run; it is 0 on a new object that has not
	 * run yet.
	 */
	public int checkLineups()
	{
		return status;
	}

	public void checkPlayerDuplicatesInDivisions()
	{
		raceEvents.resetPlayers();
	}

	/**
	 * Returns null until initSeason has run.
	 */
	public ChallengeList checkPlayerDuplicatesInLeagues()
	{
		return season;
	}

	/**
	 * Opens the database, lets the base class load its data, then loads the league season for the
	 * fixed career year into raceState before closing. Any exception is caught, logged and stored
	 * in message, and the result is false.
	 */
	@Override
	boolean prepareRace()
	{
		boolean ret;
		try
		{
			gameContext.openDatabase();

			super.prepareRace();

			int seasonYear = 2018;
			leagues.loadSeason(seasonYear, raceState);
			gameContext.closeDatabase();
			ret = true;
		}
		catch (Exception e)
		{
			message = e.toString();
			logError(getClass(), "Error while reading data from DB", e);
			ret = false;
		}

		return ret;
	}

	@Override
	public int getCurrentYear()
	{
		return 2018;
	}

	@Override
	public void onMatchesLoaded(int season, ArrayList<Outcome> outcomes)
	{
	}

	@Override
	public void onEventSelected(Rider2 rider)
	{
	}

	@Override
	public void onEventSelectedWithDetail(Rider2 rider, RidePhase phase)
	{
		// Only the Downfall phase has an effect: a rider hurt by the fall gets a random result
		// drawn. Every other phase is ignored.
		switch (phase)
		{
			case Downfall:
			if (rider.isInjuredByFall())
			{
				rider.drawRandomResult();
			}

		}
	}

	@Override
	public void onRoundSelected(Heat heat)
	{
	}

	@Override
	public void onItemChanged(Round race)
	{
		// Acts only on a Sized race whose heats are all playable. season must already be built,
		// since it is not checked for null.
		if (race instanceof Sized && race.hasAllPlayableHeats())
		{
			// size2 is taken as the id of the challenge to look up.
			int id = ((Sized)race).size2();

			// No contract is applied when no challenge has this id or the challenge does not
			// accept the race.
			Challenge c = season.findChallenge(id);
			if (c != null && c.isAcceptable(race))
			{
				SpeedwayGame game = SpeedwayGame.getInstance();
				ProfileStore state = game.getGameState();
				state.applyContract(c, race.getDifficulty());
			}
		}
	}

	/**
	 * Builds a one-rider tutorial race on the track from createTutorialTrack and the track loader
	 * entry for id 53. It then fills in settings, riders, random state and heats, and sets Easy
	 * difficulty for that rider.
	 */
	public TutorialRace createTutorialCareer()
	{
		RandomRider rider = new RandomRider(0,  "Gracz", "Tutorial", Country.Poland, 1980, 0.0f, 0.0f);

		ArrayList<Rider> riders = new ArrayList<Rider>();
		riders.add(rider);

		TutorialRace race = new TutorialRace(createTutorialTrack(), trackLoader.getById(53));
		race.setSettings(new GameDate());
		race.assignRiders(riders);
		race.initRandomState();
		race.initHeats();
		race.setDifficulty(rider, Difficulty.Easy);

		return race;
	}
	
	/**
	 * Wraps one stage holding one heat with one red lane in a Season, then in a QuadRound.
	 */
	private static QuadRound createTutorialTrack()
	{
		Stage2 stage = new Stage2(1, 1);
		Heat3 heat = new Heat3(1);
		heat.addLane(new Lane(3, 1, Color.RED));
		stage.addHeat(heat);
		
		Season track = new Season();
		track.addStage(stage);
		
		return new QuadRound(track);
	}
}
