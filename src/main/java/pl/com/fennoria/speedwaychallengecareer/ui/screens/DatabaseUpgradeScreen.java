/*
 * Runs the career upgrade scripts for every version after the old one, up to 22, and then opens
 * the career loading screen on the same database.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Screen;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.loading.CareerLoadingScreen;

public class DatabaseUpgradeScreen extends AbstractDatabaseUpgradeScreen {

    public DatabaseUpgradeScreen(Database database, int oldVersion) {
        super(database, oldVersion);

        // queue the upgrade scripts of every version above the old one
        for (int i = oldVersion + 1; i <= 22; i++) {
            dataManager.loadCareerUpgrade(i);
        }
    }

    @Override
    protected String initialize() {
        String sql = "";
        // Appends scripts in ascending version order; for example, oldVersion 19 gives scripts 20,
        // 21 and 22. A version that reads null adds nothing, and each script is unloaded as soon
        // as it has been read.
        for (int i = fromVersion + 1; i <= 22; i++) {
            String upgradeQuery = dataManager.readCareerUpgrade(i);
            if (upgradeQuery != null) {
                sql += upgradeQuery;

                dataManager.unloadCareerUpgrade(i);
            }
        }
        return sql;
    }

    @Override
    protected Screen addBottomBar() {
        return new CareerLoadingScreen(database);
    }
}
