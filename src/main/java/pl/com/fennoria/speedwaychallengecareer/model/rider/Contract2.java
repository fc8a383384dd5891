/*
 * Records one injury: the Injury kind plus the start and end dates between which Rider.isInjuredOn
 * treats the rider as injured. create draws the end date from the Injury's week range, and
 * getWeeks turns the span back into weeks.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.enums.Injury;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Injury data
 */
public class Contract2
{
    private Rider rider;
    private Injury period;
    private GameDate start;
    private GameDate end;


    public Contract2(Rider rider, Injury period, GameDate start, GameDate end)
    {
        this.rider = rider;
        this.period = period;
        this.start = start;
        this.end = end;
    }

    public GameDate getStart() {
        return start;
    }

    public Rider getRider() {
        return rider;
    }

    public GameDate getEnd() {
        return end;
    }


    /**
     * Counts days as if every year had 365 days, then rounds to weeks; e.g. day 300 of one year to
     * day 20 of the next gives 20+65=85 days, 85/7≈12.1, so 12 weeks.
     */
    public int getWeeks()
    {
        int duration = 0;
        int days = end.getYear()-start.getYear();
        if(days>0) {
            duration += (end.getDayOfYear() + (365 - start.getDayOfYear()));
            if(days>1) {
                days--;
                duration += (days)*365;
            }
        }
        else
            duration += (end.getDayOfYear()-start.getDayOfYear());

        return Math.round((float)duration/7.0f);
    }

    public Injury getPeriod() {
        return period;
    }

    public static Contract2 create(Rider rider, Injury period, GameDate start, Random random)
    {
        GameDate end = new GameDate(start.getMillis());
        // nextInt's bound is exclusive, so min 2 and max 6 weeks yields 2 to 5 weeks (14 to 35
        // days); max must exceed min or nextInt throws.
        end.addDays((period.getMinBreakInWeeks() + random.nextInt(period.getMaxBreakInWeeks() - period.getMinBreakInWeeks())) * 7);
        return new Contract2(rider, period, start, end);
    }
}
