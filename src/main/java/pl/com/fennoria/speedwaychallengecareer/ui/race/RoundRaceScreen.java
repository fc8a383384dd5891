package pl.com.fennoria.speedwaychallengecareer.ui.race;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;

/**
 * Results screen for a country championship round.
 */
public class RoundRaceScreen extends ResultsScreen {

	public RoundRaceScreen(GameSession g, CountryChampionship ranking) {
		super(g, ranking);
	}
}
