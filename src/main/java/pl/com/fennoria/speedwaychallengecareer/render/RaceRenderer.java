/*
 * Draws a speedway race every frame in two passes: a world camera that follows one or several
 * motorcycles, then a fixed-width HUD camera on top. The world pass draws the track background,
 * the start-grid lanes, the recorded trails, the riders and the start line. The HUD pass draws
 * drifting spots, dials, the leader slots, a status banner and the timer. Race-stage changes set
 * the camera's rotation and zoom targets, and `render` eases the camera toward them. `resize`
 * supplies the screen size that both viewports are scaled from. `updateRiders` feeds the trail
 * data that the world pass later clips and draws.
 */
package pl.com.fennoria.speedwaychallengecareer.render;

import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.AssetSet;
import pl.com.fennoria.speedwaychallengecareer.core.FontSet;
import pl.com.fennoria.speedwaychallengecareer.core.GameOptions;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.StartGrid;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;

/**
 * Owns the sprite batch, shape renderer, physics debug renderer and the small font it creates,
 * while the HUD and body fonts and all texture regions come from shared game preferences.
 */
public class RaceRenderer {

    /**
     * Order matters here: `showLines` must be read before `loadRiders`, because it decides whether
     * trails are registered, and `loadRiders` must run before `loadTextures`, which builds one
     * colour tile per loaded rider.
     */
    public RaceRenderer(RaceController raceController) {
        this.raceController = raceController;
        race = raceController.getRaceModel();

        GameOptions gameOptions = GameOptions.getInstance();
        this.viewWidth = gameOptions.getCameraWidth();
        this.showLines = gameOptions.isTrailsEnabled();
        // This flag only gates the per-rider particle layer drawn in `drawRiders`.
        this.showRiderSprites = gameOptions.isDustEnabled();

        riderViews = loadRiders();
        // With no player models, the camera follows the first ready rider, so at least one rider
        // must be ReadyForStart when no player models exist.
        Motorcycle[] activeRiders = raceController.getPlayerModels();
        if (activeRiders.length > 0)
            this.riders = activeRiders;
        else
            this.riders = new Motorcycle[] {riderViews.get(0).getRider()};

        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
        physicsDebug = new Box2DDebugRenderer();
        // Velocity vectors are drawn along with body outlines whenever the debug pass runs.
        physicsDebug.setDrawVelocities(true);
        this.world = raceController.getWorld();

        worldCamera = new OrthographicCamera();
        cameraCenter = new Vector2();

        hudCamera = new OrthographicCamera();

        // Starting from NotSet makes the first `render` in any other stage count as a stage change
        // and set the camera targets.
        lastState = RaceStage.NotSet;

        loadFonts();
        loadTextures();

        // Dimming grows with distance past half: distance 0.8 gives 1 - 0.8 + 0.5 = 0.7, so the
        // world is drawn at 70% brightness, and distance 1.0 gives 0.5.
        if (isDimmed()) {
            dimFactor = 1.0f - race.getDistance() + 0.5f;
        }

        createParticles();
    }

    /**
     * Camera targets are refreshed before the camera moves, so a stage change affects the same
     * frame. The HUD is drawn after the world so it stays on top, and debug overlays come last.
     */
    public void render(float deltaTime) {
        updateCameraState();
        updateCamera(deltaTime);
        drawWorld();
        drawHud(deltaTime);
        if (SpeedwayGame.debugMode) {
            drawDebug();
            drawLabels();
        }
    }


    /**
     * Kept apart from `render` so the caller decides how often trail points are sampled; it does
     * nothing while trails are off.
     */
    public void updateRiders() {
        if (showLines) {
            for (RiderRenderer rr : riderViews) {
                rr.recordTrail();
            }
        }
    }

    /**
     * Acts only on a stage transition. Entering BeforePositioning aims the camera sideways at -90
     * degrees and zooms in to width 20, unless quick start is on. AfterPositioning restores angle
     * 0 and the stored camera width, and other stages leave the targets as they are.
     */
    private void updateCameraState() {
        if (stateChanged()) {
            switch (race.getState()) {
                case BeforePositioning:
                    if (!GameOptions.getInstance().isQuickStartEnabled()) {
                        targetAngle = -90.0f;
                        targetZoom = 20.0f;
                    }
                    break;
                case AfterPositioning:
                    targetAngle = 0.0f;
                    targetZoom = GameOptions.getInstance().getCameraWidth();
                    break;
            }
            // Recorded after the switch so each transition is handled exactly once.
            lastState = race.getState();
        }
    }

