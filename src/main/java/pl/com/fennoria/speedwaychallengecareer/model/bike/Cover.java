/*
 * Cover part with no upgrades and no stat records: levelUp never raises its level, and
 * toStatValues returns null. It extends BikePart, not Wearable, so Bike leaves it out of defect
 * risk and the random part pick.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;

public class Cover extends BikePart {

	@Override
	public Object clone(){
		return copy();
	}

	public Cover(final int serial,
			final String displayName,
			final int cost,
			final int stylesCount,
			final String codePrefix,
			final float wearPerUse,
			final float wear)
	{
		super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, wear);
	}

	@Override
	public boolean loadUpgrade() {
		return false;
	}

	@Override
	public ArrayList<SeasonEntryRecord> toStatValues() {

		return null;
	}

	@Override
	public void applyStatValue(SeasonEntryRecord value) {

	}

	@Override
	public Component copy() {
		// Level and upgrades are not copied.
		return new Cover(getSerial(),
				getDisplayName(),
				getCost(),
				getStylesCount(),
				codePrefix,
				getWearPerUse(),
				getWear());
	}

	@Override
	public EquipmentPart getType() {
		return EquipmentPart.Cover;
	}
}
