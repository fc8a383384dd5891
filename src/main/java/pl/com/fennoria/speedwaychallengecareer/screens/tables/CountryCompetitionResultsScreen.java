/*
 * Shows a country championship's standings with the shared ResultsScreen layout. It supplies only
 * the translated title, and its rows and finish handling come from the parent classes.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;

public class CountryCompetitionResultsScreen extends ResultsScreen {

    public CountryCompetitionResultsScreen(GameSession gameManager, CountryChampionship competitionResult) {
        super(gameManager, competitionResult, SpeedwayGame.translate("CountryCompetitionResults"));
    }
}
