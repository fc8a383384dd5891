/*
 * Draws one motorcycle and rider as four stacked sprites whose pivots are pinned to the model's
 * front and rear wheel positions, and draws the model's active particle segments. Textures come
 * from the season asset set, with the wheel and rider frames picked by the rider's colour. When
 * the trail is enabled at construction, each recordTrail call appends the model's handle position
 * and thins near-duplicate points, and getTrailPoints exposes that list.
 */
package pl.com.fennoria.speedwaychallengecareer.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.AssetSet;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

/**
 * Simple sprite of rider. With many offset for draw.
 */
public class RiderRenderer {

    /**
     * Each offset is the negative of the origin passed with its region in the draw methods, so the
     * point given to draw lands exactly on the rotation pivot.
     */
    private Vector2 bikeOffset;

    private Vector2 backOffset;

    private Vector2 riderOffset;

    private Vector2 wheelOffset;

    private TextureRegion bikeRegion;

    private TextureRegion backRegion;

    private TextureRegion wheelRegion;

    private TextureRegion[] riderFrames;

    private Motorcycle rider;

    private boolean trailEnabled;

    /**
     * Created only when the trail is enabled; otherwise it stays null, and getTrailPoints returns
     * null.
     */
    private ArrayList<Vector2> trailPoints;

    /**
     * public constructor
     *
     * @param rider  racer riding this sprite
     * @param enableTrail whether the trail is recorded
     */
    public RiderRenderer(Motorcycle rider, boolean enableTrail) {
        // The rider must be assigned before loadRegions, which reads its colour.
        this.rider = rider;
        initOffsets();
        loadRegions();
        this.trailEnabled = enableTrail;
        if (trailEnabled)
            trailPoints = new ArrayList<>();
    }

    /**
     * record the trail of the rider
     */
    public void recordTrail() {
        boolean showTrail;
        // Only the listed phases record a point; any other phase leaves the trail unchanged.
        switch (rider.getRiderState()) {
            case Starting:
            case Riding:
            case OpposedDirectionRiding:
            case FalseStart:
            case Defect:
            case Downfall:
            case GrassRiding:
            case Finish:
                showTrail = true;
                break;
            default:
                showTrail = false;
                break;
        }

        if (showTrail) {
            if (trailPoints.size() > 1) {
                Vector2 last = trailPoints.get(trailPoints.size() - 1);
                Vector2 lastbutone = trailPoints.get(trailPoints.size() - 2);
                float x1minx2 = lastbutone.x - last.x;
                float y1miny2 = lastbutone.y - last.y;
                // If the last two points differ by under 0.5 in x, in y, or in dy minus dx, the
                // newest point is dropped before the next is appended, so it is in effect
                // replaced: points (10,5) then (10.3,8) give dx = -0.3, so (10.3,8) is removed.
                if (Math.abs(x1minx2) < 0.5f || Math.abs(y1miny2) < 0.5f
                        || Math.abs(y1miny2 - x1minx2) < 0.5f)
                    trailPoints.remove(last);
            }
            trailPoints.add(rider.getHandlePosition());
        }
    }

    public ArrayList<Vector2> getTrailPoints() {
        return trailPoints;
    }

    private void loadRegions() {
        AssetSet resources = SpeedwayGame.getInstance().getPreferences().getSeasonRepository();
        backRegion = resources.getBackRegion();
        bikeRegion = resources.getBikeRegion();
        wheelRegion = resources.getWheelRegion(rider.getColor());
        riderFrames = resources.getRiderFrames(rider.getColor());
    }

    /**
     * Set all offsets
     */
    private void initOffsets() {
        bikeOffset = new Vector2(-1.98f, -0.495f);
        backOffset = new Vector2(-0.99f, -0.495f);
        riderOffset = new Vector2(-2.475f, -1.2375f);
        wheelOffset = new Vector2(-0.495f, -0.2475f);
    }

    public Motorcycle getRider() {
        return rider;
    }

