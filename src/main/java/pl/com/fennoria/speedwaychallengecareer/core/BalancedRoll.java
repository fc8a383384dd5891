/*
 * Yields true about percent times in a hundred and tallies every outcome, so roll() can steer
 * later results back toward that rate using the counts kept by record().
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import java.util.Random;

public class BalancedRoll {
    private int successCount;
    private int failCount;
    private Random random = new Random();
    private boolean balanced;
    private int percent;

    public BalancedRoll(int percent, boolean balanced)
    {
        this.balanced=balanced;
        this.percent=percent;
    }

    private int getTotalCount() {
        return failCount+successCount;
    }

    private int getSuccessPercent() {
        return Math.round(((float)successCount/(float)getTotalCount())*100);
    }

    // keeps the observed success rate close to the requested percent
    public boolean roll()
    {
        boolean success=false;
        // In balanced mode the first ten rolls always fail.
        if (balanced && getTotalCount() < 10) {
            success = record(false);
        } else {
            // Steering starts past ten rolls, so getSuccessPercent never divides by zero; e.g.
            // percent 30 with 4 successes in 20 rolls gives 20, below 25, forcing a success.
            if (getTotalCount() > 10) {
                int successPercent = getSuccessPercent();
                if (successPercent < percent - 5) {
                    return record(true);
                } else if (successPercent > percent) {
                    return record(false);
                }
            }
            success = random.nextInt(100) < percent ? record(true) : record(false);
        }
        return success;
    }

    private boolean record(boolean success)
    {
        if (success) {
            successCount++;
        } else {
            failCount++;
        }
        return success;
    }
}
