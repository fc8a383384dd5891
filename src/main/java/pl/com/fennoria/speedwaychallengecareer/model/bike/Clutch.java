/*
 * Clutch part whose upgrades set its defect risk, start acceleration and start delay; Bike reads
 * the last two for its start delay and acceleration bonus. levelUp loads the next ClutchUpgrade's
 * fixed values. toStatValues and applyStatValue save and restore the same three values as records
 * keyed by the serial.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;

public class Clutch extends Wearable {

	/**
	 * Not a constructor argument, so it stays 0 until loadUpgrade or applyStatValue sets it.
	 */
	private float startAcceleration;
	private float startDelay;

	@Override
	public Object clone(){
		return copy();
	}

	public Clutch(final int serial,
			final String displayName,
			final int cost,
			final int stylesCount,
			final String codePrefix,
			final float wearPerUse,
			final float wear2,
			final float wear,
			final float startDelay)
	{
		super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, wear2, wear);

		this.startDelay = startDelay;
	}

	@Override
	public Component copy() {

		Clutch c = new Clutch(getSerial(),
				getDisplayName(),
				getCost(),
				getStylesCount(),
				codePrefix,
				getWearPerUse(),
				getWear2(),
				getWear(),
				startDelay);
		// The copy shares the same Upgrade objects, and its startAcceleration is copied over
		// directly.
		c.startAcceleration = startAcceleration;
		c.setLevel(getLevel());

		for (Upgrade u : upgrades) {
			c.addUpgrade(u);
		}

		return c;
	}

	public float getStartAcceleration() {
		return startAcceleration;
	}

	@Override
	public boolean loadUpgrade() {
		// Precondition: hasNextUpgrade() is true and the next upgrade is a ClutchUpgrade; a null
		// one throws NullPointerException at its first getter. Returning true lets levelUp raise
		// the level.
		ClutchUpgrade u = (ClutchUpgrade) getNextUpgrade();

		wear2 = u.getDefectRisk();
		startAcceleration = u.getStartAcceleration();
		startDelay = u.getStartDelay();

		return true;
	}

	@Override
	public ArrayList<SeasonEntryRecord> toStatValues() {
		ArrayList<SeasonEntryRecord> list = new ArrayList<>();

		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.DefectRisk.name(), wear2));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.StartDelay.name(), startDelay));
		list.add(new SeasonEntryRecord(getSerial(), UpgradeStat.StartAcceleration.name(), startAcceleration));

		return list;
	}

	@Override
	public void applyStatValue(SeasonEntryRecord value) {
		final UpgradeStat vc = value.getKind();

		// Kinds other than these three leave the clutch unchanged.
		switch (vc) {
			case DefectRisk: {
				wear2 = value.weight;
			}
			break;
			case StartDelay: {
				startDelay = value.weight;
			}
			break;
			case StartAcceleration: {
				startAcceleration = value.weight;
			}
			break;
		}
	}

	public float getStartDelay() {
		return startDelay;
	}

	public float getBaseAcceleration()
	{
		// Uses the same 96.21 and 12 as BikeStats.accelerationBase, but on the clutch alone: start
		// acceleration 0.5 gives 102.21.
		return 96.21f + 12.0f * getStartAcceleration();
	}

	@Override
	public EquipmentPart getType() {
		return EquipmentPart .Clutch;
	}
}
