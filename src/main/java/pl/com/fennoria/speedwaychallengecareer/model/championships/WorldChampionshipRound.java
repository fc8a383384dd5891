/*
 * One 18-slot stage of the world championship, filled through setRiderAt or fromRecords.
 * computePositions sums each rider's getSeed across the stage's rounds and turns those totals into
 * finishing places. toRecords saves occupied slots as BoundsRecord rows: top is the 1-based slot,
 * bottom the stage index and left the rider number.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.BoundsRecord;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class WorldChampionshipRound extends Stage2
{
	private IndividualWorldChampionship championship;
	/**
	 * Per-slot sums from the last computePositions call, read by rankOf.
	 */
	private int[] totals;

	public WorldChampionshipRound(IndividualWorldChampionship competition, int round)
	{
		super(round, competition);
		this.championship = competition;
	}
	
	public void setRiderAt(Rider rider, int heat)
	{
		if (riders == null)
		{
			riders = new Rider[18];
			positions = new int[18];
		}
		
		riders[heat - 1] = rider;
	}
	
	@Override
	public void computePositions()
	{
		totals = new int[riders.length];
		
		for (Round round : rounds)
		{
			WorldChampionship heat = (WorldChampionship)round;
			for (int i = 0; i < riders.length; i++)
			{
				Rider rider = riders[i];
				totals[i] += heat.getSeed(rider);
			}
		}
		
		ArrayList<Rider> ranked = new ArrayList<Rider>();
		ranked.add(riders[0]);
		
		// Insertion sort, highest first: a rider goes before the first ranked rider with a
		// strictly lower total, so ties keep slot order. Totals 5, 9 and 5 in slots 1 to 3 rank as
		// slots 2, 1, 3, giving positions 2, 1, 3.
		for (int i = 1; i < riders.length; i++)
		{
			Rider rider = riders[i];
			int ranking = rankOf(rider);
			boolean placed = false;
			for (int j = 0; j < ranked.size(); j++)
			{
				Rider r = ranked.get(j);
				if (ranking > rankOf(r))
				{
					ranked.add(j, rider);
					placed = true;
					break;
				}
			}
			if (placed == false)
			{
				ranked.add(rider);
			}
		}
		
		positions = new int[riders.length];
		for (int i = 0; i < ranked.size(); i++)
		{
			Rider rider = ranked.get(i);
			int index = indexOfRider(rider);
			positions[index] = i + 1;
		}
	}
	
	private int rankOf(Rider rider)
	{
		int riderIndex = indexOfRider(rider);
		int rank = 0;
		// A rider not found in the slots ranks as zero.
		if (riderIndex != -1)
		{
			rank = totals[riderIndex];
		}
		return rank;
	}

	public ArrayList<BoundsRecord> toRecords()
	{
		ArrayList<BoundsRecord> records = new ArrayList<BoundsRecord>();
		
		for (int i = 0; i < riders.length; i++)
		{
			Rider rider = riders[i];
			if (rider != null)
			{
				BoundsRecord record = new BoundsRecord();
				record.top = i + 1;
				record.bottom = index;
				record.left = rider.getNumber();
				
				records.add(record);
			}
		}
		
		return records;
	}

	public void fromRecords(ArrayList<BoundsRecord> records, PlayerRegistry registry)
	{
		riders = new Rider[18];
		positions = new int[18];
		
		for (BoundsRecord record : records)
		{
			Rider rider = registry.getPlayerById(record.left);
			int index = record.top - 1;
			riders[index] = rider;
			positions[index] = record.right;
		}
		
	}
}
