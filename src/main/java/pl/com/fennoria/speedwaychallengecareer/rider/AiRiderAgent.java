/*
 * Drives a computer-controlled rider through a race. The constructor randomises a start threshold,
 * a possible countdown jump, a ready delay and a sideways grid offset, and picks start, front and
 * back path groups from the round's track paths. Each update first reacts to the race stage: it
 * shuffles to its slot offset, then declares ready after readyDelay. It then reacts to the rider's
 * own phase: it launches on the countdown or once the race clock passes startThreshold, follows a
 * FollowPath steering behaviour while racing, or heads back toward trackTarget while off track.
 * choosePath, called from the base class on lap events, switches between the front and back path
 * groups.
 */
package pl.com.fennoria.speedwaychallengecareer.rider;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.core.ChanceCache;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikeStats;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.PathGroup;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackPaths;

/**
 * AI-controlled rider that follows precomputed track paths.
 */

public class AiRiderAgent extends BaseRiderAgent {

    /**
     * Race-clock value (getScore) that must be exceeded in the Race stage before the rider
     * launches; set by computeStartThreshold.
     */
    private float startThreshold;
    private SteeringBehavior<Vector2> steering;
    private SteeringAcceleration<Vector2> steeringOutput;
    private FollowPath<Vector2, LinePath.LinePathParam> followPath;
    private boolean avoiding;
    private Vector2 trackTarget;
    private float waitTime;
    /**
     * Set when this rider will launch during Countdown; cleared once its launch timer is
     * scheduled, so only one timer is ever created.
     */
    private boolean countdownPending;
    /**
     * Seconds, in [0, 1), the rider waits in WaitingForRiders before declaring ReadyForStart.
     */
    private float readyDelay;
    private PathGroup startPath;
    private PathGroup frontPath;
    private PathGroup backPath;
    /**
     * Remaining sideways shift toward the rider's spot in its grid slot; driven to zero during
     * Positioning and AfterPositioning.
     */
    private float positionOffset;

    public AiRiderAgent(RaceController race, Motorcycle rider, boolean defectMode, Random random) {
        super(race, rider, defectMode);
        computeStartThreshold(random);

        // When the chance roll on the team's decay rate succeeds, the rider launches during the
        // countdown, and the base class turns Starting outside the Race stage into a false start.
        if (ChanceCache.chance(rider.getTeam().getDecayRate())) {
            countdownPending = true;
        }

        readyDelay = random.nextFloat();

        TrackPaths paths = race.getRaceModel().getRound().getState().getPaths();
        Rider riderModel = rider.getTeam();
        BikeStats stats = riderModel.getMachine();
        // Start lanes are picked by the rider's minimum rating plus the bike's acceleration
        // modifier and its grid number; the racing and pit path groups are picked by maximum
        // rating plus handling modifier.
        startPath = paths.pathsForLane(riderModel.getMinRating() + stats.getAccelerationModifier(), rider.getNumber());
        frontPath = paths.nearestPath(riderModel.getMaxRating() + stats.getHandlingModifier());
        backPath = paths.nearestPitPath(riderModel.getMaxRating() + stats.getHandlingModifier());

        Rectangle rect = race.getRaceModel().getRound().getState().getStartGrid().slotRectangle(rider.getNumber());
        // Rider 1 gets an offset in (-h/2, 0] and the others get one in (-h/2, h/2], where h is
        // the slot height; e.g. h = 4 with a draw of 0.25 gives -0.5 for rider 1 and 1 for the
        // rest.
        if (rider.getNumber() == 1) {
            positionOffset = -rect.height / 2 * random.nextFloat();
        } else {
            positionOffset = rect.height / 2 - rect.height * random.nextFloat();
        }
    }

    @Override
    protected void update(float dt) {

        // Race-stage handling comes first, so a ReadyForStart set here is acted on by the phase
        // switch below in the same frame.
        switch (race.getRaceModel().getState()) {
            case Positioning: {
                // Moves at most 2.5 units per second and never past zero, stopping inside a 0.1
                // dead band; at dt 0.02 a 1.0 offset takes 18 frames to reach 0.1.
                float offset = 2.5f * dt;
                if (offset > Math.abs(positionOffset))
                    offset = Math.abs(positionOffset);
                if (positionOffset > 0.1f) {
                    rider.applyImpulseAtPoint(new Vector2(0, offset));
                    positionOffset -= offset;
                } else if (positionOffset < -0.1f) {
                    rider.applyImpulseAtPoint(new Vector2(0, -offset));
                    positionOffset += offset;
                }
                break;
            }
            case AfterPositioning:
                // Whatever shift is still above the dead band is applied as a single impulse.
                if (Math.abs(positionOffset) > 0.1f) {
                    rider.applyImpulseAtPoint(new Vector2(0, positionOffset));
                    positionOffset = 0f;
                }
                break;
            case WaitingForRiders: {
                waitTime += dt;
                if (waitTime >= readyDelay) {
                    setState(RidePhase.ReadyForStart);
                }
                break;
            }
        }

        switch (rider.getRiderState()) {
            case ReadyForStart: {
                handleCountdown();
                break;
            }
            case Starting:
            case Riding:
            case Finish: {
                steerRace(dt);
                break;
            }
            case GrassRiding:
            case Defect: {
                steerOffTrack(dt);
                break;
            }
        }

    }

