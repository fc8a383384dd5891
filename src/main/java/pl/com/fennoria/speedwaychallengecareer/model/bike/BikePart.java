package pl.com.fennoria.speedwaychallengecareer.model.bike;

/**
 * A component that can be installed into a Bike slot.
 */
public abstract class BikePart extends Component {

	public BikePart(final int serial,
			final String displayName,
			final int cost,
			final int stylesCount,
			final String codePrefix,
			final float wearPerUse,
			final float wear)
	{
		super(serial, displayName, cost, stylesCount, codePrefix, wearPerUse, wear);
	}

	// The constructor arguments under the names the parts' copy() passes them back with;
	// getMaxDurability() is the cost.
	public int getMaxDurability()
	{
		return getCost();
	}

	public float getMaxWearPerRace()
	{
		return getWearPerUse();
	}

	public float getInjuryRisk()
	{
		return getWear();
	}
}
