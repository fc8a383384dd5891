/*
 * Runs a licence exam as a standings competition for one nationality level. It fills a four-rider
 * field once, from generated riders and possibly the roster's leader, and then judges the selected
 * rider by counting the heats that rider finished. Scoring is fixed at zero, isValidHeat rejects
 * every heat, and its screens are the candidates screen and the exam results screen.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.generator.RiderGenerator;
import pl.com.fennoria.speedwaychallengecareer.loader.StandingsLoader;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.ui.race.CandidatesScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.LicenseExamResultsScreen;

public class LicenseExam extends Standings
{
    /**
     * The nationality group the exam is for; it sets the generated riders' level, filters the
     * leader and appears in the title.
     */
    private Country level;
    /**
     * The field built by the first selectRiders call; null until then, and reused afterwards.
     */
    private ArrayList<Rider> candidates;

    public LicenseExam(Settings session, Country level, pl.com.fennoria.speedwaychallengecareer.model.track.Rider schedule)
    {
        super(session, schedule);
        this.level = level;
        setState(schedule);
    }

    @Override
    public int getTypeCode()
    {
        return 15;
    }

    public boolean isPassed()
    {
        // The number of heats the selected rider must finish depends on difficulty: Easy needs 1,
        // Normal needs 2 and any other difficulty needs 4.
        int required = 4;
        if (difficulty == Difficulty.Easy)
        {
            required = 1;
        } else if (difficulty == Difficulty.Normal)
        {
            required = 2;
        }
        Heat[] heats = this.heats;
        int count = 0;
        Rider2 event;
        RiderStatus status;
        // A heat counts when it contains the selected rider and that rider's status is Finish1 to
        // Finish4; heats without the rider are skipped. So with Normal difficulty, finishing in
        // heats 1 and 3 of four is a pass.
        for (Heat category : heats)
        {
            event = category.findRiderByBike(selectedRider);
            if (event != null)
            {
                status = event.getStatus();
                if (status == RiderStatus.Finish1 || status == RiderStatus.Finish2 ||
                        status == RiderStatus.Finish3 || status == RiderStatus.Finish4)
                {
                    count++;
                }
            }
        }
        return count >= required;
    }

    @Override
    protected boolean isValidHeat(int number)
    {
        return false;
    }

    @Override
    public String getTitle()
    {
        return SpeedwayGame.translate("LicenseExam") + " - " + level.toString();
    }

    @Override
    public int computeScore(AbstractItemRoster roster, Rider rider)
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return settings.toString() + SpeedwayGame.translate("LicenseExam") + " - " + level.toString();
    }

    @Override
    public ArrayList<Rider> selectRiders(PlayerRegistry roster)
    {
        // The field is built only once; later calls return the same list and ignore the roster
        // passed in.
        if (candidates == null)
        {
            Random random = new Random();
            RiderWithEquipment leader = null;
            // Only a StandingsLoader roster can supply a leader; with any other roster the field
            // is four generated riders.
            if (roster instanceof StandingsLoader)
            {
                leader = ((StandingsLoader) roster).getLeader();
            }
            ArrayList<Rider> riders = new ArrayList<>();
            riders.add(RiderGenerator.generate(this.level, settings.getYear(), random));
            riders.add(RiderGenerator.generate(this.level, settings.getYear(), random));
            riders.add(RiderGenerator.generate(this.level, settings.getYear(), random));
            riders.add(RiderGenerator.generate(this.level, settings.getYear(), random));
            // The leader joins only when not active, of the exam's nationality group, and not
            // injured on these settings.
            if (leader != null &&
                    !leader.isActive() && leader.getNationalityGroup() == level && !leader.isInjuredOn(settings))
            {
                // The insertion index is 0 to 3, so the leader lands among the generated riders
                // and pushes one of them to index 4.
                riders.add(random.nextInt(riders.size()), leader);
            }
            // Trims the field back to four by dropping the generated rider that the leader's
            // insertion pushed to index 4.
            if (riders.size() > 4)
            {
                riders.remove(4);
            }
            candidates = riders;
        }
        return candidates;
    }

    @Override
    public RaceInfoScreen createTable(GameSession context)
    {
        return new CandidatesScreen(context, this);
    }

    @Override
    public CompetitionResultsBase createResultsView(GameSession context)
    {
        return new LicenseExamResultsScreen(context, this);
    }
}
