/*
 * The world championship, whose stages are 18-slot WorldChampionshipRound objects. assignHeat
 * seeds a stage from three sources: the previous stage, the qualification stage before it and the
 * highest rated remaining players. assignRiders copies a given array in order instead.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class IndividualWorldChampionship extends Competition
{
	public IndividualWorldChampionship(Settings season)
	{
		super(season);
	}
	
	public boolean assignHeat(int heat, final PlayerRegistry registry, final WorldChampionshipQualifications qualifications)
	{
		// heat must be at least 1, since the previous stage is read.
		int prevHeat = heat - 1;
		Stage2 qualification = getStage(prevHeat);
		WorldChampionshipRound round = (WorldChampionshipRound)getStage(heat);
		
		ArrayList<Rider> selected = new ArrayList<Rider>();
		ArrayList<Rider> mainRiders = qualification.ridersUpTo(8);
		for (int i = 0; i < mainRiders.size(); i++)
		{
			Rider rider = mainRiders.get(i);
			round.setRiderAt(rider, i + 1);
			selected.add(rider);
		}
		
		ArrayList<Rider> relegatedRiders = qualifications.getStage(prevHeat).ridersUpTo(3);
		for (int i = 0; i < relegatedRiders.size(); i++)
		{
			Rider rider = relegatedRiders.get(i);
			// Qualifiers start at slot 9 even when fewer than 8 main riders came through.
			round.setRiderAt(rider, i + 8 + 1);
			selected.add(rider);
		}
		
		ArrayList<Rider> restOfRiders = registry.getAllPlayers();
		restOfRiders.removeAll(selected);
		Collections.sort(restOfRiders, Rider.BY_RATING);
		// With 8 main riders and 3 qualifiers, 11 are selected and 7 more players fill slots 12 to
		// 18. The registry must hold at least that many unselected players, or get throws.
		int toFill = 18 - selected.size();
		for (int i = 0; i < toFill; i++)
		{
			round.setRiderAt(restOfRiders.get(i), selected.size() + i + 1);
		}
		
		return true;
	}
	
	public boolean assignRiders(int heat, Rider[] riders)
	{
		WorldChampionshipRound round = (WorldChampionshipRound)getStage(heat);
		// Slot i + 1 gets riders[i]; an array of more than 18 riders throws
		// ArrayIndexOutOfBoundsException in setRiderAt.
		for (int i = 0; i < riders.length; i++)
		{
			round.setRiderAt(riders[i], i + 1);
		}
		
		return true;
	}
	
	@Override
	protected Stage2 createStage(int heat)
	{
		return new WorldChampionshipRound(this, heat);
	}
	
	@Override
	public String toString()
	{
		return SpeedwayGame.translate("IndividualWorldChampionship");
	}

	@Override
	public String getDescription()
	{
		return SpeedwayGame.translate("IndividualWorldChampionship_Short");
	}

}
