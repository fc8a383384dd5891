/*
 * Engine part with separate acceleration and max speed values for each track grip. loadUpgrade
 * rolls fresh values inside the next EngineUpgrade's ranges, so the same level can give different
 * engines. toStatValues and applyStatValue save and restore the defect risk plus three grips of
 * each stat as records keyed by the serial. Bike reads getAcceleration into its acceleration and
 * max speed bonuses, and getMaxSpeed into its start acceleration bonus.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;

public class Engine
extends Wearable
{

	/**
	 * Keyed by grip; the constructor puts 0 for every grip, so a lookup finds an entry for each
	 * grip before any upgrade.
	 */
	private HashMap<TrackGrip, Float> accelerations = new HashMap<>();
	private HashMap<TrackGrip, Float> maxSpeeds = new HashMap<>();

	@Override
	public Object clone() {

		return copy();
	}

	public Engine(final int serial
			, final String displayName
			, final int cost
			, final int stylesCount
			, final String codePrefix
			, final float wearPerUse
			, final float wear2
			, final float wear) {

		super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, wear2, wear);

		// default values
		for (TrackGrip trackGrip : TrackGrip.values()) {

			accelerations.put(trackGrip, 0f);
			maxSpeeds.put(trackGrip, 0f);
		}
	}

	public void setAcceleration(final TrackGrip grip, final float x) {
		accelerations.put(grip, x);
	}

	public void setMaxSpeed(final TrackGrip grip, final float x) {
		maxSpeeds.put(grip, x);
	}

	public float getAcceleration(final TrackGrip grip) {
		return accelerations.get(grip);
	}

	public float getMaxSpeed(final TrackGrip grip) {
		return maxSpeeds.get(grip);
	}

	@Override
	public Component copy() {
		// Wear2 goes through the constructor. Level, the shared Upgrade objects and every per-grip
		// value are copied after it, since the constructor resets the maps to 0.
		Engine eng = new Engine(
				getSerial(),
				getDisplayName(),
				getCost(),
				getStylesCount(),
				codePrefix,
				getWearPerUse(),
				getWear2(),
				getWear() );

		eng.setLevel(getLevel());

		for (Upgrade u : upgrades) {
			eng.addUpgrade(u);
		}

		// engine stats
		for (TrackGrip trackGrip : TrackGrip.values()) {
			eng.setAcceleration(trackGrip, getAcceleration(trackGrip));
			eng.setMaxSpeed(trackGrip, getMaxSpeed(trackGrip));
		}

		return eng;
	}

	/**
	 * Acceleration for current engine upgrade
	 *
	 * @return Acceleration level
	 */
	public float getAccelerationRating(TrackGrip trackGrip)
	{
		// Matches BikeStats.maxSpeedBase as fed by Bike.getMaxSpeedBonus: acceleration 0.5 gives
		// 85 + 4 = 89.
		return 85f + 8.0f * getAcceleration(trackGrip);
	}

	/**
	 * Max speed for current engine upgrade
	 *
	 * @return Max speed level
	 */
	public float getMaxSpeedRating(TrackGrip trackGrip)
	{
		// Matches BikeStats.startAccelerationBase as fed by Bike.getStartAccelerationBonus: max
		// speed 0.5 gives 28 + 1 = 29.
		return 28f + 2.0f * getMaxSpeed(trackGrip);
	}

	@Override
	public EquipmentPart getType() {
		return EquipmentPart.Engine;
	}

	@Override
	public boolean loadUpgrade() {

		// Precondition: hasNextUpgrade() is true, and the next upgrade is an EngineUpgrade with
		// ranges set for every grip.
		EngineUpgrade upgrade = (EngineUpgrade)getNextUpgrade();
		// One generator serves all rolls in this call, and each stat is drawn independently.
		Random rand = new Random();

		wear2 = upgrade.rollDefectRisk(rand);

		for (TrackGrip trackGrip : TrackGrip.values()) {
			setAcceleration(trackGrip, upgrade.rollAcceleration(trackGrip, rand));
			setMaxSpeed(trackGrip, upgrade.rollMaxSpeed(trackGrip, rand));
		}

		return true;
	}

	@Override
	public ArrayList<SeasonEntryRecord> toStatValues() {
		ArrayList<SeasonEntryRecord> list = new ArrayList<>();

		// Seven records in a fixed order: defect risk, then acceleration and max speed for Grip,
		// Normal and Hard. Only these three grips are saved.
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.DefectRisk.name(), wear2));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.AccelerationGrip.name(), accelerations.get(TrackGrip.Grip)));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.AccelerationNormal.name(), accelerations.get(TrackGrip.Normal)));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.AccelerationHard.name(), accelerations.get(TrackGrip.Hard)));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.MaxSpeedGrip.name(), maxSpeeds.get(TrackGrip.Grip)));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.MaxSpeedNormal.name(), maxSpeeds.get(TrackGrip.Normal)));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.MaxSpeedHard.name(), maxSpeeds.get(TrackGrip.Hard)));

		return list;
	}

	@Override
	public void applyStatValue(SeasonEntryRecord value) {

		final UpgradeStat vc = value.getKind();

		// Kinds not listed leave the engine unchanged.
		switch (vc) {
			case DefectRisk: {
				wear2 = value.weight;
			}
			break;
			case AccelerationGrip: {
				accelerations.put(TrackGrip.Grip ,  value.weight);
			}
			break;
			case AccelerationNormal: {
				accelerations.put(TrackGrip.Normal ,  value.weight);
			}
			break;
			case AccelerationHard: {
				accelerations.put(TrackGrip.Hard ,  value.weight);
			}
			break;
			case MaxSpeedGrip: {
				maxSpeeds.put(TrackGrip.Grip ,  value.weight);
			}
			break;
			case MaxSpeedNormal: {
				maxSpeeds.put(TrackGrip.Normal ,  value.weight);
			}
			break;
			case MaxSpeedHard: {
				maxSpeeds.put(TrackGrip.Hard ,  value.weight);
			}
			break;
		}
	}

}
