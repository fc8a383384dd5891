package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.PlayersTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.SponsorRecord;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * DivisionMapLoader to load riders from the database into the player registry.
 * 
 */
public abstract class DivisionMapLoader extends PlayerRegistry {

	/**
	 * Shared with subclasses, which also use it for inserts, name lookups and skill updates.
	 */
	protected PlayersTable rulesSource;

	public DivisionMapLoader(PlayersTable rulesSource) {
		this.rulesSource = rulesSource;
	}

	/**
	 * Load riders from provided table
	 * 
	 * @throws DatabaseException
	 */
	public void loadDivisions() throws DatabaseException {
		// Replaces the registry map; a later duplicate sponsorId overwrites the earlier rider.
		players = new HashMap<Integer, Rider>();
		for (SponsorRecord data : this.rulesSource.getAllPlayers()) {
			// Subclasses choose the rider type per row; any state they need must be set before
			// this loop runs.
			Rider rider = createDivision(data);
			players.put(data.sponsorId, rider);
		}
	}

	/**
	 * Create rider object out of database row
	 * 
	 * @param data Record with rider data
	 * @return Rider object
	 */
	abstract Rider createDivision(SponsorRecord data);

}
