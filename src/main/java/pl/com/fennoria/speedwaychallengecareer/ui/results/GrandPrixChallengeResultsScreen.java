/*
 * Standings screen for a world championship qualification, titled with the translated Grand Prix
 * Challenge header and a row count of 9.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.results;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;

public class GrandPrixChallengeResultsScreen extends StandingsScreen {

    public GrandPrixChallengeResultsScreen(CareerGameManager game, WorldChampionshipQualification results) {
        this(game, results, 0);
    }

    protected GrandPrixChallengeResultsScreen(CareerGameManager game, WorldChampionshipQualification results, int currentTab) {
        super(game, SpeedwayGame.translate("GrandPrixChallengeCompetitionResults"), results, 9, currentTab);
    }

    @Override
    protected CompetitionScreen create(int tab) {
        // The cast holds because the constructors only accept a WorldChampionshipQualification,
        // which is kept in the inherited results field typed as Standings.
        WorldChampionshipQualification chq = (WorldChampionshipQualification) results;
        return new GrandPrixChallengeResultsScreen(careerManager, chq, tab);
    }

}
