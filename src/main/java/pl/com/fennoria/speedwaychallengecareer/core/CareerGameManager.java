/*
 * Runs the career mode's day-by-day loop on top of GameSession: it loads a season's competitions,
 * teams and championship data through loaders that all share one CompetitionCreator, then moves
 * the calendar on one day at a time. Each day, advanceDay fetches and sorts the day's rounds,
 * fills them with riders or saved results, and plays out the rounds that have no selected rider.
 * If nothing is left for the player, it runs the calendar events and moves the date on. Callbacks
 * such as onItemChanged and onRoundSelected write finished results back and create follow-on
 * playoff, barrage and final matches. startNewSeason settles promotion and relegation and rebuilds
 * the next season, while subclasses supply the abstract hooks for rider results, swaps and season
 * setup.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.CompetitionCreator;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CareerOptionsTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeaguePositionDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;
import pl.com.fennoria.speedwaychallengecareer.enums.SquadStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.WeekDay;
import pl.com.fennoria.speedwaychallengecareer.loader.CareerCompetitionLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.ChampionshipResultsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.DivisionRiderLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.EntryLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.GrandPrixResultsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.GrandPrixStandingsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.ResultsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.SegmentLoader;
import pl.com.fennoria.speedwaychallengecareer.model.Account;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.ManagerContext;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRatingComparator;
import pl.com.fennoria.speedwaychallengecareer.model.HeatRace;
import pl.com.fennoria.speedwaychallengecareer.model.MeetingStage;
import pl.com.fennoria.speedwaychallengecareer.model.RoundStage;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Stage2;
import pl.com.fennoria.speedwaychallengecareer.model.championships.CountryChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualificationRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Session;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.LicenseExam;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;
import pl.com.fennoria.speedwaychallengecareer.model.league.Outcome;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.RoundComparator;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.standings.PointsTable;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RaceStandings;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Abstract: subclasses decide how license exam results touch a rider, whether a candidate fits a
 * team, and what a new season needs. This class owns the date, the loaders and the order of the
 * daily steps.
 */
public abstract class CareerGameManager extends GameSession {
    /**
     * Not assigned anywhere in this class, so a subclass must set it before advanceDay,
     * processCompetitionRiders or refreshSchedule run, or those calls dereference null.
     */
    DivisionRiderLoader seasonSchedule;
    /**
     * Read from the season options in prepareRace.
     */
    Difficulty teamManager;
    /**
     * The game's calendar position. prepareRace loads it from the season state, setCurrentDay
     * moves it and saveDate writes it back.
     */
    private GameDate currentDate;
	/**
	 * Date of the last sponsor meeting; isWeekEnd counts days from it and updateReferenceDate
	 * moves it.
	 */
	private GameDate referenceDate;
    /**
     * Decided once in prepareRace from whether the rankings table has rows. It gates every
     * tournament and playoff load, refresh and championship pass.
     */
    private boolean tournamentMode;
    private CompetitionCreator database;
    /**
     * Orders each day's rounds before processing; that order decides which round gets first pick
     * of riders in processCompetitions.
     */
    private RoundComparator competitionComparator;
    private CareerCompetitionLoader competitionLoader;
    EntryLoader seasonTracker;
    SegmentLoader rosterManager;
    private ChampionshipResultsLoader raceManager;
    private GrandPrixResultsLoader tournamentManager;
    private GrandPrixStandingsLoader playoffManager;
    ResultsLoader resultManager;

    /**
     * Wires every loader to the same CompetitionCreator, so all of them read and write through one
     * database object and one beginTransaction/commitTransaction cycle.
     */
    public CareerGameManager(CompetitionCreator competitionDB) {
		super(competitionDB);
		this.database = competitionDB;
        competitionComparator = new RoundComparator();
        competitionLoader = new CareerCompetitionLoader(competitionDB.getCompetitionTable(), competitionDB.getLeagueMatches(),
                competitionDB.getLeagueTeamMatches(), competitionDB.getLeagues(), competitionDB.getBarrageMatches(),
				competitionDB.getPlayoffs(), competitionDB.getJuniorLeagues(), competitionDB.getJuniorTeamMatches(),
				competitionDB.getLicenseExamSchedule(), competitionDB.getLicenseExams(), competitionDB.getRiders(),
				competitionDB.getSponsorContracts(), competitionDB.getSgpRiders(), competitionDB.getSgpContracts(),
				competitionDB.getSeasonCompetitions(), competitionDB.getDivisionCompetitions(), competitionDB.getSgpQualifiersList(),
				competitionDB.getSgpWildcards());
        seasonTracker = new EntryLoader(competitionDB.getMessages());
        rosterManager = new SegmentLoader(competitionDB.getSeasonState(), competitionDB.getBudgetIncomes());
		raceManager = new ChampionshipResultsLoader(competitionDB.getTeamLookup(), competitionDB.getSgpWildcardsTeamRegistry());
		tournamentManager = new GrandPrixResultsLoader(competitionDB.getRankings());
		playoffManager = new GrandPrixStandingsLoader(competitionDB.getStandings());
		// Shares the competition, season-competition, division-competition, rankings and standings
		// tables with the other loaders, so writes made through one are seen by the rest.
		resultManager = new ResultsLoader(competitionDB.getCompetitionTable(), competitionDB.getRaceResults(), competitionDB.getMatchResults(),
                competitionDB.getTeamCompetitions(), competitionDB.getSeasonCompetitions(), competitionDB.getSgpWildcardsTeamRegistry(),
				competitionDB.getDivisionCompetitions(), competitionDB.getRankings(), competitionDB.getStandings(),
                competitionDB.getSubstitutions());
    }

