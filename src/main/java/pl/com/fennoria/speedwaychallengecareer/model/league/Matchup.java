/*
 * Models a team match held as part of a meeting, with a stage format describing it. Its track
 * comes from the meeting, its state from the first team's schedule when present, its type code
 * from the meeting's prestige, and its title from the meeting's level and name plus the format.
 * computeScore turns a rider's result into pay, using the contract the roster holds for that
 * rider's team.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.MeetingStage;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class Matchup extends TeamTournament
{
    private AbstractMeeting event;
    private MeetingStage rules;

    public Matchup(LeagueTournament[] teams, AbstractMeeting tournament, MeetingStage format)
    {
        super(tournament.getTrack(), teams);
        this.event = tournament;
        this.rules = format;
        // teams must hold at least one entry; when the first team's schedule is null, setState is
        // skipped.
        pl.com.fennoria.speedwaychallengecareer.model.track.Rider schedule = teams[0].getSchedule();
        if (schedule != null)
        {
            setState(schedule);
        }
    }

    public Matchup(LeagueTournament first, LeagueTournament second, AbstractMeeting master, MeetingStage format)
    {
        this(new LeagueTournament[]{first, second}, master, format);
    }

    @Override
    public int getTypeCode()
    {
        return event.getPrestige();
    }

    @Override
    public int computeScore(AbstractItemRoster roster, Rider rider)
    {
        boolean isJunior = event instanceof JuniorLeague;
        Tournament team = findTeamOf(rider);
        // The roster must hold a contract for the rider's team, since its rates are read without a
        // null check.
        Contract item = roster.findItemFor(team);
        int personalRate = item.getPointRate();
        int teamRate = item.getTeamBonus();
        // Junior league meetings pay the junior rates instead of the regular ones.
        if (isJunior)
        {
            personalRate = item.getJuniorPointRate();
            teamRate = item.getJuniorTeamBonus();
        }
        // Pays the personal rate once per point and again per round ridden: 10 points and 6 rounds
        // at rate 5 give 50 + 30 = 80, plus the team bonus when the rider's team is the leading
        // team.
        int amount = getPointsFor(rider);
        amount *= personalRate;
        amount += personalRate * countPlayerRounds(rider);
        Tournament team2 = getLeadingTeam();
        if (team2 == team)
        {
            amount += teamRate;
        }
        return amount;
    }

    public MeetingStage getRules()
    {
        return rules;
    }

    public AbstractMeeting getMeeting()
    {
        return event;
    }

    @Override
    public String getTitle()
    {
        return event.getLevel().toString() + " - " + event.getName() + " - " + rules.toString();
    }

    @Override
    public String toString()
    {
        return rules.toString() + " " + super.toString();
    }
}
