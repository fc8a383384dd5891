/*
 * Individual country championship round built on Bracket: it ties a round to its
 * CountryChampionshipRound, titles it for the junior or senior competition, and scores riders by
 * stage. The junior flag is read once from the season's qualifying setting in the constructor, so
 * it does not follow later changes to the season. The race table and results screens for this
 * round are created here. Its type code decides where it falls when RoundComparator sorts rounds.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.championships.CountryChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RoundRaceScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CountryCompetitionResultsScreen;

public class CountryChampionship extends Bracket {
    private CountryChampionshipRound championship;
    boolean junior;

    public CountryChampionship(CountryChampionshipRound championship, TournamentRound stage, pl.com.fennoria.speedwaychallengecareer.model.track.Rider conditions) {
        super(championship.getCompetition().getSeason(), conditions, stage, championship);
        this.championship = championship;
        junior = championship.getCompetition().getSeason().isQualifying();
    }


    public CountryChampionshipRound getChampionship() {
        return this.championship;
    }

    @Override
    public int getTypeCode() {
        // RoundComparator sorts rounds by this code with higher codes first.
        return 105;
    }

    @Override
    public String getTitle() {
        return this.junior ?
                SpeedwayGame.translate("IndividualCountryJuniorChampionship_Short") + " - " +
                        this.stage.toString() + " - " + this.getState() :
                SpeedwayGame.translate("IndividualCountryChampionship_Short") + " - " +
                        this.stage.toString() + " - " + this.getState();
    }

    /**
     * Pays the stage's per-point rate for each point the rider scored in finished heats, a bonus
     * to anyone placed eighth or better, and an extra prize on top for the podium. Stages other
     * than the four listed pay nothing. Example for a Semifinal: 12 points in second place gives
     * 250 × 12 + 2000 + 5000 = 10000.
     */
    @Override
    public int computeScore(AbstractItemRoster table, Rider rider) {
        int result = 0;
        int Qual;
        int Fourth;
        int Third;
        int First;
        int Second;
        switch (this.stage) {
            case PreQuarterfinal:
                Qual = 200;
                Fourth = 1000;
                Third = 1500;
                Second = 2500;
                First = 5000;
                break;
            case Quarterfinal:
                Qual = 225;
                Fourth = 1500;
                Third = 2500;
                Second = 4000;
                First = 7500;
                break;
            case Semifinal:
                Qual = 250;
                Fourth = 2000;
                Third = 3000;
                Second = 5000;
                First = 10000;
                break;
            case Final:
                Qual = 300;
                Fourth = 5000;
                Third = 10000;
                Second = 20000;
                First = 30000;
                break;
            default:
                Qual = 0;
                Fourth = 0;
                Third = 0;
                Second = 0;
                First = 0;
        }

        result += Qual * this.getPointsFor(rider);
        int pos = this.getPosition(rider);
        // Positions 4 to 8 receive only the base bonus held in Fourth; positions 1 to 3 add their
        // own prize to it.
        if (pos <= 8) {
            result += Fourth;
            if (pos == 1) {
                result += First;
            } else if (pos == 2) {
                result += Second;
            } else if (pos == 3) {
                result += Third;
            }
        }

        return result;
    }

    @Override
    public RaceInfoScreen createTable(GameSession game) {
        return new RoundRaceScreen(game, this);
    }

    @Override
    public CompetitionResultsBase createResultsView(GameSession game) {
        return new CountryCompetitionResultsScreen(game, this);
    }
}
