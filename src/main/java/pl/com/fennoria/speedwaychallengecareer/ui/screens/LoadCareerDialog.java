/*
 * Lists career save slots and lets the player load, delete or create a career in each. There are
 * two slots, or five when extendedSlots is set. Each slot's Database comes from
 * game.loadCareerById and decides whether the row shows Load, Delete and the slot name, or a
 * single Create button. Each button stores its Database as the actor's user object, and the click
 * handlers read it back from the event's listener actor. Loading checks the stored database
 * version and routes to an upgrade screen or the normal loading screen; deleting asks for
 * confirmation and rebuilds this dialog.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.loading.CareerLoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class LoadCareerDialog extends BaseScreen {

    /**
     * Selects five slots instead of two and hides the more-slots button. It is passed on when the
     * dialog is rebuilt after a deletion, so the same mode is kept.
     */
    private boolean extendedSlots;

    public LoadCareerDialog(boolean extendedSlots) {
        super(null, SpeedwayGame.translate("LoadCareer"), true, false);
        this.extendedSlots = extendedSlots;
        initialize();
    }

    private void initialize() {
        int slotCount = 2;
        if(extendedSlots){
            slotCount = 5;
        }
        for(int i=0;i<slotCount;i++){
            // Rows step down 150 units from 800, each 100 high: slot 0 sits at 800, slot 1 at 650
            // and slot 4 at 200.
            final int yPos = 800 - i * 150;
            Database db = game.loadCareerById(i);
            // A slot with existing data gets Load and Delete buttons plus its name. An empty slot
            // gets only Create.
            if(db.exists2()){
                addLoadButton(db, yPos);
                addDeleteButton(db, yPos);
                // The slot name is read by wrapping the database in a GameDatabase and asking a
                // CareerController for it.
                GameDatabase gameDatabase = new GameDatabase(db);
                CareerController controller = new CareerController(gameDatabase);
                addMessageLabel(controller.getSlotName(), yPos);
            } else {
                addCreateButton(db, yPos);
            }
        }
        // With two slots the rows end at 650, leaving y 400 free for the full-width more-slots
        // button. In five-slot mode the fourth row, spanning 350 to 450, would overlap it.
        if(!extendedSlots){
            addBottomBar();
        }
    }

    private void addBottomBar() {
        TextButton okButton = new TextButton(translate("GetMoreSlots"), getSkin(), "default");
        okButton.setBounds(100, 400, 1700, 100);
        okButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onMoreSlotsClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(okButton);
    }

    private void addMessageLabel(String message, int yPos) {
        Label label = new Label(message, getSkin(), "label2_white_12pt");
        label.setBounds(600, yPos, 400, 100);
        stage.addActor(label);
    }

    private void addLoadButton(Database db, int yPos) {
        TextButton startGame = new TextButton(translate("Load"), getSkin(), "default");
        startGame.setBounds(100, yPos, 400, 100);
        // The Database is stored on the button, so onLoadClicked finds the pressed slot from the
        // event alone.
        startGame.setUserObject(db);
        startGame.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onLoadClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(startGame);
    }

    private void addCreateButton(Database db, int yPos) {
        TextButton startGame = new TextButton(translate("Create"), getSkin(), "default");
        startGame.setBounds(100, yPos, 400, 100);
        startGame.setUserObject(db);
        startGame.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onCreateClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(startGame);
    }

    private void addDeleteButton(Database db, int yPos) {
        TextButton deleteButton = new TextButton(translate("Delete"), getSkin(), "default");
        deleteButton.setBounds(1400, yPos, 400, 100);
        deleteButton.setUserObject(db);
        deleteButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onDeleteClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(deleteButton);
    }

    /**
     * Opens the database only long enough to read its version and closes it before any screen
     * change.
     */
    private void loadCareer(Database db) {
        try {
            // check database version
            db.openDatabase();
            final int databaseVersion = db.getVersion();
            db.close();

            SpeedwayGame.logDebug(getClass(), "Current career database version: " + databaseVersion);

            // upgrade to new version
            if(databaseVersion < 22){
                SpeedwayGame.logDebug(getClass(), "Upgrading database to new version");
                replaceScreen(new DatabaseUpgradeScreen(db, databaseVersion));
            } else {
                replaceScreen(new CareerLoadingScreen(db));
            }

        } catch (DatabaseException e){
            SpeedwayGame.logError(getClass(), "Error checking career database version" , e);
        }
    }

    private void deleteCareer(Database db) {
        // On success the dialog is rebuilt in the same slot mode, so the emptied slot now shows
        // Create. On failure the list is unchanged and a message is shown.
        if(db.deleteFile()){
            replaceScreen(new LoadCareerDialog(extendedSlots));
        } else {
            showMessage(translate("UnableToDeleteFile"));
        }
    }

    public void onLoadClicked(InputEvent event, float x, float y, int pointer, int button) {
        loadCareer((Database)event.getListenerActor().getUserObject());
    }

    public void onDeleteClicked(InputEvent event, float x, float y, int pointer, int button) {
        final Database db = (Database)event.getListenerActor().getUserObject();
        // The Database is handed to the Callback and read back with getData. Deletion happens only
        // in onConfirm.
        showConfirm(translate("AreYouSureToDeleteCareer"), new Callback(db){
            @Override
            public void onConfirm() {
                super.onConfirm();
                Database db = (Database)this.getData();
                deleteCareer(db);
            }
        });
    }

    public void onCreateClicked(InputEvent event, float x, float y, int pointer, int button) {
        Database db = (Database)event.getListenerActor().getUserObject();
        // Opens CreateCareerDialog for the empty slot's Database through showScreen, whereas
        // loading and the store use replaceScreen.
        showScreen(new CreateCareerDialog(db));
    }

    public void onMoreSlotsClicked(InputEvent event, float x, float y, int pointer, int button) {
        replaceScreen(new StoreDialog());
    }
}
