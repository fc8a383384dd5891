package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public class LeagueRace extends WorldChampionship implements Sized {
    /**
     * The size is given from outside instead of being derived from the round.
     */
    private int size;

    /**
     * @param id size of the competition
     * @param round round
     * @param team team
     * @param number number
     * @param player player
     */
    public LeagueRace(int id, WorldChampionshipRound round, Country team, int number, Rider player) {
        super(round, team, number, player);
        // The first constructor argument, not the round, sets the reported size.
        size = id;
    }

    @Override
    public int size2() {
        return size;
    }
}