    /**
     * With one followed rider the camera eases toward the rotation and zoom targets, and the
     * viewport is reapplied only when something moved. With several riders the targets are ignored
     * and the width is fitted to their spread instead, and both cases then recentre.
     */
    private void updateCamera(float deltaTime) {
        if (riders.length == 1) {
            // rotate
            boolean cameraRotated = rotateCamera(deltaTime);

            // zoom
            boolean viewportChanged = cameraRotated;
            // Uses `|=` rather than `||` so that `zoomCamera` runs every frame even after a
            // rotation, since it is also what consumes the zoom input.
            viewportChanged |= zoomCamera(deltaTime);

            if (viewportChanged) {
                applyViewport();
            }
        }
        else {  // several followed riders
            adjustZoom(deltaTime);
        }

        centerCamera();
    }

    /**
     * Finds the largest x and y gaps between any pair of followed riders and grows or shrinks the
     * view with hysteresis: it grows past 65% of the width or 60% of the height, shrinks below 45%
     * and 40%, and holds between. For example, at width 100 and delta 0.016 the step is 0.32, so a
     * 70-unit gap makes the width 100.32.
     */
    private void adjustZoom(float deltaTime) {
        boolean isChanged = false;
        float widthDistance = 0, heightDistance = 0;
        for (int i = 0; i < riders.length - 1; i++) {
            Motorcycle b1 = riders[i];
            for (int j = i + 1; j < riders.length; j++) {
                Motorcycle b2 = riders[j];
                float xx = Math.abs(b1.getBodyPosition().x-b2.getBodyPosition().x);
                float yy = Math.abs(b1.getBodyPosition().y-b2.getBodyPosition().y);
                if (xx > widthDistance) {
                    widthDistance = xx;
                }
                if (yy > heightDistance) {
                    heightDistance = yy;
                }
            }

        }
        // The step is 20% of the current width per second, so zooming speeds up as the view gets
        // wider.
        float wOffset = viewWidth * deltaTime * 0.2f;
        float viewHeight = viewWidth * screenHeight / screenWidth;
        if (widthDistance > viewWidth * 0.65 || heightDistance > viewHeight * 0.6) {
            isChanged = true;
            viewWidth += wOffset;
        }
        else if (widthDistance < viewWidth * 0.45 && heightDistance < viewHeight * 0.4) {
            // Shrinking stops once the width is 60 or less.
            if (viewWidth > 60) {
                isChanged = true;
                viewWidth -= wOffset;
            }
        }

        if (isChanged) {
            applyViewport();
        }
    }

    /**
     * The centre is the mean of all followed positions, or the single rider's position; `riders`
     * is never empty because the constructor falls back to one rider.
     */
    private void centerCamera() {
        float sumX = 0f, sumY = 0f;
        int count = riders.length;
        if (riders.length > 1) {
            for (Motorcycle bike : riders) {
                sumX += bike.getBodyPosition().x;
                sumY += bike.getBodyPosition().y;
            }
            sumX /= count;
            sumY /= count;
        }
        else {
            sumX = riders[0].getBodyPosition().x;
            sumY = riders[0].getBodyPosition().y;
        }
        cameraCenter.set(sumX, sumY);
        worldCamera.position.set(cameraCenter.x, cameraCenter.y, 0);
        worldCamera.update();
    }

