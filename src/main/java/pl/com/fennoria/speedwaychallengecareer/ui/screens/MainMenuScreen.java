/*
 * Builds the start menu on the BaseScreen frame, asking the base for no back button and no bottom
 * bar. It adds three text buttons for quick game, challenges and career, a row of four icon
 * buttons, a second bar, a logo, a rider picture and a version label. Each button's touch-up
 * handler opens another screen through showScreen. show refreshes the button texts, starts the
 * music and may raise up to three prompts depending on game checks. The career button either opens
 * the career at once or offers store, rewarded video, demo and cancel.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class MainMenuScreen extends BaseScreen implements ReadyCheck {
	protected Button shopButton;

	private TextButton quickGameButton;
	private TextButton challengeButton;
	private TextButton careerButton;
	public MainMenuScreen() {
		// Empty title, no back button, no bottom bar: the base still adds the background, top bar,
		// amounts and an empty title label before the menu parts below.
		super(SpeedwayGame.getInstance().getSession(), "", false, false);
		addBottomBar();
	}

	/**
	 * Adds the menu actors in draw order: the three text buttons, the second bar, the icon
	 * buttons, the logo, the rider picture and last the version label, so the version text draws
	 * above the rider.
	 */
	private void addBottomBar() {
		addMoneyLabel();
		addTokenLabel();
		addTitleLabel();
		addHeader();
	
		addIconButtons();
		addBannerOverlay();
		addLeftImage();
	    addBackButton();
	}

	private void addBackButton() {
		Label appLabel = new Label("V"+game.getFileStore().getVersion(), getSkin(), "label1_black_10pt");
		appLabel.setBounds(20, 1080-125, 300, 100);
		stage.addActor(appLabel);
	}

	private void addHeader() {
		Image header = getAtlas().getTopBar();
		header.setBounds(0, 1080 - 900 , 1920, 180);
		stage.addActor(header);
	}

	private void addMoneyLabel() {

		// Created with empty text; refreshButtonTexts fills it on every show, so a language change
		// appears the next time the menu is shown.
		quickGameButton =  new TextButton("", getSkin(), "default");
		quickGameButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onQuickGame();
			}
		});
		// With initialize() at 467 the stack is: career at 467, challenge at 602 and quick game at
		// 737. Each is 94 high with 41 between them, ending 56 from the right edge.
		quickGameButton.setBounds(1920-880, initialize() + 270, 824, 94);
		stage.addActor(quickGameButton);




	}

	private void addTokenLabel() {

		challengeButton =  new TextButton("", getSkin(), "default");

		challengeButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onChallengesClicked(event, x, y, pointer, button);
			}
		});
		challengeButton.setBounds(1920-880, initialize() + 135, 824, 94);
		stage.addActor(challengeButton);



	}

	private void addTitleLabel() {



		careerButton =  new TextButton("", getSkin(), "default");
		careerButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onCareerClicked(event, x, y, pointer, button);
			}


		});
		careerButton.setBounds(1920-880, initialize() , 824, 94);
		stage.addActor(careerButton);



	}



	// Y position of the lowest menu button; the others are stacked above it.
	protected int initialize() {
		// 1080 − 613 = 467. An override moves all three buttons, but it runs during this
		// constructor, before subclass fields are set, so it must not read them.
		return 1080-613;
	}

	private void addLeftImage() {
		Image actor = getAtlas().getMenuRider();
		// Touch is disabled so the 881×1075 picture never takes touches, though it is drawn over
		// the left part of the top bar and title.
		actor.setTouchable(Touchable.disabled);
		actor.setBounds(0, 0, 881, 1075);
		stage.addActor(actor);
	}

	private void addBannerOverlay() {
		Image actor = getAtlas().getMenuLogo();
		actor.setBounds(1920-1214, 1080-181, 433, 177);
		stage.addActor(actor);
	}

	private void addIconButtons() {
        addSettingsButton();
        addShopButton();
		addStatsButton();
        addHelpButton();
	}

    private void addSettingsButton() {
		Button actor = assets.getMainProfileButton();
		// The four icon buttons share the row at y 204, from x 1150 to 1752. This one uses the
		// profile button image and opens ProfileScreen.
		actor.setBounds(1150, 1080-876, 130 , 130);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onSettingsClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	private void addShopButton() {
        shopButton = assets.getMainShopButton();
        shopButton.setBounds(1309, 1080-876, 129 , 129);
        shopButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onShopClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(shopButton);
    }

	private void addStatsButton() {
		Button actor = assets.getMainSettingsButton();
		actor.setBounds(1465, 1080-876, 129 , 129);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onStatsClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	private void addHelpButton() {
		Button actor = assets.getMainHelpButton();
		actor.setBounds(1623, 1080-876, 129 , 129);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onHelpClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	@Override
	public void show() {
		super.show();
		refreshButtonTexts();
		game.getPreferences().getSimulationResources().playMusic();
		// Yes on this confirm opens the store page. Any prompt below is added to the same stage
		// during this call, so several dialogs can be open at once.
		if (game.hasUpdateAvailable()) {
			showConfirm(translate("NewVersionAvailable"), new Callback() {
				@Override
				public void invoke() {
					game.getFileStore().openStorePage();
				}
			});
		}
		if (game.isSyncPending()) {
			// Cleared before the dialog is shown so the question is asked once. Yes opens the
			// tutorial table, No calls resetSeason, and Later passes no callback.
			game.clearSyncPending();
			showOptions(translate("QueryForTutorial"), new String[] {
					SpeedwayGame.translate("Yes"), SpeedwayGame.translate("No"),
					SpeedwayGame.translate("Later") }, new Callback[] { new Callback() {
				@Override
				public void invoke() {
					super.invoke();
					openMessages();
				}
			}, new Callback() {
				@Override
				public void invoke() {
					super.invoke();
					game.getGameState().resetSeason();
				}
			}, null });
		}
		// Like the block above, the flag is cleared first so the prompt is not repeated. Yes pays
		// the rating reward, refreshes the labels and opens the store page; No only dismisses.
		if (game.isNetworkChecked()) {
			game.clearNetworkChecked();
			showOptions(translate("QueryForRateDialog"), new String[] {
					SpeedwayGame.translate("Yes"), SpeedwayGame.translate("No"),
					SpeedwayGame.translate("Later") }, new Callback[] {
					new Callback() {
						@Override
						public void invoke() {
							super.invoke();
							game.getGameState().setAutoManaged(true);
							refreshLabels();
							game.getFileStore().openStorePage();
						}
					}, new Callback() {
						@Override
						public void invoke() {
							super.invoke();
							game.getGameState().setAutoManaged(false);
						}
					}, null });
		}
	}

	public void refreshButtonTexts() {
		quickGameButton.setText(translate("QuickGame"));
		challengeButton.setText(translate("Challenge"));
		careerButton.setText(translate("Career"));
	}

	@Override
	public void onQuickGame() {
		showScreen(game.getScreenManager().createPageScreen(game.getSession()));
	}

	private void onChallengesClicked(InputEvent event, float x, float y,
									 int pointer, int button) {
		showScreen(new ChallengesScreen(game.getSession()));
	}

	private void startCareer() {
		// The current session is ended before the load dialog opens; the dialog is given the
		// platform's full-version flag.
		game.endSession();
		showScreen(new LoadCareerDialog(game.getPlatform().isFullVersion()));
	}

	private void onCareerClicked(InputEvent event, float x, float y,
								 int pointer, int button) {
		// When isGameSuspended is true the career opens at once; otherwise the four-option dialog
		// below is shown.
		if (game.isGameSuspended()) {
			startCareer();
		} else {

			String query = translate("CareerModeDisabled");

			if (game.getGameState().getLevel() > 0) {
				// For example, at level 3 the query gains a second line reading RemainingAds: 3 /
				// 500 with the label translated; at level 0 or below nothing is added.
				query += "\r\n" + translate("RemainingAds") + ": " + game.getGameState().getLevel() + " / 500";
			}

			Callback storeActionCallback = new Callback() {
				@Override
				public void invoke() {
					openShop();
				}
			};

			Callback watchAdActionCallback = new Callback() {
                // Created once per click on the career button; on success it calls nextDay, and on
                // failure it shows the not-loaded message.
                Callback rewardCallback = new Callback() {
                    @Override
                    public void invoke() {
                        game.getGameState().nextDay();
                    }

                    @Override
                    public void onFailure() {
                        showMessage(translate("RewardedVideoAdNotLoaded"));
                    }
                };

				@Override
				public void invoke() {
				    // The video is offered only when isFinished is true; otherwise the daily-limit
				    // message is shown with the fixed count 50.
				    if (game.getGameState().isFinished()) {
                        game.getAudio().showRewardedVideo(rewardCallback);
                    }else {
                        showMessage(translate("MaxAdsToWatchInOneDay") + " 50");
                    }
                }
			};

			Callback demoActionCallback = new Callback() {
				@Override
				public void invoke() {
					startCareer();
				}
			};

			showOptions(query, new String[] {translate("Store"), translate("WatchAd"), translate("Demo"), translate("Cancel")}, new Callback[]{storeActionCallback, watchAdActionCallback, demoActionCallback, null});
		}
	}



	private void onSettingsClicked(InputEvent event, float x, float y,
								   int pointer, int button) {
		showScreen(new ProfileScreen());
	}

	private void onShopClicked(InputEvent event, float x, float y,
							   int pointer, int button) {
		openShop();
	}

	private void openShop() {
		showScreen(new StoreDialog());
	}

	private void onStatsClicked(InputEvent event, float x, float y,
								int pointer, int button) {
		showScreen(game.getScreenManager().createOptionsScreen(this));
	}

	private void onHelpClicked(InputEvent event, float x, float y,
							   int pointer, int button) {
		showScreen(new CreditsDialog());
	}

	@Override
	public void onBackPressed() {
		// Back on the main menu does not navigate: it saves a backup of the game state and then
		// exits the application.
		game.getGameState().saveBackup();
		Gdx.app.exit();
	}

	private void openMessages() {
		CareerScreen careerScreen = game.getSession();
		showScreen(careerScreen.createTutorialCareer().createTable(careerScreen));
	}

	@Override
	public boolean isReady() {
		return true;
	}

}
