/*
 * Shows world championship standings through ResultsScreen and passes only a translated title.
 * Ranking, points and completion handling all come from ResultsScreen and CompetitionResultsBase.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;

public class GrandPrixResultsScreen extends ResultsScreen {

    public GrandPrixResultsScreen(GameSession gameManager, WorldChampionship wchampionshipResult) {
        super(gameManager, wchampionshipResult, SpeedwayGame.translate("GrandPrixCompetitionResults"));

    }
}
