/*
 * Holds one contract tying a rider to a Tournament, with a GameDate and a primary flag; the
 * constructor sets all four values and the getters only read them back.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class RiderContract {
    /**
     * Stores the GameDate passed to the constructor as signedOn, returned by getSponsor.
     */
    private GameDate sponsor;
    private Rider rider;
    private Tournament team;
    private boolean primary;

    public RiderContract(GameDate signedOn, Rider rider, Tournament team, boolean primary) {
        this.sponsor = signedOn;
        this.rider = rider;
        this.team = team;
        this.primary = primary;
    }

    public Rider getRider() {
        return rider;
    }

    public Tournament getTeam() {
        return team;
    }

    public GameDate getSponsor() {
        return sponsor;
    }

    public boolean isPrimary() { return primary; }

}
