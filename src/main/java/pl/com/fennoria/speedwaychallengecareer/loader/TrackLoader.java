/*
 * Rebuilds the TrackList's map of tracks from every TrackTable row, keyed by trackId.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TrackTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackEntry;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerMode;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackList;

public class TrackLoader extends TrackList {
	
	private TrackTable trackDataSource;

	public TrackLoader(TrackTable trackDataSource) {
		this.trackDataSource = trackDataSource;
	}

	/** 
	 * Load tracks from database provided with application
	 * @see TrackTable#listAll()
	 * @throws DatabaseException
	 */
	public void loadTracks() throws DatabaseException {
		// A fresh map replaces any earlier tracks, so each call reloads everything.
		tracks = new HashMap<Integer, Rider>();
		for (TrackEntry data : this.trackDataSource.listAll()) {
			// Country and trackPrestige must be exact constant names of Country and CareerMode;
			// otherwise valueOf throws and the load stops with only the earlier rows in the map.
			Rider entry = new Rider(data.trackId, data.price, data.name, data.city,
					Country.valueOf(data.country), data.street, data.capacity, data.fileName,
					CareerMode.valueOf(data.trackPrestige), data.length,
					data.straightWidth, data.arcWidth, data.mapPositionX, data.mapPositionY);
			// If a trackId repeats, the later row replaces the earlier one.
			tracks.put(data.trackId, entry);			
		}
	}

}
