/*
 * Main menu variant for the multiplayer area that can add one extra button, which opens
 * MultiplayerMenuScreen2 for the current game session. Each time the screen is shown, it reports a
 * pending failed-backup warning from the host once and then clears it.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.BackupStatusStore;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MainMenuScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class MultiplayerMenuScreen extends MainMenuScreen {

    private BackupStatusStore host;
    private TextButton button;

    public MultiplayerMenuScreen(BackupStatusStore host, boolean bottomBar) {
        this.host = host;
        if (bottomBar) addBottomBar();
    }

    private void addBottomBar() {
        // Created with empty text; refreshButtonTexts fills in the translated label later.
        button = new TextButton("", getSkin(), "default");
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int buttonCode) {
                super.touchUp(event, x, y, pointer, buttonCode);
                addBackButton();
            }
        });
        button.setBounds(1040, 352, 824, 94);
        stage.addActor(button);
    }

    private void addBackButton() {
        showScreen(new MultiplayerMenuScreen2(game.getSession()));
    }

    @Override
    public void show() {
        super.show();
        if (host.shouldShowBackupWarning()) {
            showMessage(translate("LastBackupFailed"));
            // Clearing right after showing makes the warning appear on one show only, not on every
            // return to this menu.
            host.clearBackupWarning();
        }
    }

    @Override
    public void refreshButtonTexts() {
        super.refreshButtonTexts();
        // The button exists only when the constructor got bottomBar true, hence the null check.
        if (button != null) button.setText(translate("Multiplayer"));
    }
}
