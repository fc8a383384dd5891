package pl.com.fennoria.speedwaychallengecareer.model.bike;

/**
 * A component that can be installed into a Bike slot.
 */
public abstract class BikePart extends Component {

	public BikePart(final int serial,
			final String displayName,
			final int baseDurability,
			final int price,
			final String codePrefix,
			final float wearPerUse,
			final float wear)
	{
		super(serial, displayName, baseDurability, price, codePrefix, wearPerUse, wear);
	}
}
