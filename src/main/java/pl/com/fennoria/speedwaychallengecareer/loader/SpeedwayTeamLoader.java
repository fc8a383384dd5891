package pl.com.fennoria.speedwaychallengecareer.loader;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamClassicTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamExtraTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamNationalDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.EventRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RankRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.ClassicTournament;
import pl.com.fennoria.speedwaychallengecareer.model.ExtraTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * Adds senior and junior team kinds, tried after the league and national kinds.
 */
public class SpeedwayTeamLoader extends TeamLoader {

	private TeamClassicTable seniorTeamSource;
	private TeamExtraTable juniorTeamSource;

	public SpeedwayTeamLoader(TeamTable trackSource, TeamLeagueDao teamDataSource, TeamExtraTable juniorTeamSource, TeamNationalDao teamSource, TeamClassicTable seniorTeamSource) {
		super(trackSource, teamDataSource,teamSource);
		this.seniorTeamSource = seniorTeamSource;
		this.juniorTeamSource = juniorTeamSource;
	}

	/**
	 * Prepare senior or junior team, whichever matches the record
	 * 
	 * @param data Record with provided team data
	 * @return Tournament object, or null if none matches
	 * @throws DatabaseException
	 */
	@Override
	protected Tournament createTeam(EventRecord data) throws DatabaseException {
		
		// Senior takes precedence, so a row in both tables becomes a senior team.
		Tournament trackTeam = createSeniorTeam(data);
		if (trackTeam != null) return trackTeam;
		trackTeam = createJuniorTeam(data);
		if (trackTeam != null) return trackTeam;
		return null;
	}

	/**
	 * Prepare senior team, if the record is present in senior teams table.
	 * 
	 * @param data Record with provided team data 
	 * 
	 * @throws DatabaseException 
	 */
	private ClassicTournament createSeniorTeam(EventRecord data) throws DatabaseException {
		// Country is parsed before the table lookup, so a bad value throws even for rows that are
		// not senior.
		Country country = Country.valueOf(data.notes);
		ClassicTournament trackTeam;
		RankRecord position = this.seniorTeamSource.findByTeamId(data.eventId);
		if (position != null) {
			// The senior table's points value is passed into the team.
			trackTeam = new ClassicTournament(data.eventId, data.title, data.date, data.place, data.attendance, country, position.points);
		} else {
			trackTeam = null;
		}
		return trackTeam;
	}

	/**
	 * Prepare junior team, if the record is present in junior teams table.
	 * 
	 * @param data Record with provided team data 
	 * 
	 * @throws DatabaseException 
	 */
	private ExtraTournament createJuniorTeam(EventRecord data) throws DatabaseException {
		// As with seniors, the country is parsed before checking membership.
		Country country = Country.valueOf(data.notes);
		ExtraTournament trackTeam;
		if (this.juniorTeamSource.findByTeamId(data.eventId) != null) {
			trackTeam = new ExtraTournament(data.eventId, data.title, data.date, data.place, data.attendance, country);
		} else {
			trackTeam = null;
		}
		return trackTeam;
	}

}
