/*
 * Rider whose skill is a range from minRating to maxRating instead of tracked statistics; the
 * range drives the average rating, the fitness value and a FixedStats machine. Both setRatings and
 * progressOn rebuild the machine whenever the range changes, so getMachine stays in step with the
 * ratings.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikeStats;
import pl.com.fennoria.speedwaychallengecareer.model.bike.FixedStats;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Rider described by a minimal and maximal rating
 */
public class RandomRider extends Rider {

    /**
     * Lowest possible level for rider
     */
    private float minRating;
    /**
     * Highest possible level for rider
     */
    private float maxRating;

    private FixedStats machine;


    public RandomRider(int number, String firstName, String lastName, Country nation, int seasonBorn, float minRating, float maxRating) {
        super(number, firstName, lastName, nation, seasonBorn);
        setRatings(minRating, maxRating);
    }


    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public float getAverageRating() {
        return (minRating+maxRating)/2.0f;
    }

    @Override
    public float getMaxRating() {
        return maxRating;
    }

    @Override
    public float getMinRating() {
        return minRating;
    }

    public void setRatings(float minRating, float maxRating) {
        this.minRating = minRating;
        this.maxRating = maxRating;
        machine = new FixedStats(minRating, maxRating);
    }

    @Override
    public boolean isForSale() {
        return true;
    }

    @Override
    public boolean progressOn(GameDate date, int weeksDelta)
    {
        boolean improved = false;
        int age = getAge(date.getYear());
        int improvement;
        // Base trend by age: under 21 gains 1, 21 to 23 holds, from 24 loses 1, then one more at
        // 37, 42 and 47.
        if(age<21) improvement = 1;
        else if(age<24) improvement = 0;
        else if(age<37) improvement = -1;
        else if(age<42) improvement = -2;
        else if(age<47) improvement = -3;
        else improvement = -4;

        if(isInjuredOn(date))
            improvement -= 3;

        Random random = new Random();
        // min and max each add an independent roll of 0 to 2; e.g. age 30 and uninjured gives -1
        // plus 0..2, so each end of the range moves by -1, 0 or +1 units.
        int max = (improvement + random.nextInt(3));
        int min = improvement + random.nextInt(3);
        // no gains while the rider is injured
        if(isInjuredOn(date))
        {
            if(max>0) max = 0;
            if(min>0) min = 0;
        }
        if(max!=0||min!=0) {
            improved = true;
            // One unit over 7 weeks changes a rating by 0.000475; only the upper bound is capped
            // at 1.0.
            minRating += min*0.000475f/7f * weeksDelta;
            maxRating += max*0.000475f/7f * weeksDelta;
            if(maxRating>1.0f) maxRating = 1.0f;
            if(minRating>1.0f) minRating = 1.0f;
            machine = new FixedStats(minRating, maxRating);
        }
        return improved;
    }

    @Override
    public BikeStats getMachine() {
        return machine;
    }

    @Override
    public float getFitness() {
        // Three bands on maxRating: below 0.4 gives 0.7, below 0.7 gives 0.8, otherwise 0.95; e.g.
        // 0.5 yields 0.8.
        return maxRating<0.4f? 0.7f : (maxRating<0.7f? 0.8f: 0.95f);
    }
}
