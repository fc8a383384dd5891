/*
 * Shows a knockout table for one individual country championship, titled as the junior or the
 * senior table depending on isJunior. The fourth column holds each rider's league entry for the
 * championship's country. The championship is kept so that a season change rebuilds the screen for
 * the same championship.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.standings;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class CountryChampionshipTable extends KoTournamentTable {

    private IndividualCountryChampionship championship;

    public CountryChampionshipTable(CareerGameManager game6, int seasonIndex, IndividualCountryChampionship championship) {
        // The title comes from a static helper because super needs it as an argument before this
        // instance exists.
        super(game6, seasonIndex, championship, championshipTitle(championship));
        // This is assigned only after super has built the layout; riderText reads it later, from
        // show.
        this.championship = championship;
    }

    private static String championshipTitle(IndividualCountryChampionship championship) {
        if (championship.isJunior()) {
            return SpeedwayGame.translate("CountryChampionshipsJuniorTable");
        }
        else {
            return SpeedwayGame.translate("CountryChampionshipsTable");
        }
    }

    @Override
    protected String initialize() {
        return translate("Club");
    }

    @Override
    protected KoTournamentTable withIndex(int index) {
        return new CountryChampionshipTable(careerManager, index, championship);
    }

    @Override
    protected String riderText(Rider r) {
        // Returns the first entry from getSponsor that is a league whose season country matches
        // the championship's category. Entries that are not leagues are skipped, and with no match
        // or no entries the cell shows " - ".
        if (r.hasSponsors()) {
            for (int k = 0; k < r.getSponsorCount(); k++) {
                Tournament t = r.getSponsor(k);
                if (t instanceof LeagueTournament) {
                    if (((LeagueTournament) t).getSeason().getCountry() == championship.getCategory()
) {
                        return t.toString();
                    }
                }
            }
        }
        return " - ";
    }
}
