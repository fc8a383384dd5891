/*
 * Rebuilds one season's competitions from database rows into the in-memory career model.
 * loadFixtures must run first: it adds the round, playoff and barrage stages to each track's and
 * junior group's Heat for the year. The league and junior builders later look those stages up by
 * number and attach their matches to them. Each builder reads the shared competition row by id,
 * then its schedule row, resolves model references and throws DatabaseException when a required
 * one is missing. It then constructs the model object, restores it with restoreFromRecord and
 * registers it with its parent stage. Finished objects go to the inherited addCompetition;
 * championship sessions pass through attachMatch, which first restores riders for locked sessions.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.AchievementRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.BankRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.GridCellRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.HeatRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.IntPairRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.JuniorLeagueScheduleEntry;
import pl.com.fennoria.speedwaychallengecareer.database.records.LapRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingDetailRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.PairIdRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.PlayoffScheduleEntry;
import pl.com.fennoria.speedwaychallengecareer.database.records.QuadRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderProfileRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.SizeRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TripleRecord;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ChallengeCompetitionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CompetitionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryCompetitionScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryCompetitionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.FriendlyMatchDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.FriendlyMatchScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixChallengeScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixCompetitionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixCompetitionPointsDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.IndividualCompetitionResultsDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.JuniorLeagueCompetitionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.LeagueCompetitionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.LicenseExamDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleJuniorLeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleLeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleLeaguePlayoffDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleLicenseExamDao;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;
import pl.com.fennoria.speedwaychallengecareer.enums.SeasonStage;
import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.Barrage;
import pl.com.fennoria.speedwaychallengecareer.model.CareerLoaderBase;
import pl.com.fennoria.speedwaychallengecareer.model.CompetitionRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.HeatRace;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.MeetingStage;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.RoundStage;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TournamentCatalog;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.championships.ChampionshipStageList;
import pl.com.fennoria.speedwaychallengecareer.model.championships.CountryChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualWorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualificationRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualifications;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.FriendlyMatch;
import pl.com.fennoria.speedwaychallengecareer.model.league.LicenseExam;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Session;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackList;

/**
 * Loader that holds one DAO per table and no other state, so its load methods can be called again
 * for another year with the same instance.
 */
public class CareerCompetitionLoader extends CareerLoaderBase {

	/**
	 * Shared competition table read by every builder for the row that restoreFromRecord consumes;
	 * isEligible also uses it.
	 */
	private CompetitionTable competitionRepository;
	private FriendlyMatchScheduleTable friendlyMatchScheduleRepository;
	private FriendlyMatchDao friendlyMatchRepository;
	private ScheduleLeagueDao leagueScheduleRepository;
	private ScheduleLeaguePlayoffDao playoffScheduleRepository;
	private LeagueCompetitionDao leagueCompetitionRepository;
	private ScheduleJuniorLeagueDao juniorLeagueScheduleRepository;
	private JuniorLeagueCompetitionTable juniorLeagueCompetitionRepository;
	private ScheduleLicenseExamDao licenseExamScheduleRepository;
	private LicenseExamDao licenseExamRepository;
	private CountryCompetitionScheduleTable countryScheduleRepository;
	private CountryCompetitionTable countryCompetitionRepository;
	private GrandPrixScheduleTable grandPrixScheduleRepository;
	private GrandPrixCompetitionDao grandPrixCompetitionRepository;
	/**
	 * Per-competition individual results, read only in attachMatch for locked sessions.
	 */
	private IndividualCompetitionResultsDao roundResultRepository;
	/**
	 * Supplies the rows passed to WorldChampionship.restoreResults for locked grand prix, and is
	 * used only there.
	 */
	private GrandPrixCompetitionPointsDao trackRepository;
	private GrandPrixChallengeScheduleTable grandPrixChallengeScheduleRepository;
	private ChallengeCompetitionDao grandPrixChallengeCompetitionRepository;

