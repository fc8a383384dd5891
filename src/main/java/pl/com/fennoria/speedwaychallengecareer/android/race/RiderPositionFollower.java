/*
 * Drives a rider's Motorcycle from received position messages instead of local control:
 * setLatestPosition keeps the newest message, and update steers the body towards where that
 * message predicts the rider is now. shouldDefect and isInRaceZone both return false for this
 * agent.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import com.badlogic.gdx.math.Vector2;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.rider.BaseRiderAgent;

public class RiderPositionFollower extends BaseRiderAgent {

    private RiderPositionMessage latestPosition;
    /**
     * Supplies the clock that message timestamps are compared against, so both must use the same
     * time base.
     */
    private MultiplayerRaceController game;

    public RiderPositionFollower(MultiplayerRaceController game, Motorcycle rider) {
        super(game, rider, false);
        this.game = game;
    }

    // Extrapolates the last received position by its velocity and eases the rider towards it.
    @Override
    protected void update(float delta) {
        if (latestPosition != null) {
            float latestOrientation = latestPosition.getOrientation();
            Vector2 latestPos = latestPosition.getPosition().cpy();
            long timestamp = latestPosition.getTimestamp();
            float orientation = rider.getOrientation();
            Vector2 riderPosition = rider.getBodyPosition().cpy();
            // Milliseconds from the message's timestamp to the end of this frame; for example, now
            // 10000, delta 0.016 and timestamp 9900 give 116.
            long elapsed = game.getTimeMillis() + (long) (1000.0f * delta) - timestamp;
            Vector2 predicted = latestPos.add(
                    latestPosition.getVelocity().cpy().scl(elapsed * 0.001f)).sub(riderPosition);
            // Scaling by delta/0.1 closes the gap over about a tenth of a second: with delta 0.016
            // the rider moves 16% of the way this frame.
            predicted.scl(delta / 0.1f);
            float angleStep = (latestOrientation - orientation) * delta / 0.1f;
            // The transform is skipped while the world reports locked; the next frame recomputes
            // it from scratch.
            if (!race.getWorld().isLocked()) {
                rider.setTransformAndVelocity(riderPosition.add(predicted),
                        angleStep + rider.getOrientation(), latestPosition.getVelocity());
            }
        }
    }

    @Override
    protected boolean shouldDefect() {
        return false;
    }

    public void setLatestPosition(RiderPositionMessage latestPosition) {
        if (this.latestPosition == null ||
                latestPosition.getTimestamp() >= this.latestPosition.getTimestamp()) {
            this.latestPosition = latestPosition;
        }
    }

    @Override
    protected boolean isInRaceZone() {
        return false;
    }

}