	public EntryLoader checkLineups() {
		return seasonTracker;
	}

	/**
	 * Hands out the SegmentLoader through its Account type.
	 */
	public Account checkPlayerDuplicatesInDivisions() {
		return rosterManager;
	}

	public ResultsLoader checkPlayerDuplicatesInLeagues() {
		return resultManager;
	}

	public GrandPrixResultsLoader getTournamentManager() {
		return tournamentManager;
    }

	public GrandPrixStandingsLoader getPlayoffManager() {
		return playoffManager;
    }

	/**
	 * Returns false and stores the error text in message if the database cannot be opened.
	 * Otherwise returns whatever prepareRace reports. The duplicate checks in validateTeams run
	 * only in debug mode and only after a successful load.
	 */
	public boolean openCareer() {
		boolean result = false;
		try {
			database.openDatabase();
		} catch (DatabaseException e) {
			message = e.toString();
			SpeedwayGame.logError(getClass(), "Error while opening DB", e);
			return result;
		}
		if (prepareRace()) {
            if (SpeedwayGame.debugMode) {
                validateTeams();
            }
			result = true;
        }
		return result;
	}

    /**
     * Returns true only when the day was closed and the date moved on. False means at least one
     * round waits on the player or shouldStartSeason refused, and the date stays where it is.
     */
    public boolean advanceDay() throws DatabaseException {
		boolean result = false;
        ArrayList<Round> competitions = getTodayCompetitions();
        // Sorting must come before processCompetitions, because riders already entered in an
        // earlier round are kept out of later rounds of the same day.
        Collections.sort(competitions, competitionComparator);
        // Each beginTransaction call here is paired with a later commitTransaction call, which brackets
        // the database work for the day.
        database.beginTransaction();
        processCompetitions(competitions);
		boolean pause = false;
        // A round with a selected rider is left for the player and pauses the day. Every other
        // round is simulated to its end here, inside the same transaction as the rider selection.
        for (Round competition : competitions) {
            if (competition.getSelectedRider() != null) {
				pause = true;
			} else {
				competition.runUntilFinished(this, false);
            }
        }
        database.commitTransaction();
		// The day closes only if nothing is waiting for the player and shouldStartSeason agrees.
		// In that case the date moves on one day and is saved.
		if (!pause && shouldStartSeason()) {
			// Events below use this date, the day being closed. The move to the next day comes
			// after them, so refreshMatchDates and handleDayEvents see the old day.
			GameDate currentDay = getCurrentDate();
			database.beginTransaction();
			refreshMatchDates(currentDay);
			handleDayEvents(currentDay);
			seasonSchedule.applyToAll(currentDay, 1);
            // setCurrentDay adds days rather than setting one; saveDate then writes the moved date
            // inside the same transaction.
            setCurrentDay(1);
			saveDate();
			database.commitTransaction();
			result = true;
        }
		return result;
    }

	/**
	 * True while the season has days left and seasonTracker counts no unread entries. A single
	 * unread entry is enough to stop advanceDay from closing the day.
	 */
	boolean shouldStartSeason() {
		return !getCurrentDate().isSeasonEnd() && seasonTracker.countUnread() <= 0;
    }

	/**
	 * Individual country championships pick their riders on the Monday of the week before their
	 * first round's week. The round is saved only when assignRiders reports a change.
	 */
	private void refreshMatchDates(GameDate today) {
		// Runs only on Mondays. For example, on the Monday of week 14 every championship whose
		// first round is set for week 15 gets its riders assigned.
		if (today.getWeekDay() == WeekDay.Monday) {
        	int year = today.getYear();
            int week = today.getWeek();
			for (IndividualCountryChampionship championship : raceManager.getStages()) {
				if (championship.getStage(year).getFirstRound().getSettings().getWeek() == week + 1) {
					if (championship.assignRiders(year, raceEvents)) {
						raceManager.saveRound(year, championship);
					}
				}
			}
		}
	}

	/**
	 * Calendar-driven events. A block keyed to a week and a weekday fires on that weekday of that
	 * week of the year; the other numbers are days of the year.
	 */
	void handleDayEvents(GameDate today) throws DatabaseException {
		int year = today.getYear();
		WeekDay weekDay = today.getWeekDay();
		int day = today.getDayOfYear();
		int week = today.getWeek();
		// The two blocks below fire only in the first year that getSeasonYears lists: one on the
		// Friday of week 10 and one on the Monday of week 44.
		if (year == 2018) {
			if (week == 10 && weekDay == WeekDay.Friday) {
				assignNewRiders(today);
			}
		    if (week == 44 && weekDay == WeekDay.Monday) {
		        addNewSignings(today);
			}
		}
		// The tournament and playoff refresh runs only in tournament mode, on the Monday of week 2.
		if (tournamentMode && week == 2 && weekDay == WeekDay.Monday) {
			// refresh tournament and playoff results
			if (year != 2018) {
				// process results from the last season
				int previousYear = year - 1;
				tournamentManager.loadRound(previousYear, raceEvents);
				playoffManager.loadRound(previousYear, raceEvents);
				// The heat assignment reads last season's playoff standings, so the playoff
				// manager has to load the previous year first. It is saved only when assignHeat
				// reports a change.
				if (tournamentManager.getResults().assignHeat(year, raceEvents, playoffManager.getStandings())) {
					tournamentManager.saveRound(year);
				}
			}
			// Runs after the tournament results were updated above, so the qualifiers are drawn
			// from the refreshed results.
			if (playoffManager.getStandings().assignQualifiers(year, raceEvents, tournamentManager.getResults())) {
				playoffManager.saveRound(year);
			}
		}
		// These are days of the year, not weeks. Six fixed days get a random-event pass and two
		// later days get a rider swap pass.
		if (day == 20 || day == 21 || day == 29 || day == 30 || day == 36 || day == 37) {
			applyRandomEvents(today);
		}
		if (day == 45 || day == 46) {
			swapRiders(today);
		}
	}

