/*
 * Squad validation results, including OK, each displayed via SpeedwayGame.translate of its
 * constant name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum SquadStatus {
    NotEnoughPlayers, NoNativePlayersOnReserve, NoJuniorsOnReserve, NoYoungPlayer, ToManyForeignPlayers, OK;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
