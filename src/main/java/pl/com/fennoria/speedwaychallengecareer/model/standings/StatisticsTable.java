/*
 * Collects per-rider statistics across standings tables. addResults adds each RiderResult to the
 * rider's existing RiderStatistics, creating one the first time a rider appears. filterByMinRaces
 * picks those with at least a given number of races.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class StatisticsTable
{
	private ArrayList<RiderStatistics> statistics;
	
	public StatisticsTable()
	{
		statistics = new ArrayList<RiderStatistics>();
	}
	
	public ArrayList<RiderStatistics> filterByMinRaces(int threshold)
	{
		ArrayList<RiderStatistics> filtered = new ArrayList<RiderStatistics>();
		for (RiderStatistics riderStatistics : this.statistics)
		{
			// Inclusive: a threshold of 5 keeps riders with exactly 5 races.
			if (riderStatistics.getRaces() >= threshold)
			{
				filtered.add(riderStatistics);
			}
		}
		// Returns a new list holding the same statistics objects.
		return filtered;
	}
	
	public void addResults(Standings tournamentTable)
	{
		for (RiderResult entry : tournamentTable.getEntries())
		{
			Rider rider = entry.getRider();
			RiderStatistics riderStatistics = findStatistics(rider);
			if (riderStatistics == null)
			{
				riderStatistics = new RiderStatistics(rider);
				statistics.add(riderStatistics);
			}
			riderStatistics.addRace(entry);
		}
	}
	
	private RiderStatistics findStatistics(Rider rider)
	{
		RiderStatistics riderStatistics = null;
		for (RiderStatistics statistics : this.statistics)
		{
			// Riders are matched by reference, not by equals.
			if (statistics.getRider() == rider)
			{
				riderStatistics = statistics;
				break;
			}
		}
		
		return riderStatistics;
	}
}
