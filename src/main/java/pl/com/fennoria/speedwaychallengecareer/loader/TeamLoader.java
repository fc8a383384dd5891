package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamNationalDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.EventRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.ScoreRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.CompetitionRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.NationalTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TournamentCatalog;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackList;

/**
 * Sorts each team row into the first matching kind: league, national, then whatever createTeam
 * builds.
 */
public class TeamLoader extends TournamentCatalog {

	private TeamTable trackSource;
	private TeamLeagueDao teamDataSource;
	private TeamNationalDao teamSource;

	public TeamLoader(TeamTable trackSource, TeamLeagueDao teamDataSource, TeamNationalDao teamSource) {
		this.trackSource = trackSource;
		this.teamDataSource = teamDataSource;
		this.teamSource = teamSource;
	}

	/**
	 * Load teams from database provided with application
	 * 
	 * @see TrackList
	 * @see CompetitionRegistry
	 * @throws DatabaseException
	 */
	public void loadTeams(TrackList players, CompetitionRegistry leagues) throws DatabaseException {
		// All three collections are replaced, so reloading discards the previous teams.
		tournaments = new HashMap<Integer, Tournament>();
		this.leagues = new ArrayList<LeagueTournament>();
		nationals = new ArrayList<NationalTournament>();
		for (EventRecord data : this.trackSource.findAll()) {
			LeagueTournament trackTeam = createTrackTeam(data, players, leagues);
			if (trackTeam != null) {
				this.leagues.add(trackTeam);
				this.tournaments.put(data.eventId, trackTeam);
				// Continue ensures each row is stored as only one kind of team.
				continue;
			}
			NationalTournament leagueTeam = createLeagueTeam(data);
			if (leagueTeam != null) {
				this.nationals.add(leagueTeam);
				this.tournaments.put(data.eventId, leagueTeam);
				continue;
			}
			Tournament team = createTeam(data);
			if (team != null) {
				this.tournaments.put(data.eventId, team);
			} else {
				// A row matching no kind stops the load; this base class always returns null from
				// createTeam.
				throw new DatabaseException("Reading teams - cannot find team (id: " + data.eventId + ")");
			}
		}
	}

	/**
	 * Prepare game team with base details
	 * 
	 * @param data Record with provided team data
	 * @return Tournament object
	 * @throws DatabaseException
	 */
	protected Tournament createTeam(EventRecord data) throws DatabaseException {
		// Subclasses override this to recognise extra team kinds; returning null means no match.
		return null;
	}

	/**
	 * Prepare game league team with base details, build based on record data.
	 * 
	 * @param data Record with provided team data
	 * @param players Available tracks
	 * @param leagues Available reference list of competitions
	 * @return LeagueTournament instance
	 * @throws DatabaseException
	 */
	private LeagueTournament createTrackTeam(EventRecord data, TrackList players, CompetitionRegistry leagues) throws DatabaseException {
		// Country.valueOf throws for an unknown value even before the league lookup.
		Country country = Country.valueOf(data.notes);
		ScoreRecord track = this.teamDataSource.findByTeamId(data.eventId);
		if (track != null) {
			Rider entry = players.findById(track.riderId);
			if (entry != null) {
				// The competition id comes from the points field of the record; if it is not
				// registered, getCompetition decides the result.
				LeagueTournament league = new LeagueTournament(data.eventId, data.title, data.date, data.place, data.attendance, country, entry, leagues.getCompetition(track.points));
				return league;
			} else {
				// A missing track is only reported, and the row then falls through to the other
				// team kinds.
				SpeedwayGame.reportError(this.getClass(), "Reading league teams - Unable to find track (id:" + track.riderId + ")");
			}
		}
		return null;
	}

	/**
	 * Prepare game national team with base details, build based on record data.
	 * 
	 * @param data Record with provided team data
	 * @return NationalTournament instance
	 * @throws DatabaseException
	 */
	protected NationalTournament createLeagueTeam(EventRecord data) throws DatabaseException {
		Country country = Country.valueOf(data.notes);
		NationalTournament national;
		if (this.teamSource.findByTeamId(data.eventId) != null) {
			national = new NationalTournament(data.eventId, data.title, data.date, data.place, data.attendance, country);
		} else {
			national = null;
		}
		return national;
	}

}