	/**
	 * For each junior group, deals random free agents to qualifying teams of the group's country.
	 * A final-round group draws only from the country's active riders; every other group draws
	 * from all active riders of the year.
	 */
	private void assignNewRiders(GameDate currentDay) {
		Random rand = new Random();
		for (CountryCompetition countryLeague : leagues.getCompetitions()) {
			for (JuniorLeague juniorLeague : countryLeague.getGroups()) {
				ArrayList<Rider> freeAgents;
				if (juniorLeague.getTrack().isFinalRound()) {
					freeAgents = raceEvents.getActivePlayers(countryLeague.getCountry(), currentDay.getYear());
				} else {
					freeAgents = raceEvents.getActivePlayers(null, currentDay.getYear());
				}
				// Ends when getQualifiers returns an empty list or the free agent pool is used up.
				// The qualifier list is read again on each pass.
				while (true) {
					ArrayList<LeagueTournament> leagueTeams = juniorLeague.getQualifiers(currentDay.getYear());
					if (leagueTeams.size() == 0) {
						break;
					}
					for (LeagueTournament juniorTeam : leagueTeams) {
						// Only teams whose league matches this competition's country take riders
						// in this pass.
						if (juniorTeam.getLeague() == countryLeague.getCountry()) {
							if (freeAgents.size() == 0) {
								// This break leaves only the inner for loop; the check after the
								// loop is what ends the while.
								break;
							}
							Rider newPlayer = freeAgents.get(rand.nextInt(freeAgents.size()));
							// Taking the chosen rider out of the pool keeps the same rider from
							// being signed twice in one call.
							freeAgents.remove(newPlayer);
							raceProcessor.signUp(currentDay, juniorTeam, newPlayer);
						}
					}
					if (freeAgents.size() == 0) {
						break;
					}
				}
			}
		}
	}

	/**
	 * For each league round, picks a random team, a random rider from it and a random destination
	 * team. The move happens only if canSwapBetween allows it and the team left behind still has a
	 * valid lineup.
	 */
	private void swapRiders(GameDate currentDay) {
		Random rand = new Random();
		for (CountryCompetition countryLeague : leagues.getCompetitions()) {
			for (Track round : countryLeague.getRounds()) {
				LeagueTournament[] leagueTeams = round.findHeat(currentDay.getYear()).getRiders();
				// leagueTeams must not be empty, since Random.nextInt(0) throws
				// IllegalArgumentException.
				LeagueTournament swapTeam = leagueTeams[rand.nextInt(leagueTeams.length)];
				if (swapTeam.getRiders().size() > 0) {
					ArrayList<Rider> currentRiders = swapTeam.getRiders();
					Rider swapPlayer = currentRiders.get(rand.nextInt(currentRiders.size()));
					// The destination is drawn from the same array, so it can equal the source;
					// canSwapBetween turns that case down.
					LeagueTournament newTeam = leagueTeams[rand.nextInt(leagueTeams.length)];
					if (canSwapBetween(swapTeam, newTeam, swapPlayer)) {
						// rozstawienie bez wybranego zawodnika
						currentRiders = swapTeam.getRiders();
						currentRiders.remove(swapPlayer);
						// The lineup is judged as it would stand without the rider. Only
						// SquadStatus.OK lets the withdraw and the signUp run, in that order.
						if (TeamTournament.buildTeamState(round.getTrack(), swapTeam, currentRiders, currentDay.getYear())
								.validateLineup(round.getTrack(), swapTeam.getLeague(), currentDay.getYear()) == SquadStatus.OK) {
							raceProcessor.withdraw(currentDay, swapTeam, swapPlayer);
							raceProcessor.signUp(currentDay, newTeam, swapPlayer);
						}
					}
				}
			}
		}
	}

	/**
	 * Refuses a move only when source and destination are the same team; the rider is not looked
	 * at here. Package-visible, so a subclass in the package can add rules.
	 */
	boolean canSwapBetween(Tournament swapTeam, Tournament newTeam, Rider swapPlayer) {
		if (swapTeam == newTeam) {
			return false;
		}
		return true;
	}

	/**
	 * Each league round first passes a chance(0.2f) gate. A second chance(0.5f) then picks between
	 * the best-team branch and the worst-team branch.
	 */
	private void applyRandomEvents(GameDate currentDay) {
		for (CountryCompetition countryLeague : leagues.getCompetitions()) {
			for (Track round : countryLeague.getRounds()) {
				if (ChanceCache.chance(0.2f)) {
					Heat heat = round.findHeat(currentDay.getYear());
					if (ChanceCache.chance(0.5f)) {
						LeagueTournament selectedTeam = heat.getBestRider();
						// A null rider skips this branch, so no lineup check and no assignRider
						// call happen.
						Rider riderToSwap = selectedTeam.findRider(false, false, true, currentDay.getYear());
						if (riderToSwap != null) {
							ArrayList<Rider> lineup = selectedTeam.getRiders();
							lineup.remove(riderToSwap);
							if (TeamTournament.buildTeamState(round.getTrack(), selectedTeam, lineup, currentDay.getYear())
									.validateLineup(round.getTrack(), selectedTeam.getLeague(), currentDay.getYear()) == SquadStatus.OK) {
								// assignRider withdraws the rider from the team. The check above
								// made sure the team's lineup stays OK without that rider.
								assignRider(riderToSwap, selectedTeam, currentDay);
							}
						}
					} else {
						LeagueTournament selectedTeam = heat.getWorstRider();
						// For the worst team, scheduleNextRound searches the free riders of the
						// round's country.
						scheduleNextRound(round, selectedTeam);
					}
				}
			}
		}
	}

