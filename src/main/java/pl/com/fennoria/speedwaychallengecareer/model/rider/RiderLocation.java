/*
 * Minimal Location for gdx-ai holding a position and an orientation, converting between angles and
 * vectors through Formatter. The raw Location interface is implemented with Vector2 casts, so only
 * Vector2 arguments work. getPosition returns the stored vector itself, so changing it moves the
 * location.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;

import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class RiderLocation implements Location {
    private Vector2 position = new Vector2();
    private float orientation = 0;

    @Override
    public Vector angleToVector(Vector outVector, float angle) {
        return toVector((Vector2) outVector, angle);
    }

    @Override
    public Vector getPosition() {
        return getPositionVector();
    }

    @Override
    public float vectorToAngle(Vector vector) {
        return toAngle((Vector2) vector);
    }

    public Vector2 getPositionVector() {
        return position;
    }

    @Override
    public float getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }


    public float toAngle(Vector2 vec) {
        return Formatter.vectorToAngle(vec);
    }

    public Vector2 toVector(Vector2 out, float angle) {
        return Formatter.angleToVector(out, angle);
    }

    @Override
    public Location<Vector2> newLocation() {
        return new RiderLocation();
    }
}
