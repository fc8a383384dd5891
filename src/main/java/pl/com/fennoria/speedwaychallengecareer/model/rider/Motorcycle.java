/*
 * Simulates one speedway bike in a Box2D world as two dynamic bodies, a frame and a wheel hull,
 * joined by a prismatic joint, and exposes it to gdx-ai steering through Steerable. initBodies
 * creates the bodies. Each update then cancels sideways slip, damps spin, applies drag and
 * throttle drive capped according to the RidePhase, and redraws a 16-part trail behind the seat. A
 * Downfall removes the joint, after which the wheel body is only braked. Leader, rider-ahead and
 * rival links, together with getScore() stamps from the Heat2 passed to setGear, let callers judge
 * whether a fall or grass excursion came soon after a leader was assigned.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;

import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.collision.BikeFrontSensorObject;
import pl.com.fennoria.speedwaychallengecareer.model.collision.BikeObject;
import pl.com.fennoria.speedwaychallengecareer.model.collision.RiderObject;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.render.Part;

public class Motorcycle extends Rider2 implements Steerable {
    /**
     * Frame-local offsets that the anchor getters turn into world points; 1.23 is also the frame
     * box half-length.
     */
    private static final Vector2 ANCHOR_FRONT_WHEEL = new Vector2(0.57f, 0);
    private static final Vector2 ANCHOR_REAR_WHEEL = new Vector2(1.23f, 0);
    private static final Vector2 ANCHOR_SEAT = new Vector2(-1.14f, 0);
    private static final Vector2 ANCHOR_HANDLE = new Vector2(-0.78f, 0);
    /**
     * Frame-local unit axes: FORWARD_AXIS gives the heading, and DOWN_AXIS the sideways direction
     * used to measure lateral slip.
     */
    private static final Vector2 FORWARD_AXIS = new Vector2(1, 0);
    private static final Vector2 DOWN_AXIS = new Vector2(0, -1);
    /**
     * Bike this one follows, set through setLeader, which also stamps leaderStartTime; reset
     * clears all three links.
     */
    private Motorcycle leader;
    private Motorcycle riderAhead;
    private Motorcycle rival;
    /**
     * The frame carries the mass, the drive and the front sensor, and the wheel body carries the
     * hull tagged as RiderObject; both are null after destroyBodies.
     */
    private Body frameBody;
    private Body wheelBody;
    /**
     * Null once a Downfall or destroyBodies removes it; hasSuspension tests this to switch update
     * into coast-down mode.
     */
    private Joint suspensionJoint;
    private float maxLinearSpeed;
    private float maxLinearAcceleration;
    /**
     * Values of vehicleState.getScore() taken when the leader is set and when a fall or grass
     * excursion starts; the getLeaderIf methods compare them.
     */
    private float leaderStartTime;
    private float downfallTime;
    private float grassRidingTime;
    /**
     * Accumulates only in FalseStart, Starting and Riding, and drives the trail's growth during
     * Starting.
     */
    private float elapsedTime;
    /**
     * Trail spacing from the last updateSegments call; it can drop by at most 0.05 per call.
     */
    private float segmentSpacing;

    /**
     * Cap on the magnitude of the lateral-cancelling impulse in applyDriveImpulse.
     */
    private float maxDriveForce;
    private float maxAngularSpeed;
    private float maxAngularAcceleration;
    private float zeroSpeedThreshold;
    private float steeringLimit;
    /**
     * Multiplier on maxLinearAcceleration for the drive force; reset sets it to 0, and
     * setTransformAndVelocity sets it to 1 for a bike given a non-zero velocity.
     */
    private float throttle;

    private boolean tagged;
    private boolean finishedFlag;
    private boolean wheelieFlag;
    private boolean skidFlag;
    // When set, steering also nudges the leader aside if this bike is following it
    private boolean dynamicRotation;

    private Heat2 vehicleState;
    private RidePhase riderState;
    /**
     * Sixteen trail parts: index 0 sits at the seat and each later one trails its predecessor.
     */
    private Part[] segments;

    /**
     * Steerable bridge methods cast to Vector2, so callers must pass Vector2 instances.
     */
    @Override
    public Vector angleToVector(Vector outVector, float angle) {
        return angleToVector2((Vector2) outVector, angle);
    }

    @Override
    public Vector getLinearVelocity() {
        return getLinearVelocity2();
    }

    @Override
    public Vector getPosition() {
        return getBodyPosition();
    }

    @Override
    public float vectorToAngle(Vector vector) {
        return getAngleToVector((Vector2) vector);
    }

    /**
     * Trail parts are made here, but all body-dependent state waits for initBodies.
     */
    public Motorcycle(Rider team, Color color, int number, boolean dynamicRotation, boolean injuriesEnabled) {
        super(team, color, number, injuriesEnabled);
        createSegments();
        this.zeroSpeedThreshold = 0.01f;
        this.dynamicRotation = dynamicRotation;
    }

    private void createSegments() {
        segments = new Part[16];
        for (int i = 0; i < 16; i++)
            segments[i] = new Part(i, 0.75f, 0.3f, 0.375f);
    }

    /**
     * The Heat must be a Heat2 or the cast throws; setRiderState and setLeader later read its
     * getScore(), so this call must come first.
     */
    @Override
    public void setGear(Heat gear) {
        super.setGear(gear);
        vehicleState = (Heat2) gear;
    }

    public Heat2 getRider() {
        return vehicleState;
    }

    /**
     * Call only after initBodies. applyDriveImpulse runs in every state, and the phase then picks
     * the speed cap: slow phases are capped at 5 and racing phases at maxLinearSpeed. Only moving
     * phases redraw the trail, while NotSet and any unlisted phase get no drive.
     */
    public void update(World world, float delta) {
        applyDriveImpulse();
        if (hasSuspension()) {
            switch (riderState) {
                case GrassRiding:
                case Defect:
                    applyDrive(5, delta);
                    break;
                case Downfall:
                    // Removing the joint makes hasSuspension false, so from the next update only
                    // the wheel-braking branch follows applyDriveImpulse.
                    destroySuspension(world);
                    break;
                case Finish:
                case OpposedDirectionRiding:
                    applyDrive(5, delta);
                    updateSegments();
                    break;
                case FalseStart:
                case Starting:
                case Riding:
                    elapsedTime += delta;
                    applyDrive(maxLinearSpeed, delta);
                    updateSegments();
                    break;
            }
        } else {
            // Applies a force equal to minus the wheel's velocity, so the detached wheel body
            // slows toward rest.
            wheelBody.applyForce(wheelBody.getLinearVelocity().scl(-1), wheelBody.getWorldCenter(), true);
        }
    }

    public void setSegmentsVisible(boolean visible) {
        for (var s : segments) {
            s.setActive(visible);
        }
    }

    /**
     * Rebuilds the trail: the head follows the seat and travel direction, then every segment is
     * placed behind its predecessor at one common spacing.
     */
    private void updateSegments() {
        var first = segments[0];
        first.setPosition(getSeatPosition().x - first.getHomeY(), getSeatPosition().y - first.getHomeZ());
        first.setOffset(getFrameAngle());
        // During Starting the spacing is 3x elapsed time for the first half-second (0.25 gives
        // 0.75) and is then frozen; otherwise it is speed/28, so a speed of 14 gives 0.5.
        float length = riderState == RidePhase.Starting ? elapsedTime < 0.5f ? elapsedTime * 3 : segmentSpacing : getSpeed() / 28f;
        // Shrinking is limited to 0.05 per call: an old 1.0 and a new 0.5 give 0.95, so the trail
        // contracts gradually when the bike slows.
        if (segmentSpacing > length + 0.05f) length = segmentSpacing - 0.05f;
        segmentSpacing = length;
        for (int i = 1; i < segments.length; i++) {
            var prev = segments[i - 1];
            var curr = segments[i];
            // Offsets hold degrees, as getFrameAngle returns them, so they are converted before
            // cos and sin.
            float posAngle = prev.getOffset() * MathUtils.degreesToRadians;
            float segOffset = length;
            curr.setScale(segOffset);
            curr.setPosition((float) (prev.getPosX() - Math.cos(posAngle) * curr.getScale()), (float) (prev.getPosY() - Math.sin(posAngle) * curr.getScale()));
        }

        // Copying offsets toward the tail after positioning means each segment takes its
        // predecessor's direction one call later, so turns ripple back along the trail. Walking
        // from the tail copies each value before it is overwritten.
        for (int i = segments.length - 1; i > 0; i--) {
            var prev = segments[i - 1];
            var curr = segments[i];
            curr.setOffset(prev.getOffset());
        }
    }

    /**
     * Cancels sideways motion with an impulse of minus mass times lateral velocity, capped at
     * maxDriveForce: mass 10 and slip 3 give 30, cut to 20 if that is the cap. It then removes 10%
     * of angular velocity and applies a forward drag force.
     */
    private void applyDriveImpulse() {
        var impulse = getLateralVelocity().scl(-frameBody.getMass());
        if (impulse.len() > maxDriveForce) impulse.scl(maxDriveForce / impulse.len());
        frameBody.applyLinearImpulse(impulse, frameBody.getWorldCenter(), true);
        frameBody.applyAngularImpulse(0.1f * frameBody.getInertia() * -frameBody.getAngularVelocity(), true);

        Vector2 currentForwardNormal = getForwardVector();
        float currentForwardSpeed = currentForwardNormal.dot(frameBody.getLinearVelocity());
        Vector2 forwardVelocity = currentForwardNormal.scl(currentForwardSpeed);

        // The normalised length is 1 for a moving bike and 0 at rest, so the drag factor is -2 or
        // 0.
        float dragForceMagnitude = -2 * forwardVelocity.cpy().nor().len();
        frameBody.applyForce(forwardVelocity.scl(dragForceMagnitude), frameBody.getWorldCenter(), true);
    }

    /**
     * Pulls speed down toward maxSpeed by at most 1% per call rather than clamping at once: 30
     * against a cap of 25 becomes 29.7, while 25.2 drops straight to 25.
     */
    private void limitSpeed(float maxSpeed) {
        float currentSpeed = frameBody.getLinearVelocity().len();
        if (currentSpeed >= maxSpeed) {
            var temp = currentSpeed * 0.01f;
            var dif = currentSpeed - maxSpeed;
            float newSpeed = dif > temp ? currentSpeed - temp : currentSpeed - dif;
            frameBody.setLinearVelocity(frameBody.getLinearVelocity().limit(newSpeed));
        }
    }

    /**
     * Pushes forward with getDriveForce, records the peak speed before limiting, then applies the
     * phase's cap.
     */
    private void applyDrive(float max, float delta) {
        var driveForce = getDriveForce();
        frameBody.applyForceToCenter(driveForce, true);
        updateMaxSpeedTrack(frameBody.getLinearVelocity().len());
        limitSpeed(max);
    }

    public Vector2 getDriveForce() {
        Vector2 currentForwardNormal = getForwardVector();
        return currentForwardNormal.scl(maxLinearAcceleration * throttle);
    }

    /**
     * Shifts the leader 0.05 units sideways along its velocity's normal, clockwise for a positive
     * steering delta and counter-clockwise otherwise, using applyImpulseAtPoint's position move.
     */
    private void updateLeaderRival(float deltaAngle) {
        if (leader != null) {
            // This fires only when this bike is the rider ahead of the leader.
            if (leader.getRiderAhead() == this) {
                var vC = leader.getLinearVelocity2().cpy();
                vC.setLength(0.05f);
                Vector2 impulse;
                if (deltaAngle > 0)
                    impulse = vC.rotate90(-1);
                else
                    impulse = vC.rotate90(0);

                leader.applyImpulseAtPoint(impulse);
            }
        }
    }

    /**
     * Both bodies must exist before the joint, and reset needs the frame to find the seat; the
     * phase starts as NotSet.
     */
    public void initBodies(World world, Vector2 startingPosition) {
        riderState = RidePhase.NotSet;
        wheelBody = createWheelBody(world, startingPosition);
        frameBody = createFrameBody(world, startingPosition);
        suspensionJoint = createSuspensionJoint(world);
        reset();
    }

    /**
     * Clears per-heat motion, trail and leader state but keeps the bodies and Rider2 stats such as
     * maxSpeedTrack; it needs frameBody because segments are laid at the seat.
     */
    public void reset() {
        wheelieFlag = false;
        skidFlag = false;
        lane = 0;
        speed = 0;
        finishedFlag = false;
        downfallTime = 0;
        grassRidingTime = 0;
        leaderStartTime = 0;
        elapsedTime = 0;
        segmentSpacing = 0;
        leader = null;
        riderAhead = null;
        rival = null;
        setThrottle(0);
        setSegmentsVisible(false);
        for (var s : segments) {
            s.setPosition(getSeatPosition().x - s.getHomeY(), getSeatPosition().y - s.getHomeZ());
            s.setOffset(getFrameAngle());
        }
    }

    /**
     * setAsBox takes half extents, giving a 2.46 by 0.12 frame at density 17; the sensor circle of
     * radius 0.246 at the front end reports contacts without pushing.
     */
    private Body createFrameBody(World world, Vector2 startingPosition) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(startingPosition);
        Body body = world.createBody(bodyDef);

        PolygonShape bodyShape = new PolygonShape();
        bodyShape.setAsBox(1.23f, 0.06f);
        body.createFixture(bodyShape, 17f).setUserData(new BikeObject(this));
        bodyShape.dispose();

        CircleShape sensorShape = new CircleShape();
        sensorShape.setPosition(new Vector2(1.23f, 0));
        sensorShape.setRadius(0.246f);
        var sensor = body.createFixture(sensorShape, 0.0f);
        sensor.setSensor(true);
        sensor.setUserData(new BikeFrontSensorObject(this));
        sensorShape.dispose();

        return body;
    }

    /**
     * Light six-point hull (density 0.5) spanning the same 2.46 length and 1.02 width, created at
     * the same start point as the frame.
     */
    private Body createWheelBody(World world, Vector2 startingPosition) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(startingPosition);
        Body body = world.createBody(bodyDef);

        Vector2[] arrayForRectangle = {
                new Vector2(-1.23f, 0.06f),
                new Vector2(-1.23f, -0.06f),
                new Vector2(0.57f, -0.51f),
                new Vector2(1.23f, -0.06f),
                new Vector2(1.23f, 0.06f),
                new Vector2(0.57f, 0.51f),
        };
        PolygonShape wheelsShape = new PolygonShape();
        wheelsShape.set(arrayForRectangle);
        body.createFixture(wheelsShape, 0.5f).setUserData(new RiderObject(this));
        wheelsShape.dispose();

        return body;
    }

    /**
     * Both anchors sit at the body origins, which start at the same point; limits are enabled but
     * left at the def's default bounds.
     */
    private Joint createSuspensionJoint(World world) {
        PrismaticJointDef m_jointDef = new PrismaticJointDef();
        m_jointDef.bodyA = frameBody;
        m_jointDef.enableLimit = true;
        m_jointDef.localAnchorB.setZero();
        m_jointDef.bodyB = wheelBody;
        m_jointDef.localAnchorA.setZero();
        return world.createJoint(m_jointDef);
    }

    /**
     * The joint is destroyed first because it references both bodies; the null checks let this run
     * more than once.
     */
    public void destroyBodies(World world) {
        destroySuspension(world);
        if (wheelBody != null) {
            world.destroyBody(wheelBody);
            wheelBody = null;
        }
        if (frameBody != null) {
            world.destroyBody(frameBody);
            frameBody = null;
        }
    }

    public RidePhase getRiderState() {
        return riderState;
    }

    /**
     * Stamps the getScore() value when a Downfall or GrassRiding begins, for comparison with
     * leaderStartTime.
     */
    public void setRiderState(RidePhase riderState) {
        if (riderState == RidePhase.Downfall)
            downfallTime = vehicleState.getScore();
        else if (riderState == RidePhase.GrassRiding)
            grassRidingTime = vehicleState.getScore();
        this.riderState = riderState;
    }

    /**
     * Moves the frame by the given vector and keeps its angle; velocity is untouched.
     */
    public void applyImpulseAtPoint(Vector2 impulse) {
        var tempPos = frameBody.getPosition().cpy();
        var tempAng = frameBody.getAngle();
        tempPos.add(impulse);
        frameBody.setTransform(tempPos, tempAng);
    }

    public void setMaxDriveForce(float maxForce) {
        this.maxDriveForce = maxForce;
    }

    public void setSteeringLimit(float limit) {
        this.steeringLimit = limit;
    }

    public float getMaxDriveForce() {
        // steeringLimit is stored but never read here.
        return maxDriveForce;
    }

    /**
     * Direction of travel in degrees, taken from velocity rather than body angle; a stationary
     * bike yields 0.
     */
    public float getFrameAngle() {
        return frameBody.getLinearVelocity().angle();
    }

    public float getWheelAngle() {
        return wheelBody.getLinearVelocity().angle();
    }

    /**
     * Heading in degrees from the body rotation, independent of motion.
     */
    public float getSeatAngle() {
        return getForwardVector().angle();
    }

    public Vector2 getFrontWheelPosition() {
        Vector2 worldPos = frameBody.getWorldVector(ANCHOR_FRONT_WHEEL);
        return frameBody.getPosition().cpy().add(worldPos);
    }

    public Vector2 getRearWheelPosition() {
        Vector2 worldPos = wheelBody.getWorldVector(ANCHOR_FRONT_WHEEL);
        return wheelBody.getPosition().cpy().add(worldPos);
    }

    public Vector2 getFrontAnchor() {
        Vector2 worldPos = frameBody.getWorldVector(ANCHOR_REAR_WHEEL);
        return frameBody.getPosition().cpy().add(worldPos);
    }

    public Vector2 getSeatPosition() {
        Vector2 worldPos = frameBody.getWorldVector(ANCHOR_SEAT);
        return frameBody.getPosition().cpy().add(worldPos);
    }

    public Vector2 getHandlePosition() {
        Vector2 worldPos = frameBody.getWorldVector(ANCHOR_HANDLE);
        return frameBody.getPosition().cpy().add(worldPos);
    }

    /**
     * Degrees between velocity and heading; non-zero while the bike slides.
     */
    public float getSlipAngle() {
        return frameBody.getLinearVelocity().angle(getForwardVector());
    }

    public float getSpeed() {
        return frameBody.getLinearVelocity().len();
    }

    /**
     * Projects velocity onto the frame's down axis, giving the component that applyDriveImpulse
     * cancels.
     */
    private Vector2 getLateralVelocity() {
        var nor = frameBody.getWorldVector(DOWN_AXIS).cpy();
        var crossNor = nor.scl(nor.dot(frameBody.getLinearVelocity()));
        return crossNor;
    }

    public Vector2 getForwardVector() {
        return frameBody.getWorldVector(FORWARD_AXIS).cpy();
    }

    public void setThrottle(float throttle) {
        this.throttle = throttle;
    }

    public void setLaneIndex(int laneIndex) {
        this.lane = laneIndex;
    }

    public int getLaneIndex() {
        return lane;
    }

    private boolean hasSuspension() {
        return suspensionJoint != null;
    }

    public boolean isFinished() {
        return finishedFlag;
    }

    public void markFinished() {
        this.finishedFlag = true;
    }

    public Part[] getSegments() {
        return segments;
    }

    /**
     * Needs setGear first, since the stamp reads vehicleState.
     */
    public void setLeader(Motorcycle leader) {
        this.leader = leader;
        leaderStartTime = vehicleState.getScore();
    }

    public void setRiderAhead(Motorcycle riderAhead) {
        this.riderAhead = riderAhead;
    }

    public Motorcycle getRiderAhead() {
        return riderAhead;
    }

    public void setRival(Motorcycle motorcycle) {
        this.rival = motorcycle;
    }

    public Motorcycle getRival() {
        return rival;
    }

    private void destroySuspension(World world) {
        if (suspensionJoint != null) {
            world.destroyJoint(suspensionJoint);
            suspensionJoint = null;
        }
    }

    public Vector2 getWorldPoint(Vector2 point) {
        Vector2 local = frameBody.getWorldVector(point);
        return frameBody.getPosition().cpy().add(local);
    }

    /**
     * Rotates the frame by a delta in degrees; setOrientation works in radians.
     */
    public void steer(float angleInDegrees) {
        setOrientation(getOrientation() + angleInDegrees * MathUtils.degreesToRadians);
        if (dynamicRotation)
            updateLeaderRival(angleInDegrees);
    }

    public void setWheelie(boolean wheelie) {
        this.wheelieFlag = wheelie;
    }

    public void setSkid(boolean skid) {
        this.skidFlag = skid;
    }

    public float getThrottle() {
        return throttle;
    }

    public void rotateVelocity(float angle) {
        var nop = frameBody.getLinearVelocity().rotate(angle);
        frameBody.setLinearVelocity(nop);
    }

    /**
     * Turns the velocity by angle degrees, then scales it by 1 - force: a force of 0.2 keeps 80%
     * of the speed.
     */
    public void brake(float angle, float force) {
        var nop = frameBody.getLinearVelocity().rotate(angle);
        nop.scl(1 - force);
        frameBody.setLinearVelocity(nop);
    }

    /**
     * Returns the leader only if the Downfall stamp is 0 to under 3 after leaderStartTime: with
     * 10, a fall at 12.5 qualifies, while 13 or 9 do not.
     */
    public Motorcycle getLeaderIfClose() {
        if (leader != null) {
            var dif = downfallTime - leaderStartTime;
            if (dif < 3f && dif >= 0)
                return leader;
        }
        return null;
    }

    /**
     * Same 0-to-3 window, measured from the GrassRiding stamp.
     */
    public Motorcycle getLeaderIfGrassRidingClose() {
        if (leader != null) {
            var dif = grassRidingTime - leaderStartTime;
            if (dif < 3f && dif >= 0)
                return leader;
        }
        return null;
    }


    public Vector2 getLinearVelocity2() {
        return frameBody.getLinearVelocity();
    }

    @Override
    public float getAngularVelocity() {
        return frameBody.getAngularVelocity();
    }

    @Override
    public float getBoundingRadius() {
        // Matches the frame box half-length.
        return 1.23f;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        return zeroSpeedThreshold;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float value) {
        this.zeroSpeedThreshold = value;
    }

    @Override
    public float getMaxLinearSpeed() {
        return maxLinearSpeed;
    }

    @Override
    public void setMaxLinearSpeed(float setMaxSpeed) {
        this.maxLinearSpeed = setMaxSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float setMaxLinearAcceleration) {
        this.maxLinearAcceleration = setMaxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {
        return maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed(float setMaxAngularSpeed) {
        this.maxAngularSpeed = setMaxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration(float setMaxAngularAcceleration) {
        this.maxAngularAcceleration = setMaxAngularAcceleration;
    }

    public Vector2 getBodyPosition() {
        return frameBody.getPosition();
    }

    @Override
    public float getOrientation() {
        return frameBody.getAngle();
    }

    @Override
    public void setOrientation(float orientation) {
        frameBody.setTransform(frameBody.getPosition(), orientation);
    }

    /**
     * Does nothing when frameBody is null. Both bodies are placed together, but only the frame
     * gets the velocity, and any non-zero velocity also opens the throttle fully.
     */
    public void setTransformAndVelocity(Vector2 position, float orientation, Vector2 velocity) {
        if (frameBody != null) {
            frameBody.setTransform(position, orientation);
            wheelBody.setTransform(position, orientation);
            frameBody.setLinearVelocity(velocity);
            if (velocity.len() > 0)
                setThrottle(1);
        }
    }

    public float getAngleToVector(Vector2 outVector) {
        return Formatter.vectorToAngle(outVector);
    }

    public Vector2 angleToVector2(Vector2 outVector, float angle) {
        return Formatter.angleToVector(outVector, angle);
    }

    /**
     * Fresh RiderLocation for gdx-ai's own scratch use.
     */
    @Override
    public Location<Vector2> newLocation() {
        return new RiderLocation();
    }
}
