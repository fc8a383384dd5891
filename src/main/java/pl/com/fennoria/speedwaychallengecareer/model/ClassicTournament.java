/*
 * A tournament that matches only the Classic competition type and also keeps one extra integer
 * given at construction.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.enums.CompetitionType;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class ClassicTournament extends Tournament {
	private int value;

	public ClassicTournament(int id, String name, String key, String location, int rating, Country league, int value) {
		super(id, name, key, location, rating, league);
		this.value = value;
	}

	@Override
	public boolean matchesCategory(CompetitionType compType) {
		return compType.equals(CompetitionType.Classic);
	}
}
