package pl.com.fennoria.speedwaychallengecareer.ui;

import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Bike;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Clutch;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Engine;
import pl.com.fennoria.speedwaychallengecareer.model.bike.RearTirePart;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;
import pl.com.fennoria.speedwaychallengecareer.model.rider.WeightedGear;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

/**
 * Formats speed and acceleration values and other numeric values (mostly
 * percentages) for display. Implementations convert speed and acceleration
 * values to their own unit scale.
 */
public abstract class UnitFormatter {

	/**
	 * Returns the label for acceleration in the concrete unit system.
	 */
	public abstract String accelerationUnit();
	
	/**
	 * Returns a human readable string for acceleration, applying any necessary
	 * unit conversion and formatting.
	 *
	 * @param f raw acceleration value before unit conversion
	 * @return formatted acceleration value
	 */
	protected abstract String formatAcceleration(float f);
	
	/**
	 * Returns the label for speed in the concrete unit system.
	 */
	public abstract String speedUnit();
	
	/**
	 * Returns a human readable string for the clutch's acceleration, applying any
	 * necessary unit conversion and formatting.
	 *
	 * @param f raw acceleration value before unit conversion
	 * @return formatted acceleration value
	 */
	protected abstract String formatClutchAcceleration(float f);
	
	/**
	 * Returns a human readable string for speed in kilometres per hour.
	 *
	 * @param f speed value
	 * @return formatted speed value
	 */
	protected abstract String formatSpeedKmh(float f);
	
	/** Returns the percent sign. */
	public String speedPercentSuffix() {
		return "%";
	}

	/**
	 * Suffix used for track related percentage values.
	 *
	 * @return percent sign
	 */
	public static String trackPercentSuffix() {
		return "%";
	}

	/**
	 * Suffix used for grip related percentage values.
	 *
	 * @return percent sign
	 */
	public String gripPercentSuffix() {
		return "%";
	}

	/**
	 * Suffix used for time based values.
	 *
	 * @return literal "s" symbol
	 */
	public String secondsSuffix() {
		return "s";
	}

	/** Suffix used for power percentages. */
	public String powerPercentSuffix() {
		return "%";
	}

	/** Suffix used for wear percentages. */
	public String wearPercentSuffix() {
		return "%";
	}

	/**
	 * Formats the bike's acceleration rating for the given track grip.
	 */
	public String formatPrimary(Bike bike, TrackGrip trackGrip) {
		return formatAcceleration(bike.maxSpeedBase(trackGrip));
	}
	
	/**
	 * Formats the engine's acceleration rating for the given track grip.
	 */
	public String formatSecondary(Engine engine, TrackGrip trackGrip) {
		return formatAcceleration(engine.getAccelerationRating(trackGrip));
	}
	
	/**
	 * Formats the bike's clutch acceleration rating.
	 */
	public String formatTertiary(Bike bike, TrackGrip trackGrip) {
		return formatClutchAcceleration(bike.accelerationBase(trackGrip));
	}
	
	/**
	 * Formats a clutch's base acceleration value.
	 */
	public String formatRecord(Clutch clutch) {
		return formatClutchAcceleration(clutch.getBaseAcceleration());
	}
	
	/**
	 * Formats the engine's maximum speed rating in kilometres per hour.
	 */
	public String formatSecondaryTimed(Engine primaryEngine, TrackGrip trackGrip) {
		return formatSpeedKmh(primaryEngine.getMaxSpeedRating(trackGrip));
	}
	
	/**
	 * Formats the bike's maximum speed in kilometres per hour.
	 */
	public String formatQuaternary(Bike bike, TrackGrip trackGrip) {
		return formatSpeedKmh(bike.startAccelerationBase(trackGrip));
	}
	
	/**
	 * Formats the bike's start delay bonus percentage.
	 */
	public String formatQuinary(Bike bike, TrackGrip trackGrip) {
		return formatPercentTrack(bike.getStartDelayBonus(trackGrip));
	}
	
	/**
	 * Formats the rear tire's size for the given track grip as a percentage.
	 */
	public String formatTireSize(RearTirePart tire, TrackGrip trackGrip) {
		return formatPercentTrack(tire.tireSizeFor(trackGrip));
	}
	
	/** Formats a percentage value (expected in range 0..1). */
	private static String formatPercentTrack(float f) {
		// For example 0.125 is shown as 12.5 with one decimal place.
		return Formatter.format(f * 100, 4, 1);
	}
	
	/** Formats a component's wear level as a percentage. */
	public String formatWear(Component component) {
		// A null component is shown as a dash instead of a percentage.
		return component != null ? formatPercentWear(component.getWear()) : "-";
	}
	
	/** Utility for integer values. */
	private static String formatInt(int i) {
		return "" + i;
	}
	
	/** Formats a percentage value (expected in range 0..1). */
	private static String formatPercentWear(float f) {
		return Formatter.format(f * 100, 4, 1);
	}
	
	/** Formats the uses remaining for a component. */
	public String formatUsesLeft(Component component) {
		// Unlike formatWear, this dereferences the component directly, so it must not be null.
		return formatInt(component.getUsesLeft());
	}
	
	/** Formats a wearable's second wear meter as a percentage. */
	public String formatWearPercent(Wearable wearable) {
		return formatPercentTwo(wearable.getWear2());
	}
	
	/** Returns the bike's defect risk as a percentage. */
	public String formatRatio(Bike bike) {
		return formatPercentTwo(bike.getDefectRisk());
	}
	
	private static String formatPercentTwo(float f) {
		// Two decimal places, so a risk of 0.0125 is shown as 1.25.
		return Formatter.format(f * 100, 4, 2);
	}
	
	/** Returns the bike's start delay value. */
	public String formatSpeedValue(Bike bike) {
		return formatDecimal(bike.getStartDelay());
	}
	
	/** Returns the clutch's start delay value. */
	public String formatRecordSpeed(Clutch clutch) {
		return formatDecimal(clutch.getStartDelay());
	}
	
	private static String formatDecimal(float f) {
		return Formatter.format(f, 4, 2);
	}
	
	/** Formats the weight value as a percentage. */
	public String formatBalance(WeightedGear bike) {
		return Formatter.format(bike.getWeight() * 100, 4, 1);
	}
	
	/** Formats the rider's fitness as a percentage. */
	public String formatWeight(RiderWithEquipment fitness) {
		// Fitness is shown as a whole number with no decimal places.
		return Formatter.format(fitness.getFitness() * 100, 3, 0, false);
	}
	
	/** Formats the rider's average rating as a rounded percentage. */
	public static String formatTemperature(Rider rider) {
		return formatRoundedPercent(rider.getAverageRating());
	}
	
	private static String formatRoundedPercent(float rating) {
		// The value is rounded before formatting, so 0.876 becomes 88.
		return Formatter.format(Math.round(rating * 100), 3, 0, false);
	}

}
