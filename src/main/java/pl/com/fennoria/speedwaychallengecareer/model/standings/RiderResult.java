/*
 * One rider's results, one score and outcome per race. Each addRound appends both and updates the
 * running total and the win count, which RiderStatistics reads when folding results into its
 * figures.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;
import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class RiderResult
{
	public static Comparator<RiderResult> POINTS_ORDER = new Comparator<RiderResult>() {
        @Override
        public int compare(RiderResult t1, RiderResult t2) {
            // Sorts by total points, highest first; equal totals compare as 0.
            return comparePoints(t1, t2);
        }
         
        public int comparePoints(RiderResult t1, RiderResult t2)
        {
            return  t2.getTotalPoints() - t1.getTotalPoints();
        }
    };
    
	private Rider rider;
	private ArrayList<Integer> pointsList;
	private ArrayList<RiderStatus> outcomes;
	private int totalPoints;
	private int wins;
	
	public RiderResult(Rider rider)
	{
		this.rider = rider;
		this.pointsList = new ArrayList<Integer>();
		this.outcomes = new ArrayList<RiderStatus>();
		this.totalPoints = 0;
	}
	
	public Rider getRider()
	{
		return this.rider;
	}
	
	public RiderStatus getOutcome(int i)
	{
		// i is 1-based, so getOutcome(1) is the first race.
		return this.outcomes.get(i - 1);
	}
	
	public int getRaceCount()
	{
		return this.outcomes.size();
	}
	
	public int getTotalPoints()
	{
		return this.totalPoints;
	}
	
	public int getWins()
	{
		return this.wins;
	}

	public void resetWins()
	{
		this.wins = 0;
	}
	
	public void addRecord(MeetingRecord meetingRecord)
	{
		// Reads heats as the score, isFinished as the winner flag and trackName as a RiderStatus
		// constant name. valueOf throws IllegalArgumentException when no constant matches and
		// NullPointerException on null.
		addRound(meetingRecord.heats, meetingRecord.isFinished(), RiderStatus.valueOf(meetingRecord.trackName));
	}
	
	public void addRound(int score, boolean isWinner, RiderStatus outcome)
	{
		this.pointsList.add(score);
		this.outcomes.add(outcome);
		this.totalPoints += score;
		if (isWinner)
		{
			this.wins++;
		}
	}
}
