/*
 * Holds the race logic shared by every rider: the lap stopwatches, the listener list, a task
 * scheduler, and the rule that turns track position into ride-phase changes. advance runs
 * scheduled tasks, recomputes speed, acceleration, drive-force and steering limits from bike and
 * surface stats, then steps the motorcycle. checkTrackState updates laps and moves Starting or
 * Riding riders into Riding, GrassRiding or Defect. setState is where phase changes happen: it
 * stores the phase, applies its side effects (timing, marking finished, stopping the race, delayed
 * checks) and notifies listeners. Subclasses supply update and may override choosePath.
 */
package pl.com.fennoria.speedwaychallengecareer.rider;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.listeners.EventListener;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikeStats;
import pl.com.fennoria.speedwaychallengecareer.model.league.Stopwatch;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.track.StartGrid;
import pl.com.fennoria.speedwaychallengecareer.model.track.SurfaceModel;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.others.TaskScheduler;

public abstract class BaseRiderAgent {

    /**
     * One stopwatch per lap plus one, numbered from 1; the highest index with a start is the
     * current lap.
     */
    private Stopwatch[] lapMarkers;
    protected Motorcycle rider;
    protected RaceController race;
    private Rider track;
    private Vector2 startPosition;
    private ArrayList<EventListener> listeners;
    private TaskScheduler scheduler;
    private float defectTime;

    public BaseRiderAgent(RaceController race, Motorcycle rider, boolean defectMode) {

        this.rider = rider;
        this.race = race;
        track = race.getRaceModel().getRound().getState();
        startPosition = track.getStartGrid().slotPosition(rider.getNumber());
        listeners = new ArrayList<EventListener>();
        scheduler = new TaskScheduler();

        // Only in defect mode, and only when the bike rolls a defect, does the rider get a defect
        // time in [0, 60); otherwise it stays 0 and shouldDefect never fires.
        if (defectMode && rider.getTeam().getMachine().rollDefect())
            defectTime = new Random().nextFloat() * 60;

        // init is overridable and runs here, before any subclass constructor body.
        init();
    }

    public void advance(float dt) {
        // Scheduled tasks run first; then the limits are refreshed before the motorcycle is
        // stepped with them.
        scheduler.update(dt);
        applyPhysics();
        rider.update(race.getWorld(), dt);
    }

    public void checkTrackState() {
        RidePhase currentState = rider.getRiderState();
        // The phase read at entry is used throughout, so a rider moved from Starting to Riding
        // here is still checked for grass riding and defect in the same call; if both fire, Defect
        // is set last.
        if (currentState == RidePhase.Starting || currentState == RidePhase.Riding || currentState == RidePhase.Defect) {
            updateLapState();
            if (currentState == RidePhase.Starting)
                if (!track.getStartGrid().getOffsetRect().contains(rider.getFrontAnchor())) {
                    setState(RidePhase.Riding);
                }
            if (currentState == RidePhase.Starting || currentState == RidePhase.Riding) {
                if (isInRaceZone())
                    setState(RidePhase.GrassRiding);
                if (shouldDefect())
                    setState(RidePhase.Defect);
            }
        }
    }

    public void applyPhysics() {
        float accelAddition = 0;
        float speedAddition = 0;
        float frictionAddition = 0;

        RidePhase state = rider.getRiderState();
        Vector2 position = rider.getSeatPosition();
        SurfaceModel trackStats = track.getStats();
        BikeStats bikeModel = rider.getTeam().getMachine();
        TrackGrip gripValue = TrackGrip.fromValue(track.getSpeed());
        float maxSpeed;
        float startSpeed;

        // Each limit is a bike value for the current grip level plus a surface bonus at the seat
        // position, with no bonus while Starting. Max speed is computeStartAcceleration plus a
        // quarter of it times the speed factor; e.g. base 20 with factor 0.4 gives 22.
        maxSpeed = bikeModel.computeStartAcceleration(gripValue);
        if (state != RidePhase.Starting)
            speedAddition = 0.25f * maxSpeed * trackStats.speedFactorAt(position);
        rider.setMaxLinearSpeed(maxSpeed + speedAddition);

        // Acceleration is computeMaxSpeed plus half of it times the acceleration factor, or
        // computeAcceleration alone while Starting.
        startSpeed = bikeModel.computeMaxSpeed(gripValue);
        if (state == RidePhase.Starting) {
            startSpeed = bikeModel.computeAcceleration(gripValue);
        } else {
            accelAddition = 0.5f * startSpeed * trackStats.accelFactorAt(position);
        }
        rider.setMaxLinearAcceleration(startSpeed + accelAddition);

        // Drive force is computeStartDelay plus half of it times the friction at the seat; the
        // same friction becomes the steering limit.
        maxSpeed = bikeModel.computeStartDelay(gripValue);
        float grip = trackStats.frictionAt(position);
        if (state != RidePhase.Starting)
            frictionAddition = 0.5f * maxSpeed * grip;
        rider.setMaxDriveForce(maxSpeed + frictionAddition);

        rider.setSteeringLimit(grip);

        // The speed and friction bike values are recomputed for the log because maxSpeed was
        // reused for both.
        if (SpeedwayGame.debugMode) {
            String output = "Acc - bike: " + Formatter.format(startSpeed, 5, 2) + ", map: " + Formatter.format(accelAddition, 5, 2);
            output += "; Speed - bike: " + Formatter.format(bikeModel.computeStartAcceleration(gripValue), 5, 2) + ", map: " + Formatter.format(speedAddition, 5, 2);
            output += "; Friction - bike: " + Formatter.format(bikeModel.computeStartDelay(gripValue), 5, 2) + ", map: " + Formatter.format(frictionAddition, 5, 2);
            SpeedwayGame.logInfo(getClass(), output);
        }
    }

