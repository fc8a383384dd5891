/*
 * Builds the rider registry from the players table, making a rider a SpeedwayGear when the extra
 * table has a row for its id and a plain RandomRider otherwise. loadDivisions first caches the
 * extra rows by player id and then hands over to DivisionMapLoader.loadDivisions, which calls
 * createDivision once per row and stores each result under its sponsorId.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.PlayerClassicTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.PlayersTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.PointRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.SponsorRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.SpeedwayGear;

public class DivisionLoader extends DivisionMapLoader {

	private HashMap<Integer, PointRecord> extraDataMap;
	private PlayerClassicTable extraSource;

	public DivisionLoader(PlayersTable rulesSource, PlayerClassicTable extraSource) {
		super(rulesSource);
		this.extraSource = extraSource;
	}

	@Override
	public void loadDivisions() throws DatabaseException {
		// The cache must be filled before the base load starts, because createDivision reads it
		// for every row and would find no map otherwise.
		extraDataMap = this.extraSource.mapByPlayerId();
		super.loadDivisions();
	}

	/**
	 * Create rider object out of database row
	 * 
	 * @param data Record with rider data
	 * @return Rider object
	 */
	@Override
	Rider createDivision(SponsorRecord data) {
		RandomRider player;
		// Only the extra row's y value is carried into the rider; a row whose logo is not a
		// Country constant name makes valueOf throw and stops the load.
		if (extraDataMap.containsKey(data.sponsorId)) {
			PointRecord extraPlayerData = extraDataMap.get(data.sponsorId);
			player = new SpeedwayGear(data.sponsorId, data.name, data.category, Country.valueOf(data.logo), data.tier, data.minValue, data.maxValue, extraPlayerData.y);
		} else {
			player = new RandomRider(data.sponsorId, data.name, data.category, Country.valueOf(data.logo), data.tier, data.minValue, data.maxValue);
		}
		return player;
	}

}
