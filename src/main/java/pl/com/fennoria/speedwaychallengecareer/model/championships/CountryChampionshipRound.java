/*
 * Fills one stage of a country championship with riders and converts its seating to and from
 * CoordRecord rows. selectRiders seeds the field from the registry by rating. toRecords and
 * fromRecords store each slot by its 1-based start position, so a stage written by toRecords
 * reloads into the same slots.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.fennoria.speedwaychallengecareer.database.records.CoordRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRatingComparator;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class CountryChampionshipRound extends KnockoutStage
{
	private IndividualCountryChampionship championship;
	
	public CountryChampionshipRound(int round, IndividualCountryChampionship championship)
	{
		super(round, championship);
		this.championship = championship;
	}
	
	public IndividualCountryChampionship getChampionship()
	{
		return this.championship;
	}
	
	public void selectRiders(PlayerRegistry registry, boolean junior, Country country, int number)
	{
		ArrayList<Rider> players;
		if (junior)
		{
			// Juniors come from getAvailablePlayers for the season year of the first match of the
			// earliest round. Seniors come from every player of the country.
			players = registry.getAvailablePlayers(country, matchInRound(earliestRound(), 1).getSettings().getYear());
		}
		else
		{
			players = registry.getPlayers(country);
		}
		Collections.sort(players, new PlayerRatingComparator());
		
		// The array keeps the requested size even when fewer players exist, so with 20 requested
		// and 12 found, slots 13 to 20 stay null.
		riders = new Rider[number];
		if (number > players.size())
		{
			number = players.size();
		}
		for (int i = 0; i < number; i++)
		{
			riders[i] = players.get(i);
		}
	}
	public ArrayList<CoordRecord> toRecords()
	{
		ArrayList<CoordRecord> records = new ArrayList<CoordRecord>();
		
		for (int i = 0; i < riders.length; i++)
		{
			Rider rider = riders[i];
			int position = i + 1;
			
			CoordRecord record = new CoordRecord();
			if (rider != null)
			{
				record.playerId = rider.getNumber();
			}
			else
			{
				// Empty slots are saved as -1.
				record.playerId = -1;
			}
			record.startPosition = position;
			record.year = index;
			record.countryChampionshipId = championship.getNumber();
			
			records.add(record);
		}
		
		return records;
	}

	public void fromRecords(ArrayList<CoordRecord> records, PlayerRegistry registry)
	{
		int riderCount = records.size();
		riders = new Rider[riderCount];
		positions = new int[riderCount];
		
		for (CoordRecord record : records)
		{
			Rider rider = registry.getPlayerById(record.playerId);
			// startPosition must lie between 1 and the record count, or the write throws
			// ArrayIndexOutOfBoundsException.
			int index = record.startPosition - 1;
			riders[index] = rider;
			positions[index] = record.finalPosition;
		}
		
	}
}
