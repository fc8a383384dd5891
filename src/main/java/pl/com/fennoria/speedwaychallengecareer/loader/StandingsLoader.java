/*
 * Loads riders as DivisionRiderLoader does, but builds the user's own rider, whose id comes from
 * the profile table, as a RiderWithEquipment from the profile's prestige and license year rather
 * than from the row's min and max values. loadDivisions reads those profile values before
 * delegating, because createDivision runs during the base load and compares each row with them.
 * updateAverage keeps the stored prestige in step, and the leader is left out of active player
 * lists.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.InjuryTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.PlayersTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.UserProfileTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.SponsorRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class StandingsLoader extends DivisionRiderLoader {

	/**
	 * The leader stays null when no players row matches the profile's player id.
	 */
	private RiderWithEquipment leader;
	private int leaderId;
	private float leaderAverage;
	private int leaderLicensePassedYear;
	private UserProfileTable standingsSource;

	public StandingsLoader(PlayersTable rulesSource, UserProfileTable standingsSource, InjuryTable riderSource) {
		super(rulesSource, riderSource);
		this.standingsSource = standingsSource;
	}

	/**
	 * Get player object reference
	 * 
	 * @return Default player object
	 */
	public RiderWithEquipment getLeader() {
		return leader;
	}

	/**
	 * Add given value to leader condition and save it
	 * 
	 * @param average Value added to leader condition
	 */
	public void updateAverage(float average) {
		// A zero change skips both the condition update and the database write.
		if (average != 0) {
			leader.addCondition(average);
			this.standingsSource.setPrestige(leader.getCondition());
		}
	}

	/**
	 * Short summary of leader including essential data
	 * 
	 * @return Description of leader with its prestige and status
	 */
	public String describeLeader() throws DatabaseException {
		int playerId = this.standingsSource.getPlayerId();
		String playerName = this.rulesSource.getPlayerName(playerId);
		// The prestige fraction is multiplied by 100 and rounded up before formatting, so 0.456
		// gives 46.
		return playerName + " (" + Formatter.format(Math.ceil(this.standingsSource.getPrestige() * 100), 3, 0) + "%, " + this.standingsSource.getDifficulty()  +")";
	}

	@Override
	public void loadDivisions() throws DatabaseException {
		// These must be set before the base load, because createDivision reads them for each row.
		this.leaderId = this.standingsSource.getPlayerId();
		this.leaderAverage = this.standingsSource.getPrestige();
		this.leaderLicensePassedYear = this.standingsSource.getLicensePassedYear();
		super.loadDivisions();
	}

	@Override
	Rider createDivision(SponsorRecord data) {
		Rider player;
		if (data.sponsorId == this.leaderId) {
			// The leader's row min and max values are ignored, and the profile prestige and
			// license year are used instead.
			this.leader = new RiderWithEquipment(data.sponsorId, data.name, data.category, Country.valueOf(data.logo), data.tier, this.leaderAverage, this.leaderLicensePassedYear);
			player = this.leader;
		} else {
			player = new RandomRider(data.sponsorId, data.name, data.category, Country.valueOf(data.logo), data.tier, data.minValue, data.maxValue);
		}
		return player;
	}
	
	@Override
	public ArrayList<Rider> getActivePlayers(Country nationality, int tier) {
		ArrayList<Rider> available = super.getActivePlayers(nationality, tier);
		// Removing the leader keeps the user's own rider out of every active player selection.
		available.remove(this.getLeader());
		return available;
	}

}
