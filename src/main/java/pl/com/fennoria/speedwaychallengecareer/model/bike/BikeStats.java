/*
 * Turns per-bike bonuses into the four race stats in two layers. Each base method adds a subclass
 * bonus times a span to a fixed constant. Each compute method adds a difficulty modifier times the
 * same span to that base. The modifiers stay 0 until applyDifficulty sets them, and each call
 * resets them first, so calls do not stack.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;

public abstract class BikeStats
{

	// scale factors for raw component bonuses
	private static final float ACCELERATION_SPAN = 12.0f;
	private static final float HANDLING_SPAN = 8.0f;
	private static final float START_SPEED_SPAN = 2.0f;
	private static final float START_DELAY_SPAN = 0.04f;

	private float accelerationModifier;
	private float handlingModifier;

	// final stat values (with difficulty modifiers)
	public float computeAcceleration(TrackGrip grip)
	{
		// Only acceleration uses accelerationModifier; the other three compute methods scale
		// handlingModifier.
		return accelerationBase(grip) + accelerationModifier * ACCELERATION_SPAN;
	}

	public float computeMaxSpeed(TrackGrip grip)
	{
		return maxSpeedBase(grip) + handlingModifier * HANDLING_SPAN;
	}

	public float computeStartAcceleration(TrackGrip grip)
	{
		return startAccelerationBase(grip) + handlingModifier * START_SPEED_SPAN;
	}

	public float computeStartDelay(TrackGrip grip)
	{
		return startDelayBase(grip) + handlingModifier * START_DELAY_SPAN;
	}

	// base stat values (without difficulty modifiers)
	public float accelerationBase(TrackGrip grip) {
		final float BASE = 96.21f;
		return BASE + getAccelerationBonus(grip) * ACCELERATION_SPAN;
	}

	public float maxSpeedBase(TrackGrip grip) {
		final float BASE = 85f;
		return BASE + getMaxSpeedBonus(grip) * HANDLING_SPAN;
	}

	public float startAccelerationBase(TrackGrip grip) {
		final float BASE = 28f;
		return BASE + getStartAccelerationBonus(grip) * START_SPEED_SPAN;
	}

	public float startDelayBase(TrackGrip grip) {
		final float BASE = 1.0f;
		return BASE + getStartDelayBonus(grip) * START_DELAY_SPAN;
	}

	public float getAccelerationModifier()
	{
		return this.accelerationModifier;
	}

	public float getHandlingModifier()
	{
		return this.handlingModifier;
	}

	/**
	 * Example: an opponent in campaign mode on Hard gets -0.15 - 0.2 = -0.35 for both modifiers.
	 * That lowers acceleration by 4.2, max speed by 2.8, start acceleration by 0.7 and start delay
	 * by 0.014. Outside campaign mode, or on a difficulty other than Normal and Hard, only the
	 * opponent penalty applies.
	 */
	public void applyDifficulty(boolean campaignMode, Difficulty difficulty, boolean opponent)
	{
		accelerationModifier = 0;
		handlingModifier = 0;

		if (opponent) {
			accelerationModifier -= 0.15f;
			handlingModifier -= 0.15f;
		}

		if (campaignMode) {
			if (difficulty == Difficulty.Normal) {
				accelerationModifier -= 0.1f;
				handlingModifier -= 0.1f;
			} else if (difficulty == Difficulty.Hard) {
				accelerationModifier -= 0.2f;
				handlingModifier -= 0.2f;
			}
		}
	}
	protected abstract float getAccelerationBonus(TrackGrip trackGrip);
	public abstract boolean isReliable();
	protected abstract float getMaxSpeedBonus(TrackGrip trackGrip);
	public abstract boolean rollDefect();
	protected abstract float getStartAccelerationBonus(TrackGrip trackGrip);
	protected abstract float getStartDelayBonus(TrackGrip trackGrip);

}
