/*
 * Builds a season's fixtures in the database. It reads schedule tables, resolves teams from
 * recorded league positions and picks a track, date, race length, weather, random factor and
 * audience. Each fixture becomes a competition row, and a type-specific table links that row back
 * to its schedule entry. createCompetitions runs the season-start steps in a fixed order. The
 * playoff, barrage and final-round methods run later and read positions that addMatchesForLeague
 * and addCompetitionMatch write into the same team-position table. Each DAO is created once and
 * exposed by a getter, and subclasses supply the season-state table and the starting sponsor
 * amount.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;
import pl.com.fennoria.speedwaychallengecareer.enums.LicenseType;
import pl.com.fennoria.speedwaychallengecareer.enums.QualifierPosition;
import pl.com.fennoria.speedwaychallengecareer.enums.WeekDay;
import pl.com.fennoria.speedwaychallengecareer.enums.Weather;
import pl.com.fennoria.speedwaychallengecareer.database.records.DivisionRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.HeatRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.JuniorLeagueScheduleEntry;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderProfileRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackEntry;
import pl.com.fennoria.speedwaychallengecareer.database.records.SizePairRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.QuadRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.BankRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.AchievementRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.MatchRule;
import pl.com.fennoria.speedwaychallengecareer.database.records.ScoreRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.SettingsRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.PairRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.PlayoffScheduleEntry;
import pl.com.fennoria.speedwaychallengecareer.database.records.StatsRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackRecord2;
import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TypeRecord;
import pl.com.fennoria.speedwaychallengecareer.database.dao.BudgetIncomeDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CareerOptionsTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.LeagueCompetitionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.LicenseExamDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.MatchResultDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.MessageDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.RaceResultsTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryCompetitionScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.FriendlyMatchScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixChallengeScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixScheduleTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleJuniorLeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleLeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleLeaguePlayoffDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ScheduleLicenseExamDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.SubstitutionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CompetitionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryChampionshipLineupTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryChampionshipTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryCompetitionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CompetitionLineupTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.FriendlyMatchDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ChallengeCompetitionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ChallengeLineupDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixCompetitionPointsDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixCompetitionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixLineupDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.IndividualCompetitionResultsDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.InjuryTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.JuniorLeagueCompetitionTable;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.MessageCenter;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RaceStandings;
import pl.com.fennoria.speedwaychallengecareer.model.standings.StandingRow;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Abstract because subclasses must provide getSeasonState and getSponsorAmount, which startNewGame
 * uses. The context and tables used here but not declared here, such as divisionTable, trackTable
 * and teamLeaguePositionTable, are inherited from DatabaseTables.
 */
public abstract class CompetitionCreator extends DatabaseTables {

    /**
     * Within this class the create methods only read from leagues through sgpQualifiers; their
     * rows supply the weekdays, week numbers, positions and ids for new fixtures.
     */
    private ScheduleLeagueDao leagues;
    private ScheduleLeaguePlayoffDao playoffs;
    private FriendlyMatchScheduleTable leagueMatches;
    private ScheduleJuniorLeagueDao juniorLeagues;
    private ScheduleLicenseExamDao licenseExamSchedule;
    private CountryCompetitionScheduleTable riders;
    private GrandPrixScheduleTable sgpRiders;
    private GrandPrixChallengeScheduleTable sgpQualifiers;
    /**
     * competitionTable gets the shared row of every fixture created here: day, track, length,
     * weather, factor and audience. The DAOs from leagueTeamMatches through sgpWildcards link that
     * row's id to its fixture type.
     */
    private CompetitionTable competitionTable;
    private FriendlyMatchDao leagueTeamMatches;
    private LeagueCompetitionDao barrageMatches;
    private JuniorLeagueCompetitionTable juniorTeamMatches;
    private LicenseExamDao licenseExams;
    private CountryCompetitionTable sponsorContracts;
    private GrandPrixCompetitionDao sgpContracts;
    private ChallengeCompetitionDao sgpWildcards;
    /**
     * Read by createRiderCompetitions to find each entry's country and priority flag.
     */
    private CountryChampionshipTable teamLookup;
    /**
     * From teamRegistry on, this class uses the fields only through their getters, except
     * budgetIncomes and messages, which startNewGame writes to.
     */
    private CountryChampionshipLineupTable teamRegistry;
    private GrandPrixLineupDao rankings;
    private ChallengeLineupDao standings;
    private MatchResultDao matchResults;
    private RaceResultsTable raceResults;
    private SubstitutionDao substitutions;
    private IndividualCompetitionResultsDao seasonCompetitions;
    private GrandPrixCompetitionPointsDao divisionCompetitions;
    private CompetitionLineupTable teamCompetitions;
    private InjuryTable injuries;
    private BudgetIncomeDao budgetIncomes;
    private MessageDao messages;

