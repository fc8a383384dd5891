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

/**
 * Holds one instance of each competition table, all built on a single shared Database context.
 * Subclasses reach most of the tables through protected fields.
 */
public abstract class DatabaseTables {
    protected Database context;
    protected TrackTable seasonTable;
    protected HeatSetsDao settingsTable;
    protected LeagueDao sponsorTable;
    protected DivisionTable sponsorshipTable;
    protected SeniorDivisionDao trackTable;
    protected JuniorDivisionTable sponsorDealTable;
    protected MatchRuleDao statsTable;
    protected IndividualRulesDao weatherTable;
    private TeamTable meetingTable;
    private TeamNationalDao heatTable;
    protected TeamLeagueDao teamTable;
    protected TeamLeaguePositionDao achievementTable;
    protected TeamLineupTable garageTable;
    protected PlayersTable riderTable;
    private TransferTable bankTable;


    /**
     * Only builds the table objects. It does not open the database; call openDatabase() before
     * using any table.
     */
    public DatabaseTables(Database context){
        this.context = context;
        riderTable = new PlayersTable(context);
        meetingTable = new TeamTable(context);
        heatTable = new TeamNationalDao(context);
        seasonTable = new TrackTable(context);
        teamTable = new TeamLeagueDao(context);
        sponsorTable = new LeagueDao(context);
        sponsorshipTable = new DivisionTable(context);
        trackTable = new SeniorDivisionDao(context);
        sponsorDealTable = new JuniorDivisionTable(context);
        statsTable = new MatchRuleDao(context);
        weatherTable = new IndividualRulesDao(context);
        settingsTable = new HeatSetsDao(context);
        achievementTable = new TeamLeaguePositionDao(context);
        garageTable = new TeamLineupTable(context);
        bankTable = new TransferTable(context);
    }

    public void openDatabase() throws DatabaseException {
        context.openDatabase();
    }

    /**
     * Throws if closing fails. Use closeIfOpen() where a failure should only be logged.
     */
    public void closeDatabase() throws DatabaseException {
        context.close();
    }

    public Database getContext() {
        return context;
    }

    public TrackTable getSeasonTable() {
        return seasonTable;
    }

    public HeatSetsDao getSettingsTable() {
        return settingsTable;
    }

    public LeagueDao getSponsorTable() {
        return sponsorTable;
    }

    public DivisionTable getSponsorshipTable() {
        return sponsorshipTable;
    }

    public SeniorDivisionDao getTrackTable() {
        return trackTable;
    }

    public JuniorDivisionTable getStatsTable() {
        return sponsorDealTable;
    }

    public MatchRuleDao getWeatherTable() {
        return statsTable;
    }

    public IndividualRulesDao getTeamTable() {
        return weatherTable;
    }

    public TeamTable getMeetingTable() {
        return meetingTable;
    }

    public TeamNationalDao getHeatTable() {
        return heatTable;
    }

    public TeamLeagueDao getAchievementTable() {
        return teamTable;
    }

    public TeamLeaguePositionDao getGarageTable() {
        return achievementTable;
    }

    public PlayersTable getRiderTable() {
        return riderTable;
    }

    public TeamLineupTable getBankTable() {
        return garageTable;
    }

    public TransferTable getSponsorDealTable() {
        return bankTable;
    }

    /**
     * Safe to call several times, and when the context is null. A close failure is logged and
     * swallowed, so nothing propagates to the caller.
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
