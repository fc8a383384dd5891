/*
 * Collects per-race results for riders in five parallel lists. addEntry appends to all of them
 * together, so index i in each list describes the same entry.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class ResultBuffer
{
	private int capacity;
	private ArrayList<Rider> riders;
	private ArrayList<Integer> points;
	private ArrayList<RiderStatus> outcomes;
	private ArrayList<Float> times;
	private ArrayList<Boolean> clutches;
	
	public ResultBuffer(int capacity)
	{
		this.capacity = capacity;
		this.riders = new ArrayList<Rider>();
		this.points = new ArrayList<Integer>();
		this.outcomes = new ArrayList<RiderStatus>();
		this.times = new ArrayList<Float>();
		this.clutches = new ArrayList<Boolean>();
	}
	
	/**
	 * Entries are kept in call order, and time is stored as passed, including null.
	 */
	public void addEntry(Rider rider, Float time, RiderStatus outcome, int points, boolean isClutch)
	{
		this.riders.add(rider);
		this.times.add(time);
		this.outcomes.add(outcome);
		this.points.add(points);
		this.clutches.add(isClutch);
	}
}
