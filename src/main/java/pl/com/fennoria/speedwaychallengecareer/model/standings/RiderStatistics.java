/*
 * Builds figures for one rider from RiderResult entries. addRace counts one race per entry, sorts
 * each of its outcomes into place or exclusion counters, and adds its points and wins. Both
 * averages count each win as one extra point.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class RiderStatistics
{
	private Rider rider;
	private int totalPoints;
	private int firstPlaces;
	private int secondPlaces;
	private int thirdPlaces;
	private int fourthPlaces;
	private int excludes;
	private int races;
	private int wins;
	
	public RiderStatistics(Rider rider)
	{
		this.rider = rider;
	}
	
	public Rider getRider()
	{
		return this.rider;
	}
	
	public int getTotalPoints()
	{
		return this.totalPoints;
	}
	
	public int getFirstPlaces()
	{
		return firstPlaces;
	}
	
	public int getSecondPlaces()
	{
		return secondPlaces;
	}
	
	public int getThirdPlaces()
	{
		return thirdPlaces;
	}
	
	public int getFourthPlaces()
	{
		return fourthPlaces;
	}
	
	public int getRaces()
	{
		return races;
	}
	
	public int getWins()
	{
		return wins;
	}
	
	public double getPointsPerOutcome()
	{
		int outcomes = getOutcomeCount();
		// For example, 10 points and 2 wins over 4 counted outcomes give 3.0. Zero outcomes give 0
		// instead of dividing by zero.
		return outcomes == 0 ? 0d : (double) (getTotalPoints() + getWins()) / (double) outcomes;
	}
	
	public double getPointsPerRace()
	{
		int races = getRaces();
		// Divides by entries added rather than by outcomes, so the same 12 over 2 entries gives
		// 6.0.
		return races == 0 ? 0d : (double) (getTotalPoints() + getWins()) / (double) races;
	}
	
	public int getOutcomeCount()
	{
		// Statuses not listed in the switch in countOutcome are not counted here.
		return firstPlaces + secondPlaces + thirdPlaces + fourthPlaces + excludes;
	}
	
	public void addRace(RiderResult entry)
	{
		races ++;
		for (int i = 0; i < entry.getRaceCount(); i++)
		{
			// getOutcome is 1-based, hence i + 1.
			countOutcome(entry.getOutcome(i + 1));
		}
		totalPoints += entry.getTotalPoints();
		wins += entry.getWins();
	}
	
	private void countOutcome(RiderStatus outcome)
	{
		switch (outcome)
		{
			case Finish1:
				firstPlaces ++;
				break;
				
			case Finish2:
				secondPlaces ++;
				break;
	
			case Finish3:
				thirdPlaces ++;
				break;
	
			case Finish4:
				fourthPlaces ++;
				break;
				
			case ExcludedForDefect:
			case ExcludedForFalseStart:
			case ExcludedForDownfall:
			case ExcludedFor2Minutes:
			case ExcludedForGrassRiding:
			case ExcludedForOpposedDirectionRiding:
			case ExcludedForDownfallCause:
			case ExcludedForPushingOnGrass:
				excludes ++;
				break;
		}
	}
}