	/**
	 * Gives a fixed list of riders, each looked up by name, to the teams with ids 1 and 19. If
	 * findPlayerByName returns null for a name, assignRider skips that entry.
	 */
	private void addNewSignings(GameDate today) {
		Tournament newTeam;
		newTeam = raceState.getById(1);
		assignRider(raceEvents.findPlayerByName("Kacper", "Pludr"), newTeam, today);
		assignRider(raceEvents.findPlayerByName("Szymon", "Szlauderbac"), newTeam, today);
		assignRider(raceEvents.findPlayerByName("Tymoteusz", "Pic"), newTeam, today);
		assignRider(raceEvents.findPlayerByName("Wiktor", "Trofimo"), newTeam, today);
		assignRider(raceEvents.findPlayerByName("Jaimon", "Lidse"), newTeam, today);
		newTeam = raceState.getById(19);
		assignRider(raceEvents.findPlayerByName("Bartosz", "Smektała"), newTeam, today);
		assignRider(raceEvents.findPlayerByName("Brady", "Kurt"), newTeam, today);
		assignRider(raceEvents.findPlayerByName("Dominik", "Kuber"), newTeam, today);
	}

	/**
	 * Does nothing for a null rider; otherwise withdraws the rider from selectedTeam on the given
	 * date. Package-visible, so a subclass can change it.
	 */
	void assignRider(Rider riderToSwap, Tournament selectedTeam, GameDate currentDay) {
		if (riderToSwap != null) {
			raceProcessor.withdraw(currentDay, selectedTeam, riderToSwap);
		}
	}

	/**
	 * Looks rounds up by season day, while handleDayEvents keys its events to the day of the year.
	 */
	ArrayList<Round> getTodayCompetitions() {
        GameDate currentDate = getCurrentDate();
        return competitionLoader.getDayCompetitions(currentDate.getYear(), currentDate.getSeasonDay());
    }

    /**
     * excluded grows across the loop. It gathers injured riders and the riders of every round
     * already handled, so a rider entered in the first sorted round is removed from the selection
     * of the second.
     */
    private void processCompetitions(ArrayList<Round> competitions) throws DatabaseException {
        ArrayList<Rider> excluded = new ArrayList<>();
        for (Round competition : competitions) {
            // Rounds that already have riders skip selection. Rounds whose results load from the
            // database keep those results and pick no new riders.
            if (!competition.hasRiders()) {
                if (!resultManager.loadCompetitionResults(competition, raceEvents)) {
					ArrayList<Rider> riders = competition.selectRiders(raceEvents);
					processCompetitionRiders(competition, riders);
					// Injury is judged against the current date, and those riders are removed
					// together with the ones already taken that day.
					excluded.addAll(new TeamRoster(riders).getInjuredOn(getCurrentDate()));
					riders.removeAll(excluded);
					competition.assignRiders(riders);
					resultManager.deleteCompetitionRaces(competition);
                }
            }
            // Runs for every round, including those that kept their riders or loaded results, so
            // their riders are also barred from later rounds that day.
            excluded.addAll(Arrays.asList(competition.getRiders()));
			finishCompetition(competition);
        }
    }

	/**
	 * Acts only on license exams. Each selected rider whose getNumber() is 0 is added to
	 * seasonSchedule.
	 */
	void processCompetitionRiders(Round competition, ArrayList<Rider> riders) {
		if (competition instanceof LicenseExam) {
			for (Rider rider : riders) {
				if (rider.getNumber() == 0) {
		    		seasonSchedule.addPlayer(rider);
		    	}
		    }
		}
	}

	/**
	 * processCompetitions and finishCompetitions both go through this method, so an override
	 * changes both paths.
	 */
	void finishCompetition(Round competition) {
		competition.initHeats();
    }

	@Override
	boolean prepareRace() {
		boolean result = false;
		try {
			if (super.prepareRace()) {
				CareerOptionsTable options = database.getSeasonState();
				currentDate = options.getCurrentDate();
				teamManager = options.getDifficulty();
				referenceDate = options.getLastSponsorMeetingDate();
				resultManager.load();
				// tournamentMode has to be set before the managers load here and before
				// loadSeasonData, which checks it again.
				tournamentMode = database.getRankings().hasRows();
				raceManager.load(schedule);
				if (tournamentMode) {
					tournamentManager.load(schedule);
					playoffManager.load(schedule);
				}
				// getCurrentYear reads currentDate, so the options must be read first.
				int year = getCurrentYear();
				seasonTracker.loadSeason(year);
				rosterManager.loadSeason(year);
				loadSeasonData(year);
				result = true;
			}
		} catch (Exception e) {
			message = e.toString();
			SpeedwayGame.logError(getClass(), "Error while reading data from DB", e);
			result = false;
		}
		return result;
	}

