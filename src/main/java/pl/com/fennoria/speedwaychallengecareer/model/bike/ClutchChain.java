/*
 * Clutch chain part with fixed wear and defect values; it has no upgrades, so levelUp never raises
 * its level, and it saves no stat records.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;

public class ClutchChain extends Wearable {

	@Override
	public Object clone(){
		return copy();
	}

	public ClutchChain(final int serial,
			final String displayName,
			final int cost,
			final int stylesCount,
			final String codePrefix,
			final float wearPerUse,
			final float wear2,
			final float wear)
	{
		super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, wear2, wear);
	}

	@Override
	public boolean loadUpgrade() {
		return false;
	}

	@Override
	public ArrayList<SeasonEntryRecord> toStatValues() {
		// Returns null rather than an empty list, so callers must check before iterating.
		return null;
	}

	@Override
	public void applyStatValue(SeasonEntryRecord value) {

	}

	@Override
	public Component copy() {
		// Copies only the constructor values; level and upgrades start fresh.
		return new ClutchChain(getSerial(),
				getDisplayName(),
				getCost(),
				getStylesCount(),
				codePrefix,
				getWearPerUse(),
				getWear2(),
				getWear());
	}

	@Override
	public EquipmentPart getType() {
		return EquipmentPart.ClutchChain;
	}
}
