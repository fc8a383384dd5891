/*
 * Abstract lookup over tournaments stored by id, with separate lists of league and national
 * tournaments. None of these fields are initialised here. It finds tournaments by id, name, team
 * roster or league, unlocks those whose ids appear in a profile, and counts locked ones. It also
 * builds a list of tournaments for a competition type, sorted by translated name.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.enums.CompetitionType;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public abstract class TournamentCatalog {

	protected HashMap<Integer, Tournament> tournaments;
	protected ArrayList<LeagueTournament> leagues;
	protected ArrayList<NationalTournament> nationals;

	/**
	 * The team among the given ones whose roster holds the rider, or null.
	 */
	public Tournament findTournament(int season, pl.com.fennoria.speedwaychallengecareer.model.rider.Rider rider, LeagueTournament[] teams) {
		for (LeagueTournament team : teams) if (team.containsRider(rider)) return team;
		return null;
	}

	public Tournament getById(int id) {
		if (tournaments.containsKey(id)) return tournaments.get(id);
		return null;
	}
	
	public Tournament getByName(String name) {
		// Compares the raw name, not the translated one. If names repeat, HashMap iteration order
		// decides which tournament is returned.
		for (Tournament t: tournaments.values()) if (t.getName().equals(name)) return t;
		return null;
	}
	
	public void resetTournaments(ProfileStore profile) {
		// Profile ids are treated as tournament ids, and ids with no tournament are ignored.
		for (Integer id: profile.getRiderIds()) {
			if (tournaments.containsKey(id)) {
				tournaments.get(id).unlock();
			}
		}
	}
	
	public Tournament[] getEligible(CompetitionType compType, Tournament current) {
		ArrayList<Tournament> challener = new ArrayList<>();
		for (Tournament t: tournaments.values()) if (t.matchesCategory(compType)) challener.add(t);
		// Removes the current tournament, matched by equals, so it is not offered as its own
		// alternative.
		if (current!=null) challener.remove(current);
		Collections.sort(challener, new Comparator<Object>() {
			// A Polish collator, so letters with diacritics sort in Polish alphabetical order
			// rather than by code point.
			private Collator collator = Collator.getInstance(new Locale("pl", "PL"));
			@Override
			public int compare(Object tournamentA, Object tournamentB) {
				return compareTournaments((Tournament) tournamentA, (Tournament) tournamentB);
			}

			public int compareTournaments(Tournament tourA, Tournament tourB) {
				// Sorts on the translated text of toString, not on the id.
				return collator.compare(SpeedwayGame.translate(tourA.toString()), SpeedwayGame.translate(tourB.toString()));
			}
		});
		return (Tournament[]) challener.toArray(new Tournament[0]);
	}
	
	public ArrayList<NationalTournament> getNationals() {
		return nationals;
	}
	
	public NationalTournament getNationalFor(Country league) {
		// Returns the first national tournament whose league is the same constant as this one, or
		// null.
		for (NationalTournament t: nationals) if (t.getLeague() == league) return t;
		return null;
	}
	
	public int countLocked() {
		int count = 0;

		for (Tournament t: tournaments.values()) {
			if (!t.isUnlocked()) count++;
		}

		return count;
	}

}
