/*
 * Reads the oval's three shipped map files through SurfaceModel, StartGrid and TrackPaths and
 * checks what each reader reports: surface factors at sample points, the four start gates and the
 * lap checkpoint, and racing paths that stay between the track's edges. Each test builds fresh
 * readers from bytes returned by read, so the tests share no state and need no order. The path
 * checks load a StartGrid from the E file and use it to judge points on paths loaded from the AI
 * file.
 */
package pl.com.fennoria.speedwaychallengecareer.model.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;

/**
 * The shipped oval (data/trackMaps/oval{M,E,AI}.map) read by the readers RaceInfoScreen uses.
 */
public class TrackMapsTest {
    private static byte[] read(String name) throws IOException {
        // The path is relative, so it resolves only when the tests run with the module folder as
        // the working directory; a missing file throws IOException and fails the test.
        return Files.readAllBytes(Paths.get("src/main/assets/data/trackMaps", name));
    }

    @Test
    public void surfaceGivesItsFactorsOnTheGridAndNoneOutside() throws IOException {
        SurfaceModel surface = new SurfaceModel();
        assertTrue(surface.load(read("ovalM.map"), true));
        // Factors are floats, so each is compared within 1e-6, and the third point is required to
        // give 0 friction.
        assertEquals(0.5f, surface.accelFactorAt(new Vector2(100, 25)), 1e-6);
        assertEquals(0.5f, surface.speedFactorAt(new Vector2(30, 70)), 1e-6);
        assertEquals(0f, surface.frictionAt(new Vector2(250, 25)), 1e-6);

    }

    @Test
    public void everyGateStartsOnTheTrackWithItsFrontInTheLapZone() throws IOException {
        StartGrid grid = new StartGrid();
        assertTrue(grid.load(read("ovalE.map"), true));
        for (int slot = 1; slot <= 4; slot++) {
            Vector2 spawn = grid.slotPosition(slot);
            assertFalse("gate " + slot, grid.isOutside(spawn) || grid.isInside(spawn));
            // The probe sits 1.23 units along x from the gate's position, so that point, not the
            // position itself, must fall inside the offset rectangle.
            assertTrue("gate " + slot, grid.getOffsetRect().contains(spawn.x + 1.23f, spawn.y));
        }
        // gate 1 is the inside one, next to the infield
        assertTrue(grid.slotPosition(1).y > grid.slotPosition(4).y);
        // the checkpoint that arms a lap lies on the other straight, away from the lap zone
        assertFalse(grid.getLastSlot().overlaps(grid.getOffsetRect()));
        assertTrue(grid.getLastSlot().y > grid.getCenter().y);
    }

    @Test
    public void eachLaneAndTheRacingLinesGoRoundTheOval() throws IOException {
        StartGrid grid = new StartGrid();
        assertTrue(grid.load(read("ovalE.map"), true));
        TrackPaths paths = new TrackPaths();
        assertTrue(paths.load(read("ovalAI.map"), true));
        for (int lane = 1; lane <= 4; lane++) {
            // Each of lanes 1 to 4 must yield a non-null Hard path.
            assertOnTrack(grid, paths.pathsForLane(0.5f, lane).pickPath(Difficulty.Hard));
        }
        assertOnTrack(grid, paths.nearestPath(0.5f).pickPath(Difficulty.Easy));
        assertOnTrack(grid, paths.nearestPitPath(-0.3f).pickPath(Difficulty.Normal));
    }

    private static void assertOnTrack(StartGrid grid, LinePath<Vector2> path) {
        assertNotNull(path);
        float length = path.getLength();
        // A minimum length of 250 rejects a path too short to round the oval, and sampling every 5
        // units covers it: a length of 300 checks 60 points, 0 through 295.
        assertTrue(length > 250);
        for (float d = 0; d < length; d += 5) {
            Vector2 p = new Vector2();
            // A fresh parameter and the distance d give the point d units along the path, and that
            // point must be on the track, neither outside nor inside its edges.
            path.calculateTargetPosition(p, path.createParam(), d);
            assertFalse(p.toString(), grid.isOutside(p) || grid.isInside(p));
        }
    }
}