	/**
	 * The parameter order differs from the field order: leagueCompetitionRepository comes before
	 * playoffScheduleRepository here, so callers must pass arguments in this order.
	 */
	public CareerCompetitionLoader(
			CompetitionTable competitionRepository,
			FriendlyMatchScheduleTable friendlyMatchScheduleRepository,
			FriendlyMatchDao friendlyMatchRepository,
			ScheduleLeagueDao leagueScheduleRepository,
			LeagueCompetitionDao leagueCompetitionRepository,
			ScheduleLeaguePlayoffDao playoffScheduleRepository,
			ScheduleJuniorLeagueDao juniorLeagueScheduleRepository,
			JuniorLeagueCompetitionTable juniorLeagueCompetitionRepository,
			ScheduleLicenseExamDao licenseExamScheduleRepository,
			LicenseExamDao licenseExamRepository,
			CountryCompetitionScheduleTable countryScheduleRepository,
			CountryCompetitionTable countryCompetitionRepository,
			GrandPrixScheduleTable grandPrixScheduleRepository,
			GrandPrixCompetitionDao grandPrixCompetitionRepository,
			IndividualCompetitionResultsDao roundResultRepository,
			GrandPrixCompetitionPointsDao trackRepository,
			GrandPrixChallengeScheduleTable grandPrixChallengeScheduleRepository,
			ChallengeCompetitionDao grandPrixChallengeCompetitionRepository) {
		this.competitionRepository = competitionRepository;
		this.friendlyMatchScheduleRepository = friendlyMatchScheduleRepository;
		this.friendlyMatchRepository = friendlyMatchRepository;
		this.leagueScheduleRepository = leagueScheduleRepository;
		this.playoffScheduleRepository = playoffScheduleRepository;
		this.leagueCompetitionRepository = leagueCompetitionRepository;
		this.juniorLeagueScheduleRepository = juniorLeagueScheduleRepository;
		this.juniorLeagueCompetitionRepository = juniorLeagueCompetitionRepository;
		this.licenseExamScheduleRepository = licenseExamScheduleRepository;
		this.licenseExamRepository = licenseExamRepository;
		this.countryScheduleRepository = countryScheduleRepository;
		this.countryCompetitionRepository = countryCompetitionRepository;
		this.grandPrixScheduleRepository = grandPrixScheduleRepository;
		this.grandPrixCompetitionRepository = grandPrixCompetitionRepository;
		this.roundResultRepository = roundResultRepository;
		this.trackRepository = trackRepository;
		this.grandPrixChallengeScheduleRepository = grandPrixChallengeScheduleRepository;
		this.grandPrixChallengeCompetitionRepository = grandPrixChallengeCompetitionRepository;
	}

	@Override
	public boolean isEligible(Round round) {
		// markResultSaved is always called, and the base check runs only when it returns true; for
		// example, if markResultSaved(5) returns false, round 5 is ineligible without consulting
		// super.
		return competitionRepository.markResultSaved(round.getRoundNumber()) ? super.isEligible(round) : false;
	}

	/*===============================================
	 * 					FIXTURES
	 * ===============================================*/

