package pl.com.fennoria.speedwaychallengecareer.model.track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackRegion;

/**
 * Registry of the tracks keyed by their id; subclasses fill the map.
 */
public abstract class TrackList {

    /**
     * Starts null; subclasses must fill it before any lookup runs.
     */
    protected HashMap<Integer, Rider> tracks;

    /**
     * Returns null when no track has this id.
     */
    public Rider findById(int id) {
        // A missing id gives null rather than throwing; getTrack(int) and getById are this same
        // lookup.
        return tracks.get(id);
    }

    public Rider getTrack(int id) {
        return findById(id);
    }

    public Rider getById(int id) {
        return findById(id);
    }

    /**
     * First track whose city (nickname) equals the given name exactly, or null.
     */
    public Rider getTrack(String city) {
        // The search follows the HashMap's order, so if two tracks share a city, which one is
        // returned is not fixed.
        for (Rider track : tracks.values()) if (track.getNickname().equals(city)) return track;
        return null;
    }

    /**
     * Tracks of the region ordered by CATEGORY_ORDER.
     */
    public Rider[] getTracks(TrackRegion region) {
        ArrayList<Rider> result = new ArrayList<>();
        for (Rider track : tracks.values()) if (track.getCategory() == region) result.add(track);
        // Sorting gives a fixed order although the map has none.
        Collections.sort(result, Rider.CATEGORY_ORDER);
        return result.toArray(new Rider[0]);
    }

    /**
     * Extra information about the track (banner image, web page). The game data holds none, so
     * this is always null and callers leave the banner out.
     */
    public Rider getTrackInfo(Rider track) {
        return null;
    }

    /**
     * Every track, in no particular order.
     */
    public Collection<Rider> getRiders() {
        // This is the map's live view: later changes to the map show through it.
        return tracks.values();
    }

    public int countLocked() {
        int count = 0;
        for (Rider track : tracks.values()) if (!track.isUnlocked()) count++;
        return count;
    }

    /**
     * Unlocks every track whose id is among the profile's unlocked tracks; it never locks one.
     */
    public void save(ProfileStore profile) {
        // Ids in the profile that match no track are skipped without error.
        for (Integer id : profile.getTeamIds()) {
            if (tracks.containsKey(id)) {
                tracks.get(id).unlock();
            }
        }
    }
}
