/*
 * Shows Grand Prix qualification standings with the generic ResultsScreen layout. It differs from
 * its sibling screens only in the translated title key it passes to the parent constructor.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;

public class GrandPrixChallengeResultsScreen extends ResultsScreen {

    public GrandPrixChallengeResultsScreen(GameSession gameManager, WorldChampionshipQualification gpPreQualification) {
        super(gameManager, gpPreQualification, SpeedwayGame.translate("GrandPrixChallengeCompetitionResults"));
    }
}
