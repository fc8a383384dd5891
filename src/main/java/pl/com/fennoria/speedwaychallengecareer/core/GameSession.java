/*
 * Builds the loaders for one set of database tables and runs them in a fixed order to load tracks,
 * heat sets, rules, leagues, teams, divisions, lineups and transfers. Later loaders take earlier
 * ones as inputs, so prepareRace must run before the getters hand out filled loaders.
 * validateTeams then walks the loaded competitions and reports lineups that fail validation and
 * riders listed in more than one team. The static helpers copy a file into the game's file store
 * under a derived name and pass the copy to the platform.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Iterator;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseTables;
import pl.com.fennoria.speedwaychallengecareer.enums.SquadStatus;
import pl.com.fennoria.speedwaychallengecareer.listeners.EventListener;
import pl.com.fennoria.speedwaychallengecareer.listeners.MatchListener;
import pl.com.fennoria.speedwaychallengecareer.loader.DivisionMapLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.HeatSetsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.RosterLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.RulesLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.SeasonLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.TeamLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.TrackLoader;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * Holds the loaders for one database context. raceState and raceEvents are never assigned
 * here, so whatever extends this class must set them before prepareRace runs.
 */
public abstract class GameSession implements MatchListener, EventListener {
	TeamLoader raceState;
	DivisionMapLoader raceEvents;
	DatabaseTables gameContext;
	TrackLoader trackLoader;
	private HeatSetsLoader heatSetsLoader;
	RulesLoader schedule;
	SeasonLoader leagues;
	RosterLoader raceProcessor;
	String message;

	public GameSession(DatabaseTables gameContext) {
		this.gameContext = gameContext;
        trackLoader = new TrackLoader(this.gameContext.getTrackTable());
		heatSetsLoader = new HeatSetsLoader(this.gameContext.getHeatSetsTable());
		schedule = new RulesLoader(this.gameContext.getMatchRuleTable(), this.gameContext.getIndividualRulesTable());
		leagues = new SeasonLoader(this.gameContext.getLeagueTable(), this.gameContext.getDivisionTable(),
                this.gameContext.getSeniorDivisionTable(), this.gameContext.getJuniorDivisionTable(),
                this.gameContext.getTeamLeaguePositionTable());
		raceProcessor = new RosterLoader(this.gameContext.getTeamLineupTable(), this.gameContext.getTransferTable());
		message = "";
	}

	public Database getGameSettings() {
		return gameContext.getContext();
	}

	boolean prepareRace() throws DatabaseException {
		// Order matters: the rules need the seasons from the heat sets, the leagues need the
		// rules, the teams need tracks and leagues, and lineups and transfers need both teams and
		// divisions. A DatabaseException from any step stops the remaining steps and reaches the
		// caller.
		trackLoader.loadTracks();
		heatSetsLoader.loadHeats();
		schedule.loadRules(heatSetsLoader.getSeasons());
		leagues.loadLeagues(schedule);
		raceState.loadTeams(trackLoader, leagues);
		raceEvents.loadDivisions();
        raceProcessor.loadLineups(raceState, raceEvents);
		raceProcessor.loadTransfers(raceState, raceEvents);
        // The result is true whenever every loader finishes; failures arrive only as the
        // exception.
        return true;
    }

	public TrackLoader getTrackLoader() {
		return trackLoader;
	}

	public RulesLoader getSchedule() {
		return schedule;
	}

	public SeasonLoader getLeagues() {
		return leagues;
	}

	public TeamLoader getRaceState() {
		return raceState;
	}

	public DivisionMapLoader getRaceEvents() {
		return raceEvents;
	}

	public RosterLoader getRaceProcessor() {
		return raceProcessor;
	}

	public String getMessage() {
		return message;
	}

	public abstract int getCurrentYear();

	/**
	 * Copies the profile file to a text file among the game's files, so it can be read or sent;
	 * null when the copy fails.
	 */
	public static File saveAsTxt(File file) {
		// For a file named career.db the copy is career.db.txt, and an existing copy with that
		// name is overwritten.
		return copyToFileStore(file, file.getName() + ".txt");
	}

	/**
	 * Copies a database file to a backup file among the game's files; null when the copy fails.
	 */
	public static File backupFileFor(File file) {
		return copyToFileStore(file, file.getName() + ".backup");
	}

	private static File copyToFileStore(File file, String name) {
		File copy = SpeedwayGame.getInstance().getFileStore().getFile(name);
		try {
			// REPLACE_EXISTING lets repeated exports reuse the same name instead of failing
			// because the target already exists.
			Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			SpeedwayGame.logError(GameSession.class, "Unable to copy " + file.getName(), e);
			// Only IOException is caught here. Callers must treat null as a failed copy, and
			// showSavedFile skips a null file without doing anything.
			copy = null;
		}
		return copy;
	}