    /**
     * Every DAO is built on the same Database instance that the superclass receives.
     */
    public CompetitionCreator(Database database) {
        super(database);

        leagues = new ScheduleLeagueDao(database);
        playoffs = new ScheduleLeaguePlayoffDao(database);
        leagueMatches = new FriendlyMatchScheduleTable(database);
        juniorLeagues = new ScheduleJuniorLeagueDao(database);
        licenseExamSchedule = new ScheduleLicenseExamDao(database);
        riders = new CountryCompetitionScheduleTable(database);
        sgpRiders = new GrandPrixScheduleTable(database);
        sgpQualifiers = new GrandPrixChallengeScheduleTable(database);
        competitionTable = new CompetitionTable(database);
        leagueTeamMatches = new FriendlyMatchDao(database);
        barrageMatches = new LeagueCompetitionDao(database);
        juniorTeamMatches = new JuniorLeagueCompetitionTable(database);
        licenseExams = new LicenseExamDao(database);
        sponsorContracts = new CountryCompetitionTable(database);
        sgpContracts = new GrandPrixCompetitionDao(database);
        sgpWildcards = new ChallengeCompetitionDao(database);
        teamLookup = new CountryChampionshipTable(database);
        teamRegistry = new CountryChampionshipLineupTable(database);
        rankings = new GrandPrixLineupDao(database);
        standings = new ChallengeLineupDao(database);
        matchResults = new MatchResultDao(database);
        raceResults = new RaceResultsTable(database);
        substitutions = new SubstitutionDao(database);
        seasonCompetitions = new IndividualCompetitionResultsDao(database);
        divisionCompetitions = new GrandPrixCompetitionPointsDao(database);
        teamCompetitions = new CompetitionLineupTable(database);
        injuries = new InjuryTable(database);
        budgetIncomes = new BudgetIncomeDao(database);
        messages = new MessageDao(database);
    }

    /**
     * Each getter returns the field itself, so callers work on the same instance the create
     * methods use.
     */
    public MatchResultDao getMatchResults() {
        return matchResults;
    }

    public RaceResultsTable getRaceResults() {
        return raceResults;
    }

    public SubstitutionDao getSubstitutions() {
        return substitutions;
    }

    public CompetitionLineupTable getTeamCompetitions() {
        return teamCompetitions;
    }

    public GrandPrixLineupDao getRankings() {
        return rankings;
    }

    public ChallengeLineupDao getStandings() {
        return standings;
    }

    public InjuryTable getInjuries() {
        return injuries;
    }

    public IndividualCompetitionResultsDao getSeasonCompetitions() {
        return seasonCompetitions;
    }

    public GrandPrixCompetitionPointsDao getDivisionCompetitions() {
        return divisionCompetitions;
    }

    public ScheduleLeagueDao getLeagues() {
        return leagues;
    }

    public ScheduleLeaguePlayoffDao getPlayoffs() {
        return playoffs;
    }

    public FriendlyMatchScheduleTable getLeagueMatches() {
        return leagueMatches;
    }

    public ScheduleJuniorLeagueDao getJuniorLeagues() {
        return juniorLeagues;
    }

    public ScheduleLicenseExamDao getLicenseExamSchedule() {
        return licenseExamSchedule;
    }

    public CountryCompetitionScheduleTable getRiders() {
        return riders;
    }

    public GrandPrixScheduleTable getSgpRiders() {
        return sgpRiders;
    }

    public GrandPrixChallengeScheduleTable getSgpQualifiersList() {
        return sgpQualifiers;
    }

    public CompetitionTable getCompetitionTable() {
        return competitionTable;
    }

    public FriendlyMatchDao getLeagueTeamMatches() {
        return leagueTeamMatches;
    }

    public LeagueCompetitionDao getBarrageMatches() {
        return barrageMatches;
    }

    public JuniorLeagueCompetitionTable getJuniorTeamMatches() {
        return juniorTeamMatches;
    }

    public LicenseExamDao getLicenseExams() {
        return licenseExams;
    }

    public CountryCompetitionTable getSponsorContracts() {
        return sponsorContracts;
    }

    public GrandPrixCompetitionDao getSgpContracts() {
        return sgpContracts;
    }

    public ChallengeCompetitionDao getSgpWildcards() {
        return sgpWildcards;
    }

    public CountryChampionshipTable getTeamLookup() {
        return teamLookup;
    }

