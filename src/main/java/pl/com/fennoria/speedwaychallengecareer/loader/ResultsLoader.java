/*
 * Reads saved competition results through a set of DAOs, turns them into the standings and points
 * objects for a season, and writes results, lineups and round progress back. Loading methods walk
 * the rounds or matchups of a season stage and read only those marked locked. They build one table
 * per round and then merge the tables into a season-level object; playoff and barrage totals
 * combine two legs into one PointsTable. The DAO references, set once in the constructor, are the
 * only state kept between calls. Per-round helpers log or report database failures and return
 * partly filled or null tables, while the season-total and round-restore methods declare
 * DatabaseException and pass it to the caller.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.BoundsRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.CoordRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.GridRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.OvertakeRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;
import pl.com.fennoria.speedwaychallengecareer.database.records.TripleIntRecord;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ChallengeLineupDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CompetitionLineupTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CompetitionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryChampionshipLineupTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixCompetitionPointsDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixLineupDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.IndividualCompetitionResultsDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.MatchResultDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.RaceResultsTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.SubstitutionDao;
import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.HeatRace;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Competition;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualWorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Stage2;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualifications;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.standings.EventStandings;
import pl.com.fennoria.speedwaychallengecareer.model.standings.PointsTable;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RaceStandings;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RankingStandings;
import pl.com.fennoria.speedwaychallengecareer.model.standings.RiderResult;
import pl.com.fennoria.speedwaychallengecareer.model.standings.SeasonStandings;
import pl.com.fennoria.speedwaychallengecareer.model.standings.StageStandings;
import pl.com.fennoria.speedwaychallengecareer.model.standings.StatisticsTable;

public class ResultsLoader {

    /**
     * Each field holds one DAO and is set only by the constructor; go by the declared type when
     * tracing a query, e.g. teamRepo is the RaceResultsTable that holds per-race rows.
     */
    private CompetitionTable raceRepo;
    private RaceResultsTable teamRepo;

    private SubstitutionDao individualRepo;
    private MatchResultDao roundRepo;
    private CompetitionLineupTable competitionRepo;

    private IndividualCompetitionResultsDao teamResultRepo;
    private CountryChampionshipLineupTable matchRepo;

    private GrandPrixLineupDao playoffRepo;
    private GrandPrixCompetitionPointsDao championRepo;

    private ChallengeLineupDao lapRepo;

    /**
     * The parameter order differs from the field order, with playoffRepo after championRepo and
     * individualRepo last, so callers must follow this signature and not the field list.
     */
    public ResultsLoader(CompetitionTable raceRepo, RaceResultsTable teamRepo,
                         MatchResultDao roundRepo, CompetitionLineupTable competitionRepo,
                         IndividualCompetitionResultsDao teamResultRepo,
                         CountryChampionshipLineupTable matchRepo,
                         GrandPrixCompetitionPointsDao championRepo, GrandPrixLineupDao playoffRepo,
                         ChallengeLineupDao lapRepo, SubstitutionDao individualRepo) {
        this.raceRepo = raceRepo;
        this.teamRepo = teamRepo;
        this.individualRepo = individualRepo;
        this.roundRepo = roundRepo;
        this.competitionRepo = competitionRepo;

        this.teamResultRepo = teamResultRepo;
        this.matchRepo = matchRepo;

        this.playoffRepo = playoffRepo;
        this.championRepo = championRepo;

        this.lapRepo = lapRepo;
    }

    /**
     * Merges every locked round of the season's stage into one RankingStandings through
     * applyEvent, in the order getRounds returns them. After that it applies per-rider values from
     * a table chosen by competition type. Other competition types get no such pass. Read failures
     * of single rounds are logged inside loadCompetitionResult, but a failure in either
     * type-specific query leaves this method as a DatabaseException.
     */
    public RankingStandings loadRaceResult(int season, Competition competition) throws DatabaseException {
        RankingStandings results = new RankingStandings(season, competition);
        Stage2 stage = competition.getStage(season);
        for (Standings standings : stage.getRounds()) {
            if (standings.isLocked()) {
                StageStandings event = loadCompetitionResult(standings, stage.getRiders());
                results.applyEvent(event);
            }
        }
        if (competition instanceof IndividualCountryChampionship) {
            IndividualCountryChampionship championship = (IndividualCountryChampionship) competition;
            // Country championships are looked up by season and championship number, and each
            // record's playerId and finalPosition are passed to setRowPoints.
            for (CoordRecord result : matchRepo.findByChampionshipAndYear(season, championship.getNumber())) {
                results.setRowPoints(result.playerId, result.finalPosition);
            }
        } else if (competition instanceof WorldChampionshipQualifications) {
            // World qualification records are looked up by season alone, and overtakeId and
            // targetId are passed as the two setRowPoints arguments.
            for (OvertakeRecord result : lapRepo.findByYear(season)) {
                results.setRowPoints(result.overtakeId, result.targetId);
            }
        }
        return results;
    }

    /**
     * Each locked round is cast to WorldChampionship before loading, so every locked round of this
     * stage must be of that type. The playoff records for the year are applied only after all
     * event results have been added.
     */
    public SeasonStandings loadTeamResult(int season, IndividualWorldChampionship championship) throws DatabaseException {
        Stage2 stage = championship.getStage(season);
        SeasonStandings results = new SeasonStandings(stage);
        for (Standings standings : stage.getRounds()) {
            if (standings.isLocked()) {
                EventStandings event = loadGrandPrixResult((WorldChampionship) standings, stage.getRiders());
                results.addEventResults(event);
            }
        }
        for (BoundsRecord result : playoffRepo.findByYear(season)) {
            results.applyResult(result);
        }
        return results;
    }

    /**
     * Builds RaceStandings from the locked result matchups of the meeting's heat for the season. A
     * matchup whose read fails is logged in loadMatchResults and still recorded with whatever rows
     * were read. adjustRivalries runs once at the end, and only when the standings report
     * themselves as detailed.
     */
    public RaceStandings getPointsTable(int seasonNo, AbstractMeeting meeting) {
        RaceStandings answer = new RaceStandings(seasonNo, meeting);
        for (Matchup matchup : meeting.findHeat(seasonNo).getResultMatchups()) {
            if (matchup.isLocked()) {
                PointsTable round = loadSeasonResult(matchup);
                if (round != null) {
                    answer.recordRound(round);
                }
            }
        }
        if (answer.isDetailed()) {
            answer.adjustRivalries();
        }
        return answer;
    }

    /**
     * Gives each locked matchup a fresh PointsTable numbered by its round and fills it from the
     * race results table. The boolean from loadRaceResults is not checked, so a table whose read
     * failed is still added to the statistics.
     */
    public StatisticsTable loadRoundMatches(int season, AbstractMeeting meeting, PlayerRegistry registry) {
        StatisticsTable statisticsTable = new StatisticsTable();
        for (Matchup matchup : meeting.findHeat(season).getResultMatchups()) {
            if (matchup.isLocked()) {
                PointsTable table = new PointsTable(matchup.getRoundNumber());
                loadRaceResults(table, registry);
                statisticsTable.addResults(table);
            }
        }
        return statisticsTable;
    }

    /**
     * Like loadRoundMatches but for a competition stage: each locked round becomes a
     * StageStandings filled from race results. The win count of every entry is reset before the
     * table is added to the statistics.
     */
    public StatisticsTable loadSeasonMatches(int season, Competition competition, PlayerRegistry playerRegistry) {
        StatisticsTable table = new StatisticsTable();
        Stage2 stage = competition.getStage(season);
        for (Standings event : stage.getRounds()) {
            if (event.isLocked()) {
                StageStandings standings2 = new StageStandings(event);
                loadRaceResults(standings2, playerRegistry);
                for (RiderResult riderResult : standings2.getEntries()) {
                    // Wins are cleared on each entry after loading, so the statistics built from
                    // these tables do not carry the loaded win counts.
                    riderResult.resetWins();
                }
                table.addResults(standings2);
            }
        }
        return table;
    }

    /**
     * Reads the round's individual results by round number and matches them against the given
     * riders. On DatabaseException the error is logged and the table is returned without those
     * results, so callers get no signal that the read failed.
     */
    public StageStandings loadCompetitionResult(Standings event, Rider[] riders) {
        StageStandings semiTable = new StageStandings(event);
        try {
            semiTable.loadResults(teamResultRepo.findByCompetition(event.getRoundNumber()), riders);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to read individual competition result entity from base for " +
                    event.toString(), e);
        }
        return semiTable;
    }

    /**
     * Loads rider places and then points; if the first read fails, points are not loaded
     * either.
     */
    public EventStandings loadGrandPrixResult(WorldChampionship event, Rider[] riders) {
        EventStandings answer = new EventStandings(event);
        try {
            answer.loadResults(teamResultRepo.findByCompetition(event.getRoundNumber()), riders);
            // Both reads use the same round number, so places and points refer to the same event.
            answer.setPoints(championRepo.findByCompetition(event.getRoundNumber()));
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to read grand prix competition result entity from base", e);
        }
        return answer;
    }

    /**
     * Delegates to loadMatchResults with the tournament's own round number and teams array, which
     * the records are matched against.
     */
    public PointsTable loadSeasonResult(TeamTournament tournament) {
        Tournament[] teams = tournament.getTeams();
        return loadMatchResults(tournament.getRoundNumber(), teams);
    }

    /**
     * Adds each stored match record for the round to a new table, resolved against the teams
     * array. A failure part way through the read is logged and the table keeps whatever was added
     * before it, so a non-null table is always returned.
     */
    private PointsTable loadMatchResults(int roundNo, Tournament[] teams) {
        PointsTable table = new PointsTable(roundNo);
        try {
            for (TripleIntRecord result : roundRepo.findByCompetitionId(roundNo)) {
                table.addResults(result, teams);
            }
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to read match result entity from base", e);
        }
        return table;
    }

    /**
     * Finds the heat for the meeting's year from the matchup settings, then loads both legs for
     * the race's track and heat number. A leg that cannot be loaded is added to the list as null,
     * so the list passed to accumulate always has two entries, either of which may be null. The
     * combined table is numbered after the matchup's round and summed over the matchup's teams.
     */
    public PointsTable getPlayoffStandings(Matchup matchup, HeatRace race) {
        pl.com.fennoria.speedwaychallengecareer.model.Heat heat = matchup.getMeeting().findHeat(matchup.getSettings().getYear());
        FinalRound track = race.getTrack();
        ArrayList<PointsTable> results = new ArrayList<PointsTable>();
        // both legs of the playoff round
        for (int i = 1; i <= 2; i++) {
            PointsTable round = loadPlayoffMatch(heat, track, race.getHeatNumber(), i);
            results.add(round);
        }
        PointsTable answer = new PointsTable(matchup.getRoundNumber());
        answer.accumulate(results, matchup.getTeams());
        return answer;
    }

    /**
     * Both barrage legs are loaded before the null check, so a problem with each leg is reported
     * even when the first leg already failed. The combined table takes its number and rider list
     * from the first leg.
     */
    public PointsTable getPlayoffResults(pl.com.fennoria.speedwaychallengecareer.model.Heat heat) {
        ArrayList<PointsTable> list = new ArrayList<PointsTable>();
        PointsTable round1 = loadBarrageMatch(heat, 1);
        list.add(round1);
        PointsTable round2 = loadBarrageMatch(heat, 2);
        list.add(round2);
        // If either barrage match could not be loaded, null is returned.
        if (round1 == null || round2 == null) {
            return null;
        }
        PointsTable answer = new PointsTable(round1.getNumber());
        answer.accumulate(list, round1.getRiders());
        return answer;
    }

    private PointsTable loadBarrageMatch(pl.com.fennoria.speedwaychallengecareer.model.Heat heat, int i) {
        PointsTable round;
        // Reads the first race of barrage penalty i without a size check, so that penalty must
        // hold at least one race; the cast also requires it to be a Matchup.
        Matchup match = (Matchup) heat.findPenalty(i).getRaces().get(0);
        if (match == null) {
            SpeedwayGame.reportError(getClass(), "Match of barage round " + i + " is null");
            round = null;
        } else if (!match.isLocked()) {
            SpeedwayGame.reportError(getClass(), "Match of barage round " + i + " is not over and saved to DB");
            round = null;
        } else {
            round = loadSeasonResult(match);
        }
        return round;
    }

    /**
     * Looks up the referee race for the track, competition number and leg i, and counts only its
     * first race. An empty race list, a null first race or one that is not locked is reported, and
     * each of these gives null.
     */
    private PointsTable loadPlayoffMatch(pl.com.fennoria.speedwaychallengecareer.model.Heat heat,
                                         FinalRound track, int competitionNo, int i) {
        PointsTable round;
        HeatRace barage = heat.findReferee(track, competitionNo, i);
        if (barage.getRaces().size() == 0) {
            SpeedwayGame.reportError(getClass(), "Playoff round matches = 0 of round " + track.toString());
            round = null;
        } else {
            Matchup match = (Matchup) barage.getRaces().get(0);
            if (match == null) {
                SpeedwayGame.reportError(getClass(), "First match of playoff round " + track.toString() + " is null");
                round = null;
            } else if (!match.isLocked()) {
                SpeedwayGame.reportError(getClass(), "First match of playoff round " + track.toString() + " is not over and saved to DB");
                round = null;
            } else {
                round = loadSeasonResult(match);
            }
        }
        return round;
    }

    /**
     * Its only action is to have the race results table run its bonus-column check.
     */
    public void load() {
        teamRepo.checkBonusColumn();
    }

    /**
     * Reads race rows by the standings' number and loads them against the registry. A
     * DatabaseException is reported without the exception object and turns into a false return;
     * true means the entries were loaded.
     */
    public boolean loadRaceResults(pl.com.fennoria.speedwaychallengecareer.model.standings.Standings standings, PlayerRegistry registry) {
        try {
            ArrayList<MeetingRecord> list = teamRepo.getRaceResults(standings.getNumber());
            standings.loadEntries(list, registry);
        } catch (DatabaseException e) {
            SpeedwayGame.reportError(getClass(), "Unable to read race results from base for competition id: " +
                    standings.getNumber());
            return false;
        }
        return true;
    }

    /**
     * Passes the records straight to the race results table in one insert call.
     */
    public void saveTeamResults(ArrayList<MeetingRecord> meetingResults) {
        teamRepo.insertRaceResults(meetingResults);
    }

    /**
     * Passes the lineup records straight to the substitution DAO in one insert call.
     */
    public void saveIndividualResults(ArrayList<RiderRecordExt> lineups) {
        individualRepo.insertAll(lineups);
    }

    /**
     * Stores the given meeting number as the last race number for the season.
     */
    public void updateRoundStatus(int season, int meetingNo) {
        raceRepo.updateLastRaceNo(season, meetingNo);
    }

    /**
     * Writes the round's rider entries through saveAll; no delete call is made here.
     */
    public void deleteCompetitionRaces(Round round) {
        competitionRepo.saveAll(round.getRiderEntries());
    }

    /**
     * Returns the DAO's own result for removing this rider number from this round number.
     */
    public boolean removeRiderFromRound(Round round, Rider rider) {
        return competitionRepo.removePlayerFromCompetition(round.getRoundNumber(), rider.getNumber());
    }

    /**
     * Writes the round's results according to its type: team summaries for a TeamTournament, or
     * result records for Standings plus the sorted finalists' points when it is a
     * WorldChampionship. TeamTournament is tested first, so a round matching both types takes only
     * the team branch. A round of any other type writes nothing.
     */
    public void removeResults(Round round) {
        if (round instanceof TeamTournament) {
            TeamTournament tournament = (TeamTournament) round;
            roundRepo.insertAll(tournament.getTeamSummaries());
        } else if (round instanceof Standings) {
            Standings standings = (Standings) round;
            teamResultRepo.insertAllResults(standings.toRecords());
            if (round instanceof WorldChampionship) {
                WorldChampionship championship = (WorldChampionship) round;
                championRepo.insertAllPoints(championship.sortedFinalists());
            }
        }
    }

    /**
     * Restores the round's riders from its stored grid records. Returns true only when at least
     * one record exists; with no records the round is left untouched and false is returned. A read
     * failure leaves as DatabaseException.
     */
    public boolean loadCompetitionResults(Round round,
                                          PlayerRegistry registry) throws DatabaseException {
        boolean flag = false;
        ArrayList<GridRecord> results = competitionRepo.findByCompetition(round.getRoundNumber());
        if (results.size() > 0) {
            round.restoreRiders(results, registry);
            flag = true;
        }
        return flag;
    }

    /**
     * Reads all team and individual rows of the round once, then splits them by heat number and
     * hands each heat only its own rows. For example, rows tagged 3 go to heat 3, and a heat with
     * no rows gets two empty lists. Heats are applied in the order getHeats returns them.
     */
    public void refreshResults(Round round) throws DatabaseException {
        ArrayList<MeetingRecord> list = teamRepo.getRaceResults(round.getRoundNumber());
        ArrayList<RiderRecordExt> individualResults = individualRepo.getByCompetition(round.getRoundNumber());
        Heat[] heats = round.getHeats();
        for (Heat heat : heats) {
            int heatNo = heat.getNumber();
            ArrayList<MeetingRecord> filteredList = filterTeamResults(list, heatNo);
            ArrayList<RiderRecordExt> riderRecords = filterIndividualResults(individualResults, heatNo);
            round.applyHeatResults(heatNo, filteredList, riderRecords);
        }
    }

    // Keeps only the records that belong to the given heat.
    private static ArrayList<MeetingRecord> filterTeamResults(ArrayList<MeetingRecord> list,
                                                              int meetingId) {
        ArrayList<MeetingRecord> result = new ArrayList<MeetingRecord>();
        for (MeetingRecord record : list) {
            // Team records are matched on their seasonId field against the heat number; the input
            // order is kept.
            if (record.seasonId == meetingId) {
                result.add(record);
            }
        }
        return result;
    }

    // Keeps only the records that belong to the given heat.
    private static ArrayList<RiderRecordExt> filterIndividualResults(ArrayList<RiderRecordExt> list,
                                                                     int meetingId) {
        ArrayList<RiderRecordExt> result = new ArrayList<RiderRecordExt>();
        for (RiderRecordExt record : list) {
            // Individual records are matched on their teamId field against the heat number; the
            // input order is kept.
            if (record.teamId == meetingId) {
                result.add(record);
            }
        }
        return result;
    }

}
