/*
 * Error screen shown when the profile cannot be read, offering a recovery in two steps. Only the
 * save button is visible at first: it writes the profile file out as a text copy, shows where the
 * copy went, and then swaps itself for the reset button. Reset asks for confirmation and recreates
 * the profile. It refreshes the labels and hides itself only if creation reports success.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.DatabaseFactory;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class ProblemProfileScreen extends ErrorScreen {
	private TextButton resetButton;
	private TextButton saveButton;

	public ProblemProfileScreen(GameSession parent, DatabaseFactory assets) {
		super(parent, SpeedwayGame.translate("ProblemReadingProfile"), true, assets);
		initialize();
		addBottomBar();
	}

	private void initialize() {
		resetButton = new TextButton(translate("ResetProfile"), getSkin());
		resetButton.setBounds(500, 250, 400, 100);
		resetButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onResetProfileClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(resetButton);
		// Hidden until the player has saved a copy of the unreadable profile, so a reset cannot
		// discard the data before it is exported.
		resetButton.setVisible(false);
	}

	private void addBottomBar() {
		saveButton = new TextButton(translate("SaveAsTxt"), getSkin());
		saveButton.setBounds(50, 250, 400, 100);
		saveButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onSaveTouched(event, x, y, pointer, button);
			}
		});
		stage.addActor(saveButton);
	}

	public void onResetProfileClicked(InputEvent event, float x, float y,
			int pointer, int button) {
		showConfirm(translate("AreYouSureToRemoveProfile"),new Callback() {
			@Override
			public void onConfirm() {
				// On a false result the labels stay as they are and the reset button remains
				// visible, so the player can try again.
				if (game.getGameState().createProfile()) {
					refreshLabels();
					resetButton.setVisible(false);
				}
			}
		});

	}

	public void onSaveTouched(InputEvent event, float x, float y, int pointer, int button) {
		FileHandle handle = game.getGameState().getProfileFile();
		// Exports the profile file as a text file through GameSession and then displays the
		// returned file.
		File saved = GameSession.saveAsTxt(handle.file());
		GameSession.showSavedFile(saved);
		// Swapping the buttons moves the player on to the reset step. The save step cannot be
		// repeated from this screen.
		saveButton.setVisible(false);
		resetButton.setVisible(true);
	}
}
