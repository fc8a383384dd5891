package pl.com.fennoria.speedwaychallengecareer.rider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.IntSet;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

/**
 * Player agent driven by touch input; each half of the screen holds one of the two pressing flags
 * while a finger is down.
 */
public class TouchRiderController extends InputRiderAgent {

    // Pointers that went down on the left half of the screen
    private final IntSet upPointers = new IntSet();

    public TouchRiderController(RaceController race, Motorcycle rider, boolean demo) {
        super(race, rider, demo);
    }

    // Touches on the left half of the screen drive one control, touches on the right half the other
    @Override
    public InputAdapter createInputHandler() {
        return new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Split is at integer half width, so on an odd width the middle column counts as
                // the right half.
                if (x < Gdx.graphics.getWidth() / 2) {
                    pressingUp = true;
                    upPointers.add(pointer);
                } else
                    pressingDown = true;
                // Returning true consumes the event so later input processors do not see it.
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                // Release is judged by where the finger went down, not where it lifts.
                if (upPointers.remove(pointer))
                    pressingUp = false;
                else
                    pressingDown = false;
                return true;
            }
        };
    }

}
