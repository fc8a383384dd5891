/*
 * The qualification competition for the world championship, whose stages are
 * WorldChampionshipQualificationRound objects. assignQualifiers takes the riders holding direct
 * spots in the championship stage of the same index and leaves them out. The qualification stage
 * then fills its field from everyone else.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class WorldChampionshipQualifications extends Competition
{
	public WorldChampionshipQualifications(Settings season)
	{
		super(season);
	}

	public boolean assignQualifiers(int stageIndex, PlayerRegistry registry, IndividualWorldChampionship championship)
	{
		ArrayList<Rider> selectedRiders = new ArrayList<Rider>();
		Rider[] mainRiders = championship.getStage(stageIndex).getRiders();
		// Direct spots are slots minus reserves, so 16 slots and 2 reserves take the first 14
		// slots. Empty slots are skipped, and the stage's rider array must be set and at least
		// that long.
		int directSpots = championship.getSeason().getSlots() - championship.getSeason().getReserves();
		for (int i = 0; i < directSpots; i++)
		{
			Rider rider = mainRiders[i];
			if (rider != null)
			{
				selectedRiders.add(rider);
			}
		}
		
		WorldChampionshipQualificationRound stage = (WorldChampionshipQualificationRound)getStage(stageIndex);
		stage.fillFromRiders(registry, selectedRiders);
		
		return true;
	}

	@Override
	protected Stage2 createStage(int i)
	{
		return new WorldChampionshipQualificationRound(this, i);
	}
	
	@Override
	public String toString()
	{
		return SpeedwayGame.translate("IndividualWorldChampionshipQualifications");
	}

	@Override
	public String getDescription()
	{
		return SpeedwayGame.translate("IndividualWorldChampionshipQualifications_Short");
	}

}
