/*
 * Standings that keep each rider's points in two lists: entries2 in the order riders were added,
 * and rankedEntries sorted by points from highest to lowest. addResults and accumulate both go
 * through insertEntry, which writes to both lists. getPoints, contains, getRiders and formatPoints
 * read insertion order, while getPosition and getRiderAt read rank order; riders are matched by
 * reference.
 */
package pl.com.fennoria.speedwaychallengecareer.model.standings;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.TripleIntRecord;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

public class PointsTable extends Standings
{
	private ArrayList<RankedRider> entries2 = new ArrayList<RankedRider>();
	private ArrayList<RankedRider> rankedEntries = new ArrayList<RankedRider>();
	
	public PointsTable(int tableId)
	{
		super(tableId);
	}
	
	public Tournament[] getRiders()
	{
		Tournament[] riders = new Tournament[this.entries2.size()];
		for (int i = 0; i < riders.length; i++)
		{
			riders[i] = this.entries2.get(i).getRider();
		}
		return riders;
	}
	
	public boolean contains(Tournament rider)
	{
		boolean found = false;
		for (RankedRider position : this.entries2)
		{
			if (position.getRider() == rider)
			{
				found = true;
				break;
			}
		}
		return found;
	}
	
	public int getPoints(Tournament rider)
	{
		// Returns -1 when the rider has no entry.
		int points = -1;
		for (RankedRider position : this.entries2)
		{
			if (position.getRider() == rider)
			{
				points = position.getPoints();
				break;
			}
		}
		return points;
	}
	
	/**
	 * Returns the rider's points minus the sum of everyone else's, so 10 against 6 and 3 gives 1.
	 * An absent rider starts from -1.
	 */
	public int getPointsMargin(Tournament rider)
	{
		int points = this.getPoints(rider);
		int opponents = 0;
		for (RankedRider position : this.entries2)
		{
			Tournament competitor = position.getRider();
			if (competitor != rider)
			{
				opponents += this.getPoints(competitor);
			}
		}
		return points - opponents;
	}
	
	public boolean isTied()
	{
		// Precondition: at least one entry, since get(0) throws on an empty table.
		int points = this.entries2.get(0).getPoints();
		boolean tied = true;
		for (RankedRider position : this.entries2)
		{
			if (position.getPoints() != points)
			{
				tied = false;
				break;
			}
		}
		return tied;
	}
	
	public int getPosition(Tournament rider)
	{
		int position = -1;
		for (int i = 0; i < this.rankedEntries.size(); i++)
		{
			Tournament r = this.rankedEntries.get(i).getRider();
			if (r == rider)
			{
				position = i + 1;
				break;
			}
		}
		return position;
	}
	
	public Tournament getRiderAt(int position)
	{
		int i = position - 1;
		Tournament rider = null;
		if (i >= 0 && i < this.rankedEntries.size())
		{
			rider = this.rankedEntries.get(position - 1).getRider();
		}
		return rider;
	}
	
	public void addResults(TripleIntRecord tripleIntRecord, Tournament[] riders)
	{
		Tournament rider = null;
		// The rider is matched by getId against teamId. A record with no match adds nothing, and a
		// second record for the same rider adds a second entry.
		for (Tournament r : riders)
		{
			if (r.getId() == tripleIntRecord.teamId)
			{
				rider = r;
				break;
			}
		}
		
		if (rider != null)
		{
			this.insertEntry(rider, tripleIntRecord.teamPoints);
		}
	}
	
	private void insertEntry(Tournament rider, int points)
	{
		RankedRider position = new RankedRider(rider, points);
		this.entries2.add(position);
		int index = this.rankedEntries.size();
		// Inserts before the first entry with strictly fewer points, so equal scores keep arrival
		// order. With 10, 7, 7 already ranked, a new 7 goes to index 3 and a new 8 to index 1.
		for (int i = 0; i < this.rankedEntries.size(); i++)
		{
			int existing = this.rankedEntries.get(i).getPoints();
			if (points > existing)
			{
				index = i;
				break;
			}
		}
		this.rankedEntries.add(index, position);
	}
	
	public String formatPoints()
	{
		String f = "";
		
		for (RankedRider position : this.entries2)
		{
			 f += position.getPoints() + " : ";
		}
		
		if (this.entries2.size() > 0)
		{
			// Drops the trailing " : ", so points 5 then 3 give "5 : 3".
			f = f.substring(0, f.length() - 3);
		}
		return f;
	}
	
	public void accumulate(ArrayList<PointsTable> subTables, Tournament[] riders)
	{
		for (Tournament rider : riders)
		{
			int points = 0;
			for (PointsTable subTable : subTables)
			{
				// getPoints gives -1 for a sub-table that lacks the rider, and that value enters
				// the sum too.
				points += subTable.getPoints(rider);
			}
			this.insertEntry(rider, points);
		}
	}
}
