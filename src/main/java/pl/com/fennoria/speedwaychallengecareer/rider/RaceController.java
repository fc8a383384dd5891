/*
 * Runs one speedway heat: it builds a zero-gravity Box2D world from the start grid's outer
 * polygon, start line and finish line, wraps each ready rider in an agent, and moves agents and
 * physics forward in fixed steps from update. Race stages go out through notifyPhase to the
 * registered listeners, this controller among them. onViewUpdated writes each stage into the model
 * and schedules the next one on the TaskScheduler. World contact callbacks link riders to one
 * another and turn hard impacts into downfalls. When the race is Over or Stopped, rankFinishers
 * applies exclusions and fills in the finishing places.
 */
package pl.com.fennoria.speedwaychallengecareer.rider;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameOptions;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.listeners.ViewListener;
import pl.com.fennoria.speedwaychallengecareer.model.collision.FenceObject;
import pl.com.fennoria.speedwaychallengecareer.model.collision.HasSource;
import pl.com.fennoria.speedwaychallengecareer.model.collision.InflatedFenceObject;
import pl.com.fennoria.speedwaychallengecareer.model.collision.ObjectType;
import pl.com.fennoria.speedwaychallengecareer.model.collision.TrackObject;
import pl.com.fennoria.speedwaychallengecareer.model.track.StartGrid;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.league.Outcome;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.TaskScheduler;

/**
 * Acts as the world's contact listener and as a listener of its own stage changes, so stage logic
 * and collision logic share one set of rider agents.
 */
public class RaceController implements ContactListener, ViewListener {

    /**
     * Static markers shared by every controller's fence fixtures; contact handling reads their
     * type through TrackObject to tell outer fence from inflated fence.
     */
    private final static FenceObject fenceData = new FenceObject();
    private final static InflatedFenceObject inflatedFenceData = new InflatedFenceObject();

    /**
     * riders holds every agent in the heat; aiRiders and playerRiders are subsets filled by type
     * in createRiders, and an agent of neither type is kept only here.
     */
    protected ArrayList<BaseRiderAgent> riders;
    protected ArrayList<AiRiderAgent> aiRiders;
    protected ArrayList<InputRiderAgent> playerRiders;
    /**
     * Seconds between Countdown and Race, drawn once in initStartDelay from the range 1 to 4.
     */
    protected float startDelay;

    /**
     * paused stops update entirely; userPaused changes only through pause and resume, not when
     * subclasses call setPaused directly.
     */
    private boolean paused;
    private boolean userPaused;
    private World world;
    /**
     * Time not yet spent on whole physics steps, carried from frame to frame.
     */
    private float stepAccumulator;
    private boolean finished;
    /**
     * Impulse limits for downfalls, set from the round's difficulty in the constructor and read in
     * postSolve.
     */
    private float fenceImpactThreshold;
    private float inflatedFenceImpactThreshold;
    private float riderImpactThreshold;
    protected Heat2 raceModel;
    /**
     * Game session that receives agent events and outcomes; every use checks it for null first.
     */
    private GameSession infoListener;
    /**
     * Receives stage changes and pause visibility. The constructor registers this controller here.
     */
    private ArrayList<ViewListener> listeners;
    protected TaskScheduler scheduler;

    /**
     * The order matters: bodies need the world, and initStartDelay walks aiRiders, which
     * createRiders fills. The controller registers itself last, so stage notifications reach
     * onViewUpdated.
     */
    public RaceController(GameSession gameSession, Heat2 model, boolean demo) {
        this.raceModel = model;
        this.infoListener = gameSession;
        listeners = new ArrayList<ViewListener>();
        scheduler = new TaskScheduler();
        createWorld();
        createTrackBodies();
        createRiders(demo);
        initStartDelay();

        // Hard lowers every threshold, so smaller impacts cause downfalls: a fence impulse of 14
        // downs a Riding rider on Hard (14 > 12) but not on other difficulties (14 < 16).
        if (model.getRound().getDifficulty() == Difficulty.Hard) {
            fenceImpactThreshold = 12;
            inflatedFenceImpactThreshold = 3.0f;
            riderImpactThreshold = 15.0f;
        } else {
            fenceImpactThreshold = 16;
            inflatedFenceImpactThreshold = 4.0f;
            riderImpactThreshold = 20.0f;
        }

        addListener(this);
    }

