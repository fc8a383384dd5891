/*
 * A tournament that matches only the Extra competition type. Apart from that it behaves exactly
 * like the base Tournament.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.enums.CompetitionType;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class ExtraTournament extends Tournament {
	public ExtraTournament(int id, String name, String key, String location, int rating, Country league) {
		super(id, name, key, location, rating, league);
	}

	@Override
	public boolean matchesCategory(CompetitionType compType) {
		return compType.equals(CompetitionType.Extra);
	}
}
