/*
 * Runs the game schema scripts for every version after the old one, up to 22, and then moves on to
 * the consent loading screen.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Screen;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.loading.ConsentLoadingScreen;

public class SchemaUpgradeScreen extends AbstractDatabaseUpgradeScreen {

    public SchemaUpgradeScreen(Database database, int oldVersion) {
        super(database, oldVersion);

        // queue the schema scripts of every version above the old one
        for (int i = oldVersion + 1; i <= 22; i++) {
            dataManager.loadGameUpgrade(i);
        }
    }

    @Override
    protected Screen addBottomBar() {
        return new ConsentLoadingScreen();
    }

    @Override
    protected String initialize() {
        String initialize = "";
        // Builds the script in ascending version order and skips versions whose script reads null;
        // for example, fromVersion 21 yields only script 22. Each script is unloaded right after
        // it is appended.
        for (int i = fromVersion+1; i <= 22; i++) {
            String schemaQuery = dataManager.readGameUpgrade(i);
            if (schemaQuery != null) {
                initialize += schemaQuery;

                dataManager.unloadGameUpgrade(i);
            }
        }
        return initialize;
    }
}
