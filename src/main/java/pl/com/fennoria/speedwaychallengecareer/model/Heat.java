/*
 * Models a numbered heat with a fixed array of rider slots plus three lists of entries: results,
 * referees and penalties. Slots are addressed from 1 by setRider and getRider, but from 0
 * internally. getAllEntries joins the three lists, and the matchup queries and win count are built
 * on results and that joined view. Lookups return the first match or null.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;

public class Heat {

	private int number;
	
	private LeagueTournament[] riders;
	private ArrayList<RoundStage> results;
	private ArrayList<HeatRace> referees;
	private ArrayList<Barrage> penalties;
	
	/**
	 * The slot array is sized once here and never grows; every slot starts as null.
	 */
	public Heat(int id, int riderCount) {
		number = id;
		riders = new LeagueTournament[riderCount];
		results = new ArrayList<RoundStage>();
		referees = new ArrayList<HeatRace>();
		penalties = new ArrayList<Barrage>();
	}

	public LeagueTournament[] getRiders() {
		return riders;
	}
	
	public LeagueTournament getBestRider() {
		// Assumes slot 0 is filled, since its price is read first; on equal prices the earlier
		// slot is kept. Any null slot after slot 0 is dereferenced as well.
		LeagueTournament result = riders[0];
		for (int index = 1; index < riders.length; index++) {
			if (riders[index].getPrice() > result.getPrice())
				result = riders[index];
		}
		return result;
	}

	public LeagueTournament getWorstRider() {
		LeagueTournament result = riders[0];
		for (int index = 1; index < riders.length; index++) {
			if (riders[index].getPrice() < result.getPrice())
				result = riders[index];
		}
		return result;
	}
	
	public int getNumber() {
		return number;
	}

	public void addResult(RoundStage item) {
		results.add(item);
	}

	public RoundStage findResult(int index) {
		for (RoundStage item : results) {
			if (item.getNumber() == index)
				return item;
		}
		return null;
	}

	public void addReferee(HeatRace referee) {
		referees.add(referee);
	}

	public void addPenalty(Barrage penalty) {
		penalties.add(penalty);
	}

	/**
	 * Two referees count as the same when track, heat number and lane all match, not by identity.
	 */
	public boolean containsReferee(HeatRace referee) {
		for (HeatRace item : referees) {
			if (item.matches(referee.getTrack(), referee.getHeatNumber(), referee.getLane()))
				return true;
		}
		return false;
	}

	/**
	 * Penalties are treated as equal by index alone.
	 */
	public boolean containsPenalty(Barrage penalty) {
		for (Barrage item : penalties) {
			if (item.getIndex() == penalty.getIndex())
				return true;
		}
		return false;
	}

	public HeatRace findReferee(FinalRound track, int heat, int lane) {
		for (HeatRace referee : referees) {
			if (referee.getTrack() == track && referee.getHeatNumber() == heat && referee.getLane() == lane)
				return referee;
		}
		return null;
	}

	public Barrage findPenalty(int index) {
		for (Barrage item : penalties) {
			if (item.getIndex() == index)
				return item;
		}
		return null;
	}
	
	/**
	 * Order is results, then referees, then penalties; callers scanning this list see results
	 * first.
	 */
	public ArrayList<MeetingStage> getAllEntries() {
		ArrayList<MeetingStage> result = new ArrayList<MeetingStage>();
		result.addAll(results);
		result.addAll(referees);
		result.addAll(penalties);
		return result;
	}

	public void setRider(int index, LeagueTournament motorcycle) {
		// Index is 1-based: setRider(1, x) fills slot 0, and 0 or a value above the slot count
		// throws ArrayIndexOutOfBoundsException.
		riders[index - 1] = motorcycle;
	}

	public int getRiderCount() {
		return riders.length;
	}

	/**
	 * Uses identity, so null slots are kept in the result unless the argument is null too.
	 */
	public LeagueTournament[] getRidersExcept(Tournament championship) {
		ArrayList<LeagueTournament> result = new ArrayList<LeagueTournament>();
		for (LeagueTournament motorcycle : riders) {
			if (championship != motorcycle)
				result.add(motorcycle);
		}
		return result.toArray(new LeagueTournament[0]);
	}

	public boolean hasRiderWithId(int id) {
		// Empty slots are skipped, so a partly filled heat is safe to query.
		for (Tournament motorcycle : riders) {
			if (motorcycle != null && motorcycle.getId() == id)
				return true;
		}
		return false;
	}

	public LeagueTournament getRider(int index) {
		return riders[index - 1];
	}

	public ArrayList<Matchup> getResultMatchups() {
		ArrayList<Matchup> result = new ArrayList<Matchup>();
		for (RoundStage race : results)
			result.addAll(race.getRaces());
		return result;
	}
	
	/**
	 * Picks entries by identity with the given group, drawing from all three lists.
	 */
	public ArrayList<Matchup> getMatchupsFor(MeetingStage group) {
		ArrayList<Matchup> result = new ArrayList<Matchup>();
		for (MeetingStage item : getAllEntries()) {
			if (item == group)
				result.addAll(item.getRaces());
		}
		return result;
	}

	/**
	 * Counts only complete matchups among results; referee and penalty matchups are ignored.
	 */
	public int countWins() {
		int result = 0;
		for (Matchup match : getResultMatchups()) {
			if (match.isComplete())
				result++;
		}
		return result;
	}

	/**
	 * True when no stored result has a higher number than the input, including when there are no
	 * results at all.
	 */
	public boolean isLeadingResult(RoundStage input) {
		for (RoundStage round : results) {
			if (round.getNumber() > input.getNumber())
				return false;
		}
		return true;
	}

	public boolean hasReferees() {
		return referees.size() > 0;
	}

	public boolean hasPenalties() {
		return penalties.size() > 0;
	}
}
