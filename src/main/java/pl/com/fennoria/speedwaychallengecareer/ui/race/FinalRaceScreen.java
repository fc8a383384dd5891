/*
 * Shows world championship standings using the shared results layout. The constructor only
 * forwards the session and the standings.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;

public class FinalRaceScreen extends ResultsScreen {

	public FinalRaceScreen(GameSession g, WorldChampionship standings) {
		super(g, standings);
	}
}