    /**
     * All drawing of the rider and bike is here
     *
     * @param spriteBatch batch to draw with
     */
    public void draw(SpriteBatch spriteBatch) {
        // The back and bike both pivot on the front wheel position, but the back turns by the
        // frame angle and the bike by the seat angle; the batch draws in call order, so the wheel,
        // drawn last at the rear wheel position, ends up on top.
        float x = rider.getFrontWheelPosition().x;
        float y = rider.getFrontWheelPosition().y;
        float angleFront = rider.getFrameAngle();
        float angleBack = rider.getSeatAngle();
        drawBack(spriteBatch, x, y, angleFront);
        drawBike(spriteBatch, x, y, angleBack);

        x = rider.getRearWheelPosition().x;
        y = rider.getRearWheelPosition().y;
        float angle = rider.getWheelAngle();
        drawRiderFrame(spriteBatch, x, y, angle);
        drawWheel(spriteBatch, x, y, angle);
    }

    public void drawParticles(SpriteBatch spriteBatch, TextureRegion[] particles) {
        Part[] parts = rider.getSegments();

        for (int i = 0; i < parts.length; i++) {
            Part part = parts[i];
            if (part.isActive()) {
                // This value goes in the scale-y slot of the draw call, so sprites stretch
                // vertically with slip: a slip angle of 9 or -9 gives 0.9 + 0.2 = 1.1. Each part's
                // id must index into particles.
                float speedColor = 0.9f + Math.abs(rider.getSlipAngle() / 45f);
                spriteBatch.draw(particles[part.getId()], part.getPosX(),
                        part.getPosY(), part.getHomeY(), part.getHomeZ(),
                        part.getScale(), part.getHomeX(), 1f, speedColor,
                        part.getOffset());
            }
        }
    }

    private void drawWheel(SpriteBatch spriteBatch, float x, float y, float angle) {
        // The fixed tilted pose is used only while the rider is ReadyForStart and the race is in
        // Countdown; otherwise the wheel rotates by the given angle about the middle of its right
        // edge.
        if (rider.getRiderState() != RidePhase.ReadyForStart
                || rider.getRider().getState() != RaceStage.Countdown) {
            spriteBatch.draw(wheelRegion, x + wheelOffset.x, y + wheelOffset.y,
                    0.495f, 0.2475f, 0.495f, 0.495f, 1, 1, angle);
        } else {
            float wa = 45;
            float dy = 0.12375f;
            // Riders numbered above 2 get the mirrored pose: -45 degrees, shifted down instead of
            // up.
            if (rider.getNumber() > 2) {
                wa = -45;
                dy = -0.12375f;
            }
            spriteBatch.draw(wheelRegion,
                    wheelOffset.x + x, wheelOffset.y + y + dy,
                    0.2475f, 0.2475f, 0.495f, 0.495f, 1, 1, wa);
        }
    }

    private void drawRiderFrame(SpriteBatch spriteBatch, float x, float y, float angle) {
        // Each 5 degrees of slip selects the next frame, and the cast truncates toward zero: slip
        // 12.5 gives 2, slip 0 gives (int) -0.5 = 0, and slip -10 gives -2, which is clamped to 0.
        int index = (int) ((rider.getSlipAngle() - 2.5f) / 5f);
        if (index < 0) {
            index = 0;
        } else if (index >= riderFrames.length) {
            index = riderFrames.length - 1;
        }
        spriteBatch.draw(riderFrames[index], x + riderOffset.x, y
                + riderOffset.y, 2.475f, 1.2375f, 2.475f, 2.475f, 1, 1, angle);
    }

    private void drawBike(SpriteBatch spriteBatch, float x, float y, float angle) {
        spriteBatch.draw(bikeRegion, x + bikeOffset.x, y + bikeOffset.y,
                1.98f, 0.495f, 1.98f, 0.99f, 1, 1, angle);
    }

    private void drawBack(SpriteBatch spriteBatch, float x, float y, float angle) {
        spriteBatch.draw(backRegion, x + backOffset.x, y + backOffset.y,
                0.99f, 0.495f, 1.98f, 0.99f, 1, 1, angle);
    }

}
