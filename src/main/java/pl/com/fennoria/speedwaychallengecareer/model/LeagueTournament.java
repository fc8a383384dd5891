/*
 * A tournament tied to a country competition and a schedule object. It registers itself with the
 * competition when built. Round and group lookups are passed to the competition, with this
 * tournament given as the team.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.enums.CompetitionType;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public class LeagueTournament extends Tournament {
	private Rider schedule;
	private CountryCompetition season;

	public LeagueTournament(int id, String name, String key, String location, int rating, Country league, Rider schedule, CountryCompetition season) {
		super(id, name, key, location, rating, league);
		this.schedule = schedule;
		this.season = season;
		// Registers this object before the constructor finishes, so the competition holds the team
		// as soon as it exists. season must not be null.
		this.season.addTeam(this);
	}

	public CountryCompetition getSeason() {
		return season;
	}

	public Track getRound(int roundIndex) {
		return season.findRoundForTeam(roundIndex, this);
	}

	public JuniorLeague getResult(int roundIndex) {
		return season.findGroupForTeam(roundIndex, this);
	}

	public Rider getSchedule() {
		return schedule;
	}

	@Override
	public boolean matchesCategory(CompetitionType compType) {
		return compType.equals(CompetitionType.League);
	}
}
