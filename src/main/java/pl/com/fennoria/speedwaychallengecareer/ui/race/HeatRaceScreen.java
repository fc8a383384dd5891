/*
 * Shows world championship qualification standings using the shared results layout. The
 * constructor only forwards the session and the qualification.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;

public class HeatRaceScreen extends ResultsScreen {

	public HeatRaceScreen(GameSession g, WorldChampionshipQualification qualification) {
		super(g, qualification);
	}
}
