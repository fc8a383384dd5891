/*
 * Holds the values of one contract, set by the constructor; afterwards only the id and the refuse
 * flag can change. Several getters are aliases: each pair returns the same field, and the three
 * flag methods share one field. Changing what one alias returns therefore changes what every
 * caller of its partners sees.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * A rider's club contract (a row of the contracts table): starting season fee, wages for a point
 * and for a win, the junior wages and the refuse-junior-starts flag.
 */
public class Contract {
    private int id;
    private Tournament team;
    private int cashForPoint;
    private int cashForWin;
    private int startingSeasonFee;
    private int juniorCashForPoint;
    private int juniorCashForWin;
    private boolean refuseJuniorStarts;

    /**
     * All the money arguments are plain ints in a fixed order, so swapping two of them still
     * compiles and silently mixes up point and win wages.
     */
    public Contract(int id, Tournament team, int cashForPoint, int cashForWin, int startingSeasonFee,
                    int juniorCashForPoint, int juniorCashForWin, boolean refuseJuniorStarts) {
        this.id = id;
        this.team = team;
        this.cashForPoint = cashForPoint;
        this.cashForWin = cashForWin;
        this.startingSeasonFee = startingSeasonFee;
        this.juniorCashForPoint = juniorCashForPoint;
        this.juniorCashForWin = juniorCashForWin;
        this.refuseJuniorStarts = refuseJuniorStarts;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Tournament getTournament() {
        return team;
    }

    public int getStartingFee() {
        return startingSeasonFee;
    }

    /**
     * Returns the starting season fee, the same value as getStartingFee, not a separate bonus.
     */
    public int getBonus() {
        return startingSeasonFee;
    }

    public int getWageForPoint() {
        return cashForPoint;
    }

    public int getPointRate() {
        return cashForPoint;
    }

    public int getWageForWin() {
        return cashForWin;
    }

    /**
     * Returns the wage for a win, the same value as getWageForWin.
     */
    public int getTeamBonus() {
        return cashForWin;
    }

    public int getJuniorWageForPoint() {
        return juniorCashForPoint;
    }

    public int getJuniorPointRate() {
        return juniorCashForPoint;
    }

    public int getJuniorWageForWin() {
        return juniorCashForWin;
    }

    public int getJuniorTeamBonus() {
        return juniorCashForWin;
    }

    /**
     * The flag stored in refuse_junior_starts (ContractManager.setItemEnabled writes it).
     */
    public boolean isEnabled() {
        return refuseJuniorStarts;
    }

    /**
     * Writing this flag also changes what isJuniorStartsDisabled returns.
     */
    public void setEnabled(boolean enabled) {
        this.refuseJuniorStarts = enabled;
    }

    public boolean isJuniorStartsDisabled() {
        return refuseJuniorStarts;
    }
}
