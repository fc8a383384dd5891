/*
 * Rebuilds the inherited map of heat sets from a flat list of heat rows. Rows are grouped first by
 * their id into Season objects and then by heat set number into Stage2 objects, each created the
 * first time it is seen. Each row becomes one Heat3 with a lane for each of its a to d rider slots
 * whose rider number is positive. A slot with a positive team number becomes a DependentLane tied
 * to that number, otherwise a plain Lane.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.HeatSetsDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.HeatRecord2;
import pl.com.fennoria.speedwaychallengecareer.model.league.DependentLane;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat3;
import pl.com.fennoria.speedwaychallengecareer.model.league.Lane;
import pl.com.fennoria.speedwaychallengecareer.model.league.Season;
import pl.com.fennoria.speedwaychallengecareer.model.league.SeasonMap;
import pl.com.fennoria.speedwaychallengecareer.model.league.Stage2;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class HeatSetsLoader extends SeasonMap
{
    private HeatSetsDao source;

    public HeatSetsLoader(HeatSetsDao source)
    {
        this.source = source;
    }

    public void loadHeats() throws DatabaseException
    {
        // Replaces any earlier map, so reloading never mixes old and new heats.
        seasons = new HashMap<Integer, Season>();

        ArrayList<HeatRecord2> items = source.findAll();

        for(HeatRecord2 item : items)
        {
            Season season;
            Stage2 stage;
            Heat3 heat;

            int seasonId = item.id;
            season = seasons.get(seasonId);

            if(season == null)
            {
                season = new Season();
                seasons.put(seasonId, season);
            }

            int stageNumber = item.heatsSetNo;

            stage = season.getStage(stageNumber);

            if(stage == null)
            {
                // The stage size is queried once, when the stage is first seen, as the count of
                // rows sharing this season id and set number; for example, three rows for set 2
                // give a Stage2 of length 3.
                int length = source.countMatching(seasonId, stageNumber);
                stage = new Stage2(stageNumber, length);
                season.addStage(stage);
            }

            // Heats are appended in the order findAll returns them and are not sorted by heatNo
            // here.
            heat = new Heat3(item.heatNo);

            // A rider number of 0 or less means an empty slot and adds no lane, so a heat can hold
            // fewer than four lanes; lane numbers 1 to 4 stay tied to slots a to d even when a
            // slot is skipped.
            if(item.aRiderNo > 0)
            {
                Lane lane1 = createSection(1, item.aRiderNo, item.aHelmetColor, item.aTeamNo);
                heat.addLane(lane1);
            }

            if(item.bRiderNo > 0)
            {
                Lane lane2 = createSection(2, item.bRiderNo, item.bHelmetColor, item.bTeamNo);
                heat.addLane(lane2);
            }

            if(item.cRiderNo > 0)
            {
                Lane lane3 = createSection(3, item.cRiderNo, item.cHelmetColor, item.cTeamNo);
                heat.addLane(lane3);
            }

            if(item.dRiderNo > 0)
            {
                Lane lane4 = createSection(4, item.dRiderNo, item.dHelmetColor, item.dTeamNo);
                heat.addLane(lane4);
            }

            stage.addHeat(heat);
        }
    }

    /**
     * position receives the rider number and source receives the team number; the color name is
     * turned into a Color by Formatter.parseColor.
     */
    private Lane createSection(int lane, int position, String colorName, int source)
    {
        Color color = Formatter.parseColor(colorName);
        Lane section;

        if(source > 0) section = new DependentLane(lane, position, color, source);
        else section = new Lane(lane, position, color);

        return section;
    }
}
