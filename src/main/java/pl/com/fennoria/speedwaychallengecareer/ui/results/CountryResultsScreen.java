/*
 * Standings screen for a country championship, with the translated country results header and a
 * row count of 10. The public constructor opens the results tab, and create rebuilds the screen
 * for another tab with the same championship.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.results;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;

public class CountryResultsScreen extends StandingsScreen {

    public CountryResultsScreen(CareerGameManager game, CountryChampionship results) {
        this(game, results, 0);
    }

    private CountryResultsScreen(CareerGameManager game, CountryChampionship results, int currentTab) {
        super(game, SpeedwayGame.translate("CountryCompetitionResults"), results, 10, currentTab);
    }

    @Override
    protected CompetitionScreen create(int tab) {
        CountryChampionship cc = (CountryChampionship) results;
        return new CountryResultsScreen(careerManager, cc, tab);
    }

}