    /**
     * Returns teamRegistry, not sgpWildcards.
     */
    public CountryChampionshipLineupTable getSgpWildcardsTeamRegistry() {
        return teamRegistry;
    }

    public BudgetIncomeDao getBudgetIncomes() {
        return budgetIncomes;
    }

    public MessageDao getMessages() {
        return messages;
    }

    /**
     * startNewGame sets the starting cash balance through the table returned here.
     */
    public abstract CareerOptionsTable getSeasonState();

    /**
     * Opens a transaction on the inherited context; commitTransaction is its counterpart.
     */
    public void beginTransaction() {
        context.beginTransaction();
    }

    /**
     * Creates the season's fixtures in a fixed order: licence-exam competitions, friendly
     * pairings, regular league matches, junior league rounds and country competitions. Only for a
     * Grand Prix season does it then add the Grand Prix rounds and their challenge rounds.
     */
    public void createCompetitions(int year, boolean isGrandPrixSeason) {
        try {
            // Divisions are read once and passed to the league and junior steps for their prestige
            // lookups.
            ArrayList<DivisionRecord> divisions = divisionTable.findAll();

            createRegularLeagueMatches(year);
            createLeagueTeamMatches(year);
            createLeagueMatches(year, divisions);
            createJuniorLeagueMatches(year, divisions);
            createRiderCompetitions(year);

            if (isGrandPrixSeason) {
                createSgpCompetitions(year);
                createWildcardCompetitions(year);
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to create competitions", e);
        }
    }

    /**
     * Marks the transaction opened by beginTransaction as successful, then ends it.
     */
    public void commitTransaction() {
        context.setTransactionSuccessful();
        context.endTransaction();
    }

    /**
     * Turns a stored weekday name and week number into a GameDate. WeekDay.valueOf throws
     * IllegalArgumentException unless the name matches a constant exactly, case included.
     */
    private static GameDate toGameDate(String dayOfTheWeekName, int year, int week) {
        WeekDay weekDay = WeekDay.valueOf(dayOfTheWeekName);
        return new GameDate(year, week, weekDay);
    }

    /**
     * Finds the heat-set id tied to the licence type and counts its distinct sets. Callers use the
     * count as a nextInt bound plus 1, so a count of 3 gives a race length of 1, 2 or 3. The count
     * must be positive for nextInt.
     */
    private int getLicenseLevel(LicenseType licenseType) throws DatabaseException {
        int limitTypeId = individualRulesTable.findHeatSetId(licenseType);

        return heatSetsTable.countDistinctSets(limitTypeId);
    }

    /**
     * Walks the team's position records for the year in order and stops at the first whose
     * settingC maps to a record in seniorDivisionTable. That record's trackId is then used as a
     * division id for the distinct-set count. Returns -1 when no record maps.
     */
    private int findTeamPosition(int year, int teamId) throws DatabaseException {
        ArrayList<SettingsRecord> competitors = teamLeaguePositionTable.getByYearAndTeam(year, teamId);

        for (SettingsRecord competitor : competitors) {
            TrackRecord2 track = seniorDivisionTable.findByDivision(competitor.settingC);
            if (track != null) {
                return getDivisionLicense(track.trackId);
            }
        }
        return -1;
    }

    /**
     * Follows the division to its competition rules and their heat-set id, then counts the
     * distinct sets. This count bounds league and junior race lengths.
     */
    private int getDivisionLicense(int divisionId) throws DatabaseException {
        DivisionRecord division = divisionTable.findById(divisionId);
        MatchRule rule = matchRuleTable.findById(division.competitionRulesId);

        return heatSetsTable.countDistinctSets(rule.heatSetsId);
    }

    /**
     * Stores a team's final position for the year under the competition's id and the tournament's
     * id. createBarrageMatches later reads final positions through getTeamIdByFinalPosition.
     */
    public void addCompetitionMatch(int year, AbstractMeeting competition,
                                    Tournament tournament, int position) {
        teamLeaguePositionTable.updateFinalPosition(year, competition.getId(), tournament.getId(), position);
    }

    /**
     * Writes 1-based regular-season positions in sorted standings order, so the third row is
     * stored as position 3. createPlayoffMatches resolves teams from these through
     * getTeamIdByRegularPosition. Empty standings write nothing.
     */
    public void addMatchesForLeague(int year, RaceStandings league) {
        ArrayList<StandingRow> rows = league.getSortedRows();

        for (int i = 0; i < rows.size(); i++) {
            Tournament tournament = rows.get(i).getTournament();
            teamLeaguePositionTable.updateRegularPosition(year, league.getSeason().getId(), tournament.getId(), i + 1);
        }
    }

    /**
     * Creates one competition for each licence-exam schedule entry. The entry's description names
     * the country, its title gives the weekday and its riderId the week. The new competition id is
     * linked to the entry's achievementId.
     */
    private void createRegularLeagueMatches(int year) throws DatabaseException {
        Random random = new Random();

        for (AchievementRecord riderContract : licenseExamSchedule.getAll()) {
            Country country = Country.valueOf(riderContract.description);
            ArrayList<TrackEntry> potentialTracks = trackTable.findByCountry(country);

            // Falls back to Poland's tracks; that list must not be empty either, as nextInt(0)
            // throws IllegalArgumentException.
            if (potentialTracks.size() == 0)
                potentialTracks = trackTable.findByCountry(Country.Poland);

            TrackEntry track = potentialTracks.get(random.nextInt(potentialTracks.size()));
            int trackId = track.trackId;
            GameDate date = toGameDate(riderContract.title, year, riderContract.riderId);
            int matchLength = random.nextInt(getLicenseLevel(LicenseType.License)) + 1;
            float competitionFactor = random.nextFloat();
            // Audience is 0 to 10 percent of capacity; for 5000 seats the bounds are 0 and 500,
            // giving 0 to 499.
            int audience = randomInRange(random, 0f, 0.1f, track.capacity);

            int matchId = competitionTable.insertCompetition(year, date.getDayIndex(), trackId,
                    matchLength, Weather.randomWeather(random), competitionFactor, audience);

            licenseExams.insert(matchId, riderContract.achievementId);
        }
    }

    /**
     * Pairs teams at random for each friendly-match round, making competitorsPerRound attempts
     * that each draw two indexes with replacement. An attempt is dropped when both draws hit the
     * same team or the two lineups clash, so a round can end with fewer pairings. With 7 teams
     * there are 3 attempts.
     */
    private void createLeagueTeamMatches(int year) throws DatabaseException {
        Random random = new Random();

        for (StatsRecord leagueRound : leagueMatches.getAllFriendlyMatches()) {
            // label holds the weekday and riderId the week number.
            GameDate date = toGameDate(leagueRound.label, year, leagueRound.riderId);
            ArrayList<ScoreRecord> competitors = teamLeagueTable.findByLeagueId(leagueRound.value);
            // Fixed before the loop, so removing paired teams does not reduce the number of
            // attempts; later draws just pick from a shorter list.
            int competitorsPerRound = competitors.size() / 2;

            for (int i = 0; i < competitorsPerRound; i++) {
                int firstIndex = random.nextInt(competitors.size());
                int secondIndex = random.nextInt(competitors.size());
                if (firstIndex == secondIndex) continue;

                ScoreRecord first = competitors.get(firstIndex);
                ScoreRecord second = competitors.get(secondIndex);
                ArrayList<PairRecord> firstNums = teamLineupTable.findByTeam(first.scoreId);
                ArrayList<PairRecord> secondNums = teamLineupTable.findByTeam(second.scoreId);

                // Two teams clash when any lineup entry of one has the same second value as an
                // entry of the other.
                boolean hasCommon = false;
                for (PairRecord firstNum : firstNums)
                    for (PairRecord secondNum : secondNums)
                        if (firstNum.second == secondNum.second) {
                            hasCommon = true;
                            break;
                        }

                if (hasCommon) continue;

                // Removing both teams keeps either from a second pairing in the same round.
                // remove(Object) finds the element by equals.
                competitors.remove(first);
                competitors.remove(second);
                // The first team's count bounds the race length. The first team also hosts,
                // because its riderId is used as the track id for both capacity and the insert.
                int teamPosition = findTeamPosition(year, first.scoreId);
                int matchLength = random.nextInt(teamPosition) + 1;
                float competitionFactor = random.nextFloat();
                // Audience is 10 to 30 percent of the host track's capacity.
                int audience = randomInRange(random, 0.1f, 0.3f,
                        trackTable.findById(first.riderId).capacity);

                int matchId = competitionTable.insertCompetition(year, date.getDayIndex(), first.riderId,
                        matchLength, Weather.randomWeather(random), competitionFactor, audience);
                // Links the competition to both teams and to the round's statsId.
                leagueTeamMatches.insertFriendlyMatch(matchId, first.scoreId, second.scoreId,
                        leagueRound.statsId);
            }
        }
    }

    /**
     * Resolves both teams of each regular-season match from the start positions recorded for the
     * year. It passes them, with the division's prestige, to createLeagueMatch. A failed lookup is
     * reported and the loop goes on.
     */
    private void createLeagueMatches(int year, ArrayList<DivisionRecord> divisions)
            throws DatabaseException {
        for (RiderProfileRecord match : leagues.getRegularMatches()) {
            int homeTeamPosNo = match.speed;
            int awayTeamPosNo = match.skill;
            int divisionId = match.age;

            int homeTeamId = teamLeaguePositionTable.getTeamIdByStartPosition(year, divisionId, homeTeamPosNo);

            if (homeTeamId == -1) {
                SpeedwayGame.reportError(getClass(), "Creating regular league matches - " +
                        "cannot find team for year: " + year + ", division: " + divisionId +
                        ", home team pos no: " + homeTeamPosNo);
            }

            int awayTeamId = teamLeaguePositionTable.getTeamIdByStartPosition(year, divisionId, awayTeamPosNo);

            if (awayTeamId == -1) {
                SpeedwayGame.reportError(getClass(), "Creating regular league matches - " +
                        "cannot find team for year: " + year + ", division: " + divisionId +
                        ", away team pos no: " + awayTeamPosNo);
            }

            // Stays 0 when the division is absent from the list. calculateAudience then uses a range
            // from 0% to 0% of capacity.
            int strength = 0;

            // Searches the preloaded divisions for the prestige that scales the audience.
            for (DivisionRecord division : divisions) {
                if (division.id == divisionId) {
                    strength = division.prestige;
                    break;
                }
            }

            createLeagueMatch(strength, match, year, homeTeamId, awayTeamId);
        }
    }

    /**
     * Creates one match per playoff schedule entry of the division. Date, race length and schedule
     * id come from the linked regular-match record, and teams come from the regular-season
     * positions that addMatchesForLeague writes. Any failed lookup reports and skips the entry, so
     * the returned list of new competition ids can be shorter than the schedule.
     */
    public ArrayList<Integer> createPlayoffMatches(int year, int divisionId, int divisionStrength)
            throws DatabaseException {
        ArrayList<Integer> matchIds = new ArrayList<>();

        for (PlayoffScheduleEntry competition :
                playoffs.getPlayoffsByDivision(divisionId)) {
            RiderProfileRecord regularMatch = leagues.findById(competition.scheduleLeagueCompetitionId);

            if (regularMatch == null) {
                SpeedwayGame.reportError(getClass(), "Creating playoff league matches - " +
                        "cannot find scheduleLeagueCompetition for scheduleLeaguePlayoffCompetition " +
                        "- id: " + competition.scheduleLeagueCompetitionId);
                continue;
            }

            int homeTeamPosNo = competition.homeTeamPosNo;
            // The division used for team lookups comes from the linked regular-match record;
            // divisionId only selects which playoff entries are read.
            int divisionIdLocal = regularMatch.age;

            int homeTeamId =
                    teamLeaguePositionTable.getTeamIdByRegularPosition(year, divisionIdLocal, homeTeamPosNo);

            if (homeTeamId == -1) {
                SpeedwayGame.reportError(getClass(), "Creating playoff league matches - " +
                        "cannot find team for year: " + year + ", division: " + divisionIdLocal +
                        ", home team pos no: " + homeTeamPosNo);
                continue;
            }

            int awayTeamPosNo = competition.awayTeamPosNo;

            int awayTeamId = teamLeaguePositionTable.getTeamIdByRegularPosition(year, divisionIdLocal,
                    awayTeamPosNo);

            if (awayTeamId == -1) {
                SpeedwayGame.reportError(getClass(), "Creating playoff league matches - " +
                        "cannot find team for year: " + year + ", division: " + divisionIdLocal +
                        ", away team pos no: " + awayTeamPosNo);
                continue;
            }


            // The audience uses the caller's divisionStrength, not a prestige looked up from the
            // division list.
            int matchId = createLeagueMatch(divisionStrength, regularMatch, year, homeTeamId, awayTeamId);
            matchIds.add(matchId);
        }

        return matchIds;
    }

    /**
     * Creates the two legs between divisionId1 and divisionId2 from the barrage schedule of
     * divisionId2. Leg 1 puts the team at final position speed in divisionId2 at home against
     * final position skill in divisionId1, and leg 2 swaps the divisions. Both ids are returned in
     * leg order.
     */
    public ArrayList<Integer> createBarrageMatches(int year, int divisionId1, int divisionId2,
                                                   int divisionStrength)
            throws DatabaseException {
        ArrayList<Integer> matchIds = new ArrayList<>();

        for (int matchNo = 1; matchNo <= 2; matchNo++) {
            RiderProfileRecord match = leagues.findBarrageMatch(divisionId2, matchNo);

            int homeTeamId;
            int awayTeamId;

            if (matchNo == 1) {
                homeTeamId = teamLeaguePositionTable.getTeamIdByFinalPosition(year, divisionId2, match.speed);
                awayTeamId = teamLeaguePositionTable.getTeamIdByFinalPosition(year, divisionId1, match.skill);
            } else {
                homeTeamId = teamLeaguePositionTable.getTeamIdByFinalPosition(year, divisionId1, match.speed);
                awayTeamId = teamLeaguePositionTable.getTeamIdByFinalPosition(year, divisionId2, match.skill);
            }

            // A failed lookup is reported but does not skip the leg.
            if (homeTeamId == -1) {
                SpeedwayGame.reportError(getClass(), "Creating barage league matches - " +
                        "cannot find team for year: " + year + ", division: " + match.age +
                        ", home team pos no: " + match.speed);
            }

            if (awayTeamId == -1) {
                SpeedwayGame.reportError(getClass(), "Creating barage league matches - " +
                        "cannot find team for year: " + year + ", division: " + match.age +
                        ", away team pos no: " + match.skill);
            }

            int matchId = createLeagueMatch(divisionStrength, match, year, homeTeamId, awayTeamId);
            matchIds.add(matchId);
        }

        return matchIds;
    }

    /**
     * Shared by regular, playoff, barrage and final-round creation. The schedule record's nickname
     * gives the weekday, riderId the week, and age the division whose distinct-set count bounds
     * race length. The match is held at teamId1's track and linked with both team ids and the
     * record's profileId. Returns the new competition id.
     */
    private int createLeagueMatch(int divisionStrength, RiderProfileRecord regularMatch, int year, int teamId1, int teamId2) throws DatabaseException {
        Random random = new Random();
        GameDate date = toGameDate(regularMatch.nickname, year, regularMatch.riderId);
        int matchLength = random.nextInt(getDivisionLicense(regularMatch.age)) + 1;
        float competitionFactor = random.nextFloat();
        int trackId = teamLeagueTable.getTrackId(teamId1);
        // A non-positive home id gives an audience of 0 and skips the capacity lookup.
        int audience = teamId1 > 0 ? calculateAudience(random, divisionStrength,
                trackTable.findById(trackId).capacity) : 0;

        int matchId = competitionTable.insertCompetition(year, date.getDayIndex(), trackId,
                matchLength, Weather.randomWeather(random), competitionFactor, audience);

        barrageMatches.insert(matchId, teamId1, teamId2, regularMatch.profileId);

        return matchId;
    }

    /**
     * The audience band widens with division strength. Strength 50 gives 20 to 50 percent of
     * seats, about 2000 to 4999 of 10000. Below 30 the lower bound is clamped to 0, so strength 20
     * gives 0 to 20 percent.
     */
    private int calculateAudience(Random random, int divisionStrength, int seats) {
        float min = 0.01f * divisionStrength - 0.3f;
        min = min < 0f ? 0f : min;
        float max = 0.01f * divisionStrength;
        return randomInRange(random, min, max, seats);
    }

    /**
     * Picks a seat count from seats times min up to, but not including, seats times max,
     * truncating both ends. For 10000 seats with 0.7 and 1 that is 7000 to 9999. The truncated
     * bounds must differ with max above min, since nextInt needs a positive bound.
     */
    private int randomInRange(Random random, float min, float max, int seats) {
        int minRange = (int) (seats * min);
        int maxRange = (int) (seats * max);
        return minRange + random.nextInt(maxRange - minRange);
    }

    /**
     * Assigns the two finalists to the schedule entries of one final round of the division. A
     * LastRoundLoser position takes second and any other type takes first. A side gets a team only
     * when its position number equals divisionFinalId, otherwise it stays -1. An existing
     * competition row for the entry is updated in place and its id returned; otherwise a new match
     * is created.
     */
    public ArrayList<Integer> createFinalRoundMatches(int year, int divisionId,
                                                      FinalRound finalsRound, int divisionFinalId,
                                                      Tournament first, Tournament second, int divisionStrength)
            throws DatabaseException {
        ArrayList<Integer> matchIds = new ArrayList<>();

        for (PlayoffScheduleEntry playoff :
                playoffs.getPlayoffsByLastRoundAndPosition(divisionId, finalsRound, divisionFinalId)) {
            RiderProfileRecord regularMatch = leagues.findById(playoff.scheduleLeagueCompetitionId);
            // When a row exists, only teams, track and audience change; the date, length, weather
            // and factor stay as first drawn.
            QuadRecord cmr = barrageMatches.findByCompetitionAndSchedule(year, regularMatch.profileId);

            int homeTeamId = -1;
            int awayTeamId = -1;

            Tournament homeTeam;

            // valueOf throws IllegalArgumentException for a type name that is not a
            // QualifierPosition constant.
            if (QualifierPosition.valueOf(playoff.homeTeamPosType) == QualifierPosition.LastRoundLoser) {
                homeTeam = second;
            } else {
                homeTeam = first;
            }

            if (playoff.homeTeamPosNo == divisionFinalId) homeTeamId = homeTeam.getId();

            if (playoff.awayTeamPosNo == divisionFinalId) awayTeamId =
                    (QualifierPosition.valueOf(playoff.awayTeamPosType) == QualifierPosition.LastRoundLoser
                            ? second : first).getId();

            if (cmr == null) {
                createLeagueMatch(divisionStrength, regularMatch, year, homeTeamId,
                        awayTeamId);
                continue;
            }

            updateMatchTeams(divisionStrength, cmr.competitionId, homeTeamId, awayTeamId);
            matchIds.add(cmr.competitionId);
        }

        return matchIds;
    }

    /**
     * With a positive home id, the match moves to that team's track and gets a fresh audience from
     * divisionStrength; otherwise track and audience stay. The team ids are written either way, -1
     * included.
     */
    private void updateMatchTeams(int divisionStrength, int matchId, int teamId1,
                                  int teamId2) throws DatabaseException {
        if (teamId1 > 0) {
            int trackId = teamLeagueTable.getTrackId(teamId1);
            TrackEntry track = trackTable.findById(trackId);
            int audience = calculateAudience(new Random(), divisionStrength, track.capacity);
            competitionTable.updateTrackAndAudience(matchId, trackId, audience);
        }

        barrageMatches.updateTeams(matchId, teamId1, teamId2);
    }

    /**
     * Creates one four-team match per junior league round. The junior division record's height is
     * the division whose start positions give the teams, and its width is the division whose count
     * bounds race length. The match is held at the team0 team's track.
     */
    private void createJuniorLeagueMatches(int year, ArrayList<DivisionRecord> divisions)
            throws DatabaseException {
        Random random = new Random();

        for (JuniorLeagueScheduleEntry leagueRound : juniorLeagues.getAll()) {
            SizePairRecord division =
                    juniorDivisionTable.getJuniorDivision(leagueRound.divisionId);

            // The error is reported and the round is skipped.
            if (division == null) {
                SpeedwayGame.reportError(getClass(), "Creating junior league matches - " +
                        "cannot find junior division entity (id: " +
                        leagueRound.divisionId + ")");
                continue;
            }

            int home = teamLeaguePositionTable.getTeamIdByStartPosition(year, division.height, leagueRound.team0PosNo);
            int awayLeft = teamLeaguePositionTable.getTeamIdByStartPosition(year, division.height, leagueRound.team1PosNo);
            int awayRight = teamLeaguePositionTable.getTeamIdByStartPosition(year, division.height, leagueRound.team2PosNo);
            int awayFar = teamLeaguePositionTable.getTeamIdByStartPosition(year, division.height, leagueRound.team3PosNo);

            int trackId = teamLeagueTable.getTrackId(home);
            GameDate date = toGameDate(leagueRound.weekDay, year, leagueRound.weekNo);
            int matchLength = random.nextInt(getDivisionLicense(division.width)) + 1;
            float competitionFactor = random.nextFloat();
            // The search below matches leagueRound.divisionId, not division.height; when no
            // division matches, the audience stays 0.
            int audience = 0;

            TrackEntry track = trackTable.findById(trackId);

            for (DivisionRecord seasonDivision : divisions) {
                if (seasonDivision.id == leagueRound.divisionId) {
                    audience = calculateAudience(random, seasonDivision.prestige, track.capacity);
                    break;
                }
            }

            int matchId = competitionTable.insertCompetition(year, date.getDayIndex(), trackId,
                    matchLength, Weather.randomWeather(random), competitionFactor, audience);

            // Teams are stored in the schedule's team0 to team3 order, and the round id links back
            // to the schedule.
            juniorTeamMatches.addCompetition(matchId, home, awayLeft, awayRight, awayFar,
                    leagueRound.id);
        }
    }

    /**
     * Creates one country competition per schedule entry. meetingId selects the record whose type
     * is the host country, riderNames holds the weekday and number the week. The licence that
     * bounds race length depends on that country and its priority flag. The competition is linked
     * with heatId and meetingId.
     */
    private void createRiderCompetitions(int year) throws DatabaseException {
        Random random = new Random();

        for (HeatRecord riderContract : riders.getAllCountryCompetitions()) {
            TypeRecord riderContest =
                    teamLookup.findById(riderContract.meetingId);
            ArrayList<TrackEntry> potentialTracks = trackTable.findByCountry(riderContest.getType());

            if (potentialTracks.size() == 0)
                potentialTracks = trackTable.findByCountry(Country.Poland);

            TrackEntry track = potentialTracks.get(random.nextInt(potentialTracks.size()));
            int trackId = track.trackId;
            GameDate date = toGameDate(riderContract.riderNames, year, riderContract.number);
            int matchLength = random.nextInt(getLicenseLevel(
                    LicenseType.forCountry(riderContest.getType(),
                            riderContest.hasPriority()))) + 1;
            float competitionFactor = random.nextFloat();
            // Audience is 70 to 100 percent of capacity.
            int audience = randomInRange(random, 0.7f, 1, track.capacity);

            int matchId = competitionTable.insertCompetition(year, date.getDayIndex(), trackId,
                    matchLength, Weather.randomWeather(random), competitionFactor, audience);

            sponsorContracts.insertCountryCompetition(matchId, riderContract.heatId,
                    riderContract.meetingId);
        }
    }

    /**
     * Creates one Grand Prix round per schedule entry. owner names the country, currency gives the
     * weekday and balance the week. Race length is bounded by the SGP licence, audience is 90 to
     * 100 percent of capacity, and the competition is linked to bankId.
     */
    private void createSgpCompetitions(int year) throws DatabaseException {
        Random random = new Random();

        for (BankRecord sgpRider : sgpRiders.getAllGrandPrix()) {
            Country country = Country.valueOf(sgpRider.owner);
            ArrayList<TrackEntry> potentialTracks = trackTable.findByCountry(country);

            if (potentialTracks.size() == 0)
                potentialTracks = trackTable.findByCountry(Country.Poland);

            TrackEntry track = potentialTracks.get(random.nextInt(potentialTracks.size()));
            int trackId = track.trackId;
            GameDate date = toGameDate(sgpRider.currency, year, sgpRider.balance);
            int matchLength = random.nextInt(getLicenseLevel(LicenseType.SGP)) + 1;
            float competitionFactor = random.nextFloat();
            int audience = randomInRange(random, 0.9f, 1, track.capacity);
            int matchId = competitionTable.insertCompetition(year, date.getDayIndex(), trackId,
                    matchLength, Weather.randomWeather(random), competitionFactor, audience);

            sgpContracts.insertCompetition(matchId, sgpRider.bankId);
        }
    }

    /**
     * Creates one challenge round per schedule entry on tracks drawn from all tracks without
     * replacement, so no two rounds in one call share a track. There must be at least as many
     * tracks as rounds, or nextInt(0) throws. The entry's name gives the weekday and its year
     * field the week.
     */
    private void createWildcardCompetitions(int year) throws DatabaseException {
        Random random = new Random();

        ArrayList<SeasonRecord> wildcardRounds = sgpQualifiers.getAllGrandPrixChallenges();
        ArrayList<TrackEntry> potentialTracks = trackTable.findAll();

        for (SeasonRecord wildcard : wildcardRounds) {
            TrackEntry track = potentialTracks.get(random.nextInt(potentialTracks.size()));
            int trackId = track.trackId;
            potentialTracks.remove(track);
            GameDate date = toGameDate(wildcard.name, year, wildcard.year);
            int matchLength = random.nextInt(getLicenseLevel(LicenseType.SGP)) + 1;
            float competitionFactor = random.nextFloat();
            int audience = randomInRange(random, 0.7f, 1, track.capacity);
            int matchId = competitionTable.insertCompetition(year, date.getDayIndex(), trackId,
                    matchLength, Weather.randomWeather(random), competitionFactor, audience);

            sgpWildcards.insertChallengeCompetition(matchId, wildcard.seasonId);
        }

    }

    /**
     * Starts a career in a fixed order. It records the difficulty's sponsor amount as income in
     * week 1 of the start year and sets the same amount as the cash balance. Then it posts the
     * welcome message and creates that year's competitions with Grand Prix rounds. It opens no
     * transaction itself.
     */
    void startNewGame(Difficulty difficulty) {
        GameDate date = new GameDate(2018, 1);
        int amount = getSponsorAmount(difficulty);
        budgetIncomes.insert(date, CareerEvent.Sponsor, amount);

        getSeasonState().setCashBalance(amount);

        messages.insert(MessageCenter.createWelcomeMessage(date));

        createCompetitions(2018, true);
    }

    /**
     * Subclasses map each difficulty to the starting sponsor amount that startNewGame records.
     */
    abstract int getSponsorAmount(Difficulty difficulty);
}