	public void loadFixtures(int year, CompetitionRegistry registry) throws DatabaseException {
		// For each competition, fixture stages are created on every senior track's heat for the
		// year and then on every junior group's heat; the league builders rely on these stages
		// existing.
		for(CountryCompetition competition : registry.getCompetitions())
		{
			for(Track track : competition.getRounds())
			{
				// Each regular round number becomes a RoundStage, added without a duplicate check,
				// unlike the playoff and barrage stages below.
				ArrayList<Integer> tracks = leagueScheduleRepository.getRegularRoundNumbers(track.getId());
				// Stages belong to the heat for this year only, so loading another year fills a
				// different heat.
				Heat heat = track.findHeat(year);
				for(int trackNumber:tracks)
					heat.addResult(new RoundStage(track, trackNumber));

				// Each playoff schedule row needs its matching playoff entry; if one is missing,
				// the load stops with an exception, but stages already added to this heat remain.
				for(RiderProfileRecord schedule : leagueScheduleRepository.getPlayoffMatches(track.getId()))
				{
					PlayoffScheduleEntry playoffSchedule = playoffScheduleRepository.findByCompetitionId(schedule.profileId);
					if(playoffSchedule == null)
						throw new DatabaseException("Reading playoff rounds - cannot find scheduleLeaguePlayoffCompetition (scheduleLeagueCompetitionId: " + schedule.profileId + ")");

					// playoffType is converted with FinalRound.valueOf, so it must correspond to a
					// constant of that enum.
					FinalRound finalRound = FinalRound.valueOf(playoffSchedule.playoffType);
					HeatRace raceStage = new HeatRace(track, finalRound, schedule.experience, playoffSchedule.matchNo);
					// Several schedule rows can describe a stage that containsReferee treats as
					// already present; the check keeps one stage per such key so later lookups
					// find a single target.
					if(!heat.containsReferee(raceStage))
						heat.addReferee(raceStage);
				}

				for(RiderProfileRecord schedule : leagueScheduleRepository.getBarrageMatches(track.getId()))
				{
					// Barrage stages are keyed only by track and schedule.experience, and they are
					// deduplicated the same way as playoff stages.
					Barrage barrage = new Barrage(track, schedule.experience);
					if(!heat.containsPenalty(barrage))
						heat.addPenalty(barrage);
				}
			}

			// Junior groups get only regular RoundStages; playoff and barrage stages are created
			// only for senior tracks.
			for(JuniorLeague group : competition.getGroups())
			{
				ArrayList<Integer> rounds = juniorLeagueScheduleRepository.getRoundNumbers(group.getId());
				Heat heat = group.findHeat(year);
				for(int trackNumber:rounds)
					heat.addResult(new RoundStage(group, trackNumber));
			}
		}
	}


	/*===============================================
	 * 				FRIENDLY MATCH
	 * ===============================================*/

	public void loadFriendlyMatches(int year, CompetitionRegistry registry, TournamentCatalog catalog) throws DatabaseException {
		// Each friendly row is built and added in turn; a missing reference throws and ends the
		// loop, leaving earlier matches already added.
		for(LapRecord friendlyValue : friendlyMatchRepository.findByYear(year)) {
			addCompetition(buildFriendlyMatch(year, registry, catalog, friendlyValue));
		}
	}

	/*===============================================
	 * 				LEAGUE COMPETITION
	 * ===============================================*/

	public void loadLeagueCompetitions(int year, CompetitionRegistry registry, TournamentCatalog catalog) throws DatabaseException {
		for(QuadRecord leagueValue : leagueCompetitionRepository.findByYear(year)) {
			// A null result means a team or stage could not be resolved; that row is skipped
			// without an exception, and the builder only logs it.
			Matchup match = buildLeagueCompetition(year, registry, catalog, leagueValue);
			if(match!=null)
				addCompetition(match);
		}

		for(GridCellRecord juniorLeagueValue : juniorLeagueCompetitionRepository.getCompetitions(year)) {
			// No null check is needed here because the junior builder either throws or returns a
			// match.
			addCompetition(buildJuniorLeagueCompetition(year, registry, catalog, juniorLeagueValue));
		}
	}

	/**
	 * Rebuilds and re-adds only the listed league competitions with the same builder, so the
	 * fixture stages must already be present in the year's heats.
	 */
	public void reloadMatches(int year, CompetitionRegistry registry, TournamentCatalog catalog, ArrayList<Integer> leagueCompetitionIds) throws DatabaseException {
		for(int id : leagueCompetitionIds) {
			QuadRecord value = leagueCompetitionRepository.findByCompetitionId(id);
			Matchup match = buildLeagueCompetition(year, registry, catalog, value);
			if(match!=null)
				addCompetition(match);
		}
	}


