/*
 * One clutch upgrade level, filled stat by stat through applyStat, holding the three fixed values
 * that Clutch.loadUpgrade copies in.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;

public class ClutchUpgrade extends Upgrade {

	private float defectRisk;
	private float startAcceleration;
	private float startDelay;

	public ClutchUpgrade(int tier, int requiredLevel) {
		super(tier, requiredLevel);
	}
	public float getDefectRisk() {
		return defectRisk;
	}
	public float getStartAcceleration()
	{
		return startAcceleration;
	}
	public float getStartDelay() {
		return startDelay;
	}
	@Override
	public void applyStat(final UpgradeStat stat,
			final int cost,
			final float a,
			final float b) {
		// The base class stores the cost. Here only a is used; b and any other stats are ignored.
		super.applyStat(stat, cost, a, b);

		switch (stat) {
			case DefectRisk: {
				defectRisk = a;
			}
			break;
			case StartAcceleration: {
				startAcceleration = a;
			}
			break;
			case StartDelay: {
				startDelay = a;
			}
			break;
		}
	}
}
