package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.loader.ChampionshipResultsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.GrandPrixResultsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.GrandPrixStandingsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.SeasonLoader;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderContract;

/**
 * Gathers a rider's final places of one season from the stored results: Grand Prix, Grand Prix
 * challenge, country championships and the league tables of his teams.
 */
public class ManagerContext {

	/**
	 * The first season of every career.
	 */
	private static final int FIRST_SEASON = 2018;

	private GrandPrixResultsLoader grandPrix;
	private GrandPrixStandingsLoader grandPrixChallenge;
	private ChampionshipResultsLoader countryChampionships;
	private SeasonLoader leagues;
	private EntryRegistry entries;

	public ManagerContext(GrandPrixResultsLoader grandPrix, GrandPrixStandingsLoader grandPrixChallenge,
			ChampionshipResultsLoader countryChampionships, SeasonLoader leagues, EntryRegistry entries,
			TournamentCatalog teams) {
		this.grandPrix = grandPrix;
		this.grandPrixChallenge = grandPrixChallenge;
		this.countryChampionships = countryChampionships;
		this.leagues = leagues;
		this.entries = entries;
	}

	/**
	 * One line per competition the rider was placed in that season; empty when there is none.
	 */
	public ArrayList<Schedule> getResults(int year, Rider rider) {
		ArrayList<Schedule> result = new ArrayList<Schedule>();
		int id = rider.getNumber();

		int place = grandPrix.getFinalPosition(id, year);
		// A place of 0 or below means no place in that competition.
		if (place > 0) result.add(new Schedule(grandPrix.getResults().toString(), place));

		place = grandPrixChallenge.getFinalPosition(id, year);
		if (place > 0) result.add(new Schedule(grandPrixChallenge.getStandings().toString(), place));

		for (IndividualCountryChampionship championship : countryChampionships.findResults(id, year)) {
			if (championship == null) continue;
			place = countryChampionships.findPosition(id, year, championship.getNumber());
			if (place > 0) result.add(new Schedule(championship.toString(), place));
		}

		for (LeagueTournament team : getTeams(year, rider)) {
			for (AbstractMeeting division : team.getSeason().getStages()) {
				place = leagues.getFinalPosition(year, division.getId(), team.getId());
				if (place > 0) result.add(new Schedule(team.toString() + " - " + division.toString(), place));
			}
		}
		return result;
	}

	/**
	 * League teams the rider rode for during the season: the ones he signed for that season, and
	 * the ones he belonged to when it started (the last earlier entry for the team is a signing;
	 * with no earlier entry, a team of the starting line-ups he still rides for or left during
	 * that season).
	 */
	private ArrayList<LeagueTournament> getTeams(int year, Rider rider) {
		ArrayList<Tournament> candidates = new ArrayList<Tournament>();
		// The teams he rides for now come first in the list, followed by teams found in the
		// entries.
		for (int i = 0; i < rider.getSponsorCount(); i++) candidates.add(rider.getSponsor(i));
		ArrayList<RiderContract> earlier = new ArrayList<RiderContract>();
		ArrayList<RiderContract> during = new ArrayList<RiderContract>();
		// A year before FIRST_SEASON reads no entries. Only current teams then count, through
		// hasSponsor.
		for (int season = FIRST_SEASON; season <= year; season++) {
			// getEntries lists the newest first; both lists are kept oldest first.
			ArrayList<RiderContract> seasonEntries = entries.getEntries(season, rider, false);
			seasonEntries.addAll(entries.getEntries(season, rider, true));
			for (RiderContract entry : seasonEntries) {
				// contains matches with equals, while the loops below match teams with ==.
				if (!candidates.contains(entry.getTeam())) candidates.add(entry.getTeam());
				ArrayList<RiderContract> list = season < year ? earlier : during;
				list.add(entry);
			}
		}

		ArrayList<LeagueTournament> result = new ArrayList<LeagueTournament>();
		for (Tournament team : candidates) {
			if (!(team instanceof LeagueTournament)) continue;
			RiderContract last = null;
			for (RiderContract entry : earlier) {
				// ">=" lets the later of two entries with the same time win.
				if (entry.getTeam() == team && (last == null || entry.getSponsor().getMillis() >= last.getSponsor().getMillis())) last = entry;
			}
			boolean inSeason = false;
			for (RiderContract entry : during) {
				if (entry.getTeam() == team) inSeason = true;
			}
			boolean rode;
			if (last != null) {
				// A signing (not primary) before the season keeps him in the team; a withdrawal
				// counts only if he signed again during the season.
				rode = !last.isPrimary() || inSeason;
			} else {
				rode = inSeason || rider.hasSponsor(team);
			}
			if (rode) result.add((LeagueTournament) team);
		}
		return result;
	}
}
