/*
 * Extends League's settings with field sizes for standings competitions: the number of slots, how
 * many of them are reserves, the cutoff on reserve heats, and a licence type.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.enums.LicenseType;

public class Settings extends League
{
    private LicenseType track;
    private int slots;
    private int reserves;
    private int cutoff;

    public Settings(Season season, int advance, boolean reject, boolean track,
                    LicenseType type, int slots, int reserves, int cutoff)
    {
        // The boolean track flag goes to League ahead of reject; it is separate from the
        // LicenseType field that shares its name.
        super(season, advance, track, reject);
        this.track = type;
        this.slots = slots;
        this.reserves = reserves;
        this.cutoff = cutoff;
    }

    public int getSlots()
    {
        return slots;
    }

    public int getReserves()
    {
        return reserves;
    }

    public int getCutoff()
    {
        return cutoff;
    }

    public LicenseType getTrack()
    {
        return track;
    }
}