    /**
     * Scheduled stage changes run first, then stage checks, then the per-frame agent update with
     * the raw delta, then zero or more fixed 1/45 s physics steps. Starting from an empty
     * accumulator, a delta of 0.05 gives two steps and leaves about 0.0056 s for the next frame.
     */
    public void update(float delta) {
        if (paused)
            return;
        scheduler.update(delta);
        updatePhase(delta);
        updateRiders(delta);
        int steps = countSteps(delta);
        if (steps > 0) {
            for (int i = 0; i < steps; ++i) {
                for (BaseRiderAgent rider : riders) {
                    // The track state is checked before each step's advance, so rules are judged
                    // on the position left by the previous step.
                    rider.checkTrackState();
                    // Each step passes the fixed step length, so riders move with simulated time.
                    rider.advance(0.022222223f);
                }
                // Box2D fires the contact callbacks of this controller during step, so rider
                // states can change between steps of the same frame.
                world.step(0.022222223f, 6, 2);
            }
        }
    }

    /**
     * Runs once per frame with the real delta, separate from the fixed-step advance in update.
     */
    protected void updateRiders(float delta) {
        for (BaseRiderAgent controller : riders) {
            controller.update(delta);
        }
    }

    /**
     * Returns the steering path of the AI agent whose rider has this number, or null for player
     * riders and unknown numbers.
     */
    public FollowPath<Vector2, LinePath.LinePathParam> findPath(int number) {
        for (AiRiderAgent ai : aiRiders) {
            if (ai.getRider().getNumber() == number)
                return ai.getFollowPath();
        }
        return null;
    }

    /**
     * NotSet asks for BeforePositioning on every frame until the state changes. WaitingForRiders
     * moves to Countdown once all riders are ready, and Race passes delta to the model and ends
     * when all riders have stopped. Other stages do nothing here; scheduled tasks move them on.
     */
    private void updatePhase(float delta) {
        switch (raceModel.getState()) {
            case NotSet:
                notifyPhase(RaceStage.BeforePositioning);
                break;

            case WaitingForRiders:
                if (allRidersReady())
                    notifyPhase(RaceStage.Countdown);
                break;

            case Race:
                raceModel.addScore(delta);
                if (allRidersStopped())
                    notifyPhase(RaceStage.Over);
                break;
        }
    }

    /**
     * True only when every agent's rider is in ReadyForStart; an empty field also counts as ready.
     */
    protected boolean allRidersReady() {
        for (BaseRiderAgent controller : riders) {
            if (controller.getRider().getRiderState() != RidePhase.ReadyForStart) {
                return false;
            }
        }
        return true;
    }

    /**
     * WaitingForRiders follows one second after it is scheduled.
     */
    private void scheduleWaitingForRiders() {
        schedulePhase(RaceStage.WaitingForRiders, 1);
    }