    protected void applySpeedLimits() {
        // Behind a rival the throttle is halved, and max speed is capped at the rival's speed when
        // the rival is slower.
        Motorcycle rival = rider.getRival();
        if (rival != null) {
            rider.setThrottle(0.5f);
            if (rival.getSpeed() < rider.getSpeed())
                rider.setMaxLinearSpeed(rival.getSpeed());
        }

        Difficulty difficulty = rider.getRider().getRound().getDifficulty();
        // On Hard there is no slowdown behind the rider ahead; on Easy the throttle is cut and on
        // Normal it is halved.
        if (difficulty != Difficulty.Hard) {
            Motorcycle riderAhead = rider.getRiderAhead();
            if (riderAhead != null)
                if (race.getRaceModel().findTeammate((Rider2) riderAhead)) {
                    if (difficulty == Difficulty.Easy)
                        rider.setThrottle(0f);
                    else if (difficulty == Difficulty.Normal)
                        rider.setThrottle(0.5f);

                    if (riderAhead.getSpeed() < rider.getSpeed())
                        rider.setMaxLinearSpeed(riderAhead.getSpeed());
                }
        }

    }

    protected abstract void update(float dt);

    protected boolean shouldDefect() {
        // Fires once the race clock passes defectTime, unless the rider is already in Defect or
        // Finish.
        return defectTime > 0.1f && rider.getRiderState() != RidePhase.Defect && rider.getRiderState() != RidePhase.Finish && race.getRaceModel().getScore() > defectTime;
    }

    private void initLapMarkers() {
        // lapCount + 1 markers; e.g. 4 laps give indices 0 to 4, and starting index 4 sets Finish.
        lapMarkers = new Stopwatch[race.getLapCount() + 1];
        for (int i = 0; i < lapMarkers.length; i++)
            lapMarkers[i] = new Stopwatch(i + 1);
    }

    public Motorcycle getRider() {
        return rider;
    }

    protected void init() {
        initLapMarkers();
        rider.initBodies(race.getWorld(), startPosition);
    }

    protected boolean isInRaceZone() {
        StartGrid grid = track.getStartGrid();
        // True only in the Race stage with both seat and front anchor inside the grid area;
        // checkTrackState turns this into GrassRiding.
        return race.getRaceModel().getState() == RaceStage.Race && grid.isInside(rider.getSeatPosition()) && grid.isInside(rider.getFrontAnchor());
    }

    private void updateLapState() {
        StartGrid startGrid = track.getStartGrid();
        // Two zones are watched: the grid's offset rectangle acts as the lap line, and the last
        // slot arms the current marker via tryStart.
        if (startGrid.getOffsetRect().contains(rider.getFrontAnchor())) {
            float elapsed = race.getRaceModel().getScore();
            boolean lapAccepted = false;
            Stopwatch lapMarker = currentLapMarker();
            // No marker started yet means this is the first crossing. Later crossings count only
            // once the current marker reports isStarted, which also triggers choosePath and
            // notifies listeners.
            if (lapMarker == null) {
                lapAccepted = true;
            } else if (lapMarker.isStarted()) {
                choosePath();

                for (EventListener l : listeners) {
                    l.onEventSelected(rider);
                }

                lapAccepted = true;
            }

            if (lapAccepted) {
                if (lapMarker != null) {
                    // Closing a lap records its duration, starts the next marker at the same clock
                    // time, publishes the lap number as the lane index and passes the rider to
                    // addLeader.
                    lapMarker.setEnd(elapsed);
                    rider.setLastTime(lapMarker.getDuration());
                }
                int ind = currentLapIndex() + 1;
                Stopwatch nextLapMarker = lapMarkers[ind];
                nextLapMarker.setStart(elapsed);
                rider.setLaneIndex(nextLapMarker.getNumber());
                race.getRaceModel().addLeader(rider);

                if (lapMarkers.length - 1 == ind)
                    setState(RidePhase.Finish);
            }

            // Velocity heading in degrees: near 180 on the lap line, or near 0 in the last slot,
            // counts as riding the wrong way.
            float heading = rider.getLinearVelocity2().angle();
            if (heading > 175 && heading < 185)
                setState(RidePhase.OpposedDirectionRiding);
        } else if (startGrid.getLastSlot().contains(rider.getFrontAnchor())) {
            Stopwatch lapMarker = currentLapMarker();
            if (lapMarker != null && lapMarker.tryStart())
                choosePath();
            float heading = rider.getLinearVelocity2().angle();
            if (heading > 355 || heading < 5)
                setState(RidePhase.OpposedDirectionRiding);
        }
    }

