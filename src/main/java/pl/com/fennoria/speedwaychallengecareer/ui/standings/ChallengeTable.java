/*
 * Shows the knockout table built from the playoff manager's standings, with each rider's
 * nationality in the fourth column under a birth-country header.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.standings;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class ChallengeTable extends KoTournamentTable {


    public ChallengeTable(CareerGameManager game6, int seasonIndex) {
        super(game6, seasonIndex, game6.getPlayoffManager().getStandings()
, SpeedwayGame.translate("GrandPrixChallengeTable"));
    }

    @Override
    protected String initialize() {
        return translate("BirthCountry");
    }

    @Override
    protected KoTournamentTable withIndex(int index) {
        // The new screen reads the playoff manager's standings again, this time for the chosen
        // season index.
        return new ChallengeTable(careerManager, index);
    }

    @Override
    protected String riderText(Rider r) {
        return r.getNationality().toString();
    }
}
