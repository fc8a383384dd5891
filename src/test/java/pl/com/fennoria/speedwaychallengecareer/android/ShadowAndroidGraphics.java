package pl.com.fennoria.speedwaychallengecareer.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's GPU for the Android start under Robolectric: it answers that OpenGL ES 2.0 is there,
 * so libGDX builds its view. No surface is ever made, so no frame is drawn.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