    private void steerOffTrack(float dt) {
        // Outside the start grid area the rider drives at full throttle and turns toward
        // trackTarget; inside it the throttle is cut.
        if (!race.getRaceModel().getRound().getState().getStartGrid().isInside(rider.getBodyPosition())) {
            rider.setThrottle(1f);

            // Turning is capped at 130 degrees per second, and the signed angle to the target is
            // clamped to ±mar; e.g. dt 0.016 gives mar 2.08, so a 30 degree error steers by -2.08.
            float mar = 130 * dt;
            float angle = trackTarget.cpy().sub(rider.getBodyPosition()).angle(rider.getForwardVector());

            if (!(angle > mar)) {
                if (angle < -mar) {
                    mar = -mar;
                } else {
                    mar = angle;
                }
            }

            rider.steer(-mar);
        } else {
            rider.setThrottle(0f);
        }
    }

    private void handleCountdown() {
        if (race.getRaceModel().getState().equals(RaceStage.Countdown)) {
            if (countdownPending) {

                Random rand = new Random();

                // Fires once, after a random delay below one second.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        rider.setThrottle(1f);
                        setState(RidePhase.Starting);
                    }
                }, 1f * rand.nextFloat());
                countdownPending = false;
            }
        } else if (race.getRaceModel().getState().equals(RaceStage.Race)) {
            // Normal launch: a lower threshold means an earlier start.
            if (race.getRaceModel().getScore() > startThreshold) {
                rider.setThrottle(1f);
                setState(RidePhase.Starting);
            }
        }
    }

    private void steerRace(float dt) {
        // Checks run in priority order. If the grid area lies ahead along the velocity, the rider
        // turns away at half throttle. Failing that, if a point ahead leaves the grid area, it
        // brakes. Only otherwise does it follow the path.
        if (isAheadBlocked()) {
            rider.setThrottle(0.5f);
            rider.rotateVelocity(-(130 * dt));
            avoiding = true;
        } else if (isBlockedAhead()) {
            rider.setThrottle(0f);
            rider.brake(130 * dt, 1f * dt);
            avoiding = true;
        } else {
            rider.setThrottle(1f);
            // Speed limits are applied after full throttle so that the rival and teammate rules
            // can lower it.
            applySpeedLimits();
            steering.calculateSteering(steeringOutput);

            if (!steeringOutput.linear.isZero()) {
                float mar = 130 * dt;
                // Same 130 degrees per second clamp as off track, applied to the steering
                // behaviour's linear output.
                float angle = steeringOutput.linear.angle(rider.getForwardVector());

                if (angle > mar) {
                    angle = mar;
                } else if (angle < -mar) {
                    angle = -mar;
                }

                rider.steer(-angle);
            }
        }
    }

    // Probes points along the current velocity for the start grid area.
    private boolean isAheadBlocked() {
        boolean blocked = false;
        Vector2 p = new Vector2(0.0f, 1.23f);
        Vector2 vel = rider.getLinearVelocity2().cpy();
        // Probe distances run from the speed down to just above 2 in steps of 2; e.g. speed 9
        // probes at 9, 7, 5 and 3. Below a speed of 3 nothing is probed and the result is false.
        // limit shortens vel in place, which works because the lengths only decrease.
        for (int ratio = (int) vel.len(); ratio > 2; ratio -= 2) {
            Vector2 checkPoint = rider.getWorldPoint(p).add(vel.limit(ratio));
            if (race.getRaceModel().getRound().getState().getStartGrid().isInside(checkPoint)) {
                blocked = true;
                break;
            }
        }
        return blocked;
    }

    @Override
    public void init() {
        super.init();
        // init runs from the base constructor, before this class's constructor body assigns its
        // own fields.
        initSteering();
        avoiding = false;
    }

    private void initSteering() {

        steeringOutput = new SteeringAcceleration<Vector2>(new Vector2());
        trackTarget = race.getRaceModel().getRound().getState().getStartGrid().getCenter();
        followStartPath();
    }

    @Override
    protected void choosePath() {
        // If the rear wheel is above the grid centre's y, the front path group is picked;
        // otherwise the back one is.
        if (rider.getRearWheelPosition().y > trackTarget.y) {
            followFrontPath();
        } else {
            followBackPath();
        }
    }

    private void setPath(PathGroup pathSet) {

        if (pathSet != null) {
            // A null group leaves the current path unchanged. The first path creates the
            // FollowPath with a path offset of 12 and makes it the steering behaviour; later calls
            // only swap its path.
            LinePath path = pathSet.pickPath(race.getRaceModel().getRound().getDifficulty());

            if (followPath == null) {
                followPath = new FollowPath<Vector2, LinePath.LinePathParam>(rider, path, 12);
                steering = followPath;
            } else {
                followPath.setPath(path);
            }
        }
    }

    public void followStartPath() {
        setPath(startPath);
    }

    public void followBackPath() {
        setPath(backPath);
    }

    public void followFrontPath() {
        setPath(frontPath);
    }

    public FollowPath<Vector2, LinePath.LinePathParam> getFollowPath() {
        return followPath;
    }

    private void computeStartThreshold(Random rand) {
        // Threshold = 1 - minRating + [0, 0.5), then ×0.75 on Normal and ×0.4 on Hard; e.g.
        // minRating 0.6 and a draw of 0.2 give 0.5, or 0.375 on Normal.
        startThreshold = 1.0f - rider.getTeam().getMinRating() + rand.nextFloat() * 0.5f;
        Difficulty difficulty = race.getRaceModel().getRound().getDifficulty();
        if (difficulty == Difficulty.Normal)
            startThreshold *= 0.75f;
        else if (difficulty == Difficulty.Hard)
            startThreshold *= 0.4f;
    }
}
