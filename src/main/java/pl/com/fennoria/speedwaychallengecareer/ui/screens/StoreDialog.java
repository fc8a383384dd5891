/*
 * Store screen laid out as a four-by-three grid of purchase buttons over the platform's ShopBase.
 * Each of the eleven buy buttons, when released, hands ShopBase a callback through its matching
 * setOn method. For currency packs, that callback shows the bought amount and refreshes the
 * labels. For the three one-time unlocks, it shows a message and reruns addBottomBar so the unlock
 * buttons' visibility follows the new platform state. addBottomBar also runs on every show. The
 * restore button calls restorePurchases without a callback.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.ShopBase;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class StoreDialog extends BaseScreen {

    private ShopBase purchases;
    private TextButton buy10kButton;
    private TextButton buy20kButton;
    private TextButton buy100kButton;
    private TextButton buy500kButton;
    private TextButton buy50ScsButton;
    private TextButton buy100ScsButton;
    private TextButton buy500ScsButton;
    private TextButton buy2500ScsButton;
    private TextButton removeAdsButton;
    private TextButton enableCareerButton;
    private TextButton moreSlotsButton;
    private TextButton restoreButton;
    private Table buttonTable;

    public StoreDialog() {
        super(null, SpeedwayGame.translate("Store"), true, false);
        // ShopBase comes from game.getPlatform(); every purchase and ownership query on this
        // screen goes through it.
        purchases = game.getPlatform();
        initialize();

    }

    private void initialize() {

        buy10kButton = assets.getCoins1TextButton(translate("10k SCP"));
        buy10kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The callback is what reacts to the purchase: it reports the amount through
                // Formatter.formatMoney and calls refreshLabels so the screen's labels pick up the
                // change.
                purchases.setOnCash10k(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(10000L));
                        refreshLabels();
                    }
                });
            }
        });

        // Same pattern as the 10k pack, with 20000 passed to the message.
        buy20kButton = assets.getCoins2TextButton(translate("20k SCP"));
        buy20kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                purchases.setOnCash20k(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(20000L));
                        refreshLabels();
                    }
                });
            }
        });

        // Same pattern, with 100000 shown in the message.
        buy100kButton = assets.getCoins3TextButton(translate("100k SCP"));
        buy100kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                purchases.setOnCash100k(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(100000L));
                        refreshLabels();
                    }
                });
            }
        });

        // Same pattern, with 500000 shown in the message.
        buy500kButton = assets.getCoins4TextButton(translate("500k SCP"));
        buy500kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                purchases.setOnCash500k(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(500000L));
                        refreshLabels();
                    }
                });
            }
        });

        // Star packs use the setOnCoins methods, but their counts are still formatted with
        // formatMoney, e.g. 50L.
        buy50ScsButton = assets.getStars1TextButton(translate("50 SCS"));
        buy50ScsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                purchases.setOnCoins50(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(50L));
                        refreshLabels();
                    }
                });
            }
        });

        // Same star-pack pattern, with 100 shown.
        buy100ScsButton = assets.getStars2TextButton(translate("100 SCS"));
        buy100ScsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                purchases.setOnCoins100(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(100L));
                        refreshLabels();
                    }
                });
            }
        });

        // Same star-pack pattern, with 500 shown.
        buy500ScsButton = assets.getStars3TextButton(translate("500 SCS"));
        buy500ScsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                purchases.setOnCoins500(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(500L));
                        refreshLabels();
                    }
                });
            }
        });

        // Same star-pack pattern, with 2500 shown.
        buy2500ScsButton = assets.getStars4TextButton(translate("2500 SCS"));
        buy2500ScsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                purchases.setOnCoins2500(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBought") + " " + Formatter.formatMoney(2500L));
                        refreshLabels();
                    }
                });
            }
        });

        removeAdsButton = assets.getNoAdsTextButton(translate("RemoveAds"));
        removeAdsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // One-time unlocks rerun addBottomBar instead of refreshLabels, so the button for
                // what was just bought can be hidden right away.
                purchases.setOnPremiumAction(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBoughtAdsRemover"));
                        addBottomBar();
                    }
                });
            }
        });

        enableCareerButton = assets.getCareerTextButton(translate("EnableCareer"));
        enableCareerButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Same as remove ads; after the premium purchase, addBottomBar hides this button
                // and re-evaluates the slots button.
                purchases.setOnPremium(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBoughtCareerEnable"));
                        addBottomBar();
                    }
                });
            }
        });

        moreSlotsButton = assets.getSlotsTextButton(translate("GetMoreSlots"));
        moreSlotsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The full-version callback also reruns addBottomBar, which hides the slots button
                // once isFullVersion is true and the player is premium.
                purchases.setOnFullVersion(new Callback() {
                    @Override
                    public void run() {
                        showInfo(translate("YouHaveBoughtMoreSaveSlots"));
                        addBottomBar();
                    }
                });
            }
        });

        restoreButton = assets.getRefreshTextButton(translate("RestorePurchases"));
        restoreButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // No callback is passed here, so this class updates button visibility again only
                // on the next show or after an unlock callback.
                purchases.restorePurchases();
            }
        });

        // The table fills the stage; each of the four columns is 250 wide with 200 left padding,
        // and the last column also gets 120 right padding.
        buttonTable = new Table(getSkin());
        buttonTable.setFillParent(true);
        buttonTable.columnDefaults(0).width(250).padLeft(200);
        buttonTable.columnDefaults(1).width(250).padLeft(200);
        buttonTable.columnDefaults(2).width(250).padLeft(200);
        buttonTable.columnDefaults(3).width(250).padLeft(200).padRight(120);

        // Rows are 250 high: cash packs first with 100 top padding, then star packs, then the
        // unlock and restore buttons with 80 bottom padding.
        buttonTable.row().height(250).padTop(100);
        buttonTable.add(buy10kButton);
        buttonTable.add(buy20kButton);
        buttonTable.add(buy100kButton);
        buttonTable.add(buy500kButton);

        buttonTable.row().height(250).padTop(50);
        buttonTable.add(buy50ScsButton);
        buttonTable.add(buy100ScsButton);
        buttonTable.add(buy500ScsButton);
        buttonTable.add(buy2500ScsButton);

        buttonTable.row().height(250).padTop(50).padBottom(80);
        buttonTable.add(removeAdsButton);
        buttonTable.add(enableCareerButton);
        buttonTable.add(moreSlotsButton);
        buttonTable.add(restoreButton);

        stage.addActor(buttonTable);

    }

    @Override
    public void show() {
        // super.show runs first, then visibility is synced with the platform's current ownership
        // state.
        super.show();
        addBottomBar();
    }

    private void addBottomBar() {
        // The remove-ads button is visible exactly when ads are enabled.
        if(purchases.isAdsEnabled()) {
            removeAdsButton.setVisible(true);
        } else {
            removeAdsButton.setVisible(false);
        }
        // The career button shows only for non-premium players. The slots button is only toggled
        // when premium: hidden with the full version, shown without it. For non-premium players it
        // keeps its previous visibility, which is visible unless an earlier call hid it.
        if(purchases.isPremium()) {
            enableCareerButton.setVisible(false);
            if(purchases.isFullVersion()) {
                moreSlotsButton.setVisible(false);
            } else {
                moreSlotsButton.setVisible(true);
            }
        } else {
            enableCareerButton.setVisible(true);
        }
    }

    /**
     * Thin wrapper so every purchase callback reports through showMessage.
     */
    private void showInfo(String s) {
        showMessage(s);
    }

}
