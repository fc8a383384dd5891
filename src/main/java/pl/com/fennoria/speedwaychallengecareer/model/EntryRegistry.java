/*
 * Records rider entries into tournaments as contracts. It keeps a tournament's roster in step with
 * the rider's sponsor and bonus lists. signUp and withdraw change the roster first and record a
 * contract on the rider only if that change succeeds. The registry's own entries list is filled
 * only by addEntry, and findEntries and getEntries read that list. assignTopRiders links the
 * best-rated players of each national tournament's league, up to ten per tournament.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderContract;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class EntryRegistry {

	private ArrayList<RiderContract> entries = new ArrayList<>();
	
	protected void addEntry(GameDate source, Rider rider, Tournament tournament, boolean withdrawal) {
		RiderContract entry = new RiderContract(source, rider, tournament, withdrawal);
		entries.add(entry);
		rider.addBonus(entry);
	}
	
	/**
	 * Adds the rider to the tournament and the tournament to the rider. The results are not
	 * checked and no contract is recorded.
	 */
	protected void linkRider(Tournament tournament, Rider rider) {
		tournament.addRider(rider);
		rider.addSponsor(tournament);
	}

	public boolean signUp(GameDate date, Tournament tournament, Rider rider) {
		
		// addRider refuses riders already listed. In that case nothing else happens and the method
		// returns false.
		boolean ridersAdded = tournament.addRider(rider);
		boolean sponsorsAdded = false;
		
		if (ridersAdded) {
			// A withdrawal flag of false marks this contract as a sign-up. The method returns true
			// only if both the roster add and the sponsor add succeed.
			rider.addBonus(new RiderContract(date, rider, tournament, false));
			sponsorsAdded = rider.addSponsor(tournament);
		}
		
		return sponsorsAdded;
	}
	
	public boolean withdraw(GameDate date, Tournament tournament, Rider rider) {
		
		// If the rider was not listed, removeRider returns false and nothing is recorded.
		boolean ridersLeft = tournament.removeRider(rider);
		boolean sponsorsRemoved = false;
		
		if (ridersLeft) {
			rider.addBonus(new RiderContract(date, rider, tournament, true));
			sponsorsRemoved = rider.removeSponsor(tournament);
		}
		
		return sponsorsRemoved;
	}
	
	// Scans entries from newest to oldest, skipping those of the given season whose date value exceeds 250; the first other entry decides.
	private boolean isBlocked(int roundIndex, Rider rider, Tournament tournament) {

		// Holds only this rider's entries for this tournament up to season roundIndex, in
		// insertion order, so walking backward visits the most recently added entry first.
		ArrayList<RiderContract> entries = findEntries(rider, tournament, roundIndex);

		for (int i = entries.size()-1; i>=0; i--) {
			RiderContract e = entries.get(i);
			// The first entry not skipped settles the result: a primary entry means not blocked,
			// any other entry means blocked.
			if (e.isPrimary()) {
				if (e.getSponsor().getDayOfYear()>250&&e.getSponsor().getSeason()==roundIndex) continue;
				return false;
			} else {
				if (e.getSponsor().getDayOfYear()>250&&e.getSponsor().getSeason()==roundIndex) continue;
				return true;
			}
		}

		// When no entry decides, including an empty history, the rider is not blocked.
		return false;
	}

	public Tournament findAvailable(int roundIndex, Rider rider, Tournament[] tournaments) {

		for (Tournament t: tournaments) {
			// Returns the first tournament, in array order, that blocks the rider, or null when
			// none does.
			if (isBlocked(roundIndex, rider, t)) return t;
		}

		return null;
	}
	
	private ArrayList<RiderContract> findEntries(Rider rider, Tournament tournament, int roundIndex) {
		ArrayList<RiderContract> found = new ArrayList<>();
		for (RiderContract entry: entries) {
			// Rider and tournament are matched by reference. getSponsor supplies the season and
			// day used for filtering.
			if (entry.getRider()==rider
					&&entry.getTeam()==tournament
					&&entry.getSponsor().getSeason()<=roundIndex) {
				found.add(entry);
			}
		}
		return found;
	}

	public ArrayList<RiderContract> getEntries(int roundIndex, Rider rider, boolean includeOnly) {
		ArrayList<RiderContract> found = new ArrayList<>();

		for (int i = entries.size()-1; i>=0; i--) {
			RiderContract entry = entries.get(i);
			// Only entries from exactly this season are kept, newest first. includeOnly set to
			// true keeps primary entries, and false keeps the rest.
			if (entry.getRider() == rider&&entry.getSponsor().getSeason() == roundIndex&&entry.isPrimary()==includeOnly) found.add(entry);
		}

		return found;
	}
	
	public void assignTopRiders(ArrayList<NationalTournament> tournaments, PlayerRegistry players) {
		for (NationalTournament t: tournaments) {
			assignTopRidersTo(t, players);
		}
	}
	
	private void assignTopRidersTo(NationalTournament tournament, PlayerRegistry players) {
		ArrayList<Rider> best = players.getPlayers(tournament.getLeague());
		// Sorts, in place, the list returned by getPlayers, so the comparator's order decides who
		// counts as top.
		Collections.sort(best, new PlayerRatingComparator());

		for (int i = 0; i<10; i++) {
			// A league with fewer than ten players links all of them and stops early.
			if (i>=best.size()) break;
			linkRider(tournament, best.get(i));
		}
	}
	
}
