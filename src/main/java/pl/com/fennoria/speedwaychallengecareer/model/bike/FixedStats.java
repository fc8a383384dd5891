/*
 * Stat source with two fixed values instead of installed parts: acceleration feeds the
 * acceleration bonus, and handling feeds the other three bonuses, for every grip alike. It always
 * counts as reliable, and the acceleration value sets its defect chance in three tiers.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import pl.com.fennoria.speedwaychallengecareer.core.ChanceCache;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;

public class FixedStats extends BikeStats {

	private float accelerationValue, handlingValue;

	/**
	 * Constructor with fixed stat values
	 *
	 * @param acceleration Acceleration value
	 * @param handling Handling value
	 */
	public FixedStats(float acceleration, float handling) {

		super();

		this.accelerationValue = acceleration;
		this.handlingValue = handling;
	}

	@Override
	public float getStartDelayBonus(TrackGrip trackGrip) {
		return handlingValue;
	}

	@Override
	public float getStartAccelerationBonus(TrackGrip trackGrip) {
		return handlingValue;
	}

	@Override
	public float getMaxSpeedBonus(TrackGrip trackGrip) {
		return handlingValue;
	}

	@Override
	public float getAccelerationBonus(TrackGrip trackGrip) {
		return accelerationValue;
	}

	@Override
	public boolean isReliable() {
		return true;
	}

	@Override
	public boolean rollDefect() {

		// Uses ChanceCache.chance, where Bike uses balancedChance.
		return ChanceCache.chance(getDefectChance());
	}

	public float getDefectChance()
	{
		float defectChance;

		// Tiers: below 0.4, from 0.4 up to below 0.7, and 0.7 or more; acceleration 0.5 gives
		// 0.008118.
		if (accelerationValue < .4f) {
			defectChance = 0.057118f;
		} else if (accelerationValue < .7f) {
			defectChance = 0.008118f;
		} else {
			defectChance = 0.000118f;
		}

		return defectChance;
	}
}
