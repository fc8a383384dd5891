package pl.com.fennoria.speedwaychallengecareer.model.standings;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * Pairs a rider with a points value; the field and getter named position hold whatever was passed
 * as points.
 */
public class RankedRider
{
	private Tournament rider;
	private Integer position;
	
	public RankedRider(Tournament rider, int points)
	{
		this.rider = rider;
		this.position = points;
	}
	
	public Tournament getRider()
	{
		return this.rider;
	}
	
	public int getPosition()
	{
		return this.position;
	}
}
