/*
 * One stage of the world championship qualifications. fillFromRiders seeds it with the highest
 * rated players not already placed elsewhere. toRecords and fromRecords map its slots to
 * OvertakeRecord rows: overtakeId holds the rider number, riderId the 1-based slot and lap the
 * stage index, and on reading, targetId gives the final position.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.fennoria.speedwaychallengecareer.database.records.OvertakeRecord;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRatingComparator;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class WorldChampionshipQualificationRound extends KnockoutStage
{

	public WorldChampionshipQualificationRound(WorldChampionshipQualifications competition, int round)
	{
		super(round, competition);
	}

	public void fillFromRiders(PlayerRegistry registry, ArrayList<Rider> selectedRiders)
	{
		// Field size is season slots times the first round size.
		int toFill = this.getCompetition().getSeason().getSlots() * firstRoundSize();
		ArrayList<Rider> restOfRiders = registry.getAllPlayers();
		
		restOfRiders.removeAll(selectedRiders);	
		
		Collections.sort(restOfRiders, new PlayerRatingComparator());
		
		// The array is sized before clamping, so when fewer players remain the trailing slots stay
		// null and are saved with overtakeId -1.
		riders = new Rider[toFill];
		
		if (toFill > restOfRiders.size())
			toFill = restOfRiders.size();
		
		for (int i = 0; i < toFill; i++)
		{
			riders[i] = restOfRiders.get(i);
		}		
	}
	
	public ArrayList<OvertakeRecord> toRecords()
	{
		ArrayList<OvertakeRecord> records = new ArrayList<OvertakeRecord>();
		
		for (int i = 0; i < riders.length; i++)
		{
			Rider rider = riders[i];
			int position = i + 1;
			
			OvertakeRecord record = new OvertakeRecord();
			if (rider != null)
			{
				record.overtakeId = rider.getNumber();
			}
			else
			{
				record.overtakeId = -1;
			}
			record.riderId = position;
			record.lap = index;
			
			records.add(record);
		}
		
		return records;
	}

	public void fromRecords(ArrayList<OvertakeRecord> records, PlayerRegistry registry)
	{
		int riderCount = records.size();
		riders = new Rider[riderCount];
		positions = new int[riderCount];
		
		for (OvertakeRecord record : records)
		{
			Rider rider = registry.getPlayerById(record.overtakeId);
			// riderId must lie between 1 and the record count, or the write throws
			// ArrayIndexOutOfBoundsException.
			int index = record.riderId - 1;
			riders[index] = rider;
			positions[index] = record.targetId;
		}
	}
}