	/**
	 * Loads a year only if competitionLoader has not loaded it yet. A DatabaseException is logged
	 * and swallowed, so the caller gets no signal that the load failed.
	 */
	public void ensureSeasonLoaded(int year) {
		if (!competitionLoader.isSeasonLoaded(year)) {
			try {
				loadSeasonData(year);
			} catch (DatabaseException e) {
				SpeedwayGame.logError(getClass(), "Error while reading season " + year + " data from DB", e);
			}
		}
	}

	/**
	 * Order matters: the season is set up first, then leagues and championship standings load, and
	 * only then do the fixture and competition loads that take them as inputs run.
	 */
	private void loadSeasonData(int year) throws DatabaseException {
		competitionLoader.initSeason(year);
		leagues.loadSeason(year, raceState);
		raceManager.loadRound(year, raceEvents);
		if (tournamentMode) {
			tournamentManager.loadRound(year, raceEvents);
			playoffManager.loadRound(year, raceEvents);
		}
		competitionLoader.loadIndividualCompetitions(year, schedule, trackLoader);
		competitionLoader.loadFixtures(year, leagues);
		competitionLoader.loadLeagueCompetitions(year, leagues, raceState);
		competitionLoader.loadFriendlyMatches(year, leagues, raceState);
		competitionLoader.loadChampionshipCompetitions(year, raceManager, trackLoader, raceEvents);
		if (tournamentMode) {
			competitionLoader.loadChampionshipCompetitions(year, tournamentManager.getResults(), trackLoader, raceEvents);
			competitionLoader.loadChampionshipCompetitions(year, playoffManager.getStandings(), trackLoader, raceEvents);
		}
	}

	/**
	 * Moves the date on to day 1 of the next year and saves it, then settles promotion and relegation before the
	 * database creates the new season. Only after that are the season's data reloaded.
	 */
	public void startNewSeason() throws DatabaseException {
		setCurrentDay(1);
		saveDate();
		database.beginTransaction();
		// The year is read after the date moved, so it is the new season's year;
		// updateLeaguePositions uses year - 1 for the finished one.
		int year = getCurrentYear();
		updateLeaguePositions(year);
		database.createCompetitions(year, tournamentMode);
		prepareSeasonData();
		database.commitTransaction();
		// The new season's data is reloaded only after the commit, so the loaders read the rows
		// that createCompetitions and prepareSeasonData wrote.
		loadSeasonData(year);
		afterSeasonStart();
	}

	// Moves teams between league levels according to their final positions in the previous season
	private void updateLeaguePositions(int year) throws DatabaseException {
		TeamLeaguePositionDao positions = database.getTeamLeaguePositionTable();
		// Each team's position from last season is checked against promotion, promotion playoff,
		// relegation and relegation playoff in that order; the first match wins through continue.
		int previousYear = year - 1;
		for (CountryCompetition countryLeague : leagues.getCompetitions()) {
			for (LeagueTournament team : countryLeague.getTeams()) {
				Track track = team.getRound(previousYear);
				int position = positions.getPositionByTeam(previousYear, track.getId(), team.getId());
				JuniorLeague juniorLeague = team.getResult(previousYear);
				if (position == track.getPromotionPosition()) {
					// Promotion looks up level getHeatCount() - 1 and relegation getHeatCount() +
					// 1. For example, a team on level 2 finishing at its track's promotion
					// position starts on level 1 at that track's relegation position.
					int level = track.getHeatCount() - 1;
					Track newTrack = countryLeague.findRound(level);
					JuniorLeague newJuniorLeague = countryLeague.findGroup(level);
					positions.updateStartPosition(year, newTrack.getId(), team.getId(), newTrack.getRelegationPosition());
					// A junior group at the target level is moved to the same start position; a
					// null group is skipped.
					if (newJuniorLeague != null) {
						positions.updateStartPosition(year, newJuniorLeague.getId(), team.getId(), newTrack.getRelegationPosition());
					}
					// After a promotion, scheduleNextRound searches free riders for the team on
					// its new track.
					scheduleNextRound(newTrack, team);
					continue;
				}
				if (position == track.getPromotionPlayoffPosition()) {
					int level = track.getHeatCount() - 1;
					Track newTrack = countryLeague.findRound(level);
					PointsTable barrage = resultManager.getPlayoffResults(track.findHeat(previousYear));
					// Position 1 in the barrage table means the team won its playoff and moves up
					// into the upper track's relegation playoff slot. Otherwise it keeps its
					// position on its own track.
					if (barrage != null && barrage.getRiderAt(1) == team) {
						positions.updateStartPosition(year, newTrack.getId(), team.getId(), newTrack.getRelegationPlayoffPosition());
						JuniorLeague newJuniorLeague = countryLeague.findGroup(level);
						if (newJuniorLeague != null) {
							positions.updateStartPosition(year, newJuniorLeague.getId(), team.getId(), newTrack.getRelegationPlayoffPosition());
						}
						scheduleNextRound(newTrack, team);
						continue;
					}
					positions.updateStartPosition(year, track.getId(), team.getId(), position);
					if (juniorLeague != null) {
						positions.updateStartPosition(year, juniorLeague.getId(), team.getId(), position);
					}
					continue;
				}
				if (position == track.getRelegationPosition()) {
					int level = track.getHeatCount() + 1;
					Track newTrack = countryLeague.findRound(level);
					JuniorLeague newJuniorLeague = countryLeague.findGroup(level);
					positions.updateStartPosition(year, newTrack.getId(), team.getId(), newTrack.getPromotionPosition());
					if (newJuniorLeague != null) {
						positions.updateStartPosition(year, newJuniorLeague.getId(), team.getId(), newTrack.getPromotionPosition());
					}
					// A relegated team gives up the rider found by findAnyRider, whenever
					// shouldReleaseRider agrees; in this class it always does.
					Rider rider = team.findAnyRider();
					if (shouldReleaseRider(rider)) {
						raceProcessor.withdraw(getCurrentDate(), team, rider);
					}
					continue;
				}
				if (position == track.getRelegationPlayoffPosition()) {
					int level = track.getHeatCount() + 1;
					Track newTrack = countryLeague.findRound(level);
					// The barrage is read from the lower league's heat, here newTrack, just as the
					// promotion playoff case reads it from its own lower track.
					PointsTable barrage = resultManager.getPlayoffResults(newTrack.findHeat(previousYear));
					// Winning the barrage keeps the team on its current track at the same
					// position.
					if (barrage != null && barrage.getRiderAt(1) == team) {
						positions.updateStartPosition(year, track.getId(), team.getId(), position);
						if (juniorLeague != null) {
							positions.updateStartPosition(year, juniorLeague.getId(), team.getId(), position);
						}
						continue;
					}
					positions.updateStartPosition(year, newTrack.getId(), team.getId(), newTrack.getPromotionPlayoffPosition());
					JuniorLeague newJuniorLeague = countryLeague.findGroup(level);
					if (newJuniorLeague != null) {
						positions.updateStartPosition(year, newJuniorLeague.getId(), team.getId(), newTrack.getPromotionPlayoffPosition());
					}
					Rider rider = team.findAnyRider();
					if (shouldReleaseRider(rider)) {
						raceProcessor.withdraw(getCurrentDate(), team, rider);
					}
					continue;
				}
				// Any other position keeps the team on its track at its old position.
				positions.updateStartPosition(year, track.getId(), team.getId(), position);
				if (juniorLeague != null) {
					positions.updateStartPosition(year, juniorLeague.getId(), team.getId(), position);
				}
			}
		}
	}