	/*===============================================
	 * 				LICENSE EXAM
	 * ===============================================*/

	public void loadIndividualCompetitions(int year, Catalog catalog, TrackList tracks) throws DatabaseException
	{
		// Each license exam row is built and added directly; exams are not attached to a heat or
		// stage.
		for(IntPairRecord licenseExamValue : licenseExamRepository.findByYear(year)) {
			addCompetition(buildLicenseExam(catalog, tracks, licenseExamValue));
		}
	}


	/*===============================================
	 * 				COUNTRY COMPETITION
	 * ===============================================*/

	public void loadChampionshipCompetitions(int year, ChampionshipStageList registry, TrackList tracks, PlayerRegistry riders) throws DatabaseException {
		// Each country competition is registered with its championship round inside the builder,
		// then passed through attachMatch so locked ones regain their riders.
		for(TripleRecord countryCompetitionValue : countryCompetitionRepository.findByYear(year))
			attachMatch(riders, buildCountryCompetition(year, registry, tracks, countryCompetitionValue));
	}


	/*===============================================
	 * 				GRAND PRIX
	 * ===============================================*/

	public void loadChampionshipCompetitions(int year, IndividualWorldChampionship competition, TrackList tracks, PlayerRegistry riders) throws DatabaseException {
		// The grand prix overload is chosen by the IndividualWorldChampionship parameter; the
		// three loadChampionshipCompetitions overloads differ only in that type.
		for(SizeRecord grandPrixValue : grandPrixCompetitionRepository.findByYear(year)) {

			WorldChampionship grandPrix = buildGrandPrixCompetition(year, competition, tracks, grandPrixValue);
			attachMatch(riders, grandPrix);

			// Points are restored only for locked grand prix, and only after attachMatch has
			// restored their riders, so restoreResults sees the session's riders.
			if(grandPrix.isLocked())
				grandPrix.restoreResults(trackRepository.findByCompetition(grandPrix.getRoundNumber()), riders);
		}
	}


	/*===============================================
	 * 				CHALLENGE
	 * ===============================================*/

	public void loadChampionshipCompetitions(int year, WorldChampionshipQualifications competition, TrackList tracks, PlayerRegistry riders) throws DatabaseException {
		// Challenge sessions get the rider restoration from attachMatch but no points restoration,
		// unlike grand prix.
		for(PairIdRecord grandPrixChallengeValue : grandPrixChallengeCompetitionRepository.findByYear(year)) {
			attachMatch(riders, buildGrandPrixChallengeCompetition(year, competition, tracks, grandPrixChallengeValue));
		}
	}


	/*===============================================
	 * 					HELPER
	 * ===============================================*/

	private void	attachMatch(PlayerRegistry riders, Session session) throws DatabaseException
	{
		// Only locked sessions have stored results, so only they read rider rows.
		if(session.isLocked())
		{
			// The value passed as the year argument comes from the session's own season through
			// getSlots, not from the year the caller is loading.
			int year = session.getTrack().getCompetition().getSeason().getSlots();
			session.restoreRiders(roundResultRepository.findByCompetition(session.getRoundNumber()), riders, year);
		}

		// Every session is added, whether locked or not.
		addCompetition(session);
	}


	/*===============================================
	 * 				FRIENDLY MATCH
	 * ===============================================*/

