/*
 * Holds the lineup constraints for one match, all fixed at construction, and exposes them through
 * getters that the roster code reads when it arranges and validates a squad. It also maps heat and
 * slot numbers onto positions: getSlotIndex builds on getHeatStart, and getSlotInHeat folds a
 * running slot number back into one heat using getHeatLength.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;
import pl.com.fennoria.speedwaychallengecareer.enums.MatchType;

//Zasady dla składu danego meczu
public class LineupRules extends League
{
    private int round;
    private MatchType team;
    private int juniorCount;
    private int nativeCount;
    private int youngCount;
    private int maxSubstitutes;
    private int requiredPlayers;
    private int starterCount; //auto-filled slots
    private int maxForeign; //max foreigners in lineup
    private int maxPlayers;
    private boolean awayMatch;
    private boolean juniorsRequired; //required Juniors on allowed positions
    private boolean nativeRequired; //required National Players on allowed positions
    private int heatStart;
    private int heatEnd;
    private int minPlayers;
    private boolean youngRequired;
    private ArrayList<Integer> allowedPositions;
    private boolean hasOptionalSlot;

    /**
     * Fixed 1-based roster position kept for the young rider whenever isYoungRequired is true; the
     * roster code reads it directly when arranging and validating.
     */
    public static int JUNIOR_SLOT = 8;
    public static int SWAP_SLOT = 5;

    public LineupRules(int round, Season season, int roundNo, MatchType team,
                       int juniorCount, int nativeCount, int youngCount, int maxSubstitutes,
                       int requiredCountries, int starterCount, int hasOptionalSlot, int maxForeign,
                       int maxPlayers, ArrayList<Integer> allowedPositions, boolean qualifying,
                       boolean finals, boolean awayMatch, boolean juniorsRequired, boolean nativeRequired,
                       int heatStart, int heatEnd, int minPlayers, boolean youngRequired)
    {
        super(season, roundNo, qualifying, finals);
        this.round = round;
        this.team = team;
        this.juniorCount = juniorCount;
        this.nativeCount = nativeCount;
        this.youngCount = youngCount;
        this.maxSubstitutes = maxSubstitutes;
        // The requiredCountries argument is the value that getRequiredPlayers returns.
        this.requiredPlayers = requiredCountries;
        this.starterCount = starterCount;
        this.maxForeign = maxForeign;
        this.maxPlayers = maxPlayers;
        this.awayMatch = awayMatch;
        this.juniorsRequired = juniorsRequired;
        this.nativeRequired = nativeRequired;
        this.heatStart = heatStart;
        this.heatEnd = heatEnd;
        this.minPlayers = minPlayers;
        this.youngRequired = youngRequired;
        this.allowedPositions = allowedPositions;
        // Any positive value turns the optional slot on; zero or a negative value leaves the field
        // at its default of false.
        if(hasOptionalSlot>0)this.hasOptionalSlot = true;
    }

    public int getJuniorCount() {
        return juniorCount;
    }

    public int getNativeCount() {
        return nativeCount;
    }

    public int getYoungCount() {
        return youngCount;
    }

    public int getMaxSubstitutes() {
        return maxSubstitutes;
    }

    public int getRequiredPlayers() {
        return requiredPlayers;
    }

    public boolean isJuniorsRequired() {
        return juniorsRequired;
    }

    public boolean isNativeRequired() {
        return nativeRequired;
    }

    public int getStarterCount() {
        return starterCount;
    }

    public int getMinPlayers() {
        return minPlayers;
    }

    public boolean hasOptionalSlot() {
        return hasOptionalSlot;
    }

    public int getMaxForeign() {
        return maxForeign;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public boolean isAwayMatch() {
        return awayMatch;
    }

    public boolean isYoungRequired() {
        return youngRequired;
    }

    public ArrayList<Integer> getAllowedPositions() {
        return allowedPositions;
    }

    /**
     * Teams meeting in one match: four in a junior league match, two in every other match type.
     */
    public int getTeamsPerMatch() {
        return team == MatchType.JuniorLeagueMatch ? 4 : 2;
    }

    //Zwraca numer wyscigu
    public int getHeatStart(int slot)
    {
        // Slots 0 and 1 return the stored start and end numbers; any other slot is heat length
        // times slot plus one, so with heatStart 1 and heatEnd 5 (length 4), slot 2 gives 9.
        if(slot == 0)return heatStart;
        else if(slot == 1)return heatEnd;
        else return (getHeatLength()*slot)+1;
    }
    //zwraca index slotu bazujac na jego numerze i numerze wyscigu
    public int getSlotIndex(int heat, int slot)
    {
        // The heat number is 1-based, so heat 1 reads getHeatStart(0), and the 1-based slot is
        // added as an offset: heatStart 1, heat 1, slot 3 gives 1 + 2 = 3.
        int index = getHeatStart(heat-1);
        return index + (slot-1);
    }
    //zwraca dlugosc wyscigu, czyli liczbe slotow
    public int getHeatLength()
    {
        // The absolute difference gives the same length whichever bound is larger; equal bounds
        // give 0.
        return Math.abs(heatEnd - heatStart);
    }
    //zwraca numer slotu wewnatrz zdefiniowanego wyscigu
    public int getSlotInHeat(int slot)
    {
        // Wraps a running slot number into 1..length: with length 4, slot 6 gives 2, and slot 8
        // gives 0, which is mapped to 4. A length of 0 makes the modulo throw ArithmeticException,
        // so heatStart and heatEnd must differ.
        int number = slot % getHeatLength();
        return (number==0)?getHeatLength():number;
    }
}
