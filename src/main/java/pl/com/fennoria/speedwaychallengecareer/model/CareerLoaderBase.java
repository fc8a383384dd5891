package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.model.league.Round;

/**
 * Keeps the loaded competitions of each season by the season day of their date, and which of
 * them still wait to be finished.
 */
public abstract class CareerLoaderBase {

	private HashMap<Integer, HashMap<Integer, ArrayList<Round>>> seasons = new HashMap<>();
	private ArrayList<Round> pending = new ArrayList<>();

	/**
	 * Starts an empty season; competitions loaded for that year before are dropped.
	 */
	public void initSeason(int year) {
		// Rounds from the replaced season are taken out of pending too. Otherwise they would still
		// count as waiting.
		HashMap<Integer, ArrayList<Round>> old = seasons.put(year, new HashMap<Integer, ArrayList<Round>>());
		if (old != null) {
			// removeAll matches with equals, so equal rounds from other days would go too.
			for (ArrayList<Round> day : old.values()) pending.removeAll(day);
		}
	}

	public boolean isSeasonLoaded(int year) {
		return seasons.containsKey(year);
	}

	/**
	 * Files the round under the year and season day of its date. It waits to be finished unless
	 * it was restored finished (locked).
	 */
	public void addCompetition(Round round) {
		int year = round.getSettings().getYear();
		HashMap<Integer, ArrayList<Round>> season = seasons.get(year);
		// Years and days are created on first use, so addCompetition needs no initSeason before
		// it.
		if (season == null) {
			season = new HashMap<>();
			seasons.put(year, season);
		}
		int day = round.getSettings().getSeasonDay();
		ArrayList<Round> rounds = season.get(day);
		if (rounds == null) {
			rounds = new ArrayList<>();
			season.put(day, rounds);
		}
		rounds.add(round);
		if (!round.isLocked())
			pending.add(round);
	}

	/**
	 * Every round loaded for that day, finished or not; a new list, empty when there is none.
	 */
	public ArrayList<Round> getLoadedCompetitions(int year, int day) {
		ArrayList<Round> result = new ArrayList<>();
		HashMap<Integer, ArrayList<Round>> season = seasons.get(year);
		if (season != null && season.containsKey(day)) result.addAll(season.get(day));
		return result;
	}

	/**
	 * The rounds of that day that still wait to be finished; a new list.
	 */
	public ArrayList<Round> getDayCompetitions(int year, int day) {
		ArrayList<Round> result = getLoadedCompetitions(year, day);
		// Keeps the day's own order and drops whatever is not pending.
		result.retainAll(pending);
		return result;
	}

	/**
	 * Marks a finished round as done (locked, so it reports complete from now on). True when it
	 * was still waiting.
	 */
	public boolean isEligible(Round round) {
		// tryLock runs only when the round was pending, so a round finished twice is locked once
		// and returns false the second time.
		return pending.remove(round) && round.tryLock();
	}

}
