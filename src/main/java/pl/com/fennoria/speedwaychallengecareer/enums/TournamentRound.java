/*
 * Knockout rounds in order from PreQuarterfinal to Final, with a heat count for each round and
 * lookups of the next and previous rounds.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum TournamentRound {
    PreQuarterfinal, Quarterfinal, Semifinal, Final;

    /**
     * The number of heats halves from round to round: 8, 4, 2, 1.
     */
    public int getHeatCount() {
        switch (this) {
            case PreQuarterfinal: return 8;
            case Quarterfinal: return 4;
            case Semifinal: return 2;
            case Final: return 1;
            default: return 0;
        }
    }

    /**
     * Final.next() returns null, as does PreQuarterfinal.previous(). getByIndex turns any
     * out-of-range ordinal into null.
     */
    public TournamentRound next() {
        return getByIndex(ordinal() + 1);
    }

    public TournamentRound previous() {
        return getByIndex(ordinal() - 1);
    }

    private TournamentRound getByIndex(int index) {
        TournamentRound[] rounds = values();
        if (index >= 0 && index < rounds.length) {
            return rounds[index];
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate(this.name());
    }
}
