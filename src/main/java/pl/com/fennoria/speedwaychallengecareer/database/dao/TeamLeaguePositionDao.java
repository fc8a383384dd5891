/*
 * Keeps each team's league standing per year and division in three stages: start, regular season
 * and final. updateStartPosition inserts the row, and updateRegularPosition and
 * updateFinalPosition later change it, matched by year, team and division, so they change nothing
 * if it was never inserted. A final_position of 0 counts as unset. Lookups by final position or by
 * team fall back to the regular position when the final one is missing. Lookups return -1 when no
 * row matches.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.SettingsRecord;

public class TeamLeaguePositionDao extends BaseDao {

    public TeamLeaguePositionDao(Database database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return "team_league_positions";
    }

    /**
     * Returns the standings rows of one division in one season, or an empty list.
     */
    public ArrayList<SettingsRecord> getByYearAndDivision(int year, int divisionId) throws DatabaseException {
        ArrayList<SettingsRecord> entries = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() +
                                                    " WHERE year = " + year + " AND division_id = " + divisionId);
        if(cursor.moveToFirst()){
            do {
                SettingsRecord entry = readEntry(cursor);
                entries.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return entries;
    }

    /**
     * Maps team_id to settingA, year to settingB, division_id to settingC, start_position to
     * settingD, regular_position to settingE and final_position to settingF.
     */
    private SettingsRecord readEntry(ConfigReader cursor){
        SettingsRecord entry = new SettingsRecord();
        entry.settingB = cursor.getInt("year");
        entry.settingC = cursor.getInt("division_id");
        entry.settingD = cursor.getInt("start_position");
        entry.settingE = cursor.getInt("regular_position");
        entry.settingA = cursor.getInt("team_id");
        entry.settingF = cursor.getInt("final_position");

        return entry;
    }

    // Inserts a new row holding the team's start position for the given season and division
    public void updateStartPosition(int year, int divisionId, int teamId, int startPos){
        // Only the start position and the three keys are set, and nothing here checks for an
        // existing row with the same year, team and division.
        HashMap<String , Object> values = new HashMap<>();
        values.put("start_position", startPos);
        values.put("team_id",teamId);
        values.put("division_id",divisionId);
        values.put("year",year);

        database.insert("team_league_positions",values);
    }

    /**
     * Returns true when at least one row was changed, and false when the team has no row for that
     * year and division.
     */
    public boolean updateRegularPosition(int year, int divisionId, int teamId, int position){
        HashMap<String , Object> values = new HashMap<>();
        values.put("regular_position", position);
        // Writing the regular position also resets final_position to 0, which getPositionByTeam
        // reads as unset. The team's reported position is therefore the regular one until
        // updateFinalPosition runs again.
        values.put("final_position", 0);

        String where = "year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId;
        int rows = database.update("team_league_positions", values, where);

        return rows > 0;
    }

    /**
     * Changes only final_position and returns whether any row matched the year, team and division.
     */
    public boolean updateFinalPosition(int year, int divisionId, int teamId, int position){
        HashMap<String , Object> values = new HashMap<>();
        values.put("final_position", position);

        String where = "year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId;
        int rows = database.update("team_league_positions", values, where);

        return rows > 0;
    }

    /**
     * Returns the team that started at startPos, or -1. If several rows share the position, the
     * first one returned is used.
     */
    public int getTeamIdByStartPosition(int year, int divisionId, int startPos) throws DatabaseException{
        int teamId = -1;
        ConfigReader cursor = database.query("SELECT team_id FROM " + getTableName() +
                                                    " WHERE year = " + year + " AND division_id = " + divisionId + " AND start_position = " + startPos);
        if(cursor.moveToFirst()){
            teamId = cursor.getInt("team_id");
        }
        cursor.close();

        return teamId;
    }

    /**
     * Returns the team holding the regular-season position, or -1 if no row has it.
     */
    public int getTeamIdByRegularPosition(int year, int divisionId, int position) throws DatabaseException{
        int teamId = -1;
        ConfigReader cursor = database.query("SELECT team_id FROM " + getTableName() +
                                                    " WHERE year = " + year + " AND division_id = " + divisionId + " AND regular_position = " + position);
        if(cursor.moveToFirst()){
            teamId = cursor.getInt("team_id");
        }
        cursor.close();

        return teamId;
    }

    public int getTeamIdByFinalPosition(int year, int divisionId, int position) throws DatabaseException{
        int teamId = -1;
        ConfigReader cursor = database.query("SELECT team_id FROM " + getTableName() +
                                                    " WHERE year = " + year + " AND division_id = " + divisionId + " AND final_position = " + position);
        if(cursor.moveToFirst()){
            teamId = cursor.getInt("team_id");
        }
        cursor.close();

        // No final standing for this position yet, fall back to the regular season standing
        if(teamId == -1) {
            // For example, if no row has final position 2 but team 7 has regular position 2, the
            // method returns 7; -1 remains only when neither column matches.
            cursor = database.query("SELECT team_id FROM " + getTableName() +
                    " WHERE year = " + year + " AND division_id = " + divisionId + " AND regular_position = " + position);
            if (cursor.moveToFirst()) {
                teamId = cursor.getInt("team_id");
            }
            cursor.close();
        }
        return teamId;
    }

    /**
     * Reads both positions of the team in one query and prefers the final one. With final_position
     * 0 and regular_position 4 the result is 4, and -1 means the team has no row.
     */
    public int getPositionByTeam(int year, int divisionId, int teamId) throws DatabaseException{
        int position = -1;
        ConfigReader cursor = database.query("SELECT regular_position, final_position FROM " + getTableName() +
                " WHERE year = " + year + " AND team_id = " + teamId + " AND division_id = " + divisionId);
        if(cursor.moveToFirst()){
            position = cursor.getInt("final_position");
            // A final position of 0 means it is not set yet
            if(position == 0){
                position = cursor.getInt("regular_position");
            }
        }
        cursor.close();

        return position;
    }

    /**
     * Returns the team's rows across all divisions for that season, or an empty list when it has
     * none.
     */
    public ArrayList<SettingsRecord> getByYearAndTeam(int year, int teamId) throws DatabaseException {
        ArrayList<SettingsRecord> entries = new ArrayList<>();
        ConfigReader cursor = database.query("SELECT * FROM " + getTableName() +
                                                        " WHERE year = " + year + " AND team_id = " + teamId);

        if(cursor.moveToFirst()){
            do {
                SettingsRecord entry = readEntry(cursor);
                entries.add(entry);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return entries;
    }
}
