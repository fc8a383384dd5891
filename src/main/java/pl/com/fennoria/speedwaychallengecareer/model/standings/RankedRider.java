/*
 * PointsTable stores these in both of its lists; there are no setters, and getPoints unboxes the
 * stored Integer to int.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * Pairs a rider with a points value.
 */
public class RankedRider
{
	private Tournament rider;
	private Integer points;
	
	public RankedRider(Tournament rider, int points)
	{
		this.rider = rider;
		this.points = points;
	}
	
	public Tournament getRider()
	{
		return this.rider;
	}
	
	public int getPoints()
	{
		return this.points;
	}
}
