/*
 * Exercises ProfileStore on an empty temporary folder: money and the star balance (getTotalTime),
 * unlock payments, the daily count of rewarded ads, and the one-time prompts. reload builds a
 * second store on the same files, so an assertion on its result shows what was written to disk
 * rather than what one object holds in memory. rewrite decodes the saved Base64 JSON, applies a
 * regex, and encodes it again. This fakes state left by earlier play, such as a watch date from
 * yesterday or a higher race count.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.model.Entity;
import pl.com.fennoria.speedwaychallengecareer.model.Tier;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

/**
 * The profile as the profile screens, the shop and the main menu use it: its file and backup, the
 * prices of unlocks, the daily limit of rewarded ads and the rating reward.
 */
public class ProfileStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A store whose profile loaded from the empty folder in setUp; some tests replace it with the
     * store that rewrite returns.
     */
    private ProfileStore store;

    @Before
    public void setUp() {
        FakeGdx.install(folder.getRoot());
        store = new ProfileStore();
        assertTrue(store.loadProfile());
    }

    /**
     * A new instance reads the profile file, or the backup when the file is gone, so every value
     * it returns came from disk.
     */
    private static ProfileStore reload() {
        ProfileStore loaded = new ProfileStore();
        assertTrue(loaded.loadProfile());
        return loaded;
    }

    /** Changes the saved profile's JSON as earlier play would have left it, and reads it again. */
    private ProfileStore rewrite(String regex, String replacement) {
        FileHandle file = store.getProfileFile();
        // The file holds Base64 over JSON text. The regex edits the decoded text, and the result
        // is encoded again because the store reads the encoded form. Passing false overwrites the
        // file instead of appending.
        String json = Base64Coder.decodeString(file.readString()).replaceAll(regex, replacement);
        file.writeString(Base64Coder.encodeString(json), false);
        return reload();
    }

    private static Rider track(int id, int price) {
        // Only the id and the price vary; the name and city carry the id, and the remaining
        // arguments are filler.
        return new Rider(id, price, "Track" + id, "City" + id, null, "", 0, "", null, 0, 0, 0, 0, 0);
    }

    /** the reset behind "AreYouSureToResetProfile", and the backup BACK on the main menu writes. */
    @Test
    public void resetEmptiesTheProfileWhileTheBackupKeepsIt() {
        store.addCash(3000);
        // Judging by the backup read below, deductCash(7) leaves money at 3000 and makes
        // getTotalTime 7.
        store.deductCash(7);
        store.saveBackup();

        // After the reset, both the live store and a fresh read from disk show 0, while the backup
        // file still holds the earlier values.
        store.createProfile();
        assertEquals(0, store.getMoney());
        assertEquals(0, reload().getTotalTime());

        // With the main file deleted, loading falls back to the backup, which holds 3000 money and
        // 7 stars.
        store.getProfileFile().delete();
        ProfileStore fromBackup = reload();
        assertEquals(3000, fromBackup.getMoney());
        assertEquals(7, fromBackup.getTotalTime());
    }

    @Test
    public void anUnreadableProfileIsReadFromTheBackupOrReported() {
        store.addCash(500);
        store.saveBackup();
        // This is valid Base64 whose decoded JSON stops mid-object, so the file reads but cannot
        // be parsed.
        String broken = Base64Coder.encodeString("{scPoints:");
        store.getProfileFile().writeString(broken, false);
        assertEquals(500, reload().getMoney());

        store.getBackupFile().writeString(broken, false);
        // When both the profile and the backup are broken, loadProfile returns false and no empty
        // profile is substituted.
        assertFalse(new ProfileStore().loadProfile());
    }

    @Test
    public void anUnlockIsPaidInFullOrNotAtAll() {
        store.addCash(1000);
        Rider bought = track(1, 600);
        Rider tooDear = track(2, 500);
        store.updateTrack(bought);
        store.updateTrack(tooDear);
        assertTrue(bought.isUnlocked());
        assertFalse(tooDear.isUnlocked());
        // Trace: 1000 - 600 = 400. The second track costs 500, which is more than 400, so it stays
        // locked and no money is taken for it.
        assertEquals(400, store.getMoney());
        // After a reload, only id 1 is among the saved team ids; the refused track was never
        // stored.
        assertEquals(Arrays.asList(1), Arrays.asList(reload().getTeamIds().toArray(Integer.class)));

        // canAffordAll compares the summed price with the money: 300 + 100 = 400 ≤ 400 is true,
        // while 300 + 101 = 401 is false.
        assertTrue(store.canAffordAll(new ArrayList<Entity>(Arrays.asList(track(3, 300), track(4, 100)))));
        assertFalse(store.canAffordAll(new ArrayList<Entity>(Arrays.asList(track(3, 300), track(4, 101)))));

        // a logo costs stars, not points
        Tier logo = new Tier(2, "Logo", 5);
        // The logo needs 5 stars. With 0 stars it stays locked; after deductCash(5) the unlock
        // spends all 5, bringing the stars back to 0, and money stays at 400.
        store.updateSponsor(logo);
        assertFalse(logo.isUnlocked());
        store.deductCash(5);
        store.updateSponsor(logo);
        assertTrue(logo.isUnlocked());
        assertEquals(0, store.getTotalTime());
        assertEquals(400, store.getMoney());
    }

    @Test
    public void atMostFiftyAdsCountInOneDay() {
        // nextDay counts one ad while isFinished is true. The loop stops when the count reaches 50
        // and isFinished turns false; the cap of 60 ends it even if the limit is never hit.
        for (int i = 0; i < 60 && store.isFinished(); i++) {
            store.nextDay();
        }
        assertEquals(50, store.getLevel());
        assertFalse(store.isFinished());

        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        // Moving the saved watch date back a day lets ads count again. The running count is not
        // reset: one more ad makes 51, not 1.
        ProfileStore nextDay = rewrite("adsCountWatchedDate:\\d+", "adsCountWatchedDate:" + yesterday);
        assertTrue(nextDay.isFinished());
        nextDay.nextDay();
        assertEquals(51, nextDay.getLevel());
    }

    @Test
    public void thePromptsAreAnsweredForGood() {
        // A new profile answers true; once resetSeason runs, a fresh read shows false, so the
        // prompt never comes back.
        assertTrue(store.isGameOver());
        store.resetSeason();
        assertFalse(reload().isGameOver());

        assertFalse(store.hasPendingOffers());
        // A new profile has no pending offers; with a race count of 41 on disk, it does.
        store = rewrite("racesCount:\\d+", "racesCount:41");
        assertTrue(store.hasPendingOffers());

        // After setAutoManaged(true), a fresh read shows no pending offer, 2000 money and 0
        // points.
        store.setAutoManaged(true);
        assertFalse(reload().hasPendingOffers());
        assertEquals(2000, reload().getMoney());
        assertEquals(0, reload().getPoints());
    }
}
