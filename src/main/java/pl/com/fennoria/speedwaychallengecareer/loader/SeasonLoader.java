/*
 * Builds country competitions and their divisions from the database, fills each division's heat
 * for a season with teams, and answers queries about stored final positions. loadLeagues has to
 * run before loadSeason, because loadSeason walks the competitions that loadLeagues creates.
 * loadSeason also needs a TournamentCatalog that already holds every team referenced by the
 * position rows.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.DivisionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.JuniorDivisionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.LeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.SeniorDivisionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeaguePositionDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.DivisionRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.NamedIdRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.SettingsRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackRecord2;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.CompetitionRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TournamentCatalog;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;

public class SeasonLoader extends CompetitionRegistry {

	private LeagueDao leagueSource;
	private DivisionTable divisionSource;
	private SeniorDivisionDao lineupSource;
	private JuniorDivisionTable seniorJuniorSource;
	private TeamLeaguePositionDao positionSource;

	public SeasonLoader(LeagueDao leagueSource, DivisionTable divisionSource, SeniorDivisionDao lineupSource, JuniorDivisionTable seniorJuniorSource, TeamLeaguePositionDao positionSource) {
		this.leagueSource = leagueSource;
		this.divisionSource = divisionSource;
		this.lineupSource = lineupSource;
		this.seniorJuniorSource = seniorJuniorSource;
		this.positionSource = positionSource;
	}

	/**
	 * Load leagues and their divisions with division rules from the database
	 * 
	 * @throws DatabaseException
	 */
	public void loadLeagues(Catalog catalog) throws DatabaseException {
		// A fresh map is created on each call, so reloading drops any leagues loaded earlier.
		competitions = new HashMap<Integer, CountryCompetition>();

		for (NamedIdRecord record : leagueSource.findAll()) {
			// The league name must be an exact Country constant name, otherwise valueOf throws
			// IllegalArgumentException; a repeated id replaces the earlier league.
			CountryCompetition league = new CountryCompetition(record.id, Country.valueOf(record.name));
			this.competitions.put(record.id, league);
		}

		// Divisions are read only after every league exists, so a division can point to any league
		// regardless of row order.
		for (DivisionRecord data : divisionSource.findAll()) {
			LineupRules rules = catalog.getRound(data.competitionRulesId);
			// Missing rules or a missing league aborts the whole load with a DatabaseException
			// naming both ids.
			if (rules == null) throw new DatabaseException("Reading leagues from base - Cannot find rules (id: " + data.competitionRulesId + ") for division (id: " + data.id + ")");
			if (this.hasCompetition(data.leagueId) == false) throw new DatabaseException("Reading leagues from base - Cannot find league (id: " + data.leagueId + ") for division (id: " + data.id + ")");
			CountryCompetition league = this.getCompetition(data.leagueId);
			// A division with a senior lineup row becomes a Track round, one with only a junior
			// row becomes a JuniorLeague group, and one with neither aborts the load; for example,
			// a division with no lineup row but a junior row is added as a group.
			TrackRecord2 map = this.lineupSource.findByDivision(data.id);
			if (map != null) {
				Track meeting = new Track(data, map, league, rules);
				league.addRound(meeting);
			} else {
				if (this.seniorJuniorSource.getJuniorDivision(data.id) != null) {
					JuniorLeague youth = new JuniorLeague(data, rules, league);
					league.addGroup(youth);
				} else {
					throw new DatabaseException("Reading leagues from base - Cannot find senior or junior division for division id: " + data.id);
				}
			}
		}
	}

	/**
	 * Assign teams to the divisions of all leagues for given year
	 * 
	 * @throws DatabaseException
	 */
	public void loadSeason(int year, TournamentCatalog catalog) throws DatabaseException {
		for (CountryCompetition league : this.competitions.values()) {
			for (AbstractMeeting meeting : league.getStages()) {
				// The heat for the year is added first so that findHeat can return it for the team
				// assignments below.
				meeting.addHeat(year);
				Heat heat = meeting.findHeat(year);
				for (SettingsRecord data : this.positionSource.getByYearAndDivision(year, meeting.getId())) {
					// settingA holds the team id, and an id the catalog does not know aborts the
					// load.
					Tournament gameTeam = catalog.getById(data.settingA);
					if (gameTeam == null) throw new DatabaseException("Reading division lineups - Cannot find team (id: " + data.settingA + ") for division (id: " + meeting.getId() + ")");
					// The team must be a LeagueTournament; any other Tournament subtype makes this
					// cast throw ClassCastException.
					LeagueTournament teamPlayer = (LeagueTournament) gameTeam;
					heat.setRider(data.settingD, teamPlayer);
				}
			}
		}
	}

	public int getFinalPosition(int year, int divisionId, int teamId) {
		int position;
		try {
			// A database failure is logged rather than thrown, and -1 is returned, so callers must
			// treat -1 as no position found.
			position = this.positionSource.getPositionByTeam(year, divisionId, teamId);
		} catch (DatabaseException e) {
			SpeedwayGame.logError(this.getClass(), "Error while reading final team position", e);
			position = -1;
		}
		return position;
	}

	public ArrayList<Tournament> getTeamsAtPosition(int year, int divisionId, TournamentCatalog catalog) {
		ArrayList<Tournament> teams = new ArrayList<Tournament>();
		try {
			// Teams appear in the order the rows are returned; ids the catalog does not know are
			// skipped.
			for (SettingsRecord entry : this.positionSource.getByYearAndDivision(year, divisionId)) {
				Tournament team = catalog.getById(entry.settingA);
				if (team != null) teams.add(team);
			}
		} catch (DatabaseException e) {
			// On failure the teams collected so far are returned, which may be an empty list.
			SpeedwayGame.logError(this.getClass(), "Error while reading team league position entities", e);
		}
		return teams;
	}

}
