package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public abstract class Stage2
{

	private Competition competition;
	protected ArrayList<Standings> rounds;
	/**
	 * Neither riders nor positions is set here. Subclasses must fill riders, and
	 * computePositions() must run before positionOf or ridersUpTo.
	 */
	protected Rider[] riders;
	protected int[] positions;
	protected int index;

	/**
	 * Stage of a Competition.
	 * 
	 * @param index identifies the Stage within its competition
	 * @param competition belongs to
	 */
	public Stage2(int index, Competition competition)
	{
		this.index = index;
		this.competition = competition;
		rounds = new ArrayList<Standings>();
	}

	public abstract void computePositions();

	public Competition getCompetition()
	{
		return this.competition;
	}

	public Rider[] getRiders()
	{
		return this.riders;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * @param standings added to the end of the list
	 */
	public void addRound(Standings standings)
	{
		rounds.add(standings);
	}

	public int roundCount()
	{
		return rounds.size();
	}

	public ArrayList<Standings> getRounds()
	{
		return this.rounds;
	}

	public Standings getFirstRound()
	{
		return rounds.size() > 0 ? rounds.get(0) : null;
	}

	/**
	 * Finds in which place a rider currently is
	 * 
	 * @param rider
	 * @return his computed position, or -1 if he is not in this stage
	 */
	public int positionOf(Rider rider)
	{
		int riderIdx = indexOfRider(rider);
		// Indexes positions by the rider's slot in riders, so the two arrays must stay the same
		// length.
		return riderIdx != -1 ? positions[riderIdx] : -1;
	}

	/**
	 * Computes which riders are at first such places
	 * 
	 * @param count
	 * @return list of riders
	 */
	public ArrayList<Rider> ridersUpTo(int count)
	{
		ArrayList<Rider> rd = new ArrayList<Rider>(count);
		// Collects riders by ascending position. Ties are all added, and gaps are skipped, so the
		// list may be longer or shorter than count.
		for (int i = 1; i <= count; i++)
		{
			for (int k = 0; k < positions.length; k++)
			{
				if (positions[k] == i) rd.add(riders[k]);
			}
		}
		return rd;

	}

	protected int indexOfRider(Rider rider)
	{
		for (int i = 0; i < riders.length; i++)
		{
			// Matches by reference, not equals().
			if (riders[i] == rider) return i;
		}
		return -1;
	}



}
