/*
 * Connects the gdx-pay PurchaseSystem to the ShopBase product handling. setWallet stores the
 * wallet, resets the purchase system, builds the config and observer, and installs them only when
 * a manager is registered. The observer passes both new purchases and restored purchased
 * transactions to handlePurchased. It calls onStoreReady after a successful install. Purchase and
 * restore requests are sent only when a manager is registered.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static pl.com.fennoria.speedwaychallengecareer.SpeedwayGame.logDebug;
import static pl.com.fennoria.speedwaychallengecareer.SpeedwayGame.logError;
import static pl.com.fennoria.speedwaychallengecareer.SpeedwayGame.logInfo;
import static pl.com.fennoria.speedwaychallengecareer.SpeedwayGame.reportError;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

public abstract class GdxPayShop extends ShopBase
{
	/**
	 * Rebuilt by the subclass on every setWallet call.
	 */
	protected PurchaseManagerConfig purchaseConfig;
	private PurchaseObserver purchaseObserver;

	public GdxPayShop()
	{
	}
	
	@Override
	public void setWallet(ProfileStore wallet)
	{
		super.setWallet(wallet);
		// Runs before the new config and observer are built, so each setWallet call starts from a
		// reset purchase system.
		PurchaseSystem.onAppRestarted();
		purchaseConfig = createPurchaseConfig();
		purchaseObserver = createPurchaseObserver();

		logDebug(getClass(), "purchaseManager == null => call PurchaseSystem.hasManager()");
		if (PurchaseSystem.hasManager())
		{
			try
			{
				PurchaseSystem.install(purchaseObserver, purchaseConfig, false);
			}
			catch (Exception ex)
			{
				logError(getClass(), "There was an exception while installing purchase system", ex);
			}
		}
	}

	private PurchaseObserver createPurchaseObserver()
	{
		return new PurchaseObserver()
		{
			@Override
			public void handleRestore(final Transaction[] transactions)
			{
				logDebug(getClass(), "Restoring transactions");

				// Only transactions reported as purchased are applied again. The boolean from
				// handlePurchased is ignored, so unknown identifiers are dropped with no notice.
				for (Transaction t : transactions)
				{
					if (t.isPurchased())
					{
						handlePurchased(t.getIdentifier());
					}
				}
			}

			@Override
			public void handleRestoreError(final Throwable t)
			{
				logError(getClass(), "Handle restore error", t);
			}

			@Override
			public void handleInstall()
			{
				logDebug(getClass(), "handleInstall successfully..");
				// Subclass readiness work runs only from this successful-install callback, never
				// straight from setWallet.
				onStoreReady();
			}

			@Override
			public void handleInstallError(final Throwable t)
			{
				logError(getClass(), "Handle install error", t);
				// The service-disconnect case is matched by message prefixes on both the exception
				// and its cause, and is then logged at info level.
				if (t.getMessage() != null && t.getMessage().startsWith("Failed to bind to service") && 
						t.getCause() != null && t.getCause().getMessage() != null
						&& t.getCause().getMessage().startsWith("onServiceDisconnected() received"))
				{
					logInfo(getClass(), "HandleInstallError - onServiceDisconnected() received");
				}
				else
				{
					logError(getClass(), "Handle install error", t);
				}
			}

			@Override
			public void handlePurchase(final Transaction t)
			{
				logDebug(getClass(), "Purchasing: " + t.toString());
				// Unlike restore, a purchase callback applies the identifier without checking
				// isPurchased.
				handlePurchased(t.getIdentifier());
			}

			@Override
			public void handlePurchaseError(final Throwable t)
			{
				logError(getClass(), "Handle purchase error", t);
			}

			@Override
			public void handlePurchaseCanceled()
			{
				logDebug(getClass(), "Purchase canceled");
			}
		};
	}
	
	@Override
	protected void purchaseProduct2(String productId)
	{
		// With no manager registered the request is silently dropped. A registered manager that
		// returns null is reported as an error instead.
		if (PurchaseSystem.hasManager())
		{
			if (PurchaseSystem.getManager() != null)
			{
				logDebug(getClass(), "Requesting purchase of product " + productId);
				PurchaseSystem.purchase(productId);
			}
			else
			{
				reportError(getClass(), "gdx-pay: purchaseProduct(): purchaseManager == null");
			}
		}
	}

	public abstract PurchaseManagerConfig createPurchaseConfig();
	protected abstract void onStoreReady();

	@Override
	public void restorePurchases()
	{
		if (PurchaseSystem.hasManager())
		{
			if (PurchaseSystem.getManager() != null)
			{
				logDebug(getClass(), "Requesting purchases restore of product");
				PurchaseSystem.purchaseRestore();
			}
			else
			{
				reportError(getClass(), "gdx-pay: requestPurchaseRestore(): purchaseManager == null");
			}
		}
	}
}
