/*
 * Base for a season-bound competition: subclasses create stages, which getStage caches by index,
 * and the competition stays open until the season reaches its final round.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;

public abstract class Competition
{

	protected abstract Stage2 createStage(int stage);

	protected Settings season;
	private ArrayList<Stage2> stages;

	public abstract String getDescription();

	@Override
	public abstract String toString();

	public Competition(Settings season)
	{
		this.season = season;
		stages = new ArrayList<>();
	}

	public Settings getSeason()
	{
		return this.season;
	}

	public Stage2 getStage(int stage)
	{
		for (Stage2 test : stages)
		{
			if (test.getIndex() == stage) return test;
		}

		// Cache miss: the new stage is stored so later calls with the same index find it through
		// getIndex.
		Stage2 stage2 = createStage(stage);
		stages.add(stage2);
		return stage2;
	}

	public boolean isOpen()
	{
		return season.isFinalRound() ? false : true;
	}
}
