/*
 * Reads match rule sets from match_rules, either one by _id or all at once keyed by id. Both paths
 * go through toEntity, which copies every listed column of a row into a MatchRule, so a new column
 * has to be added there before callers can see it. Nothing here writes to the table.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.MatchRule;

public class MatchRuleDao extends BaseDao {

    public MatchRuleDao(Database database) { super(database); }

    @Override
    public String getTableName() {
        return "match_rules";
    }

    /**
     * Returns null when no rule has that id; otherwise only the first row is mapped.
     */
    public MatchRule findById(int id) throws DatabaseException {
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName() + " WHERE _id = " + id);
        MatchRule rule = reader.moveToFirst()?this.toEntity(reader):null;
        reader.close();
        return rule;
    }

    /**
     * Keys the map by each rule's id, so callers can then look rules up by id without another
     * query. A row whose id repeats replaces the earlier entry, and an empty table gives an empty
     * map.
     */
    public HashMap<Integer, MatchRule> findAllById() throws DatabaseException {
        HashMap rules = new HashMap();
        ConfigReader reader = this.database.query("SELECT * FROM " + this.getTableName());
        if(reader.moveToFirst()) {
            do {
                MatchRule rule = this.toEntity(reader);
                rules.put(Integer.valueOf(rule.id), rule);
            } while(reader.moveToNext());
        }

        reader.close();
        return rules;
    }

    /**
     * Reads every column as an int except rules_type, which is read as a string. Columns such as
     * only_juniors, only_natives and best_on_reserves are kept as ints.
     */
    private MatchRule toEntity(ConfigReader reader) {
        MatchRule rule = new MatchRule();
        rule.id = reader.getInt("_id");
        rule.heatSetsId = reader.getInt("heat_sets_id");
        rule.rulesType = reader.getString("rules_type");
        rule.teamsCount = reader.getInt("teams_count");
        rule.firstNominateHeatNo = reader.getInt("first_nominate_heat_no");
        rule.teamDeficitToTacticalRide = reader.getInt("team_deficit_to_tactical_ride");
        rule.firstHeatNoToTacticalRide = reader.getInt("first_heat_no_to_tactical_ride");
        rule.lastHeatNoToTacticalRide = reader.getInt("last_heat_no_to_tactical_ride");
        rule.juniorReserve = reader.getInt("junior_reserve");
        rule.nativeReserve = reader.getInt("native_reserve");
        rule.playersCountInTeam = reader.getInt("players_count_in_team");
        rule.minPlayersCountInTeam = reader.getInt("min_players_count_in_team");
        rule.maxSinglePlayerRides = reader.getInt("max_single_player_rides");
        rule.maxForeignPlayersCount = reader.getInt("max_foreign_players_count");
        rule.maxReserveRides = reader.getInt("max_reserve_rides");
        rule.reserveRiderFirstNo = reader.getInt("reserve_rider_first_no");
        rule.reserveRiderLastNo = reader.getInt("reserve_rider_last_no");
        rule.onlyJuniors = reader.getInt("only_juniors");
        rule.onlyNatives = reader.getInt("only_natives");
        rule.firstHomeRiderNo = reader.getInt("first_home_rider_no");
        rule.firstAwayRiderNo = reader.getInt("first_away_rider_no");
        rule.bestOnReserves = reader.getInt("best_on_reserves");
        rule.youngPlayer = reader.getInt("young_player");
        return rule;
    }
}