    public boolean isLastMarkerPassed() {
        // True once the second-to-last marker has started, i.e. the final lap is under way; used
        // to skip stopping the race then.
        return lapMarkers[(lapMarkers.length - 2)].hasStart();
    }

    protected void choosePath() {
    }

    public void reset() {
        rider.destroyBodies(race.getWorld());
        // Bodies are destroyed and every listener is dropped; init is what recreates the bodies.
        listeners.clear();
    }

    private Stopwatch currentLapMarker() {
        Stopwatch result = null;
        int ind = currentLapIndex();
        if (ind != -1)
            result = lapMarkers[ind];
        return result;
    }

    private int currentLapIndex() {
        // Scans down from the last marker; returns -1 when none has a start.
        int ind = lapMarkers.length - 1;
        int result = -1;
        while (ind >= 0) {
            if (lapMarkers[ind].hasStart()) {
                result = ind;
                break;
            }
            ind--;
        }

        return result;
    }

    public boolean isFirstMarkerPassed() {
        return lapMarkers[0].isStarted();
    }

    public void setState(RidePhase state) {
        // Repeating the current phase is a no-op, so side effects and listeners fire once per
        // change. onStateChanged can call setState again (Starting to FalseStart); listeners then
        // hear the inner phase before the outer one.
        if (rider.getRiderState() == state)
            return;
        rider.setRiderState(state);
        onStateChanged(state);
        for (EventListener l : listeners) {
            l.onEventSelectedWithDetail(rider, state);
        }
    }

    private void onStateChanged(RidePhase state) {
        switch (state) {
            case Starting: {
                // Starting outside the Race stage is a false start: the rider is marked finished,
                // switched to FalseStart and the race is stopped.
                if (race.getRaceModel().getState().equals(RaceStage.Race)) {
                    rider.setStartTime(race.getRaceModel().getScore());
                } else {
                    rider.markFinished();
                    setState(RidePhase.FalseStart);
                    race.stop();
                }
                rider.setSegmentsVisible(true);
                break;
            }
            case OpposedDirectionRiding:
                rider.markFinished();
                // Wrong-way riding stops the race unless the final lap has begun.
                if (!isLastMarkerPassed())
                    race.stop();
                break;
            case Defect:
                rider.markFinished();
                rider.setSegmentsVisible(false);
                // After 5 seconds the race is stopped if the rear wheel is outside the grid area
                // and the final lap has not begun.
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (!rider.getRider().getRound().getState().getStartGrid().isInside(rider.getRearWheelPosition()))
                            if (!isLastMarkerPassed())
                                race.stop();
                    }
                }, 5);
                break;
            case Downfall: {
                // A rider already marked finished is left alone; otherwise a close leader, if
                // there is one, is marked instead of this rider.
                if (!rider.isFinished()) {
                    Motorcycle leaderIfClose = rider.getLeaderIfClose();
                    if (leaderIfClose != null) {
                        leaderIfClose.markFinished();
                    } else {
                        rider.markFinished();
                    }
                }
                if (!isLastMarkerPassed())
                    race.stop();
                rider.setSegmentsVisible(false);
                break;
            }
            case GrassRiding: {
                // When there is a rider ahead it is marked finished and the race stops at once;
                // otherwise the rider gets 4 seconds to return.
                Motorcycle riderAhead = rider.getRiderAhead();
                if (riderAhead != null) {
                    riderAhead.markFinished();
                } else {
                    rider.markFinished();
                }

                if (!isLastMarkerPassed()) {
                    if (riderAhead != null) {
                        race.stop();
                    } else {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (!rider.getRider().getRound().getState().getStartGrid().isInside(rider.getRearWheelPosition()))
                                    if (!isLastMarkerPassed())
                                        race.stop();
                            }
                        }, 4);
                    }
                }
                rider.setSegmentsVisible(false);
                break;
            }
            case Finish: {
                // The throttle is cut and the finish time is taken from the race clock.
                rider.setThrottle(0f);
                rider.setFinishTime(race.getRaceModel().getScore());
                break;
            }
        }
    }

    protected boolean isBlockedAhead() {
        // Probes half the velocity ahead of the rear wheel; e.g. velocity (10, 0) checks 5 units
        // ahead. Returns true when that point is outside the grid area.
        Vector2 vel = rider.getLinearVelocity2().cpy().scl(0.5f);
        Vector2 checkPoint = rider.getRearWheelPosition().add(vel);
        return race.getRaceModel().getRound().getState().getStartGrid().isOutside(checkPoint);
    }

    public void addListener(EventListener l) {
        listeners.add(l);
    }
}
