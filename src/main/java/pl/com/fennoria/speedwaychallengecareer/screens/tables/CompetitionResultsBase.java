/*
 * Base for screens that show a competition's results. The constructor hands the base screen a flag
 * that is true only while the competition is unfinished, then puts a click listener on the whole
 * stage, so any touch release calls initialize(), as the quick-game action does. initialize does
 * nothing until the competition is complete. After that, it unloads the state rider's team data
 * and the season, resets simulation resources and clears navigation. show plays the finish sound
 * for a complete competition, but only when the platform reports ads enabled.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class CompetitionResultsBase extends BaseScreen {

    private Round competition;

    public CompetitionResultsBase(GameSession gameManager, Round competition, String title) {
        super(gameManager, title, !competition.isComplete(), false);
        this.competition = competition;
        addBottomBar();
    }

    private void addBottomBar() {
        // The listener sits on the stage rather than on a button, so a release anywhere on the
        // screen reaches initialize.
        stage.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                CompetitionResultsBase.this.initialize();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (competition.isComplete()) {
            if (game.getPlatform().isAdsEnabled()) {
                game.getAudio().playFinishSound();
            }
        }
    }

    @Override
    public void onQuickGame() {
        initialize();
    }

    // Applies the finished competition's outcome and leaves the screen.
    protected void initialize() {
        // This guard makes taps on an unfinished competition do nothing, so data is unloaded only
        // once results are final.
        if (competition.isComplete()) {
            Rider state = competition.getState();
            ResourceManager resourceManager = game.getPreferences();
            resourceManager.getTeamRepository().unload(state);
            resourceManager.getSeasonRepository().unload();
            resourceManager.getSimulationResources().reset();

            clearNavigation();
        }
    }
}
