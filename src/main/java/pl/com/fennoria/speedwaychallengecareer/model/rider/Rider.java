package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.ArrayList;
import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.database.records.SponsorRecord;
import pl.com.fennoria.speedwaychallengecareer.core.ChanceCache;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikeStats;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Base rider class
 */
public abstract class Rider {
    /**
     * This sorts by average rating, highest first.
     */
    public static Comparator<Rider> BY_RATING = new Comparator<Rider>() {
        @Override
        public int compare(Rider p1, Rider p2) {
            return compareRating(p1, p2);
        }

        public int compareRating(Rider p1, Rider p2) {
            return Float.compare(p2.getAverageRating(), p1.getAverageRating());
        }
    };

    public abstract float getFitness();

    public abstract boolean isActive();

    public abstract boolean isForSale();

    public abstract BikeStats getMachine();

    public abstract float getAverageRating();

    public abstract float getMinRating();

    public abstract float getMaxRating();


    private ArrayList<Tournament> sponsors = new ArrayList<>();
    private ArrayList<Contract2> injuries = new ArrayList<>();
    private ArrayList<RiderContract> bonuses = new ArrayList<>();

    private int number;
    private String firstName;
    protected String lastName;
    private Country nationality;
    protected int birthYear;

    /**
     * Creates child instance based on parameters
     * @param riderNumber unique identifier
     * @param nationality rider's country
     * @param firstName as in name
     * @param lastName as in surname
     * @param birthYear year of birth
     */
    public Rider(int riderNumber, String firstName, String lastName, Country nationality, int birthYear)
    {
        this.number = riderNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nationality = nationality;
        this.birthYear = birthYear;
    }

    /**
     * Maps the rider's nationality onto one of three country groups
     * @return grouped nation
    **/
    public Country getNationalityGroup()
    {
        Country nation;
        switch (nationality)
        {
            case Poland:
            case Latvia:
                nation = Country.Poland;
                break;
            case GreatBritain:
            case Russia:
            case Australia:
                nation = Country.GreatBritain;
                break;
            case Sweden:
            case Germany:
            case Denmark:
            case CzechRepublic:
                nation = Country.Sweden;
                break;
            default: nation = Country.GreatBritain;
        }
        return nation;
    }

    /**
     * @param number to set
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public Country getNationality() {
        return nationality;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getBirthYear() {
        return birthYear;
    }

    protected int getAge(int inSeason) {
        return inSeason - birthYear;
    }

    public boolean progressOn(GameDate date, int weeksDelta)
    {
        return false;
    }

    public void addBonus(RiderContract bonus) {
        bonuses.add(bonus);
    }

    public void addInjury(Contract2 injury) {
        injuries.add(injury);
    }

    public boolean isInjuredOn(GameDate date)
    {
        boolean found = false;
        final long ms = date.getMillis();
        // Both start and end are inclusive, compared in milliseconds.
        for(Contract2 injury: injuries)
            if(ms >= injury.getStart().getMillis() && ms <= injury.getEnd().getMillis()) {
                found = true;
                break;
            }
        return found;
    }

    public void clearInjuries() {
        injuries.clear();
    }

    /**
     * A rider counts as young up to and including age 21 in that season.
     */
    public boolean isYoung(int season) {
        return (season - birthYear) <= 21;
    }

    /**
     * A rider counts as youth up to and including age 23, so every young rider is also youth.
     */
    public boolean isYouth(int season) {
        return (season - birthYear) <= 23;
    }

    public boolean hasSponsors() {
        return sponsors.size()>0;
    }

    public boolean hasSponsor(Tournament league) {
        return sponsors.contains(league);
    }

    /**
     * Tries to add sponsor if absent
     * @return was this league a new sponsor of rider
     */
    public boolean addSponsor(Tournament league) {
        // Adding the same league twice is a no-op and returns false, so the list holds no
        // duplicates.
        return sponsors.contains(league)?false:sponsors.add(league);
    }

    public int getSponsorCount() {
        return sponsors.size();
    }

    public Tournament getSponsor(int index) {
        // An index past the end gives null; a negative index still throws.
        return sponsors.size()> index?sponsors.get(index):null;
    }

    public boolean removeSponsor(Tournament tournament) {
        return sponsors.remove(tournament);
    }

    /**
     * Rider fields are stored in the sponsor record columns: number goes to sponsorId, birth year
     * to tier, nationality name to logo, and the names to name and category.
     */
    public SponsorRecord toRecord()
    {
        SponsorRecord record = new SponsorRecord();
        record.sponsorId = number;
        record.tier = birthYear;
        record.logo = nationality.name();
        record.name = firstName;
        record.category = lastName;
        return record;
    }

    @Override
    public String toString() {
        return firstName+" "+lastName;
    }

    public String getShortName() {return getNameWithInitial(1);}

    /**
     *
     * @param length number of leading first name letters to keep
     * @return xxx. Surname
     */
    public String getNameWithInitial(int length)
    {
        if(firstName.length()>=length)
            return firstName.substring(0,length)+". "+lastName;
        return firstName.length()>=1?firstName.substring(0,1)+". "+lastName:toString();
    }

    /**
     * @return true when the chance roll on getFitness() fails
     */
    public boolean failsFitnessRoll() {
        // The chance is rolled on every call, so repeated calls can give different answers.
        return !ChanceCache.chance(getFitness());
    }

    /**
     * Tells if athletes condition meets criteria of given track
     * @param track to meet at
     * @return if rider is within limit
     */
    public boolean isWithinLimits(Track track) {
        // Both track limits are inclusive; a rating equal to the max or min is within limits.
        return !(getAverageRating() > track.getMaxRating()) && !(getAverageRating() < track.getMinRating());
    }

    /**
     * @return rating decay rate, depending on the minimal rating
     */
    public float getDecayRate() {
        // Thresholds: below 0.4 the rate is 0.016626, below 0.7 it is 0.006626, otherwise
        // 0.000626.
        float decay = getMinRating()<0.4f?0.016626f:getMinRating()<0.7f?0.006626f:0.000626f;
        return decay;
    }

    /**
     * Counts reward for participation in round
     * @param round not null
     * @return reward for rider participating
     */
    public int calculateReward(Round round)
    {
        // The result is truncated toward zero. Multiplier 2 with rating 0.5 gives 250; multiplier
        // 1 with rating 0.003 gives 0.
        return (int)(round.getRewardMultiplier()*getAverageRating()*250);
    }

}