	/**
	 * Returns true in this class; package-visible so a subclass can keep some riders.
	 */
	boolean shouldReleaseRider(Rider rider) {
		return true;
	}

	/**
	 * Walks the country's free riders in PlayerRatingComparator order and stops at the first one
	 * that is within the round's limits and passes isRiderSwapValid. Returns whether any rider
	 * did.
	 */
	private boolean scheduleNextRound(Track round, LeagueTournament selectedTeam) {
		boolean result = false;
		ArrayList<Rider> riders = raceEvents.getPlayersNotOnTeam(round.getLevel().getCountry());
		Collections.sort(riders, new PlayerRatingComparator());
		for (int i = 0; i < riders.size(); i++) {
			Rider rider = riders.get(i);
			if (rider.isWithinLimits(round) && isRiderSwapValid(round, selectedTeam, rider)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void onMatchesLoaded(int year, ArrayList<Outcome> matches) {
		if (matches.size() > 0) {
            ArrayList<RiderRecordExt> records = new ArrayList<>();
			for (Outcome result : matches) {
				records.add(result.toDataObject(year));
			}
            try {
				resultManager.saveIndividualResults(records);
            } catch (DatabaseException e) {
                 SpeedwayGame.logError(getClass(), "PlayerCareerGameManager - Error while updating substitutions in DB", e);
            }
        }
    }

    public GameDate getCurrentDate() {
        return currentDate.copy();
    }

	@Override
	public int getCurrentYear() {
		return currentDate.getYear();
	}

    /**
     * Adds the given number of days rather than setting a day; both callers pass 1.
     */
    private void setCurrentDay(int day) {
        currentDate.addDays(day);
    }

    private void saveDate() {
        database.getSeasonState().setCurrentDate(currentDate);
    }

    /**
     * True once at least seven days have passed since the last sponsor meeting. For example, a
     * meeting on day 10 gives false on day 16 and true on day 17.
     */
    public boolean isWeekEnd() {
        return referenceDate.daysBetween(currentDate) >= 7;
    }

    public void updateReferenceDate() {
        // The reference date moves only when setLastSponsorMeetingDate reports true.
        if (database.getSeasonState().setLastSponsorMeetingDate(currentDate)) {
            referenceDate = currentDate.copy();
        }
    }

    public boolean isSeasonEnd() {
        return currentDate.isSeasonEnd();
    }

    public ManagerContext createManagerContext() {
		return new ManagerContext(tournamentManager, playoffManager, raceManager, leagues, raceProcessor, raceState);
    }

	/**
	 * Lists every season from the first career year up to the current one in ascending order. For
	 * example, a current year two past the first gives an array of three years.
	 */
	public Integer[] getSeasonYears() {
        int currentYear = getCurrentYear();
		Integer[] seasons = new Integer[currentYear - 2018 + 1];
		int index = 0;
		for (int year = 2018; year <= currentYear; year++) {
			seasons[index] = year;
			index++;
		}
		return seasons;
    }

    public void refreshSchedule() {
        // Wraps the schedule update in its own transaction.
        database.beginTransaction();
        seasonSchedule.allQualified();
		database.commitTransaction();
    }

	/**
	 * A finished league round writes the league table. A playoff stage with getLane() of 2 writes
	 * playoff results, and a Final also triggers the barrage matches. A completed championship
	 * session computes positions and saves them through the manager that matches its type.
	 */
	private void updateRaceState(Round changedEntity) throws DatabaseException {
		if (changedEntity instanceof Matchup) {
			Matchup match = (Matchup) changedEntity;
			AbstractMeeting league = match.getMeeting();
			int year = match.getSettings().getYear();
			MeetingStage stage = match.getRules();
			Heat heat = league.findHeat(year);
			if (stage instanceof RoundStage) {
				RoundStage round = (RoundStage) stage;
				if (heat.isLeadingResult(round) && round.isFinished()) {
					saveLeagueTable(year, league, heat.hasReferees());
				}
			} else if (stage instanceof HeatRace) {
				HeatRace round = (HeatRace) stage;
				if (round.getLane() == 2) {
					savePlayoffResults(match, round);
					if (round.getTrack() == FinalRound.Final) {
						reloadPromotionMatches(league, year);
					}
				}
			}
		} else if (changedEntity instanceof Session) {
			Session championship = (Session) changedEntity;
			if (championship.isComplete2()) {
				Stage2 round = championship.getTrack();
				round.computePositions();
				// The round is cast to the round type that goes with the session's type; a session
				// of any other type is computed but not saved.
				if (championship instanceof CountryChampionship) {
					raceManager.saveFinishedRound((CountryChampionshipRound) round);
				} else if (championship instanceof WorldChampionship) {
					tournamentManager.saveFinishedRound((WorldChampionshipRound) round);
				} else if (championship instanceof WorldChampionshipQualification) {
					playoffManager.saveFinishedRound((WorldChampionshipQualificationRound) round);
				}
			}
		}
	}

	/**
	 * Runs only when the finished season's heat has penalties. A Track looks for the level above
	 * with findRound and a JuniorLeague with findGroup; any other meeting type, or no upper
	 * league, creates nothing.
	 */
	private void reloadPromotionMatches(AbstractMeeting league, int year) throws DatabaseException {
		if (league.findHeat(year).hasPenalties()) {
			int level = league.getHeatCount();
			AbstractMeeting upperLeague = null;
			if (league instanceof Track) {
				CountryCompetition countryLeague = league.getLevel();
				level--;
				upperLeague = countryLeague.findRound(level);
			} else if (league instanceof JuniorLeague) {
				CountryCompetition countryLeague = league.getLevel();
				level--;
				upperLeague = countryLeague.findGroup(level);
			}
			if (upperLeague != null) {
				ArrayList<Integer> matchIds = database.createBarrageMatches(year, upperLeague.getId(), league.getId(),
						league.getPrestige());
				// The new match ids are reloaded into competitionLoader so the barrage matches
				// appear in the loaded schedule without a full season reload.
				competitionLoader.reloadMatches(year, leagues, raceState, matchIds);
			}
		}
	}

	/**
	 * Writes the league's points table. When the heat has referees, it also creates the playoff
	 * matches and reloads them by id.
	 */
	private void saveLeagueTable(int year, AbstractMeeting league, boolean hasPlayoffs) throws DatabaseException {
		RaceStandings table = resultManager.getPointsTable(year, league);
		database.addMatchesForLeague(year, table);
		if (hasPlayoffs) {
			ArrayList<Integer> matchIds = database.createPlayoffMatches(year, league.getId(), league.getPrestige());
			competitionLoader.reloadMatches(year, leagues, raceState, matchIds);
		}
	}

	/**
	 * A semifinal creates the next-round matches for its pair number from the winner and
	 * runner-up. Bronze writes places 3 and 4, the final writes places 1 and 2, and other stages
	 * write nothing.
	 */
	private void savePlayoffResults(Matchup match, HeatRace round) throws DatabaseException {
		PointsTable standings = resultManager.getPlayoffStandings(match, round);
		FinalRound stage = round.getTrack();
		int year = match.getSettings().getYear();
		Tournament winner = standings.getRiderAt(1);
		Tournament runnerUp = standings.getRiderAt(2);
		switch (stage) {
			case Semifinal: {
				int pairNumber = round.getHeatNumber();
				AbstractMeeting league = match.getMeeting();
				ArrayList<Integer> matchIds = database.createFinalRoundMatches(year, league.getId(), stage, pairNumber,
						winner, runnerUp, league.getPrestige());
				competitionLoader.reloadMatches(year, leagues, raceState, matchIds);
				break;
			}
			case Bronze:
				database.addCompetitionMatch(year, match.getMeeting(), winner, 3);
				database.addCompetitionMatch(year, match.getMeeting(), runnerUp, 4);
				break;
			case Final:
				database.addCompetitionMatch(year, match.getMeeting(), winner, 1);
				database.addCompetitionMatch(year, match.getMeeting(), runnerUp, 2);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when saved results were found; heats are then rebuilt before the results
	 * refresh. A database error is reported with the round number, and the method returns false.
	 */
	public boolean reloadCompetitionResults(Round competition) {
		try {
			if (resultManager.loadCompetitionResults(competition, raceEvents)) {
				competition.initHeats();
				resultManager.refreshResults(competition);
				return true;
			}
		} catch (DatabaseException e) {
			SpeedwayGame.reportError(getClass(),
					"Unable to update competition results from DB for competition id: " + competition.getRoundNumber());
		}
		return false;
	}

	@Override
	void validateTeams() {
		super.validateTeams();
		checkTeamDuplicatesInRounds();
		checkTeamDuplicatesInDays();
	}

	/**
	 * Reports a team that appears in two different matches of one stage. Each pair is seen from
	 * both matches, so one duplicate produces two reports.
	 */
	private void checkTeamDuplicatesInRounds() {
		for (CountryCompetition countryLeague : leagues.getCompetitions()) {
			for (AbstractMeeting league : countryLeague.getStages()) {
				for (MeetingStage stage : league.findHeat(2018).getAllEntries()) {
					for (Matchup match : stage.getRaces()) {
						for (Tournament team : match.getTeams()) {
							for (Matchup otherMatch : stage.getRaces()) {
								if (match != otherMatch) {
									boolean found = false;
									for (Tournament otherTeam : otherMatch.getTeams()) {
										if (team == otherTeam) {
											found = true;
											break;
										}
									}
									if (found) {
										SpeedwayGame.reportError(getClass(),
												"Team " + team.getName() + " is 2 times in one round - " + stage.toString());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same test across days 1 to 365 of the first year, over loaded rounds only, comparing league
	 * matches held on the same day.
	 */
	private void checkTeamDuplicatesInDays() {
		for (int day = 1; day <= 365; day++) {
			ArrayList<Round> competitions = competitionLoader.getLoadedCompetitions(2018, day);
			for (Round competition : competitions) {
				if (competition instanceof Matchup) {
					Matchup match = (Matchup) competition;
					for (Tournament team : match.getTeams()) {
						for (Round otherCompetition : competitions) {
							if (otherCompetition instanceof Matchup) {
								Matchup otherMatch = (Matchup) otherCompetition;
								if (match != otherMatch) {
									boolean found = false;
									for (Tournament otherTeam : otherMatch.getTeams()) {
										if (team == otherTeam) {
											found = true;
											break;
										}
									}
									if (found) {
										SpeedwayGame.reportError(getClass(),
												"Team " + team.getName() + " is 2 times in the same day - " + day);
									}
								}
							}
						}
					}
				}
			}
		}
	}

    public boolean isTournamentMode() {
        return tournamentMode;
    }

	private ArrayList<Round> getCompetitionsForDay() {
		GameDate currentDate = getCurrentDate();
		return competitionLoader.getLoadedCompetitions(currentDate.getYear(), currentDate.getSeasonDay());
	}

	/**
	 * The two checks are independent, so a round that is both a license exam and a Standings gets
	 * both treatments.
	 */
	private void processCompetitionEnd(Round changedEntity) {
		if (changedEntity instanceof LicenseExam) {
			processRoundRiders((LicenseExam) changedEntity);
        }
		if (changedEntity instanceof Standings) {
			Standings standings = (Standings) changedEntity;
			standings.rerollStartOrder();
		}
    }

    /**
     * Null entries in the rider array are skipped; every other rider goes to the subclass's
     * applyRiderResult.
     */
    private void processRoundRiders(LicenseExam competition) {
        for (Rider rider : competition.getRiders()) {
            if (rider != null) {
                applyRiderResult(competition, rider);
            }
        }
    }

    /**
     * Finishes today's competitions whose results can already be loaded from the database.
     * @throws DatabaseException
     */
    public void finishCompetitions() throws DatabaseException {
        ArrayList<Round> competitions = getCompetitionsForDay();
        if (competitions != null) {
            for (Round competition : competitions) {
				// Only rounds with no heats yet and with results in the database are finished;
				// heats are built before the results refresh.
				if (competition.hasNoHeats() && resultManager.loadCompetitionResults(competition, raceEvents)) {
					finishCompetition(competition);
					resultManager.refreshResults(competition);
                }
            }
        }
    }

	@Override
    public void onRoundSelected(pl.com.fennoria.speedwaychallengecareer.model.league.Heat result) {
         try {
			resultManager.saveTeamResults(result.toResultRecords());
			resultManager.updateRoundStatus(result.getRound().getRoundNumber(), result.getNumber());
         } catch (DatabaseException e) {
             SpeedwayGame.logError(getClass(), "PlayerCareerGameManager - Error while updating race result in DB", e);
        }
    }

	@Override
    public void onItemChanged(Round changedEntity) {
        try {
			processCompetitionEnd(changedEntity);
			resultManager.removeResults(changedEntity);
            competitionLoader.isEligible(changedEntity);
            updateRaceState(changedEntity);
        } catch (DatabaseException e) {
             SpeedwayGame.logError(getClass(), "Error while updating competition result in DB", e);
        }
    }

	public ArrayList<Round> getCompetitions(int year, int day) {
		return competitionLoader.getLoadedCompetitions(year, day);
	}

	public IndividualCountryChampionship getChampionship(Country country, boolean flag) {
		return raceManager.findStage(country, flag);
	}

	/**
	 * Called at the very end of startNewSeason, after the new season's data has been reloaded.
	 */
	public abstract void afterSeasonStart();

	public abstract Round createNextCompetition();

	public abstract int getRoundCount();

	/**
	 * Called by processRoundRiders for each non-null rider of a finished license exam.
	 */
	abstract void applyRiderResult(LicenseExam competition, Rider rider);

	/**
	 * Used by scheduleNextRound; the first rider for whom it returns true ends the search.
	 */
	abstract boolean isRiderSwapValid(Track track, LeagueTournament selectedTeam, Rider swapPlayer);

	public abstract boolean isTeamActive(Tournament league);

	public abstract boolean isRiderEligible(Rider rider);

	/**
	 * Called inside the startNewSeason transaction, after createCompetitions and before the
	 * commit.
	 */
	abstract void prepareSeasonData();
}
