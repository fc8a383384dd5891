/*
 * Turns a purchased product identifier into its effect and notifies whoever registered for that
 * product. Subclasses supply every product id and the purchaseProduct2 request. Each setOn method
 * stores its callback and then requests that product's purchase at once, so calling it starts the
 * purchase. When the store confirms, handlePurchased updates the unlock flags or the wallet and
 * invokes the stored callback. A wallet must be set before any cash or coin product arrives.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static pl.com.fennoria.speedwaychallengecareer.SpeedwayGame.logDebug;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;

public abstract class ShopBase
{
	private ProfileStore wallet;
	private boolean premium;
	private boolean fullVersion;
	/**
	 * Callback fields stay null until their setOn method runs, and a purchase that arrives before
	 * then changes state but notifies no one.
	 */
	private Callback onCash10k;
	private Callback onCash20k;
	private Callback onCash100k;
	private Callback onCash500k;
	private Callback onCoins50;
	private Callback onCoins100;
	private Callback onCoins500;
	private Callback onCoins2500;
	private Callback onPremium;
	private Callback onAdsRemoved;
	private Callback onFullVersion;
	/**
	 * Ads start enabled and only ever switch off, through disableAds.
	 */
	private boolean adsEnabled = true;

	public void setWallet(ProfileStore wallet)
	{
		this.wallet = wallet;
	}
	
	protected void disableAds()
	{
		adsEnabled = false;
	}

	protected void unlockPremium()
	{
		premium = true;
	}
	
	public boolean isAdsEnabled()
	{
		return adsEnabled;
	}

	public boolean isPremium()
	{
		return premium;
	}

	public boolean isFullVersion()
	{
		return fullVersion;
	}

	protected void unlockFullVersion()
	{
		fullVersion = true;
	}

	protected abstract String getPremiumProductId();
	protected abstract void purchaseProduct2(String id);

	/**
	 * The checks run in a fixed order and the first matching id wins. productId must not be null,
	 * since equals is called on it. For example, the Cash20k id adds 20000 to the wallet, invokes
	 * onCash20k and returns true. An id that matches no product changes nothing and returns false.
	 */
	protected boolean handlePurchased(String productId)
	{
		boolean ret = true;
		logDebug(getClass(), "Item " + productId + " was bought");
		if (productId.equals(getPremiumProductId()))
		{
			SpeedwayGame.getInstance().getAudio().onPremiumPurchased();
			disableAds();
			notifyListener(onPremium);
		}
		else if (getAdsRemovalProductId() != null && productId.equals(getAdsRemovalProductId()))
		{
			unlockPremium();
			notifyListener(onAdsRemoved);
		}
		else if (productId.equals(getFullVersionProductId()))
		{
			unlockFullVersion();
			notifyListener(onFullVersion);
		}
		else if (productId.equals(getCash10kProductId()))
		{
			wallet.addCash(10000L);
			notifyListener(onCash10k);
		}
		else if (productId.equals(getCash20kProductId()))
		{
			wallet.addCash(20000L);
			notifyListener(onCash20k);
		}
		else if (productId.equals(getCash100kProductId()))
		{
			wallet.addCash(100000L);
			notifyListener(onCash100k);
		}
		else if (productId.equals(getCash500kProductId()))
		{
			wallet.addCash(500000L);
			notifyListener(onCash500k);
		}
		else if (productId.equals(getCoins50ProductId()))
		{
			wallet.deductCash(50L);
			notifyListener(onCoins50);
		}
		else if (productId.equals(getCoins100ProductId()))
		{
			wallet.deductCash(100L);
			notifyListener(onCoins100);
		}
		else if (productId.equals(getCoins500ProductId()))
		{
			wallet.deductCash(500L);
			notifyListener(onCoins500);
		}
		else if (productId.equals(getCoins2500ProductId()))
		{
			wallet.deductCash(2500L);
			notifyListener(onCoins2500);
		}
		else
		{
			ret = false;
		}
		
		return ret;
	}

	public void setOnPremium(Callback onPremium)
	{
		this.onAdsRemoved = onPremium;
		// The callback is stored before the request, so a purchase confirmed during this call
		// still finds it.
		purchaseProduct2(getAdsRemovalProductId());
	}

	public void setOnFullVersion(Callback onFullVersion)
	{
		this.onFullVersion = onFullVersion;
		purchaseProduct2(getFullVersionProductId());
	}

	public void setOnPremiumAction(Callback onPremiumAction)
	{
		this.onPremium = onPremiumAction;
		purchaseProduct2(getPremiumProductId());
	}

	public void setOnCash10k(Callback onCash10k)
	{
		this.onCash10k = onCash10k;
		purchaseProduct2(getCash10kProductId());
	}

	public void setOnCash20k(Callback onCash20k)
	{
		this.onCash20k = onCash20k;
		purchaseProduct2(getCash20kProductId());
	}

	public void setOnCash100k(Callback onCash100k)
	{
		this.onCash100k = onCash100k;
		purchaseProduct2(getCash100kProductId());
	}

	public void setOnCash500k(Callback onCash500k)
	{
		this.onCash500k = onCash500k;
		purchaseProduct2(getCash500kProductId());
	}

	public void setOnCoins50(Callback onCoins50)
	{
		this.onCoins50 = onCoins50;
		purchaseProduct2(getCoins50ProductId());
	}

	public void setOnCoins100(Callback onCoins100)
	{
		this.onCoins100 = onCoins100;
		purchaseProduct2(getCoins100ProductId());
	}

	public void setOnCoins500(Callback onCoins500)
	{
		this.onCoins500 = onCoins500;
		purchaseProduct2(getCoins500ProductId());
	}

	public void setOnCoins2500(Callback onCoins2500)
	{
		this.onCoins2500 = onCoins2500;
		purchaseProduct2(getCoins2500ProductId());
	}
	
	/**
	 * A null listener is skipped, so products bought before a callback was registered still take
	 * effect.
	 */
	private static void notifyListener(Callback listener)
	{
		if (listener != null)
			listener.invoke();
	}

	protected abstract String getAdsRemovalProductId();
	protected abstract String getFullVersionProductId();
	protected abstract String getCash10kProductId();
	protected abstract String getCash20kProductId();
	protected abstract String getCash100kProductId();
	protected abstract String getCash500kProductId();
	protected abstract String getCoins50ProductId();
	protected abstract String getCoins100ProductId();
	protected abstract String getCoins500ProductId();
	protected abstract String getCoins2500ProductId();
	public abstract void restorePurchases();
}