	private FriendlyMatch buildFriendlyMatch(int year, CompetitionRegistry registry, TournamentCatalog catalog, LapRecord friendlyValue) throws DatabaseException
	{
		// In a friendly row, lapId is the competition id, riderId the schedule id, lapNumber the
		// home team id and time the away team id.
		MeetingDetailRecord competitionValue = competitionRepository.findById(friendlyValue.lapId);
		if(competitionValue==null)
			throw new DatabaseException("Reading friendly matches - cannot find competition (id: " + friendlyValue.lapId + ")");

		// The schedule row is only checked for existence; nothing from it is used.
		if(friendlyMatchScheduleRepository.getFriendlyMatch(friendlyValue.riderId)==null)
			throw new DatabaseException("Reading friendly matches - cannot find schedule friendly match (id: " + friendlyValue.riderId + ")");

		// The division is found from the home team id for this year, and its track becomes the
		// match's track.
		AbstractMeeting trackCompetition = registry.findStageByRace(year, friendlyValue.lapNumber);
		if(trackCompetition==null)
			throw new DatabaseException("Reading friendly matches - cannot find division for team (id: " + friendlyValue.lapNumber + ")");


		Tournament homeTeam = catalog.getById(friendlyValue.lapNumber);
		if(homeTeam==null)
			throw new DatabaseException("Reading friendly matches - Cannot find team (id: " + friendlyValue.lapNumber + ")");

		Tournament awayTeam = catalog.getById(friendlyValue.time);
		if(awayTeam==null)
			throw new DatabaseException("Reading friendly matches - Cannot find team (id: " + friendlyValue.time + ")");


		FriendlyMatch friendlyMatch = new FriendlyMatch(trackCompetition.getTrack(), homeTeam, awayTeam);
		// The match takes its state from the home team's schedule if that team is a
		// LeagueTournament, otherwise from the away team's; if neither is a league team, the row
		// cannot be loaded and an exception is thrown.
		if(homeTeam instanceof LeagueTournament)
		{
			friendlyMatch.setState(((LeagueTournament)homeTeam).getSchedule());
		}
		else if(awayTeam instanceof LeagueTournament)
		{
			friendlyMatch.setState(((LeagueTournament)awayTeam).getSchedule());
		}
		else throw new DatabaseException("Reading friendly matches - Team is not league team - don't know what track select to match");

		// The record is applied after setState, once the match has its track, teams and state.
		friendlyMatch.restoreFromRecord(competitionValue);

		return friendlyMatch;
	}


	/*===============================================
	 * 				LEAGUE COMPETITION
	 * ===============================================*/

	private Matchup buildLeagueCompetition(int year, CompetitionRegistry registry, TournamentCatalog catalog, QuadRecord leagueValue) throws DatabaseException
	{
		// The league row gives the competition id, the schedule id and the two team ids.
		MeetingDetailRecord competitionValue = competitionRepository.findById(leagueValue.competitionId);
		if(competitionValue==null)
			throw new DatabaseException("Reading league competitions - cannot find competition (id: " + leagueValue.competitionId + ")");

		RiderProfileRecord scheduleValue = leagueScheduleRepository.findById(leagueValue.scheduleId);
		if(scheduleValue==null)
			throw new DatabaseException("Reading league competitions - cannot find schedule league competition (id: " + leagueValue.scheduleId + ")");

		// The schedule row's age field holds the senior division id looked up here.
		AbstractMeeting trackCompetition = registry.findStageById(scheduleValue.age);
		if(trackCompetition==null)
			throw new DatabaseException("Reading league competitions - cannot find senior division (id: " + scheduleValue.age + ")");

		Tournament homeTeam = catalog.getById(leagueValue.homeTeamId);
		// A missing team is logged and returns null instead of throwing; both load paths then skip
		// the row, so one unresolved team does not abort the season.
		if(homeTeam==null) {
			SpeedwayGame.logDebug(getClass(), "Reading league competitions - cannot find home team id = " + leagueValue.homeTeamId + " - probably inside playoff");
			return null;
		}

		Tournament awayTeam = catalog.getById(leagueValue.awayTeamId);
		if(awayTeam==null) {
			SpeedwayGame.logDebug(getClass(), "Reading league competitions - cannot find away team id = " + leagueValue.awayTeamId + " - probably inside playoff");
			return null;
		}

		// The schedule row's country field holds the SeasonStage name, for example "Regular".
		SeasonStage seasonStage = SeasonStage.valueOf(scheduleValue.country);

		// The stage is picked by season stage. Regular uses findResult(experience): a row with
		// country "Regular" and experience 3 finds the RoundStage that loadFixtures made for round
		// 3. Playoff also needs the playoff entry to call findReferee, and Barage uses
		// findPenalty.
		Heat heat = trackCompetition.findHeat(year);
		MeetingStage stage = null;
		if(seasonStage.equals(SeasonStage.Regular))
			stage = heat.findResult(scheduleValue.experience);
		else if(seasonStage.equals(SeasonStage.Playoff)) {
			PlayoffScheduleEntry playoffSchedule = playoffScheduleRepository.findByCompetitionId(scheduleValue.profileId);
			if(playoffSchedule==null)
				throw new DatabaseException("Reading league competitions - Cannot find scheduleLeaguePlayoffCompetition (scheduleLeagueCompetitionId: " + scheduleValue.profileId + ")");

			stage = heat.findReferee(FinalRound.valueOf(playoffSchedule.playoffType), scheduleValue.experience, playoffSchedule.matchNo);
		}
		else if(seasonStage.equals(SeasonStage.Barage))
			stage = heat.findPenalty(scheduleValue.experience);

		// An unmatched stage, or a season stage outside the three handled, yields null, and the
		// caller skips the row.
		if(stage==null)
			return null;

		// Both teams are cast to LeagueTournament, so a non-league team here fails with a
		// ClassCastException.
		Matchup match = new Matchup((LeagueTournament) homeTeam, (LeagueTournament) awayTeam, trackCompetition, stage);
		match.restoreFromRecord(competitionValue);

		// The match is registered on its stage only after its record is restored.
		stage.addRace(match);

		return match;
	}


