package pl.com.fennoria.speedwaychallengecareer.loader;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.InjuryTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.PlayersTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.SponsorRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackLayoutRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Injury;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Adds injuries to the loaded riders and writes rider changes back through the tables.
 */
public abstract class DivisionRiderLoader extends DivisionMapLoader {

	private InjuryTable riderSource;

	public DivisionRiderLoader(PlayersTable rulesSource, InjuryTable riderSource) {
		super(rulesSource);
		this.riderSource = riderSource;
	}

	/**
	 * Load riders from provided table together with their injuries
	 * 
	 * @throws DatabaseException
	 */
	@Override
	public void loadDivisions() throws DatabaseException {
		// Riders must exist before injuries are attached, since injuries are matched to riders by
		// id.
		super.loadDivisions();
		for (TrackLayoutRecord data : this.riderSource.getInjuries()) {
			Rider rider = players.get(data.trackId);
			// Injury rows for riders not in the registry are ignored.
			if (rider != null) {
				// Injury.valueOf throws if the stored name is not an enum constant.
				Contract2 injury = new Contract2(rider, Injury.valueOf(data.name), data.getStart(), data.getFinish());
				rider.addInjury(injury);
			}
		}
	}

	/**
	 * Create rider object out of database row
	 * 
	 * @param data Record with rider data
	 * @return Rider object
	 */
	@Override
	Rider createDivision(SponsorRecord data) {
		Rider rider = new RandomRider(data.sponsorId, data.name, data.category, Country.valueOf(data.logo), data.tier, data.minValue, data.maxValue);
		return rider;
	}

	/**
	 * Saves injury in the database
	 * 
	 * @param element Injury object
	 * @return True, if injury was added successfully
	 */
	public boolean addRider(Contract2 element) {
		return this.riderSource.addInjury(element);
	}

	/**
	 * Progress all riders to new date.
	 * 
	 * @param date New date
	 * @param value Value passed on to every rider
	 */
	public void applyToAll(GameDate date, int value) {
		for (Rider player : this.players.values()) {
			player.progressOn(date, value);
		}
	}

	@Override
	public boolean addPlayer(Rider player) {
		// A non-positive id from the insert means failure; the rider is then neither numbered nor
		// registered.
		int id = this.rulesSource.insertPlayer(player.toRecord());
		boolean action;
		if (id > 0) {
			player.setNumber(id);
			action = super.addPlayer(player);
		} else {
			action = false;
		}
		return action;
	}

	/**
	 * Tries every rider even after a failure and returns false if any update failed.
	 */
	public boolean allQualified() {
		boolean done = true;
		for (Rider player : this.players.values()) {
			boolean applied = this.rulesSource.updatePlayerSkills(player.getNumber(), player.getMinRating(), player.getMaxRating());
			// Once done is false it stays false.
			done = !applied ? false : done;
		}
		return done;
	}

}
