/*
 * Builds one data-access object per game table around a single shared Database context and hands
 * each one out through a getter, so subclasses and callers never construct their own. Every DAO
 * receives the same context reference in the constructor, so opening or closing through this class
 * affects the context all of them use. Open and close calls pass straight to the context, and
 * closeIfOpen is the tolerant variant for teardown, logging a failure instead of throwing it.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.database.dao.DivisionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.HeatSetsDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.IndividualRulesDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.JuniorDivisionTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.LeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.MatchRuleDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.PlayersTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.SeniorDivisionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeagueDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLeaguePositionDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLineupTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamNationalDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TrackTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TransferTable;

public abstract class DatabaseTables {
    /**
     * Kept so open and close can be delegated; closeIfOpen checks it for null before use.
     */
    protected Database context;
    protected TrackTable trackTable;
    protected HeatSetsDao heatSetsTable;
    protected LeagueDao leagueTable;
    protected DivisionTable divisionTable;
    protected SeniorDivisionDao seniorDivisionTable;
    protected JuniorDivisionTable juniorDivisionTable;
    protected MatchRuleDao matchRuleTable;
    protected IndividualRulesDao individualRulesTable;
    /**
     * Private, unlike most of the other tables, so subclasses reach it only through getTeamTable;
     * the same holds for teamNationalTable and transferTable.
     */
    private TeamTable teamTable;
    private TeamNationalDao teamNationalTable;
    protected TeamLeagueDao teamLeagueTable;
    protected TeamLeaguePositionDao teamLeaguePositionTable;
    protected TeamLineupTable teamLineupTable;
    /**
     * Holds the PlayersTable DAO that getRiderTable returns.
     */
    protected PlayersTable riderTable;
    private TransferTable transferTable;


    /**
     * Creates all fifteen DAOs eagerly, each from the same context and none from another DAO, so
     * the order of these lines does not matter here.
     */
    public DatabaseTables(Database context){
        this.context = context;
        riderTable = new PlayersTable(context);
        teamTable = new TeamTable(context);
        teamNationalTable = new TeamNationalDao(context);
        trackTable = new TrackTable(context);
        teamLeagueTable = new TeamLeagueDao(context);
        leagueTable = new LeagueDao(context);
        divisionTable = new DivisionTable(context);
        seniorDivisionTable = new SeniorDivisionDao(context);
        juniorDivisionTable = new JuniorDivisionTable(context);
        matchRuleTable = new MatchRuleDao(context);
        individualRulesTable = new IndividualRulesDao(context);
        heatSetsTable = new HeatSetsDao(context);
        teamLeaguePositionTable = new TeamLeaguePositionDao(context);
        teamLineupTable = new TeamLineupTable(context);
        transferTable = new TransferTable(context);
    }

    /**
     * Delegates to the shared context; DatabaseException is unchecked, so the throws clause
     * documents the failure but does not force callers to catch it.
     */
    public void openDatabase() throws DatabaseException {
        context.openDatabase();
    }

    /**
     * Closes through the context without checking isOpen, unlike closeIfOpen, and lets a
     * DatabaseException reach the caller.
     */
    public void closeDatabase() throws DatabaseException {
        context.close();
    }

    /**
     * Returns the same context instance the DAOs were built with, not a copy.
     */
    public Database getContext() {
        return context;
    }

    public TrackTable getTrackTable() {
        return trackTable;
    }

    public HeatSetsDao getHeatSetsTable() {
        return heatSetsTable;
    }

    public LeagueDao getLeagueTable() {
        return leagueTable;
    }

    public DivisionTable getDivisionTable() {
        return divisionTable;
    }

    public SeniorDivisionDao getSeniorDivisionTable() {
        return seniorDivisionTable;
    }

    public JuniorDivisionTable getJuniorDivisionTable() {
        return juniorDivisionTable;
    }

    public MatchRuleDao getMatchRuleTable() {
        return matchRuleTable;
    }

    public IndividualRulesDao getIndividualRulesTable() {
        return individualRulesTable;
    }

    public TeamTable getTeamTable() {
        return teamTable;
    }

    public TeamNationalDao getTeamNationalTable() {
        return teamNationalTable;
    }

    public TeamLeagueDao getTeamLeagueTable() {
        return teamLeagueTable;
    }

    public TeamLeaguePositionDao getTeamLeaguePositionTable() {
        return teamLeaguePositionTable;
    }

    public PlayersTable getRiderTable() {
        return riderTable;
    }

    public TeamLineupTable getTeamLineupTable() {
        return teamLineupTable;
    }

    public TransferTable getTransferTable() {
        return transferTable;
    }

    /**
     * Teardown helper: it skips a null or already-closed context, and when closing fails it logs
     * the DatabaseException instead of rethrowing it, so the disposal code that calls it carries
     * on.
     */
    public void closeIfOpen(){
        if(context != null && context.isOpen()) {
            try {
                context.close();
            } catch (DatabaseException e) {
                SpeedwayGame.logError(getClass(), "Unable to close database while disposing DatabaseTables object", e);
            }
        }
    }

}
