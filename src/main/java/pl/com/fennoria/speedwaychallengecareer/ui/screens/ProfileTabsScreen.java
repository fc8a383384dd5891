/*
 * Abstract base for the three profile tabs. It adds the reset button and three tab buttons,
 * provides a caption/value row helper, and handles the reset confirmation. Subclasses call
 * initialize from their constructors and then add their own content. After a confirmed reset it
 * recreates the profile, refreshes the labels and calls the abstract addBottomBar so the subclass
 * can repopulate. Selecting a tab replaces this screen with a new instance of the chosen tab.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class ProfileTabsScreen extends BaseScreen {

	/**
	 * The shared profile state read by every tab, taken from the game in the constructor.
	 */
	protected ProfileStore careerData;

	Button profileTab, statsTab, careerTab;

	public ProfileTabsScreen(String header, boolean back) {
		// Passes null as the parent session, and the tab screens are built with no arguments. The
		// profile state comes from `game` instead.
		super(null,SpeedwayGame.translate(header),true,back);
		careerData = game.getGameState();
	}

	void initialize() {
		addHeader();
		addBackButton();
	}

	private void addBackButton() {
		profileTab = createTab(200, 0);
		statsTab = createTab(400, 1);
		careerTab = createTab(600, 2);
	}

	private Button createTab(int xPos, final int index) {
		Button tab = new Button(getSkin());
		// Indexes 0, 1 and 2 take the profile stars, stats and race buttons from the assets,
		// replacing the plain button created above.
		switch (index) {
		case 0:
			tab = assets.getProfileStarsButton();
			break;
		case 1:
			tab = assets.getProfileStatsButton();
			break;
		case 2:
			tab = assets.getProfileRaceButton();
			break;
		}
		// Tabs sit at x 200, 400 and 600 with a width of 150, which leaves 50 px between them on
		// the same baseline as the reset button.
		tab.setBounds(xPos, 92, 150, 150);
		tab.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				switchTab(index);
			}
		});
		stage.addActor(tab);
		return tab;
	}

	private void addHeader() {
		Button resetButton = assets.getProfileResetButton();
		resetButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onResetProfileClicked(event, x, y, pointer, button);
			}
		});
		resetButton.setBounds(1700, 92, 150, 150);
		stage.addActor(resetButton);
	}

    void addStatRow(Table statsTable, String header, String value) {
        // Every stat row is 100 px high, with a grey caption and a white value. Column widths come
        // from the caller's columnDefaults.
        statsTable.row().height(100);
        statsTable.add(new Label(header,getSkin(),"label1_grey_10pt"));
        statsTable.add(new Label(value,getSkin(),"label1_white_10pt"));
    }

    private void onResetProfileClicked(InputEvent event, float x, float y, int pointer, int button) {
        showConfirm(translate("AreYouSureToResetProfile"), new Callback() {
            @Override
            public void onConfirm() {
                // The result of createProfile is not checked here. The labels are refreshed and
                // the subclass rows rebuilt in either case.
                careerData.createProfile();
                refreshLabels();
                addBottomBar();
            }
        });
    }

	abstract void addBottomBar();

	/**
	 * Each switch builds a fresh screen, even for the tab already shown, so its data is read again
	 * from the profile.
	 */
	private void switchTab(int index) {
		switch (index) {
		case 0:
			replaceScreen(new ProfileScreen());
			break;
		case 1:
			replaceScreen(new PlayerStatisticsScreen());
			break;
		case 2:
			replaceScreen(new TrackRecordsDialog());
			break;
		}
	}
}
