/*
 * Standings screen for a world championship, with the translated Grand Prix header and a row count
 * of 9. The public constructor starts on the results tab, and create reopens the screen on another
 * tab for the same championship.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.results;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;

public class GrandPrixResultsScreen extends StandingsScreen {

    public GrandPrixResultsScreen(CareerGameManager game, WorldChampionship results) {
        this(game, results, 0);
    }

    protected GrandPrixResultsScreen(CareerGameManager game, WorldChampionship results, int currentTab) {
        super(game, SpeedwayGame.translate("GrandPrixCompetitionResults"), results, 9, currentTab);
    }

    @Override
    protected CompetitionScreen create(int tab) {
        return new GrandPrixResultsScreen(careerManager, (WorldChampionship) results, tab);
    }

}
