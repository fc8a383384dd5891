/*
 * Base of every bike part: it tracks wear from 0 to 1, resale value, a level with an ordered list
 * of upgrades, and a display code. levelUp asks the subclass's loadUpgrade to apply the upgrade
 * whose required level is one above the current level, then raises the level. Each step therefore
 * needs an upgrade with the next required level in the list. Subclasses also supply copy, their
 * equipment type and the record conversion used to save and restore stats.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;

public abstract class Component {

	private int slot;
	private int level;
	private int serial;
	protected String displayName;
	private int cost;
	protected String codePrefix;
	private float wearPerUse;
	protected float wear;
	protected ArrayList<Upgrade> upgrades;
	private int stylesCount;

	@Override
	public Object clone() {

		// Delegates to copy and never calls super.clone, so no CloneNotSupportedException arises.
		return copy();
	}

	public Component(
			final int serial
			, final String displayName
			, final int cost
			, final int stylesCount
			, final String codePrefix
			, final float wearPerUse
			, final float wear)
	{
		this.serial = serial;
		this.displayName = displayName;
		this.cost = cost;
		this.codePrefix = codePrefix;
		this.wearPerUse = wearPerUse;
		this.wear = wear;

		upgrades = new ArrayList<>();
		this.stylesCount = stylesCount;
	}

	public int getResaleValue()
	{
		// Half the cost scaled by the unworn share, truncated: cost 1000 at wear 0.2 gives 400,
		// and a worn-out part gives 0.
		return (int) (0.5f * cost * (1f - getWear()));
	}

	public void addUpgrade(Upgrade upgrade)
	{
		upgrades.add(upgrade);
	}

	public Upgrade getNextUpgrade()
	{
		Upgrade result = null;

		for (Upgrade upgrade : upgrades)
		{
			// The first match in insertion order wins; the result is null when no upgrade targets
			// the next level.
			if (upgrade.getRequiredLevel() == level + 1)
			{
				result = upgrade;
				break;
			}
		}

		return result;
	}

	public boolean hasNextUpgrade()
	{
		return getNextUpgrade() != null;
	}

	public boolean levelUp()
	{
		boolean result;

		// loadUpgrade reads getNextUpgrade with the old level, so the increment must come after
		// it.
		if (result = loadUpgrade()) level ++;

		return result;
	}

	protected abstract boolean loadUpgrade();

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getLevel()
	{
		return level;
	}

	public int getSerial()
	{
		return serial;
	}

	public void setSerial(int serial)
	{
		this.serial = serial;
	}

	public abstract Component copy();

	public String getCode()
	{
		return formatCode(this.slot);
	}

	public String formatCode(int slot)
	{
		// Level and slot are zero-padded to two digits, so level 3 in slot 7 gives the prefix
		// followed by 0307. Values of 100 or more print all their digits.
		return codePrefix + String.format("%02d", level) + String.format("%02d", slot);
	}

	public abstract void applyStatValue(SeasonEntryRecord entry);

	public void setSlot(int slot)
	{
		this.slot = slot;
	}

	public float getWear()
	{
		return wear;
	}

	public void setWear(float wear)
	{
		this.wear = wear;
	}

	public float getWearPerUse()
	{
		return wearPerUse;
	}

	public int getUsesLeft()
	{
		float wearLeft = 1.0f - wear;

		// Example: wear 0.2 and 0.05 per use give 0.8 / 0.05 / 4 = 4; a worn-out part gives 0.
		return (int)(wearLeft / wearPerUse / 4f);
	}

	public boolean isWornOut()
	{
		return wear >= 1.0f;
	}

	public void addWear(int v) {
		// Zero uses leave wear unchanged. The cap keeps wear at most 1, so isWornOut and
		// getUsesLeft stay in range.
		wear = wear + v * wearPerUse;
		if (wear > 1.0f) wear = 1.0f;
	}

	public abstract ArrayList<SeasonEntryRecord> toStatValues();

	public int getSlot() {
		return slot;
	}

	public abstract EquipmentPart getType();

	public int getStylesCount() {
		return stylesCount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getCost() {
		return cost;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

}