	/*===============================================
	 * 				JUNIOR COMPETITION
	 * ===============================================*/

	private Matchup buildJuniorLeagueCompetition(int year, CompetitionRegistry registry, TournamentCatalog catalog, GridCellRecord juniorLeagueValue) throws DatabaseException
	{
		// The junior row gives the competition id, the schedule id and four team ids.
		MeetingDetailRecord competitionValue = competitionRepository.findById(juniorLeagueValue.competitionId);
		if(competitionValue==null)
			throw new DatabaseException("Reading junior league competitions - cannot find competition (id: " + juniorLeagueValue.competitionId + ")");

		JuniorLeagueScheduleEntry scheduleValue = juniorLeagueScheduleRepository.findById(juniorLeagueValue.scheduleId);
		if(scheduleValue==null)
			throw new DatabaseException("Reading junior league competitions - cannot find schedule junior league competition (id: " + juniorLeagueValue.scheduleId + ")");

		// The junior schedule row's divisionId is looked up in the same registry as the senior
		// divisions.
		AbstractMeeting trackCompetition = registry.findStageById(scheduleValue.divisionId);
		if(trackCompetition==null)
			throw new DatabaseException("Reading junior league competitions - cannot find junior division (id: " + scheduleValue.divisionId + ")");

		// ii indexes the four team slots, filling 0 to 3 in order from first to fourth; each
		// lookup is cast to LeagueTournament and must exist, or loading stops.
		int ii = 0;
		LeagueTournament[] teams = new LeagueTournament[4];
		teams[ii] = (LeagueTournament)catalog.getById(juniorLeagueValue.firstTeamId);
		if(teams[ii]==null)
			throw new DatabaseException("Reading junior league competitions - Cannot find team (id: " + juniorLeagueValue.firstTeamId + ")");
		ii++;

		teams[ii] = (LeagueTournament)catalog.getById(juniorLeagueValue.secondTeamId);
		if(teams[ii]==null)
			throw new DatabaseException("Reading junior league competitions - Cannot find team (id: " + juniorLeagueValue.secondTeamId + ")");
		ii++;

		teams[ii] = (LeagueTournament)catalog.getById(juniorLeagueValue.thirdTeamId);
		if(teams[ii]==null)
			throw new DatabaseException("Reading junior league competitions - Cannot find team (id: " + juniorLeagueValue.thirdTeamId + ")");
		ii++;

		teams[ii] = (LeagueTournament)catalog.getById(juniorLeagueValue.fourthTeamId);
		if(teams[ii]==null)
			throw new DatabaseException("Reading junior league competitions - Cannot find team (id: " + juniorLeagueValue.fourthTeamId + ")");

		// The stage is the regular round named by the schedule row, which loadFixtures must have
		// added for this group and year.
		Heat heat = trackCompetition.findHeat(year);
		MeetingStage stage = heat.findResult(scheduleValue.round);

		// The four-team constructor is used here; senior league matches use the home and away
		// form.
		Matchup match = new Matchup(teams, trackCompetition, stage);
		match.restoreFromRecord(competitionValue);

		stage.addRace(match);

		return match;
	}


