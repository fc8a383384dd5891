/*
 * Base of part upgrades: it stores the tier, the level it unlocks and a cost set through
 * applyStat.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;

public abstract class Upgrade {

	protected int cost;
	private int requiredLevel;
	private int tier;

	public Upgrade(int tier, int requiredLevel)
	{
		this.tier = tier;
		this.requiredLevel = requiredLevel;
	}

	public int getTier()
	{
		return tier;
	}

	public int getRequiredLevel()
	{
		return requiredLevel;
	}

	public int getCost()
	{
		return cost;
	}

	public void applyStat(final UpgradeStat stat
			, final int cost
			, final float a
			, final float b) {

		// Only the Cost stat is handled here, and a and b are ignored; subclasses call this first
		// and then read their own stats.
		switch (stat) {
			case Cost: {
				this.cost = cost;
			} break;
		}
	}
}
