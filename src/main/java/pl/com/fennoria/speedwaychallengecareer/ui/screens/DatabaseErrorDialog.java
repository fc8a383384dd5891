/*
 * Reports a failure to read the database and offers a recovery path: save a backup copy first,
 * then delete the database file. The constructor adds the message, then the backup button (only
 * when a parent session exists), then a hidden delete button. Saving the backup hides its own
 * button and reveals delete. Delete closes the database, ignoring any close error, and hides
 * itself only when the file is actually removed.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.others.DatabaseFactory;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class DatabaseErrorDialog extends ErrorScreen {

    private TextButton saveBackupButton;
    private TextButton deleteButton;

    public DatabaseErrorDialog(GameSession parent,boolean canDismiss,DatabaseFactory parentRetry) {
        super(parent, SpeedwayGame.translate("ProblemReadingDatabase"),canDismiss,parentRetry);
        // Despite its name, addBackButton adds the message label; it goes first because initialize
        // and addBottomBar only add buttons.
        addBackButton();
        initialize();
        addBottomBar();
    }

    private void initialize() {
        // Without a parent there is no backup button, and since only its click reveals delete, the
        // delete button then stays hidden too.
        if (parent != null) {
            saveBackupButton = new TextButton(translate("SaveBackup"), getSkin());
            saveBackupButton.setBounds(50.0f,250.0f,400.0f,100.0f);
            saveBackupButton.addListener(new EnabledClickListener(){
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onSaveBackupClicked(event, x, y, pointer, button);
                }
            });
            stage.addActor(saveBackupButton);
        }
    }

    private void addBottomBar() {
        deleteButton = new TextButton(translate("Delete"), getSkin());
        deleteButton.setBounds(500.0f,250.0f,400.0f,100.0f);
        deleteButton.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onDelete(event, x, y, pointer, button);
            }
        });
        // Hidden at the start, so the file can only be deleted after the backup step has run.
        deleteButton.setVisible(false);
        stage.addActor(deleteButton);
    }

    private void addBackButton() {
        String defaultMessage = translate("CannotRunSQLDriver");
        // The parent supplies the actual error text; the translated driver message is the fallback
        // when there is no session.
        String useMessage = parent != null ? parent.getMessage() : defaultMessage;
        Label messageLabel = new Label(useMessage, getSkin(), "label1_white_10pt");
        // Spans the full 1920-unit width and wraps, so a long message stays centred above the
        // buttons.
        messageLabel.setBounds(0.0f, 350, 1920.0f, 350.0f);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        stage.addActor(messageLabel);
    }

    public void onSaveBackupClicked(InputEvent event, float x, float y, int pointer, int button) {
        Database database = parent.getGameSettings();
        File databaseFile = database.getFile();
        // The backup file is derived from the database file by GameSession, and that file is what
        // gets shown to the user.
        File backupFile = GameSession.backupFileFor(databaseFile);
        GameSession.showSavedFile(backupFile);
        // Swapping the buttons enforces the order: backup first, then delete.
        saveBackupButton.setVisible(false);
        deleteButton.setVisible(true);
    }

    public void onDelete(InputEvent event, float x, float y, int pointer, int button) {
        Database database = parent.getGameSettings();
        try {
            // The database is closed before its file is deleted; a failed close is ignored so the
            // delete is still attempted.
            database.close();
        } catch (DatabaseException e) {
            // ignore
        }
        if (database.deleteFile()) {
            // If deleteFile returns false, the button stays visible and the user can try again.
            deleteButton.setVisible(false);
        }
    }
}