	/*===============================================
	 * 	                 LICENSE EXAM
	 * ===============================================*/

	private LicenseExam buildLicenseExam(Catalog catalog, TrackList tracks, IntPairRecord licenseExamValue) throws DatabaseException
	{
		// first is the competition id and second is the license exam schedule id.
		MeetingDetailRecord competitionValue = competitionRepository.findById(licenseExamValue.first);
		if(competitionValue==null)
			throw new DatabaseException("Reading license exams - cannot find competition (id: " + licenseExamValue.first + ")");

		AchievementRecord scheduleValue = licenseExamScheduleRepository.findById(licenseExamValue.second);
		if(scheduleValue==null)
			throw new DatabaseException("Reading license exams - cannot find schedule license exam (id: " + licenseExamValue.second + ")");

		// The track id comes from the competition row's endX, not from the schedule row; the grand
		// prix, country and challenge builders do the same.
		Rider track = tracks.getTrack(competitionValue.endX);
		if(track==null)
			throw new DatabaseException("Reading license exams - cannot find track (id: " + competitionValue.endX + ")");

		// The schedule row's description must name a Country constant.
		Country country = Country.valueOf(scheduleValue.description);

		// Every license exam uses the catalog's first session as its parent; the year parameter of
		// the public loader is not used here.
		LicenseExam licenseExam = new LicenseExam(catalog.getFirstSession(), country, track);
		licenseExam.restoreFromRecord(competitionValue);
		return licenseExam;
	}


	/*===============================================
	 * 	              COUNTRY COMPETITION
	 * ===============================================*/

	private CountryChampionship buildCountryCompetition(int year, ChampionshipStageList registry, TrackList tracks, TripleRecord countryCompetitionValue) throws DatabaseException
	{
		// The country row gives the competition id, the schedule id and the championship id.
		MeetingDetailRecord competitionValue = competitionRepository.findById(countryCompetitionValue.competitionId);
		if(competitionValue==null)
			throw new DatabaseException("Reading country competitions - cannot find competition (id: " + countryCompetitionValue.competitionId + ")");

		HeatRecord scheduleValue = countryScheduleRepository.getCountryCompetition(countryCompetitionValue.scheduleId);
		if(scheduleValue==null)
			throw new DatabaseException("Reading country competitions - cannot find schedule license exam (id: " + countryCompetitionValue.scheduleId + ")");

		Rider track = tracks.getTrack(competitionValue.endX);
		if(track==null)
			throw new DatabaseException("Reading country competitions - cannot find track (id: " + competitionValue.endX + ")");

		// The schedule row's results field must name a TournamentRound constant.
		TournamentRound tournamentRound = TournamentRound.valueOf(scheduleValue.results);

		IndividualCountryChampionship individual = registry.findStageByNumber(countryCompetitionValue.championshipId);
		if(individual==null)
			throw new DatabaseException("Reading country competitions - cannot find country championship (id: " + countryCompetitionValue.championshipId + ")");

		// The championship's stage for this year is cast to CountryChampionshipRound, and the new
		// competition is added to that round.
		CountryChampionshipRound round = (CountryChampionshipRound)individual.getStage(year);
		CountryChampionship countryChampionship = new CountryChampionship(round, tournamentRound, track);
		countryChampionship.restoreFromRecord(competitionValue);

		round.addRound(countryChampionship);
		return countryChampionship;
	}


