/*
 * Base for tournaments: an entity with an id, a name, a translation key, a location, a league
 * country and an ordered list of riders with no duplicates. Roster methods add, remove and count
 * riders; the count applies lineup rules on youth and nationality. Rider lookup filters by the
 * same criteria, then asks PlayerRegistry for the lowest or highest rated rider. Subclasses decide
 * which competition type they match.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.CompetitionType;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public abstract class Tournament extends Entity {
	protected ArrayList<Rider> riders = new ArrayList<Rider>();
	private int id;
	protected String name;
	protected String key;
	private String location;
	private Country league;

	public Tournament(int id, String name, String key, String location, int value, Country league) {
		// The rating given as value goes to Entity as its first argument, with 0 as the second.
		super(value, 0);
		this.id = id;
		this.name = name;
		this.key = key;
		this.location = location;
		this.league = league;
	}
	
	public Country getLeague() {
		return league;
	}
	
	public int getId() {
		return id;
	}

	public ArrayList<Rider> getRiders() {
		// Returns a new list, so callers cannot change the roster through it, though the Rider
		// objects are shared.
		return new ArrayList<Rider>(riders);
	}

	public boolean containsRider(Rider r) {
		return riders.contains(r);
	}

	public int getRiderCount() {
		return riders.size();
	}
	
	public int countRiders(LineupRules lineupType, int year) {
		int riderCount = 0;

		for (Rider r : riders) {
			// Qualifying counts young riders and final round counts riders from the league
			// country; with both set, both tests apply, and with neither, every rider counts. Two
			// young locals and one young foreigner give 2 with both flags and 3 with qualifying
			// alone.
			if (lineupType.isQualifying()&&lineupType.isFinalRound()) {
				if (r.isYoung(year)&&r.getNationality()==league) riderCount++;
			}
			else if (lineupType.isQualifying()) {
				if (r.isYoung(year)) riderCount++;
			}
			else if (lineupType.isFinalRound()) {
				if (r.getNationality()==league) riderCount++;
			}
			else riderCount++;
		}

		return riderCount;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getLocation() {
		return location;
	}

	public boolean addRider(Rider r) {
		// Duplicates, judged by equals, are refused and return false; signUp relies on this to
		// skip recording a contract.
		if (!riders.contains(r)) return riders.add(r);
		return false;
	}
	
	public boolean removeRider(Rider r) {
		return riders.remove(r);
	}

	public Rider findRider(boolean leagueRule, boolean requireJun, boolean rejectJun, int year) {
		ArrayList<Rider> potential = new ArrayList<Rider>();
		// Each true flag adds a filter: leagueRule keeps riders of the league's nationality,
		// requireJun keeps young riders, and rejectJun drops them. Setting both junior flags
		// leaves nobody.
		for (Rider r: riders) if (
				(!leagueRule||(r.getNationality()==league))&&
				(!requireJun||r.isYoung(year))&&
				(!rejectJun||!r.isYoung(year))
			) potential.add(r);
		return PlayerRegistry.getLowestRated(potential);
	}

	public Rider findAnyRider() {
		// Chooses the highest rated rider from a copy of the whole roster, with no filtering.
		return PlayerRegistry.getHighestRated(new ArrayList<>(riders));
	}

	public abstract boolean matchesCategory(CompetitionType compType);

	@Override
	public String toString() {
		return name;
	}
}
