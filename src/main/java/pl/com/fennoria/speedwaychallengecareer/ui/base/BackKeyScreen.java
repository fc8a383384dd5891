package pl.com.fennoria.speedwaychallengecareer.ui.base;

import com.badlogic.gdx.Input;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.render.RaceRenderer;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceScreen;

/**
 * Screen that handles the back key by finishing the race when paused by the user, or toggling pause otherwise.
 */
public class BackKeyScreen extends RaceScreen {

    @Override
    public boolean keyUp(int keycode) {
        boolean handled;
        switch (keycode) {
            case Input.Keys.BACK:
                // Back during a user pause ends the race, and otherwise it pauses or unpauses, so
                // two presses leave a running race.
                if (session.isUserPaused()) {
                    session.finishRace();
                } else {
                    session.togglePause();
                }
                handled = true;
                break;
            default:
                handled = super.keyUp(keycode);
        }
        return handled;
    }

    /**
     * A touch inside the HUD pauses the game; without players a touch selects the next rider.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if(hud.isTouchInside(screenX, screenY)) {
            pauseGame();
            return true;
        }
        // This branch runs before the base handling, so with no players every touch outside the
        // HUD only cycles the rider and never reaches the pause-screen zoom logic.
        if (!session.hasPlayers()) {
            view.selectNextRider();
            return true;
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Touches released inside the HUD are consumed.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The HUD check short-circuits, so the base touchUp is skipped for HUD touches.
        return hud.isTouchInside(screenX, screenY) || super.touchUp(screenX, screenY, pointer, button);
    }

    public BackKeyScreen(GameSession gameSession, RaceController raceController, RaceRenderer raceRenderer) {
        super(gameSession, raceController, raceRenderer);
    }

}