	/*===============================================
	 * 	              GRAND PRIX
	 * ===============================================*/

	private WorldChampionship buildGrandPrixCompetition(int year, IndividualWorldChampionship registry, TrackList tracks, SizeRecord grandPrixValue) throws DatabaseException
	{
		// width is the competition id and height is the grand prix schedule id.
		MeetingDetailRecord competitionValue = competitionRepository.findById(grandPrixValue.width);
		if(competitionValue==null)
			throw new DatabaseException("Reading grand prix competitions - cannot find competition (id: " + grandPrixValue.width + ")");

		BankRecord scheduleValue = grandPrixScheduleRepository.getGrandPrix(grandPrixValue.height);
		if(scheduleValue==null)
			throw new DatabaseException("Reading grand prix competitions - cannot find schedule (id: " + grandPrixValue.height + ")");

		Rider track = tracks.getTrack(competitionValue.endX);
		if(track==null)
			throw new DatabaseException("Reading grand prix competitions - cannot find track (id: " + competitionValue.endX + ")");

		// The schedule row's owner must name a Country constant; its status is passed unchanged to
		// the WorldChampionship constructor.
		Country country = Country.valueOf(scheduleValue.owner);
		// The year's stage is cast to WorldChampionshipRound, and the new grand prix is added to
		// it after its record is restored.
		WorldChampionshipRound chRound = (WorldChampionshipRound)registry.getStage(year);
		WorldChampionship grandPrix = new WorldChampionship(chRound, country, scheduleValue.status, track);
		grandPrix.restoreFromRecord(competitionValue);

		chRound.addRound(grandPrix);
		return grandPrix;
	}


	/*===============================================
	 * 	              CHALLENGE
	 * ===============================================*/

	private WorldChampionshipQualification buildGrandPrixChallengeCompetition(int year, WorldChampionshipQualifications registry, TrackList tracks, PairIdRecord grandPrixChallengeValue) throws DatabaseException
	{
		// leftId is the competition id and rightId is the challenge schedule id.
		MeetingDetailRecord competitionValue = competitionRepository.findById(grandPrixChallengeValue.leftId);
		if(competitionValue==null)
			throw new DatabaseException("Reading grand prix challenge competitions - cannot find competition (id: " + grandPrixChallengeValue.leftId + ")");

		SeasonRecord scheduleValue = grandPrixChallengeScheduleRepository.getGrandPrixChallenge(grandPrixChallengeValue.rightId);
		if(scheduleValue==null)
			throw new DatabaseException("Reading grand prix challenge competitions - cannot find schedule (id: " + grandPrixChallengeValue.rightId + ")");

		Rider track = tracks.getTrack(competitionValue.endX);
		if(track==null)
			throw new DatabaseException("Reading grand prix challenge competitions - cannot find track (id: " + competitionValue.endX + ")");

		// The schedule row's description must name a TournamentRound constant.
		TournamentRound tournamentRound = TournamentRound.valueOf(scheduleValue.description);

		// The year's stage is cast to WorldChampionshipQualificationRound, and the new
		// qualification is added to it after restoreFromRecord.
		WorldChampionshipQualificationRound chRound = (WorldChampionshipQualificationRound)registry.getStage(year);
		WorldChampionshipQualification grandPrixChallenge = new WorldChampionshipQualification(chRound, tournamentRound, track);
		grandPrixChallenge.restoreFromRecord(competitionValue);

		chRound.addRound(grandPrixChallenge);
		return grandPrixChallenge;
	}
}
