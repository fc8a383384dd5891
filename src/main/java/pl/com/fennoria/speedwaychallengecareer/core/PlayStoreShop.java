/*
 * Sets up the Play Store build's purchases for its gdx-pay base class. createPurchaseConfig
 * registers every product id as a gdx-pay offer of the right type, and onStoreReady asks for
 * earlier purchases to be restored once the store is up. The ids come from the getters below, so
 * changing an id there also changes the offer that gets registered.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;


/**
 * The in-app store of the Play Store build, through gdx-pay. The store's own product ids are not in the
 * repository; these name the products after what they unlock. Until a purchase manager is
 * installed and its restore reports back, everything is unpaid.
 */
public class PlayStoreShop extends GdxPayShop
{
	@Override
	public PurchaseManagerConfig createPurchaseConfig()
	{
		// Every offer is added here, and a product left out of this config cannot be bought
		// through it.
		PurchaseManagerConfig config = new PurchaseManagerConfig();
		// Premium, ads removal and full version are entitlements, bought once and kept, which is
		// why a restore can bring them back.
		addOffer(config, getPremiumProductId(), OfferType.ENTITLEMENT);
		addOffer(config, getAdsRemovalProductId(), OfferType.ENTITLEMENT);
		addOffer(config, getFullVersionProductId(), OfferType.ENTITLEMENT);
		// The cash and coin packs are consumables, which can be bought again and again because
		// each purchase is used up.
		addOffer(config, getCash10kProductId(), OfferType.CONSUMABLE);
		addOffer(config, getCash20kProductId(), OfferType.CONSUMABLE);
		addOffer(config, getCash100kProductId(), OfferType.CONSUMABLE);
		addOffer(config, getCash500kProductId(), OfferType.CONSUMABLE);
		addOffer(config, getCoins50ProductId(), OfferType.CONSUMABLE);
		addOffer(config, getCoins100ProductId(), OfferType.CONSUMABLE);
		addOffer(config, getCoins500ProductId(), OfferType.CONSUMABLE);
		addOffer(config, getCoins2500ProductId(), OfferType.CONSUMABLE);
		return config;
	}

	private static void addOffer(PurchaseManagerConfig config, String productId, OfferType type)
	{
		// Offer's setters return the offer itself, so the type and identifier can be set in one
		// chain.
		config.addOffer(new Offer().setType(type).setIdentifier(productId));
	}

	@Override
	protected void onStoreReady()
	{
		// Restoring as soon as the store is ready brings back entitlements bought earlier, for
		// example after a reinstall.
		restorePurchases();
	}

	@Override
	protected String getPremiumProductId()
	{
		return "premium";
	}

	@Override
	protected String getAdsRemovalProductId()
	{
		return "ads_removal";
	}

	@Override
	protected String getFullVersionProductId()
	{
		return "full_version";
	}

	@Override
	protected String getCash10kProductId()
	{
		return "cash_10k";
	}

	@Override
	protected String getCash20kProductId()
	{
		return "cash_20k";
	}

	@Override
	protected String getCash100kProductId()
	{
		return "cash_100k";
	}

	@Override
	protected String getCash500kProductId()
	{
		return "cash_500k";
	}

	@Override
	protected String getCoins50ProductId()
	{
		return "coins_50";
	}

	@Override
	protected String getCoins100ProductId()
	{
		return "coins_100";
	}

	@Override
	protected String getCoins500ProductId()
	{
		return "coins_500";
	}

	@Override
	protected String getCoins2500ProductId()
	{
		return "coins_2500";
	}
}
