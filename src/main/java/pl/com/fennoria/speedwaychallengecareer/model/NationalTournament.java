/*
 * A tournament that matches only the National competition type. It shows itself as its key run
 * through the game's translation, where the base class shows its plain name.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.CompetitionType;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class NationalTournament extends Tournament {
	public NationalTournament(int id, String name, String key, String location, int rating, Country league) {
		super(id, name, key, location, rating, league);
	}

	@Override
	public boolean matchesCategory(CompetitionType compType) {
		return compType.equals(CompetitionType.National);
	}

	@Override
	public String toString() {
		// TournamentCatalog.getEligible sorts by translating this returned text once more.
		return SpeedwayGame.translate(key);
	}
}