    /**
     * The dim tint is set before `begin` and reset after `end`, so only the world pass is darkened
     * and the HUD pass draws at full colour. Later draws land on top: background, grid, trails,
     * riders, then the start line.
     */
    private void drawWorld() {
        if (isDimmed()) {
            batch.setColor(dimFactor, dimFactor, dimFactor, 1f);
        }

        batch.setProjectionMatrix(worldCamera.combined);
        batch.begin();

        drawBackground();
        drawGrid();

        // track lines
        if (showLines)
            drawTrackLines();

        // bikes layers
        drawRiders();

        // start line
        drawStartLine();

        batch.end();

        if (isDimmed()) {
            batch.setColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * The visible area is an axis-aligned rectangle built from the camera centre and viewport
     * size. Each trail is clipped to it before its consecutive points are joined by textured
     * strips.
     */
    private void drawTrackLines() {
        Rectangle viewRect = new Rectangle(
                worldCamera.position.x - worldCamera.viewportWidth * 0.5f,
                worldCamera.position.y - worldCamera.viewportHeight * 0.5f,
                worldCamera.viewportWidth,
                worldCamera.viewportHeight);

        for (ArrayList<Vector2> trail : race.getRound().getState().getTrail()) {
            ArrayList<ArrayList<Vector2>> clippedTrails = clipToRect(trail, viewRect);
            for (ArrayList<Vector2> clip : clippedTrails) {
                for (int i = 1; i < clip.size(); i++) {
                    Vector2 p1 = clip.get(i - 1);
                    Vector2 p2 = clip.get(i);
                    // Thickness 0.2 with a 0.1 offset centres each strip on the line between the
                    // two points.
                    drawSegment(trackLine, p1, p2, 0.2f, 0.1f);
                }
            }
        }
    }

    /**
     * Splits a trail into runs of consecutive inside points, each extended by the point just
     * before entry and just after exit, so segments crossing the edge are still drawn. For
     * example, points out A, in B, in C, out D, out E, in F give [A,B,C,D] and [E,F]. An empty
     * trail gives no runs.
     */
    private ArrayList<ArrayList<Vector2>> clipToRect(ArrayList<Vector2> trail, Rectangle rect) {
        ArrayList<ArrayList<Vector2>> clips = new ArrayList<ArrayList<Vector2>>();
        ArrayList<Vector2> currentClip = null;

        for (int i = 0; i < trail.size(); i++) {
            Vector2 p = trail.get(i);
            if (rect.contains(p)) {
                if (currentClip == null) {
                    currentClip = new ArrayList<Vector2>();
                    if (i > 0) {
                        currentClip.add(trail.get(i - 1));
                    }
                    clips.add(currentClip);
                }
                currentClip.add(p);
            }
            else {
                if (currentClip != null) {
                    currentClip.add(p);
                    currentClip = null;
                }
            }
        }
        return clips;
    }


    /**
     * Stretches the region from v1 to v2: its width is the segment length, its height is `length`,
     * and it rotates about (0, `center`) so v1 sits on the strip's axis. For example, v1 (0,0) and
     * v2 (3,4) give a 5-long strip turned about 53.13 degrees.
     */
    private void drawSegment(TextureRegion segment, Vector2 v1, Vector2 v2, float length, float center) {
        float x1 = v1.x;
        float y1 = v1.y;
        float x2 = v2.x;
        float y2 = v2.y;

        float dx = x2 - x1;
        float dy = y2 - y1;
        float len = (float) Math.sqrt(dx*dx + dy*dy);
        float rad = (float) Math.atan2(dy, dx);

        batch.draw(segment, x1, y1 - center, 0, center, len, length, 1, 1, (float)Math.toDegrees(rad));
    }

    /**
     * Drawn in HUD pixels: the spots first, then the 90-pixel top strip, then the dials and text
     * over it.
     */
    private void drawHud(float deltaTime) {
        batch.setProjectionMatrix(hudCamera.combined);
        batch.begin();
        drawParticles(deltaTime);
        // background
        batch.draw(hudBackground, 0f, hudCamera.viewportHeight - 90.0f, hudCamera.viewportWidth, 90.0f);
        // draw hud layers
        drawHudElements();
        // debug info
        if (SpeedwayGame.debugMode) {
            drawRiderHud(riders[0]);
        }
        batch.end();
    }

    /**
     * Cycles the first followed rider to the next entry in `riderViews`, wrapping from the last to
     * the first. If the current rider is not among the views, nothing changes.
     */
    public void selectNextRider() {
        for (RiderRenderer rr : riderViews) {
            if (rr.getRider() == riders[0]) {
                int index = riderViews.indexOf(rr) + 1;
                index = index < riderViews.size() ? index : 0;
                riders[0] = riderViews.get(index).getRider();
                break;
            }
        }
    }

    /**
     * Makes 500 spots per unit of track length, so a length of 2 gives 1000. Without a track
     * length `particles` stays null, which `drawParticles` checks for.
     */
    private void createParticles() {
        if (!race.hasTrackLength()) return;

        particles = new ArrayList<ShrinkingSpot>();
        for (int i = 0; i < race.getTrackLength() * 500; i++) {
            particles.add(new ShrinkingSpot());
        }
    }

    /**
     * Only non-null riders in ReadyForStart become views, and each is cast to Motorcycle. With
     * trails on, each view's point list is registered with the round state, which is where
     * `drawTrackLines` reads trails from.
     */
    private ArrayList<RiderRenderer> loadRiders() {
        Rider riderData = race.getRound().getState();
        ArrayList<RiderRenderer> riders = new ArrayList<RiderRenderer>();
        for (Rider2 b : race.getRiders()) {
            if (b != null && b.getStatus() == RiderStatus.ReadyForStart) {
                RiderRenderer rr = new RiderRenderer((Motorcycle)b, showLines);
                riders.add(rr);
                if (showLines) {
                    riderData.addTrail(rr.getTrailPoints());
                }
            }
        }
        return riders;
    }

    /**
     * The HUD and body fonts are shared, so `dispose` releases only `smallFont`.
     */
    private void loadFonts() {
        FontSet fonts = SpeedwayGame.getInstance().getPreferences().getFontSet();
        hudFont = fonts.getHudFont();
        bodyFont = fonts.getBodyFont();
        // The race scales its small font to world units, so it takes its own instance rather
        // than the menus' small font, which would otherwise stay shrunk after the race.
        smallFont = new BitmapFont();
        smallFont.getData().setScale(0.2f);
    }

    /**
     * Both the tint in `drawWorld` and the `dimFactor` setup in the constructor depend on this
     * same threshold.
     */
    private boolean isDimmed() {
        return race.getDistance() > 0.5f;
    }

    /**
     * The world height follows the screen aspect ratio, while the HUD is always 1920 wide. On a
     * 1920x1080 screen, width 40 gives a world height of 22.5 and a HUD height of 1080.
     */
    private void applyViewport() {
        worldCamera.viewportWidth = viewWidth;
        worldCamera.viewportHeight = viewWidth * screenHeight / screenWidth;
        hudCamera.setToOrtho(false, 1920, computeViewHeight());
    }

    private float computeViewHeight() {
        return 1920.0f * screenHeight / screenWidth;
    }

    /**
     * Both viewports are rebuilt from the new size at once, whatever the current zoom.
     */
    public void resize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        applyViewport();
    }

    /**
     * Releases the shape renderer, the sprite batch and the font this renderer created.
     */
    public void dispose() {
        shapes.dispose();
        batch.dispose();
        smallFont.dispose();
    }

    /**
     * Texture regions come from the shared asset set. `colorDrawables` gets one tile per rider
     * colour, keyed by `Color`, so riders of the same colour share an entry and `drawGrid` looks
     * them up by a followed rider's colour.
     */
    private void loadTextures() {
        AssetSet textures = SpeedwayGame.getInstance().getPreferences().getSeasonRepository();
        stateIconDefault = textures.getStateIconDefault();
        stateIconCountdown = textures.getStateIconCountdown();
        stateIconStopped = textures.getStateIconStopped();
        stateIconGo = textures.getStateIconGo();
        positionIcons = textures.getPositionIcons();

        redIcon = textures.getRedIcon();
        blueIcon = textures.getBlueIcon();
        yellowIcon = textures.getYellowIcon();
        whiteIcon = textures.getWhiteIcon();

        particleTexture = textures.getParticleTexture();
        dialFace = textures.getDialFace();
        hudBackground = textures.getHudBackground();
        banner = textures.getBanner();

        trackLine = textures.getTrackLine();
        startLine = textures.getStartLine();
        laneMarker = textures.getLaneMarker();

        colorDrawables = new HashMap<Color, TiledDrawable>();
        for (RiderRenderer rr : riderViews) {
            Color riderColor = rr.getRider().getColor();
            colorDrawables.put(riderColor, new TiledDrawable(textures.getColorRegion(riderColor)));
        }

        tileRegions = textures.getTileRegions();
        dialBackground = textures.getDialBackground();
        timerBackground = textures.getTimerBackground();
        slotBackground = textures.getSlotBackground();
    }

    /**
     * Turns the camera toward `targetAngle` by at most ROTATION_SPEED degrees per second without
     * overshoot. A positive `rotate` lowers the value of `getCameraAngle`, so the sign flips when
     * the target is higher. For example, from 0 toward -90 with delta 0.5 it rotates by 45,
     * reaching -45, and the method returns whether it rotated.
     */
    private boolean rotateCamera(float deltaTime) {
        float delta;
        boolean result = false;
        float angle = getCameraAngle();
        float angleDelta = Math.abs(angle - targetAngle);
        if (angleDelta != 0.0f) {
            delta = deltaTime * ROTATION_SPEED;
            if (delta > angleDelta) delta = angleDelta;
            if (targetAngle > angle)
                delta *= -1;
            worldCamera.rotate(delta);
            result = true;
        }
        return result;
    }

    /**
     * Held zoom input first moves `targetZoom` at ZOOM_SPEED per second, clamped to 20..130. The
     * width then follows at the same rate without overshoot; for example, width 40, target 20 and
     * delta 0.1 give width 35.
     */
    private boolean zoomCamera(float deltaTime) {
        float delta;
        boolean result = false;

        if (steerInput != 0) {
            targetZoom += steerInput * deltaTime * ZOOM_SPEED;
        }

        if (targetZoom > MAX_VIEW) { targetZoom = MAX_VIEW; }
        if (targetZoom < MIN_VIEW) { targetZoom = MIN_VIEW; }

        float viewDelta = Math.abs(viewWidth - targetZoom);
        if (viewDelta != 0.0f) {
            delta = deltaTime * ZOOM_SPEED;
            if (delta > viewDelta) delta = viewDelta;
            if (targetZoom > viewWidth)
                delta *= -1;
            viewWidth -= delta;
            result = true;
        }
        return result;
    }

    /**
     * With the up vector along +x this gives -90, the angle targeted in BeforePositioning.
     */
    public float getCameraAngle() {
        // Converts the camera's up vector to degrees, negated to match the sign used by
        // rotateCamera.
        return - (float) Math.atan2(worldCamera.up.x, worldCamera.up.y) * MathUtils.radiansToDegrees;
    }

    private boolean stateChanged() {
        return !lastState.equals(race.getState());
    }

    /**
     * Positive input widens the target view, which zooms out, and it keeps acting each frame until
     * `stopZoom`.
     */
    public void zoomOut() {
        steerInput = 1;
    }

    public void zoomIn() {
        steerInput = -1;
    }

    /**
     * Stores the current width as the camera-width option, which AfterPositioning and the next
     * renderer start from.
     */
    public void stopZoom() {
        steerInput = 0;
        GameOptions.getInstance().setCameraWidth(viewWidth);
    }


    //
    // DEBUG
    //

    private void drawLabels() {
        batch.setProjectionMatrix(worldCamera.combined);
        batch.begin();
        for (Rider2 b : race.getRiders()) {
            FollowPath path = raceController.findPath(b.getNumber());
            if (path != null) {
                int i = ((LinePath.LinePathParam)path.getPathParam()).getSegmentIndex();
                smallFont.setColor(b.getColor());
                smallFont.draw(batch, i + "", ((Vector2) path.getPath().getStartPoint()).x,
                        ((Vector2) path.getPath().getStartPoint()).y);
            }
        }

        batch.end();
    }

    /**
     * Debug only: draws physics bodies, the start grid's inner polygon and two rectangles, and
     * each rider's drive force scaled to a fifth from the seat. It also draws every path segment
     * but the last, with a small circle near each segment start.
     */
    private void drawDebug() {
        physicsDebug.render(world, worldCamera.combined);

        shapes.setProjectionMatrix(worldCamera.combined);
        shapes.begin(ShapeRenderer.ShapeType.Line);

        StartGrid grid = race.getRound().getState().getStartGrid();

        // inner polygon visualisation
        shapes.setColor(Color.GREEN);
        shapes.polygon(grid.getInnerPolygon().getVertices());

        // offset visualisation
        shapes.setColor(Color.WHITE);
        shapes.rect(grid.getOffsetRect().x, grid.getOffsetRect().y, grid.getOffsetRect().width, grid.getOffsetRect().height);
        shapes.rect(grid.getLastSlot().x, grid.getLastSlot().y, grid.getLastSlot().width, grid.getLastSlot().height);

        // steer and path visualisation
        for (Rider2 b : race.getRiders()) {
            Motorcycle bike = (Motorcycle) b;
            shapes.setColor(b.getColor());
            Vector2 steer = bike.getDriveForce().scl(0.2f);
            Vector2 steerEnd = bike.getSeatPosition().add(steer);
            shapes.line(bike.getSeatPosition(), steerEnd);

            FollowPath path = raceController.findPath(b.getNumber());
            if (path != null) {
                Array<LinePath.Segment> segments = ((LinePath)path.getPath()).getSegments();
                for (int i = 0; i < segments.size - 1; i++) {
                    Vector2 start = (Vector2) segments.get(i).getBegin();
                    Vector2 end = (Vector2) segments.get(i).getEnd();
                    shapes.line(start, end);
                    shapes.circle(start.x - 1, start.y - 1, 1.0f);
                }
            }
        }

        shapes.end();
    }

    /**
     * Every rider's particle layer is drawn before any bike, so bikes always cover the dust.
     */
    private void drawRiders() {
        if (showRiderSprites) {
            for (RiderRenderer rider : riderViews) {
                rider.drawParticles(batch, tileRegions);
            }
        }

        for (RiderRenderer rider : riderViews) {
            rider.draw(batch);
        }
    }

    /**
     * Draws the track region for the round at the world origin, sized by the start grid's slot
     * spacing and slot size.
     */
    private void drawBackground() {
        Rider riderData = race.getRound().getState();
        batch.draw(
                SpeedwayGame.getInstance().getPreferences().getTeamRepository().getRegion(riderData),
                0f,  0f,
                riderData.getStartGrid().getSlotSpacing(), riderData.getStartGrid().getSlotSize()
        );
    }

    /**
     * Each spot that has shrunk to radius 19.2 or less is respawned anywhere on the HUD with
     * radius 19.2 to 134.4, then drawn and shrunk using 38.4 together with the frame time.
     */
    private void drawParticles(float deltaTime) {
        if (particles == null) return;

        Random random = new Random();
        for (ShrinkingSpot particle : particles) {
            // a spot that has shrunk enough is respawned at a random place
            if (particle.isRadiusAtMost(19.2f)) {
                particle.setCenterAndRadius(
                        random.nextFloat() * hudCamera.viewportWidth,
                        random.nextFloat() * hudCamera.viewportHeight,
                        (random.nextFloat() * 115.2f) + 19.2f
                );
            }
            particle.drawAndShrink(batch, particleTexture, deltaTime, 38.4f);
        }
    }

    /**
     * Draws one marker rotated 90 degrees along the slot area's left edge and three across it at
     * quarter heights. Before the race runs, each followed rider gets a colour tile in its own
     * cell: cell y = r.y + (4 - number) * h / 4 + 0.2, so with h 8 rider 1 gets the top cell and
     * rider 4 the bottom.
     */
    private void drawGrid() {
        StartGrid grid = race.getRound().getState().getStartGrid();
        Rectangle r = grid.getSlotArea();

        batch.draw(laneMarker, r.x + LANE_LINE_DEPTH * 0.5f, r.y, 0, 0, r.height , LANE_LINE_DEPTH, 1, 1, 90.0f);
        drawLaneLine(r, 1);
        drawLaneLine(r, 2);
        drawLaneLine(r, 3);
        for (Motorcycle rider : riders) {
            if (race.getState() == RaceStage.WaitingForRiders || race.getState() == RaceStage.Positioning ||
                race.getState() == RaceStage.AfterPositioning || race.getState() == RaceStage.BeforePositioning || race.getState() == RaceStage.Countdown) {
                TiledDrawable drawable = colorDrawables.get(rider.getColor());
                drawable.draw(batch, r.x - LANE_LINE_WIDTH - LANE_LINE_DEPTH * 0.5f, (r.y) + ((GRID_CELLS-rider.getNumber())*r.height/GRID_CELLS) + LANE_LINE_DEPTH, LANE_LINE_WIDTH, r.height * 1.0f/GRID_CELLS - LANE_LINE_DEPTH);
            }
        }
    }

    private void drawLaneLine(Rectangle r, int lineNumber) {
        batch.draw(laneMarker, r.x - LANE_LINE_WIDTH - LANE_LINE_DEPTH * 0.5f, (r.y) + (lineNumber*r.height/GRID_CELLS), LANE_LINE_WIDTH, LANE_LINE_DEPTH);
    }

    /**
     * Shown only in stages before the race is running: a 0.3-wide strip at the grid rectangle's
     * left edge, spanning its height.
     */
    private void drawStartLine() {
        RaceStage state = race.getState();
        if (state == RaceStage.AfterPositioning ||
            state == RaceStage.Countdown ||
            state == RaceStage.Positioning ||
            state == RaceStage.WaitingForRiders ||
            state == RaceStage.BeforePositioning ||
            state == RaceStage.NotSet) {
            Rectangle ppr = race.getRound().getState().getStartGrid().getRect();
            Rectangle r = new Rectangle(ppr.x, ppr.y, 0.3f, ppr.height);
            batch.draw(startLine, r.x, r.y, r.width, r.height);
        }
    }

    /**
     * Debug column at x 10, starting 200 pixels below the HUD top, with 25 pixels per line and a
     * blank line between groups. Track factors are shown as truncated percentages, so 0.856 prints
     * 85.
     */
    private void drawRiderHud(Motorcycle b) {
        // physics
        float lineStep = 25.0f;
        float textY = hudCamera.viewportHeight - 200;
        bodyFont.draw(batch, "Acc: " + Formatter.format(b.getMaxLinearAcceleration(), 4, 1), 10, textY);
        textY -= lineStep;
        bodyFont.draw(batch, "Speed: " + Formatter.format(b.getSpeed(), 4, 1), 10, textY);
        textY -= lineStep;
        bodyFont.draw(batch, "Max: " + Formatter.format(b.getMaxLinearSpeed(), 4, 1), 10, textY);
        textY -= lineStep;
        bodyFont.draw(batch, "Fric: " + Formatter.format(b.getMaxDriveForce(), 4, 2), 10, textY);

        // track
        Vector2 pos = b.getSeatPosition();
        textY -= lineStep + lineStep;
        float acc = race.getRound().getState().getStats().accelFactorAt(pos);
        bodyFont.draw(batch, "TAcc: " + (int)(acc * 100), 10, textY);
        textY -= lineStep;
        float speed = race.getRound().getState().getStats().speedFactorAt(pos);
        bodyFont.draw(batch, "TSpeed: " + (int)(speed * 100), 10, textY);
        textY -= lineStep;
        float fric = race.getRound().getState().getStats().frictionAt(pos);
        bodyFont.draw(batch, "TFric: " + (int)(fric * 100), 10, textY);

        // lap times
        textY -= lineStep + lineStep;
        float score = race.getScore();
        bodyFont.draw(batch, "Time: " + Formatter.format(score, 4, 1) + "s", 10, textY);
        textY -= lineStep;
        float lastLap = b.getLastTime();
        bodyFont.draw(batch, "Last lap: " + Formatter.format(lastLap, 4, 2) + "s", 10, textY);
        textY -= lineStep;
        bodyFont.draw(batch, "Best lap: " + Formatter.format(b.getBestTime(), 4, 2) + "s", 10, textY);
    }

    /**
     * The position shown is lap count minus leader rank plus one: 4 laps and rank 2 give 3. The
     * banner is drawn only from inside `drawStatus`.
     */
    private void drawHudElements() {
        drawDialBase();
        drawStateIcon(race.getState());
        drawStatus(race.getState());
        drawSlots();
        drawPositionDial(raceController.getLapCount() - race.getLeaderRank() + 1);
        drawTimer();
    }

    protected void drawDialBase() {
        batch.draw(dialBackground, 20f, hudCamera.viewportHeight - 205f, 190f, 190f);
        batch.draw(dialFace, 31f, hudCamera.viewportHeight - 194f, 168f, 168f);
    }

    /**
     * In debug mode, once the first followed rider has a lane index above 0, its last lap time is
     * shown below the race time. The HUD font is left orange afterwards.
     */
    protected void drawTimer() {
        batch.draw(timerBackground, 1350f, hudCamera.viewportHeight - 80f, 278f, 66f);
        hudFont.setColor(Color.ORANGE);
        hudFont.draw(batch, Formatter.format(race.getScore(), 4, 1) + "s", 1440f, hudCamera.viewportHeight - 25f);

        if (SpeedwayGame.debugMode && riders[0].getLaneIndex() > 0) {
            hudFont.draw(batch, Formatter.format(riders[0].getLastTime(), 4, 1) + "s", 1440f, hudCamera.viewportHeight - 125f);
        }
    }

    protected void drawBanner() {
        batch.draw(banner, 533.44f, hudCamera.viewportHeight - 107.81f, 843.75f, 107.81f);
    }

    /**
     * Picks the banner text and colour. WaitingForRiders is green only when every followed rider
     * is ReadyForStart. Other stages show a message only with a single followed rider in one of
     * three problem phases. Empty text draws neither banner nor text.
     */
    protected void drawStatus(RaceStage state) {
        String text = "";
        switch (state) {
            case Positioning:
                hudFont.setColor(Color.GRAY);
                text = SpeedwayGame.translate("PositionRider");
                break;
            case WaitingForRiders:
                boolean ready = true;
                for (Motorcycle b : riders) {
                    if (b.getRiderState() != RidePhase.ReadyForStart) {
                        ready = false;
                        break;
                    }
                }

                if (ready) {
                    hudFont.setColor(Color.GREEN);
                    text = SpeedwayGame.translate("GetReadyForRelease");
                }
                else {
                    hudFont.setColor(Color.GRAY);
                    text = SpeedwayGame.translate("TouchScreenWhenReady");
                }
                break;
            case Countdown:
                hudFont.setColor(Color.GREEN);
                text = SpeedwayGame.translate("GetReadyForRelease");
                break;
            case Stopped:
                hudFont.setColor(Color.RED);
                text = SpeedwayGame.translate("RaceStopped");
                break;
            default:
                if (riders.length == 1) {
                    Motorcycle rider = riders[0];
                    switch (rider.getRiderState()) {
                        case OpposedDirectionRiding:
                            hudFont.setColor(Color.RED);
                            text = SpeedwayGame.translate("YouRideWrongDirection");
                            break;
                        case GrassRiding:
                            hudFont.setColor(Color.RED);
                            text = SpeedwayGame.translate("YouDroveOnTheGrass");
                            break;
                        case Defect:
                            hudFont.setColor(Color.GRAY);
                            text = SpeedwayGame.translate("YouHaveDefect");
                            break;
                    }
                }
        }

        if (text.length() > 0) {
            drawBanner();
            GlyphLayout layout = new GlyphLayout(hudFont, text);
            // Centres the text on the banner's middle, 533.44 + 843.75 / 2 = 955.315, minus half
            // the measured text width.
            hudFont.draw(batch, text, 533.44f + (843.75f / 2) - (layout.width / 2), hudCamera.viewportHeight - 40f);
        }
    }

    /**
     * A go icon is shown both while waiting for riders and after positioning. Every stage not
     * listed falls back to the default icon.
     */
    protected void drawStateIcon(RaceStage state) {
        batch.draw(dialBackground, 1654f, hudCamera.viewportHeight - 80f, 70f, 70f);

        TextureRegion icon;
        switch (state) {
            case WaitingForRiders:
            case AfterPositioning:
                icon = stateIconGo;
                break;
            case Stopped:
                icon = stateIconStopped;
                break;
            case Countdown:
                icon = stateIconCountdown;
                break;
            default:
                icon = stateIconDefault;
        }
        batch.draw(icon, 1658f, hudCamera.viewportHeight - 76f, 62f, 62f);
    }

    /**
     * Draws four slot frames 76 pixels apart from x 214, then the leaders in order over them, each
     * with the icon that matches its colour exactly.
     */
    protected void drawSlots() {
        for (int i = 0; i < GRID_CELLS; i++) {
            batch.draw(slotBackground, 214 + i * 76, hudCamera.viewportHeight - 70f, 66f, 56f);
        }

        ArrayList<Motorcycle> leaders = race.getLeaders();

        for (int i = 0; i < leaders.size(); i++) {
            Rider2 leader = leaders.get(i);
            TextureRegion icon = null;
            if (leader.getColor().equals(Color.RED))
                icon = redIcon;
            else if (leader.getColor().equals(Color.BLUE))
                icon = blueIcon;
            else if (leader.getColor().equals(Color.YELLOW))
                icon = yellowIcon;
            else if (leader.getColor().equals(Color.WHITE))
                icon = whiteIcon;
            batch.draw(icon, 214 + i * 76, hudCamera.viewportHeight - 70f, 66f, 56f);
        }
    }

    protected void drawPositionDial(int position) {
        batch.draw(dialBackground, 1714f, hudCamera.viewportHeight - 205f, 190f, 190f);
        // Positions outside the icon array leave the dial empty.
        if (position >= 0 && position < positionIcons.length) {
            batch.draw(positionIcons[position], 1725f, hudCamera.viewportHeight - 194f, 168f, 168f);
        }
    }

    /**
     * Returns the vector that `centerCamera` overwrites every frame, so holders see it move.
     */
    public Vector2 getCameraCenter() {
        return cameraCenter;
    }


    private TextureRegion dialBackground;
    private TextureRegion timerBackground;
    private TextureRegion dialFace;

    private TextureRegion trackLine;
    private TextureRegion startLine;
    private TextureRegion laneMarker;

    private HashMap<Color, TiledDrawable> colorDrawables;
    private TextureRegion[] tileRegions;

    /**
     * -1, 0 or 1, set by the zoom methods and read each frame by `zoomCamera`.
     */
    private int steerInput;
    /**
     * Target world width for single-rider zoom, kept within MIN_VIEW..MAX_VIEW.
     */
    private float targetZoom;

    /**
     * World units per second, used both for input and for easing toward the target.
     */
    private final float ZOOM_SPEED = 50.0f;
    private final float MIN_VIEW = 20.0f;
    private final float MAX_VIEW = 130.0f;

    /**
     * Degrees per second.
     */
    private final float ROTATION_SPEED = 90.0f;
    /**
     * In the sign convention of `getCameraAngle`.
     */
    private float targetAngle;

    private final float LANE_LINE_DEPTH = 0.2f;     // lane and grid marker thickness
    private final float LANE_LINE_WIDTH = 3f;
    /**
     * Used both for the four start-grid cells and for the four HUD leader slots.
     */
    private final int GRID_CELLS = 4;

    private ArrayList<ShrinkingSpot> particles;
    private TextureRegion particleTexture;

    /**
     * Set only by `resize` and used for every viewport height.
     */
    private int screenWidth;
    private int screenHeight;

    private BitmapFont smallFont;
    private BitmapFont bodyFont;
    private BitmapFont hudFont;

    private TextureRegion stateIconDefault;
    private TextureRegion stateIconCountdown;
    private TextureRegion stateIconStopped;
    private TextureRegion stateIconGo;
    private TextureRegion[] positionIcons;

    private TextureRegion slotBackground;
    private TextureRegion redIcon;
    private TextureRegion blueIcon;
    private TextureRegion yellowIcon;
    private TextureRegion whiteIcon;

    private TextureRegion hudBackground;
    private TextureRegion banner;

    private RaceController raceController;
    private Heat2 race;
    /**
     * Current world viewport width, driven by `zoomCamera` for one rider and by `adjustZoom` for
     * several.
     */
    private float viewWidth;

    private boolean showLines;
    private boolean showRiderSprites;
    private ArrayList<RiderRenderer> riderViews;
    /**
     * Riders the camera follows; `riders[0]` is the one used by the status text, the timer and
     * debug HUD.
     */
    private Motorcycle[] riders;
    protected SpriteBatch batch;
    private ShapeRenderer shapes;
    private Box2DDebugRenderer physicsDebug;
    private World world;

    private OrthographicCamera worldCamera;
    private Vector2 cameraCenter;
    protected OrthographicCamera hudCamera;
    /**
     * Stage seen at the last camera update, compared each frame to detect transitions.
     */
    private RaceStage lastState;
    /**
     * Set only when the race is dimmed at construction and read only while it is dimmed.
     */
    private float dimFactor;
}
