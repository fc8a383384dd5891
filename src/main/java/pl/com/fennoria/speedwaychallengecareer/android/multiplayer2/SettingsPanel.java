/*
 * Options dialog extended with a high-resolution textures toggle and a read-only backup status
 * row. The checkbox starts from the value in ResolutionPrefs and shows a restart notice on every
 * change. The choice is written back only in onBackPressed.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import pl.com.fennoria.speedwaychallengecareer.enums.SyncResult;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.BackupStatusStore;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.ResolutionPrefs;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MainMenuScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.OptionsDialog;

public class SettingsPanel extends OptionsDialog {
    private CheckBox highResCheckBox;
    private Context context;
    private ResolutionPrefs settings3;

    public SettingsPanel(MainMenuScreen parent, Context activity) {
        super(parent);
        context = activity;
        // settings3 must exist before addSettingsRows reads the stored flag from it.
        settings3 = new ResolutionPrefs(context);
        addSettingsRows();
    }

    // Not named initialize: OptionsDialog's constructor calls its own initialize() before the
    // fields here are set.
    private void addSettingsRows() {
        contentTable.row().height(100);
        contentTable.add(createLabel(translate("HighResolutionTexturesEnabled")));
        highResCheckBox = createCheckBox(settings3.isHighResolutionTexturesEnabledInPreferences());
        highResCheckBox.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The notice appears on every change, including toggling back to the stored value.
                showMessage(translate("AppRestartNeededToApplyChanges"));
            }
        });
        contentTable.add(highResCheckBox).left();
        // An empty third cell completes the row.
        contentTable.add();

        BackupStatusStore prefs = new BackupStatusStore(context);
        contentTable.row().height(100);
        contentTable.add(createLabel(translate("Backup")));
        // Shows Undone when no status is stored; otherwise it shows the translated status name,
        // with the backup time appended in parentheses when one exists.
        String text = translate("Undone");
        SyncResult result = prefs.getBackupStatus();
        if (result != null) {
            text = translate(result.name());
            GameDate backupDate = prefs.getBackupTime();
            if (backupDate != null) {
                text = text + " (" + backupDate.toString() + ")";
            }
        }

        contentTable.add(new Label(text, getSkin(), "label1_white_10pt")).left();
    }

    public void onBackPressed() {
        super.onBackPressed();
        boolean enabled = highResCheckBox.isChecked();
        // The checkbox state is saved after the base back handling, whether or not it changed.
        settings3.setHighResolutionTexturesEnabled(enabled);
    }
}
