package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Screen;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.loading.ConsentLoadingScreen;

/**
 * Creates the game database when none exists: runs the basic and game create scripts, then their
 * initialise scripts, then opens consent loading.
 */
public class DatabaseCreateScreen extends AbstractDatabaseUpgradeScreen {

    public DatabaseCreateScreen(Database database) {
        super(database, 0);

        // queue the create and initialise scripts of the game database
        dataManager.loadCreateBasicSql();
        dataManager.loadCreateGameSql();
        dataManager.loadInitBasicSql();
        dataManager.loadInitGameSql();
    }

    @Override
    protected Screen addBottomBar() {
        return new ConsentLoadingScreen();
    }

    @Override
    protected String initialize() {
        // The file does not exist yet; open with an empty script creates it, so the upgrade run
        // can open it like an existing one.
        try {
            database.open("");
            database.close();
        } catch (DatabaseException e) {
            // A failure here is only logged; the scripts are still returned for the upgrade run.
            SpeedwayGame.logError(getClass(), "Failed to create database file", e);
        }

        // Order is basic create, game create, basic initialise, game initialise. The separators
        // keep the last statement of one script apart from the first of the next.
        String sql = dataManager.readCreateBasicSql() + ";" + dataManager.readCreateGameSql() + ";"
                + dataManager.readInitBasicSql() + ";" + dataManager.readInitGameSql();
        // Each script is removed once taken.
        dataManager.unloadCreateBasicSql();
        dataManager.unloadCreateGameSql();
        dataManager.unloadInitBasicSql();
        dataManager.unloadInitGameSql();
        return sql;
    }
}
