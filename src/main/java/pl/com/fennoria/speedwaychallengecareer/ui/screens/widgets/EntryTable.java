/*
 * Builds a results table for a round, with one row per heat. Each row shows the heat number and
 * the winner's best time, then the riders in finishing order. Team tournaments also get each
 * team's points in that heat and the running totals. The constructor only stores the round;
 * buildTable fills a new layout table and returns it, so callers must add that result themselves.
 * Unfinished heats show only their number.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class EntryTable extends Table {
    private Round entry;

    public EntryTable(Round entry, Skin skin) {
        super(skin);
        this.entry = entry;
    }

    public Table buildTable() {
        Table table = createLayoutTable();
        for (int i = 0; i < entry.getHeats().length; i++) {
            // Heats are numbered from 1, so index i maps to heat i + 1; a null heat adds no cells.
            Heat heat = this.entry.getHeat((i + 1));
            table.row().height(70.0F);
            if (heat != null) {
                if (this.entry instanceof TeamTournament) {
                    TeamTournament team = (TeamTournament) this.entry;
                    table.add(positionText(heat), "label1_white_10pt");
                    table.add(joinRiderNames(heat), "label1_grey_10pt");
                    table.add(riderNames(team, heat), "label1_grey_10pt");
                    Label teamPoints = new Label(riderValues(team, heat), getSkin(), "label1_grey_10pt");
                    teamPoints.setAlignment(Align.center);
                    table.add(teamPoints);
                } else {
                    table.add(positionText(heat), "label1_white_10pt");
                    table.add(joinRiderNames(heat), "label1_grey_10pt");
                    // Non-team rounds add two empty cells so every row has four cells and lines up
                    // with the column defaults.
                    table.add();
                    table.add();
                }
            }
        }
        return table;
    }

    /**
     * Fixed column widths of 220, 1150, 80 and 80, with padding on the two score columns;
     * protected so a subclass can supply another layout.
     */
    protected Table createLayoutTable() {
        Table layoutTable = new Table(getSkin());
        layoutTable.columnDefaults(0).width(220.0F);
        layoutTable.columnDefaults(1).width(1150.0F);
        layoutTable.columnDefaults(2).width(80.0F).padRight(80.0F);
        layoutTable.columnDefaults(3).width(80.0F).padRight(10.0F).padLeft(20.0F);
        return layoutTable;
    }

    /**
     * Returns each team's points in this heat, in team order, joined by ":", e.g. "5:1" for two
     * teams; it is empty until the heat is finished.
     */
    private String riderNames(TeamTournament team, Heat heat) {
        String riderNames = "";
        if (heat.isFinished()) {
            for (int j = 0; j < team.getTeamCount(); j++) {
                riderNames = riderNames + heat.getTeamPoints(team.getTeamAt(j));
                // No separator after the last team, so three teams give "a:b:c".
                if (j != team.getTeamCount() - 1) riderNames = riderNames + ":";
            }
        }
        return riderNames;
    }

    /**
     * Returns, for each team, the total getTeamPointsUpTo gives at this heat, joined by ":", e.g.
     * "23:19"; it is empty until the heat is finished.
     */
    private String riderValues(TeamTournament team, Heat heat) {
        String riderNames = "";
        if (heat.isFinished()) {
            for (int j = 0; j < team.getTeamCount(); j++) {
                riderNames = riderNames + team.getTeamPointsUpTo(team.getTeamAt(j), heat);
                if (j != team.getTeamCount() - 1) riderNames = riderNames + ":";
            }
        }
        return riderNames;
    }

    /**
     * Produces the heat number, ". ", then "(" plus the winner's formatted best time plus "s)".
     * The time part is left out when the heat is unfinished, has no riders, or its first rider is
     * null or excluded, which leaves e.g. "3. ".
     */
    private String positionText(Heat heat) {
        String bestTime = "";
        if (heat.isFinished()) {
            ArrayList<Rider2> ridersAll = heat.getOrderedRiders();
            if (ridersAll.size() > 0) {
                Rider2 first = ridersAll.get(0);
                if (first != null) {
                    if (!first.isExcluded())
                        bestTime = "(" + Formatter.formatTime(first.getBestTimeFromStart(), 5, 2) + "s)";
                }
            }
        }
        return heat.getNumber() + ". " + bestTime;
    }

    /**
     * Riders in finishing order joined by ", "; the list is fetched before the finished check but
     * only used after it.
     */
    private String joinRiderNames(Heat heat) {
        ArrayList<Rider2> ridersAll = heat.getOrderedRiders();
        String riderNames = "";
        if (heat.isFinished()) {
            for (int j = 0; j < ridersAll.size(); j++) {
                Rider2 rider = ridersAll.get(j);
                riderNames = riderNames + rider.getDisplayName();
                if (j != ridersAll.size() - 1) riderNames = riderNames + ", ";
            }
        }
        return riderNames;
    }
}