	/**
	 * Hands a saved copy to the platform, which shows or shares it.
	 */
	public static void showSavedFile(File file) {
		if (file != null) {
			SpeedwayGame.getInstance().getFileStore().openFile(file);
		}
	}

	public void endSession() {
		// Closes the database context through the tables object. The loaders are not cleared and
		// keep whatever they loaded.
		gameContext.closeIfOpen();
	}

	/**
	 * Check if all teams can be properly selected etc.
	 */
	void validateTeams() {
		// Results go only to the game's logs. No check returns a value or stops the ones after it.
		checkLineups();
		checkPlayerDuplicatesInDivisions();
		checkPlayerDuplicatesInLeagues();
	}


	private void checkLineups() {
		Iterator<CountryCompetition> competitions = leagues.getCompetitions().iterator();
		while (competitions.hasNext()) {
			CountryCompetition competition = competitions.next();
			Iterator<Track> rounds = competition.getRounds().iterator();
			while (rounds.hasNext()) {
				Track round = rounds.next();
				// The same fixed value 2018 is passed here, to buildTeamState and to
				// validateLineup. The heat's getRiders array supplies the teams of this round.
				Heat matches = round.findHeat(2018);
				Iterator<LeagueTournament> teams = Arrays.asList(matches.getRiders()).iterator();
				while (teams.hasNext()) {
					LeagueTournament team = teams.next();
					TeamRoster homeTeam = TeamTournament.buildTeamState(round.getTrack(), team, team.getRiders(), 2018);
					SquadStatus status = homeTeam.validateLineup(round.getTrack(), team.getLeague(), 2018);
					// Any status other than OK is reported with the team name and the status, and
					// the loop moves on to the next team.
					if (status != SquadStatus.OK) {
						SpeedwayGame.reportError(getClass(),
								"Unable to prepare lineup for league team " + team.getName() + " - " + status.toString());
					}
				}
			}
		}
	}

	private void checkPlayerDuplicatesInDivisions() {
		Iterator<CountryCompetition> competitions = leagues.getCompetitions().iterator();
		while (competitions.hasNext()) {
			CountryCompetition competition = competitions.next();
			Iterator<Track> rounds = competition.getRounds().iterator();
			while (rounds.hasNext()) {
				Track round = rounds.next();
				Heat matches = round.findHeat(2018);
				Iterator<LeagueTournament> teams = Arrays.asList(matches.getRiders()).iterator();
				while (teams.hasNext()) {
					LeagueTournament team = teams.next();
					Iterator<Rider> players = team.getRiders().iterator();
					while (players.hasNext()) {
						Rider p = players.next();
						// Each pair of teams in a round is compared in both directions, so a rider
						// shared by two teams is reported twice, once from each side. The work per
						// round grows with the number of riders times the square of the number of
						// teams.
						Iterator<LeagueTournament> others = Arrays.asList(matches.getRiders()).iterator();
						while (others.hasNext()) {
							LeagueTournament ot = others.next();
							// The identity test skips only the team being scanned. contains relies
							// on the rider collection's own equality test.
							if (ot != team) {
								if (ot.getRiders().contains(p)) {
									SpeedwayGame.reportError(getClass(),
											"Player " + p.toString() + " (id:" + p.getNumber() + ") is in 2 teams ("
													+ team.getName() + ", " + ot.getName() + ") in the same division ");
								}
							}
						}
					}
				}
			}
		}
	}

	private void checkPlayerDuplicatesInLeagues() {
		Iterator<CountryCompetition> competitions = leagues.getCompetitions().iterator();
		while (competitions.hasNext()) {
			CountryCompetition competition = competitions.next();
			// Only competitions whose country is Poland are checked here, across all their teams
			// rather than per round.
			if(competition.getCountry() == pl.com.fennoria.speedwaychallengecareer.enums.Country.Poland){
				Iterator<LeagueTournament> teams = competition.getTeams().iterator();
				while (teams.hasNext()) {
					LeagueTournament team = teams.next();
					Iterator<Rider> players = team.getRiders().iterator();
					while (players.hasNext()) {
						Rider p = players.next();
						Iterator<LeagueTournament> others = competition.getTeams().iterator();
						while (others.hasNext()) {
							LeagueTournament ot = others.next();
							if (ot != team) {
								if (ot.getRiders().contains(p)) {
									// Unlike the division check, a duplicate here is logged as
									// info and not reported as an error.
									SpeedwayGame.logInfo(getClass(),
											"Player " + p.toString() + " (id:" + p.getNumber() + ") is in 2 teams ("
													+ team.getName() + ", " + ot.getName() + ") in the same league");
								}
							}
						}
					}
				}
			}

		}
	}
}
