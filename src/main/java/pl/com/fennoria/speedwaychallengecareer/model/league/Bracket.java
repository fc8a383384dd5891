/*
 * Chooses the riders for one match of a knockout competition. selectRiders branches on whether
 * this match's stage is the format's earliest round. First-round fields are cut from the format's
 * rider array by a fixed stride. Later fields merge the riders that ridersOfMatch returns for two
 * matches of the previous round. The stage and KnockoutStage are fixed at construction, and the
 * KnockoutStage is also passed to the superclass.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.championships.KnockoutStage;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public abstract class Bracket extends Session
{
    protected TournamentRound stage;
    private KnockoutStage format;

    public Bracket(Settings settings, pl.com.fennoria.speedwaychallengecareer.model.track.Rider schedule, TournamentRound phase, KnockoutStage finals)
    {
        super(settings, schedule, finals);
        this.stage = phase;
        this.format = finals;
    }

    public TournamentRound getStage()
    {
        return stage;
    }

    public KnockoutStage getFormat()
    {
        return format;
    }

    @Override
    public ArrayList<Rider> selectRiders(PlayerRegistry roster)
    {
        if (format.earliestRound() == stage)
        {
            return firstRoundRiders();
        } else
        {
            return semiFinalRiders();
        }
    }

    private ArrayList<Rider> firstRoundRiders()
    {
        // count is the number of first-round matches and qualifyNo is this match's 1-based number
        // among them, so a value outside 1..count is reported and yields an empty field.
        int count = format.firstRoundSize();
        int qualifyNo = format.matchNumber(this);
        int match = settings2.getSlots();
        Rider[] riders = format.getRiders();
        ArrayList<Rider> qualified = new ArrayList<>();
        if (qualifyNo <= 0 || qualifyNo > count)
        {
            SpeedwayGame.reportError(this.getClass(), "Wrong first round competition no: " + qualifyNo);
            return qualified;
        }
        int index;
        for (int i = 0; i < match; i++)
        {
            // Deals riders like cards: with count 4 and qualifyNo 2, slots i = 0, 1, 2 take
            // indices 1, 5 and 9. Indices past the array end are skipped, so a short array gives a
            // smaller field.
            index = i * count + qualifyNo - 1;
            if (index < riders.length)
            {
                qualified.add(riders[index]);
            }
        }
        return qualified;
    }

    private ArrayList<Rider> semiFinalRiders()
    {
        int slots = settings2.getSlots() / 2;
        int reserves = settings2.getReserves() / 2;
        TournamentRound previous = stage.previous();
        int number1 = format.matchNumber(this);
        // Match n draws on previous-round matches 2n-1 and 2n, so match 1 uses matches 1 and 2 and
        // match 2 uses 3 and 4.
        int number2 = (number1 - 1) * 2 + 1;
        ArrayList<Rider> winners1 = format.ridersOfMatch(previous, number2, slots);
        ArrayList<Rider> winners2 = format.ridersOfMatch(previous, number2 + 1, slots);
        ArrayList<Rider> qualified = new ArrayList<>();
        qualified.addAll(winners1);
        // Inserts the second match's riders at index slots - reserves inside the first match's
        // list. With 8 slots and 1 reserve (halves of 16 and 2) they go in at index 7, ahead of
        // the first match's last rider. The first list must hold at least that many riders, or
        // addAll throws IndexOutOfBoundsException.
        qualified.addAll(slots - reserves, winners2);
        return qualified;
    }

    @Override
    public boolean isComplete2()
    {
        // Only the Final stage counts as complete.
        return stage == TournamentRound.Final;
    }
}