    // Applies exclusions and, once the race is over, fills in the missing finishing places
    private void rankFinishers()
    {
        // One null placeholder per agent, so finishing places can later be set by index.
        ArrayList<Motorcycle> results = new ArrayList<Motorcycle>();
        for (BaseRiderAgent controller : riders) {
            results.add(null);

            Motorcycle rider = controller.getRider();
            // The throttle is cut for every rider. Only riders still ReadyForStart that have
            // finished are checked for exclusion, and their speed drops to zero when
            // excludeIfFaulty returns true.
            rider.setThrottle(0);
            if (rider.getStatus() == RiderStatus.ReadyForStart) {
                if (rider.isFinished() && excludeIfFaulty(controller, results))
                    rider.setSpeed(0);
            }
        }

        // Places are filled only when Over; on Stopped only the exclusions above apply.
        if (raceModel.getState() == RaceStage.Over) {
            // Riders already holding Finish1 to Finish4 take slots 0 to 3. Any other status means
            // at least one place must be filled from the leader order.
            boolean notFinished = false;
            for (BaseRiderAgent controller : riders) {
                Motorcycle rider = controller.getRider();
                switch (rider.getStatus()) {
                    case Finish1:
                        results.set(0, rider);
                        break;
                    case Finish2:
                        results.set(1, rider);
                        break;
                    case Finish3:
                        results.set(2, rider);
                        break;
                    case Finish4:
                        results.set(3, rider);
                        break;
                    default:
                        notFinished = true;
                        break;
                }
            }

            if (notFinished) {
                // Riders still ReadyForStart take their index in the model's leader list if that
                // slot is empty, or go to the end. With leaders [A, B, C], A holding Finish1 and B
                // unplaced, B takes slot 1.
                ArrayList<Motorcycle> leaders = raceModel.getLeaders();
                for (BaseRiderAgent controller : riders) {
                    Motorcycle rider = controller.getRider();
                    if (!results.contains(rider) && rider.getStatus() == RiderStatus.ReadyForStart) {
                        int i = leaders.indexOf(rider);
                        if (i != -1 && results.get(i) == null)
                            results.set(i, rider);
                        else
                            results.add(rider);
                    }
                }
                // Stepping i back after a removal rechecks the element that shifted into the slot,
                // so [A, null, C, null] becomes [A, C].
                for (int i = 0; i < results.size(); ++i) {
                    if (results.get(i) == null) {
                        results.remove(i);
                        --i;
                    }
                }
                // Statuses are reassigned by position after compaction, so C in the example
                // becomes Finish2. Positions past the fourth keep their status.
                for (int i = 0; i < results.size(); ++i) {
                    Rider2 rider = results.get(i);
                    switch (i) {
                        case 0:
                            rider.setStatus(RiderStatus.Finish1);
                            break;
                        case 1:
                            rider.setStatus(RiderStatus.Finish2);
                            break;
                        case 2:
                            rider.setStatus(RiderStatus.Finish3);
                            break;
                        case 3:
                            rider.setStatus(RiderStatus.Finish4);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns true when the rider is handled as excluded, which makes rankFinishers stop the bike.
     * GrassRiding returns true even when a close leader spares the rider the exclusion status. A
     * Downfall before the first marker, with a close leader present, returns false.
     */
    private boolean excludeIfFaulty(BaseRiderAgent controller, ArrayList<Motorcycle> results) {
        Motorcycle rider = controller.getRider();
        switch (rider.getRiderState()) {
            case Defect:
                rider.setStatus(RiderStatus.ExcludedForDefect);
                return true;

            case FalseStart:
                rider.setStatus(RiderStatus.ExcludedForFalseStart);
                return true;

            case GrassRiding:
                if (rider.getLeaderIfGrassRidingClose() == null) {
                    rider.setStatus(RiderStatus.ExcludedForGrassRiding);
                }
                return true;

            case OpposedDirectionRiding:
                rider.setStatus(RiderStatus.ExcludedForOpposedDirectionRiding);
                return true;

            case Downfall:
                if (controller.isFirstMarkerPassed() || rider.getLeaderIfClose() == null) {
                    rider.setStatus(RiderStatus.ExcludedForDownfall);
                    return true;
                }
                break;

            // For any other ride phase the rider can still be blamed. After the first marker, a
            // rider whom another rider has as close leader is excluded and handed to
            // replaceResult. Otherwise a rider who is another rider's close leader while grass
            // riding is excluded for pushing.
            default:
                if (controller.isFirstMarkerPassed()) {
                    Motorcycle riderCausingDownfall = null;
                    for (BaseRiderAgent controller2 : riders) {
                        if (controller2.getRider().getLeaderIfClose() == rider) {
                            riderCausingDownfall = controller2.getRider();
                            break;
                        }
                    }
                    if (riderCausingDownfall != null) {
                        rider.setStatus(RiderStatus.ExcludedForDownfallCause);
                        replaceResult(results, riderCausingDownfall, rider);
                        return true;
                    }
                }
                // Exclusion for pushing another rider onto the grass; that rider takes this one's place
                Motorcycle pusher = null;

                for (BaseRiderAgent controller2 : riders) {
                    if (controller2.getRider().getLeaderIfGrassRidingClose() == rider) {
                        pusher = controller2.getRider();
                        break;
                    }
                }
                if (pusher != null) {
                    rider.setStatus(RiderStatus.ExcludedForPushingOnGrass);
                    replaceResult(results, pusher, rider);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Puts a into b's slot, but only when a is not already listed and b is.
     */
    private void replaceResult(ArrayList<Motorcycle> results, Motorcycle a, Motorcycle b) {
        if (!results.contains(a)) {
            int i = results.indexOf(b);
            if (i != -1)
                results.set(i, a);
        }
    }

    /**
     * Gathers outcomes for riders with a result and single events for false-start exclusions,
     * skipping null returns. The listener is called after each rider with the list so far, so the
     * last call carries every outcome.
     */
    public void reportRideInfo() {
        ArrayList<Outcome> collectedInfo = new ArrayList<Outcome>();
        for (BaseRiderAgent controller : riders) {
            Motorcycle rider = controller.getRider();
            if (rider.hasResult()) {
                ArrayList<Outcome> outcomes = raceModel.getRound().createEvents(raceModel, rider);
                if (outcomes != null)
                    collectedInfo.addAll(outcomes);
            } else if (rider.getStatus() == RiderStatus.ExcludedForFalseStart) {
                Outcome outcome = raceModel.getRound().createEvent(raceModel, rider);
                if (outcome != null)
                    collectedInfo.add(outcome);
            }
            if (infoListener != null)
                infoListener.onMatchesLoaded(raceModel.getRound().getRoundNumber(), collectedInfo);
        }
    }

    /**
     * Tells each listener whether the pause view should show; this controller's own setVisible
     * does nothing.
     */
    protected void setPaused(boolean paused) {
        this.paused = paused;
        for (ViewListener listener : listeners) {
            listener.setVisible(paused);
        }
    }

    /**
     * pause and resume also record that the user asked for the change, which isUserPaused reports.
     */
    public void pause() {
        setPaused(true);
        userPaused = true;
    }

    public void resume() {
        setPaused(false);
        userPaused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    // Fixed-step accumulator; a single frame contributes at most 0.25 s
    private int countSteps(float delta) {
        // A delta of 1.0 is clamped to 0.25, which gives 11 steps of 1/45 s and leaves about
        // 0.0056 s, so a long stall cannot trigger a burst of steps.
        stepAccumulator += Math.min(delta, 0.25f);
        int steps = 0;
        while (stepAccumulator >= 0.022222223f) {
            stepAccumulator -= 0.022222223f;
            ++steps;
        }
        return steps;
    }

    private void createWorld() {
        // No gravity, since the track lies flat. The second argument lets resting bodies sleep.
        // Registering the listener sends every contact callback to this controller.
        world = new World(new Vector2(0, 0), true);
        world.setContactListener(this);
    }

    private void createTrackBodies() {
        StartGrid grid = raceModel.getRound().getState().getStartGrid();
        createEdges(grid.getOuterPolygon().getVertices(), false);
        // The start and finish line polylines are made as inflated fence, which sets their user
        // data and density; they are not Box2D sensors.
        createEdges(grid.getStartLine().getVertices(), true);
        createEdges(grid.getFinishLine().getVertices(), true);
    }

    /**
     * Only riders still ReadyForStart get an agent, so excluded riders are never simulated. Each
     * agent reports to the game session when there is one.
     */
    protected void createRiders(boolean demo) {
        riders = new ArrayList<BaseRiderAgent>();
        aiRiders = new ArrayList<AiRiderAgent>();
        playerRiders = new ArrayList<InputRiderAgent>();

        for (int i = 0; i < raceModel.getRiderCount(); ++i) {
            Motorcycle rider = (Motorcycle) raceModel.getRider(i);
            if (rider.getStatus() == RiderStatus.ReadyForStart) {
                BaseRiderAgent controller = createRider(rider, demo);
                if (controller instanceof InputRiderAgent)
                    playerRiders.add((InputRiderAgent) controller);
                else if (controller instanceof AiRiderAgent)
                    aiRiders.add((AiRiderAgent) controller);

                if (infoListener != null)
                    controller.addListener(infoListener);
                riders.add(controller);
            }
        }
    }

    /**
     * When the model's findTeammate check holds, the game instance builds the agent for the
     * rider's slot index. Otherwise the rider gets an AI agent with its own Random.
     */
    protected BaseRiderAgent createRider(Motorcycle rider, boolean demo) {
        BaseRiderAgent controller;
        if (raceModel.findTeammate((Rider2) rider)) {
            int id = raceModel.getSlotIndex(rider);
            controller = SpeedwayGame.getInstance().createSoundController(this, rider, demo, id);
        } else {
            controller = new AiRiderAgent(this, rider, demo, new Random());
        }
        return controller;
    }

    private void initStartDelay() {
        // nextFloat lies in [0, 1), so the delay lies in [1, 4); 0.5 gives 2.5 s. AI agents are
        // put on their start path right away.
        startDelay = 1 + 3 * new Random().nextFloat();
        for (AiRiderAgent ai : aiRiders) {
            ai.followStartPath();
        }
    }

    /**
     * Agents are reset before the lists are cleared, and the world's native resources are
     * released, so the controller cannot be updated again afterwards.
     */
    public void dispose() {
        for (BaseRiderAgent controller : riders) {
            controller.reset();
        }
        riders.clear();
        aiRiders.clear();
        world.dispose();
        listeners.clear();
    }

    public World getWorld() {
        return world;
    }

    /**
     * Vertices are flat x, y pairs, and each neighbouring pair of points becomes one edge on its
     * own static body. Six floats (three points) give i = 0 and i = 2, so two edges, and i + 3
     * stays in bounds.
     */
    private void createEdges(float[] vertices, boolean inflatedFence) {
        for (int i = 0; i < vertices.length - 2; i += 2) {
            float v1x = vertices[i];
            float v1y = vertices[i + 1];
            float v2x = vertices[i + 2];
            float v2y = vertices[i + 3];

            BodyDef bodyDef = new BodyDef();
            Body body = world.createBody(bodyDef);
            EdgeShape edge = new EdgeShape();
            edge.set(v1x, v1y, v2x, v2y);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = edge;
            if (inflatedFence) {
                fixtureDef.density = 1;
                fixtureDef.restitution = 0;
            } else {
                fixtureDef.density = 50;
                fixtureDef.restitution = 0;
            }

            Fixture f = body.createFixture(fixtureDef);
            // Inflated fence edges get inflatedFenceData; the outer polygon gets fenceData.
            if (inflatedFence)
                f.setUserData(RaceController.inflatedFenceData);
            else
                f.setUserData(RaceController.fenceData);
            // The fixture keeps its own copy of the shape, so the native shape can be freed at
            // once.
            edge.dispose();
        }
    }

    /**
     * One input processor per player agent; agents that return null add none.
     */
    public ArrayList<InputProcessor> getInputProcessors() {
        ArrayList<InputProcessor> processors = new ArrayList<InputProcessor>();
        for (InputRiderAgent controller : playerRiders) {
            InputAdapter processor = controller.createInputHandler();
            if (processor != null)
                processors.add(processor);
        }
        return processors;
    }

    public boolean hasPlayers() {
        return playerRiders.size() > 0;
    }

    /**
     * True as soon as any player agent reports bothPressed.
     */
    protected boolean anyPlayerFinished() {
        for (InputRiderAgent controller : playerRiders) {
            if (controller.bothPressed())
                return true;
        }
        return false;
    }

    /**
     * Players still in a pre-finish ride phase get NotFinish. rankFinishers runs before the state
     * is Over, so only exclusions apply. If notifyPhase then moves the state to Over,
     * onViewUpdated ranks again and fills the places.
     */
    public void finishRace() {
        for (InputRiderAgent controller : playerRiders) {
            Motorcycle rider = controller.getRider();
            if (!rider.isFinished()) {
                switch (rider.getRiderState()) {
                    case NotSet:
                    case BeforePositioning:
                    case ReadyForStart:
                    case ClutchPushed:
                    case Starting:
                    case Riding:
                        rider.setStatus(RiderStatus.NotFinish);
                        break;
                }
            }
        }
        rankFinishers();
        raceModel.resolveStart(infoListener, false);
        notifyPhase(RaceStage.Over);
        finished = true;
    }

    /**
     * True for every stage up to and including AfterPositioning.
     */
    public boolean isPositioning() {
        switch (raceModel.getState()) {
            case NotSet:
            case BeforePositioning:
            case Positioning:
            case AfterPositioning:
                return true;
        }
        return false;
    }

    public boolean isOver() {
        switch (raceModel.getState()) {
            case Over:
                return true;
        }
        return false;
    }

    public boolean isStopped() {
        return raceModel.getState() == RaceStage.Stopped;
    }

    public Heat2 getRaceModel() {
        return raceModel;
    }

    /**
     * A speedway heat runs four laps.
     */
    public int getLapCount() {
        return 4;
    }

    /**
     * Snapshot of the player riders, in the order they were created.
     */
    public Motorcycle[] getPlayerModels() {
        ArrayList<Motorcycle> result = new ArrayList<Motorcycle>();
        for (InputRiderAgent controller : playerRiders) {
            result.add(controller.getRider());
        }
        return result.toArray(new Motorcycle[0]);
    }

    /**
     * Matches by identity; null when the rider has no agent in this heat.
     */
    public BaseRiderAgent getRiderController(Motorcycle rider) {
        for (BaseRiderAgent controller : riders) {
            if (controller.getRider() == rider)
                return controller;
        }
        return null;
    }

    /**
     * Set by finishRace or markFinished and never cleared here.
     */
    public boolean isFinished() {
        return finished;
    }

    public void markFinished() {
        finished = true;
    }

    public void stop() {
        notifyPhase(RaceStage.Stopped);
    }

    /**
     * During positioning this skips ahead to AfterPositioning, after the race it ends the
     * controller, and otherwise it only pauses; resuming goes through resume.
     */
    public void togglePause() {
        if (isPositioning())
            notifyPhase(RaceStage.AfterPositioning);
        else if (isOver() || isStopped())
            markFinished();
        else
            pause();
    }

    /**
     * This controller always runs a live race, never a replay or spectator view.
     */
    public boolean isReplay() {
        return false;
    }

    public boolean isSpectating() {
        return false;
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    /**
     * A rider counts as stopped in any phase other than the riding and pre-start ones, except a
     * Defect rider with throttle still open. An empty field counts as stopped.
     */
    protected boolean allRidersStopped() {
        for (BaseRiderAgent controller : riders) {
            RidePhase phase = controller.getRider().getRiderState();
            switch (phase) {
                case NotSet:
                case BeforePositioning:
                case ReadyForStart:
                case ClutchPushed:
                case Starting:
                case Riding:
                    return false;

                case Defect:
                    if (controller.getRider().getThrottle() > 0)
                        return false;
                    break;
            }
        }
        return true;
    }

    /**
     * A stage equal to the current one is ignored, so updatePhase can ask for the same stage each
     * frame without notifying again.
     */
    protected void notifyPhase(RaceStage phase) {
        if (phase != raceModel.getState()) {
            for (ViewListener listener : listeners) {
                listener.onViewUpdated(phase);
            }
        }
    }

    /**
     * The guard runs when the task fires, not when it is scheduled. A stale task whose stage is
     * not later in enum order than the current state does nothing, so the race never moves
     * backwards.
     */
    protected void schedulePhase(final RaceStage phase, float delay) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (phase.ordinal() > raceModel.getState().ordinal()) {
                    notifyPhase(phase);
                }
            }
        }, delay);
    }

    /**
     * The model's state is written before reacting. With quick start, reaching AfterPositioning
     * already schedules WaitingForRiders, and this schedules it again. The second task finds the
     * state no longer earlier and is dropped. Otherwise the stages run Positioning after 1 s,
     * AfterPositioning after 2 s more, then WaitingForRiders.
     */
    @Override
    public void onViewUpdated(RaceStage phase) {
        raceModel.setState(phase);

        switch (phase) {
            case BeforePositioning:
                if (GameOptions.getInstance().isQuickStartEnabled()) {
                    notifyPhase(RaceStage.AfterPositioning);
                    scheduleWaitingForRiders();
                } else {
                    for (BaseRiderAgent controller : riders) {
                        controller.setState(RidePhase.BeforePositioning);
                    }
                    schedulePhase(RaceStage.Positioning, 1);
                }
                break;

            case Positioning:
                schedulePhase(RaceStage.AfterPositioning, 2);
                break;

            case AfterPositioning:
                scheduleWaitingForRiders();
                break;

            case Over:
            case Stopped:
                rankFinishers();
                break;

            // The race starts after the random delay drawn at construction.
            case Countdown:
                schedulePhase(RaceStage.Race, startDelay);
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
    }

    public void addListener(ViewListener listener) {
        listeners.add(listener);
    }

    /**
     * Fixtures without user data are ignored, and all other user data is treated as a TrackObject.
     * Front sensors record a rival bike or a rider ahead. Any bike or rider body contact between
     * two different motorcycles makes each the other's leader, and a rider touching its own bike
     * is skipped.
     */
    @Override
    public void beginContact(Contact contact) {
        Object userDataA = contact.getFixtureA().getUserData();
        Object userDataB = contact.getFixtureB().getUserData();
        if (userDataA != null && userDataB != null) {

            // Front sensor touching another bike: that bike's rider becomes the rival
            TrackObject a = (TrackObject) userDataA;
            TrackObject b = (TrackObject) userDataB;
            if (matchesContact(a, b, ObjectType.BikeFrontSensor, ObjectType.Bike)) {
                Motorcycle rider = riderOf(a, b, ObjectType.BikeFrontSensor);
                Motorcycle rival = riderOf(a, b, ObjectType.Bike);
                rider.setRival(rival);
            }

            // Front sensor touching another rider's body
            if (matchesContact(a, b, ObjectType.BikeFrontSensor, ObjectType.Rider)) {
                Motorcycle rider = riderOf(a, b, ObjectType.BikeFrontSensor);
                Motorcycle riderAhead = riderOf(a, b, ObjectType.Rider);
                rider.setRiderAhead(riderAhead);
            }

            if (matchesContact(a, b, ObjectType.Bike, ObjectType.Bike) ||
                    matchesContact(a, b, ObjectType.Rider, ObjectType.Rider) ||
                    matchesContact(a, b, ObjectType.Rider, ObjectType.Bike)) {
                Motorcycle server = ((HasSource) a).source();
                Motorcycle client = ((HasSource) b).source();
                if (server != client) {
                    server.setLeader(client);
                    client.setLeader(server);
                }
            }
        }
    }

    /**
     * Only the sensor links are cleared here; leader links set in beginContact stay.
     */
    @Override
    public void endContact(Contact contact) {
        Object userDataA = contact.getFixtureA().getUserData();
        Object userDataB = contact.getFixtureB().getUserData();
        if (userDataA != null && userDataB != null) {

            // Sensor contact ended: clear the rival or rider ahead

            TrackObject a = (TrackObject) userDataA;
            TrackObject b = (TrackObject) userDataB;
            if (matchesContact(a, b, ObjectType.BikeFrontSensor, ObjectType.Bike)) {
                Motorcycle rider = riderOf(a, b, ObjectType.BikeFrontSensor);
                rider.setRival((Motorcycle) null);
            }
            if (matchesContact(a, b, ObjectType.BikeFrontSensor, ObjectType.Rider)) {
                Motorcycle rider = riderOf(a, b, ObjectType.BikeFrontSensor);
                rider.setRiderAhead((Motorcycle) null);
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        // Only the first contact point's normal impulse is compared with the thresholds.
        float impactImpulse = impulse.getNormalImpulses()[0];
        Object userDataA = contact.getFixtureA().getUserData();
        Object userDataB = contact.getFixtureB().getUserData();
        if (userDataA == null || userDataB == null)
            return;

        TrackObject a = (TrackObject) userDataA;
        TrackObject b = (TrackObject) userDataB;
        if (matchesContact(a, b, ObjectType.Rider, ObjectType.InflatedFence)) {
            Motorcycle rider = riderOf(a, b, ObjectType.Rider);
            rider.setSkid(true);
            // On normal difficulty an inflated-fence impulse of 3.5 only cuts the throttle (3.5 ≤
            // 4), while on Hard it downs a Riding rider (3.5 > 3).
            if (impactImpulse > inflatedFenceImpactThreshold) {
                if (rider.getRiderState() == RidePhase.Riding) {
                    markDownfall(rider);
                }
            } else {
                rider.setThrottle(0);
            }
        } else if (matchesContact(a, b, ObjectType.Rider, ObjectType.Fence)) {
            Motorcycle rider = riderOf(a, b, ObjectType.Rider);
            rider.setWheelie(true);
            if (impactImpulse > fenceImpactThreshold && rider.getRiderState() == RidePhase.Riding) {
                markDownfall(rider);
            }
        } else if (matchesContact(a, b, ObjectType.Rider, ObjectType.Rider)) {
            // markFinished goes to one rider of a hard rider-to-rider hit. If both throttles are
            // above 0.9, the faster one gets it; otherwise the one with the lower or equal
            // throttle does. With server throttle 0.5 and client throttle 0.8, the server gets it.
            // Both riders then go through markDownfall.
            if (impactImpulse > riderImpactThreshold) {
                Motorcycle server = ((HasSource) a).source();
                Motorcycle client = ((HasSource) b).source();
                if (server.getThrottle() > 0.9f && client.getThrottle() > 0.9f) {
                    if (client.getSpeed() > server.getSpeed())
                        client.markFinished();
                    else
                        server.markFinished();
                } else {
                    if (server.getThrottle() > client.getThrottle())
                        client.markFinished();
                    else
                        server.markFinished();
                }

                markDownfall(server);
                markDownfall(client);
            }
        }
    }

    /**
     * Only a Riding rider with an agent in this heat falls, and the change goes through its
     * agent's state.
     */
    protected void markDownfall(Motorcycle rider) {
        if (rider.getRiderState() == RidePhase.Riding) {
            BaseRiderAgent controller = getRiderController(rider);
            if (controller != null) {
                controller.setState(RidePhase.Downfall);
            }
        }
    }

    /**
     * The first fixture wins when both match; returns null when neither has the type.
     */
    private static Motorcycle riderOf(TrackObject a, TrackObject b, ObjectType type) {
        if (a.type() == type)
            return ((HasSource) a).source();
        else if (b.type() == type)
            return ((HasSource) b).source();
        return null;
    }

    /**
     * Contacts are symmetric, so the two fixtures are tested in both orders.
     */
    private static boolean matchesContact(TrackObject a, TrackObject b, ObjectType t1, ObjectType t2) {
        return (a.type() == t1 && b.type() == t2) || (b.type() == t1 && a.type() == t2);
    }

}
