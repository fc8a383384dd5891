/*
 * Starts a SpeedwayGame with the desktop start's collaborators and a Play Store shop over gdx-pay,
 * presses every purchase action, and checks the profile balances and the shop and career flags.
 * With no manager installed, no purchase callback runs and nothing is granted. With the stub
 * manager, every purchase is approved at once, so every callback runs and the balances add up to
 * the sum of the packs. The last test edits the saved ad count so that one more rewarded ad opens
 * the career. PurchaseSystem is static, so it is disposed after each test.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Base64Coder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayList;
import java.util.List;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.desktop.DesktopFileStore;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;

/**
 * The store dialog's buttons and the career gate as the desktop start has them: gdx-pay without a
 * store answers unpaid. Only this test's own purchase manager reports purchases.
 */
public class StoreAndCareerGateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SpeedwayGame game;
    /**
     * Holds the names of the purchase callbacks in the order they ran; the paid test compares the
     * whole list.
     */
    private List<String> callbacks = new ArrayList<>();

    @Before
    public void setUp() {
        FakeGdx.install(folder.getRoot());
    }

    /** The game with the desktop start's collaborators (DesktopGame's) but the given shop, its profile read. */
    private ShopBase start(ShopBase shop) {
        // The instance initializer of the anonymous subclass sets instance to this object, so code
        // that reads the shared game instance sees this one.
        game = new SpeedwayGame(new NoAdsController(), shop, new DesktopFileStore(), new ScreenManager(), new ResourceManager()) {
            {
                instance = this;
            }
        };
        // The profile is loaded before setWallet, so the shop receives a profile that is already
        // filled in.
        assertTrue(game.getGameState().loadProfile());
        shop.setWallet(game.getGameState());
        return shop;
    }

    @After
    public void tearDown() {
        // Clears the static manager so that the next test's shop starts from an empty gdx-pay.
        PurchaseSystem.dispose();
    }

    private Callback record(String name) {
        // Each callback only adds its own name, so the list shows which purchases completed and in
        // what order.
        return new Callback() {
            @Override
            public void run() {
                callbacks.add(name);
            }
        };
    }

    /** Presses every StoreDialog button in order: cash, stars, remove ads, career, slots, restore. */
    private void pressEveryButton(ShopBase shop) {
        shop.setOnCash10k(record("10k"));
        shop.setOnCash20k(record("20k"));
        shop.setOnCash100k(record("100k"));
        shop.setOnCash500k(record("500k"));
        shop.setOnCoins50(record("50"));
        shop.setOnCoins100(record("100"));
        shop.setOnCoins500(record("500"));
        shop.setOnCoins2500(record("2500"));
        shop.setOnPremiumAction(record("removeAds"));
        shop.setOnPremium(record("career"));
        shop.setOnFullVersion(record("slots"));
        // restorePurchases is called without a recorded callback, so it never adds a name to the
        // list.
        shop.restorePurchases();
    }

    /** without a store nothing is granted and the career stays behind its gate. */
    @Test
    public void theUnpaidStoreGrantsNothing() {
        ShopBase shop = start(new PlayStoreShop());
        pressEveryButton(shop);

        // No callback ran, and both the money and the stars are still 0.
        assertTrue(callbacks.isEmpty());
        assertEquals(0, game.getGameState().getMoney());
        assertEquals(0, game.getGameState().getTotalTime());
        assertTrue(shop.isAdsEnabled());
        assertFalse(shop.isFullVersion());
        // isGameSuspended stays false, so the career gate is still closed.
        assertFalse(game.isGameSuspended());
    }

    @Test
    public void purchasesReportedByTheStoreUnlockWhatTheyName() {
        List<String> restored = new ArrayList<>();
        // A stub store: install keeps the observer and reports the install at once, purchase
        // answers immediately with a transaction carrying the requested identifier, and restore
        // returns an empty set while counting the call.
        PurchaseManager manager = new PurchaseManager() {
            private PurchaseObserver observer;

            @Override
            public String storeName() {
                return "test";
            }

            @Override
            public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetch) {
                this.observer = observer;
                observer.handleInstall();
            }

            @Override
            public boolean installed() {
                // Reports installed only after install has stored an observer.
                return observer != null;
            }

            @Override
            public void dispose() {
            }

            @Override
            public void purchase(String identifier) {
                Transaction transaction = new Transaction();
                transaction.setIdentifier(identifier);
                observer.handlePurchase(transaction);
            }

            @Override
            public void purchaseRestore() {
                restored.add("restore");
                observer.handleRestore(new Transaction[0]);
            }

            @Override
            public Information getInformation(String identifier) {
                // No product has price information; the purchases below do not depend on it.
                return Information.UNAVAILABLE;
            }
        };
        // the shop resets gdx-pay when it gets its wallet, so the manager goes in while it sets up
        ShopBase shop = start(new PlayStoreShop() {
            @Override
            public PurchaseManagerConfig createPurchaseConfig() {
                // The manager is set inside createPurchaseConfig because the shop resets gdx-pay
                // when it receives its wallet; a manager set before start would be cleared.
                PurchaseSystem.setManager(manager);
                return super.createPurchaseConfig();
            }
        });
        // Starting the shop ran exactly one restore, before any button was pressed.
        assertEquals(1, restored.size());
        pressEveryButton(shop);

        // All eleven purchase callbacks ran, in press order; restore is absent because it has no
        // callback.
        assertEquals(List.of("10k", "20k", "100k", "500k", "50", "100", "500", "2500", "removeAds", "career", "slots"), callbacks);
        // Cash packs: 10000 + 20000 + 100000 + 500000 = 630000. Star packs: 50 + 100 + 500 + 2500
        // = 3150.
        assertEquals(630000, game.getGameState().getMoney());
        assertEquals(3150, game.getGameState().getTotalTime());
        // Each unlock follows its callback: removeAds turns ads off, career sets premium, and
        // slots sets the full version. isGameSuspended turning true shows the career gate opened.
        assertFalse(shop.isAdsEnabled());
        assertTrue(shop.isPremium());
        assertTrue(shop.isFullVersion());
        assertTrue(game.isGameSuspended());
    }

    @Test
    public void fiveHundredRewardedAdsOpenTheCareer() {
        start(new PlayStoreShop());
        ProfileStore profile = game.getGameState();
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        // Sets the career ad count to 499 and dates the last watch to yesterday, so the daily
        // limit does not block the next ad; loadProfile then reads the edited file.
        String json = Base64Coder.decodeString(profile.getProfileFile().readString())
                .replaceAll("adsCountWatchedForCareerMode:\\d+", "adsCountWatchedForCareerMode:499")
                .replaceAll("adsCountWatchedDate:\\d+", "adsCountWatchedDate:" + yesterday);
        profile.getProfileFile().writeString(Base64Coder.encodeString(json), false);
        assertTrue(profile.loadProfile());
        assertFalse(game.isGameSuspended());
        // One more rewarded ad brings the count to 500, and the career opens.
        profile.nextDay();
        assertTrue(game.isGameSuspended());
    }
}
