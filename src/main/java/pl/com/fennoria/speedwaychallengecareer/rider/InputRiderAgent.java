/*
 * Runs a player-controlled rider from two flags, pressingUp and pressingDown, which are set by the
 * input handler that subclasses build in createInputHandler. During Positioning the keys slide the
 * bike within its grid slot. Pressing either key in WaitingForRiders declares ready, and releasing
 * it afterwards starts the bike, after the bike's start delay when the machine is a Bike. While
 * riding, up and down steer in opposite directions, and both together cut the throttle and ease
 * the slip angle toward zero. On Easy the base grass-riding check is disabled.
 */
package pl.com.fennoria.speedwaychallengecareer.rider;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Bike;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

/**
 * Rider steered by the up and down inputs of a player.
 */

public abstract class InputRiderAgent extends BaseRiderAgent {

    /**
     * Written by the handler from createInputHandler and read on every update; releaseKeys clears
     * both.
     */
    protected boolean pressingUp;
    protected boolean pressingDown;

    private float startTimer;
    private boolean startArmed;
    private Difficulty difficulty;
    /**
     * False on Easy, which makes isInRaceZone always false and so disables the base grass-riding
     * check.
     */
    private boolean assistEnabled;
    private Bike assistModel;

    public InputRiderAgent(RaceController game, Motorcycle rider, boolean defectMode) {
        super(game, rider, defectMode);

        difficulty = game.getRaceModel().getRound().getDifficulty();
        if (difficulty == Difficulty.Easy)
            assistEnabled = false;
        else
            assistEnabled = true;

        // Only a Bike machine supplies a start delay; other machines start on the first frame
        // after the key is released.
        if (rider.getTeam().getMachine() instanceof Bike)
            assistModel = (Bike) rider.getTeam().getMachine();
    }

    @Override
    protected void update(float dt) {

        switch (race.getRaceModel().getState()) {
            case Positioning:
                steerWithKeys(dt);
                break;
            case WaitingForRiders: {
                // Either key declares ready.
                if (pressingUp || pressingDown)
                    setState(RidePhase.ReadyForStart);
                break;
            }
        }

        switch (rider.getRiderState()) {
            case ReadyForStart: {
                boolean ready = pressingUp || pressingDown;
                if (ready)
                    startArmed = true;

                // After arming, time counts only while no key is held; with a start delay of 0.3
                // and dt 0.016, Starting comes on the 19th released frame.
                if (startArmed) {
                    if (!pressingUp && !pressingDown) {
                        startTimer += dt;
                    }

                    if (startTimer > 0) {
                        if (assistModel != null) {
                            if (startTimer > assistModel.getStartDelay())
                                setState(RidePhase.Starting);
                        } else {
                            setState(RidePhase.Starting);
                        }
                    }
                }
                break;
            }
            case FalseStart:
            case Starting:
            case Riding:
            case Finish:
            case OpposedDirectionRiding:
            case GrassRiding:
            case Defect:
                // Both keys: throttle off, and the slip angle is eased toward zero at half the
                // normal 130 degrees per second; within ±mar nothing changes.
                if (pressingUp && pressingDown) {
                    rider.setThrottle(0);
                    float mar = 0.5f * (130 * dt);
                    float angle = rider.getSlipAngle();
                    if (angle > mar) {
                        rider.steer(-mar);
                    } else if (angle < -mar) {
                        rider.steer(mar);
                    }
                } else {
                    // On Easy the throttle drops to 0.1 inside the grid area; the speed limits run
                    // afterwards and can override it.
                    if (race.getRaceModel().getRound().getState().getStartGrid().isInside(rider.getBodyPosition()) && difficulty == Difficulty.Easy)
                        rider.setThrottle(0.1f);
                    else
                        rider.setThrottle(1f);

                    applySpeedLimits();

                    if (pressingUp) {
                        // Up steers positively while the slip is under 90 degrees, and brakes if
                        // the point ahead leaves the grid area, by a quarter of the turn amount on
                        // Hard and half of it otherwise.
                        if (rider.getSlipAngle() < 90) {
                            float mar = 130 * dt;
                            rider.steer(mar);

                            if (isBlockedAhead()) {
                                float ratio = difficulty == Difficulty.Hard ? 0.25f : 0.5f;
                                rider.brake(ratio * mar, 1f * dt);
                            }
                        }
                    } else if (pressingDown) {
                        // Down steers the other way while the slip is above -60 degrees.
                        if (rider.getSlipAngle() > -60) {
                            float mar = 130 * dt;

                            rider.steer(-mar);
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected boolean isInRaceZone() {
        return assistEnabled ? super.isInRaceZone() : false;
    }

    private void steerWithKeys(float dt) {
        if (pressingUp || pressingDown) {
            Rectangle slotRect = race.getRaceModel().getRound().getState().getStartGrid().slotRectangle(rider.getNumber());
            float offset = 2.5f * dt;
            if (pressingUp) {
                // Only the y of the shifted front wheel is tested against the slot, so keys cannot
                // push the bike out of it.
                if (slotRect.contains(slotRect.x, rider.getFrontWheelPosition().y + offset))
                    rider.applyImpulseAtPoint(new Vector2(0, offset));
            } else if (pressingDown) {
                if (slotRect.contains(slotRect.x, rider.getFrontWheelPosition().y - offset))
                    rider.applyImpulseAtPoint(new Vector2(0, -offset));
            }
        }
    }

    public boolean bothPressed() {
        return pressingUp && pressingDown;
    }

    public void releaseKeys() {
        pressingUp = false;
        pressingDown = false;
    }

    public abstract InputAdapter createInputHandler();
}
