/*
 * Shows a team match. On the results tab each team gets a header row with its logo, name and team
 * score, and under it a scrolling panel of its starters with slot number, rider, result
 * description and points. The entries tab uses the shared entry list. initialize lays the teams
 * out in a two-by-two grid. Each panel reuses the table and label array fields: build rebuilds
 * them and fillTable fills them for one team, and the next team then overwrites them.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.results;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.graphics.TeamImageProvider;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EntryTable;

public class MatchResultScreen extends CompetitionScreen {
    private Table table;
    private Label[] positionLabels;
    private Label[] nameLabels;
    private Label[] scoreLabels;
    private Label[] extraLabels;

    /**
     * This is set after the superclass constructor returns, so initialize can use it but code run
     * from the CompetitionScreen constructor cannot.
     */
    private TeamImageProvider statsProvider = game.getPreferences().getPlayerRepository();

    private TeamTournament match;

    public MatchResultScreen(CareerGameManager game, TeamTournament match) {
        this(game, match, 0);
    }

    private MatchResultScreen(CareerGameManager game, TeamTournament match, int currentTab) {
        super(game, SpeedwayGame.translate("MatchResult"), match, currentTab);

        this.match = match;
        // Only tab 0 draws the team panels; tab 5 content has already been drawn by the superclass
        // constructor through fillContent.
        if(currentTab == 0)
            initialize();
    }

    private void initialize() {
        int participants = match.getTeams().length;

        for (int i = 0; i < participants; i++) {
            // Even team indices go in the left column and odd ones in the right; the first two
            // teams sit in the upper row at y 840 and the rest in the lower row at 510.
            int xPos = i % 2 == 0 ? 60 : 1000;
            int yPos = i >= 2 ? 510 : 840;
            // With two teams each panel is 525 high from y 300, reaching 825. With four, each
            // panel is 190 high, at 630 for the upper row and 295 for the lower, so team 2's panel
            // spans 295 to 485, just under its header window at 500.
            int rectHeight = participants == 2 ? 525 : 190;
            int rectYPos = 300;

            if (participants == 4) {
                rectYPos = i >= 2 ? 295 : 630;
            }

            addTeamRow(match.getTeams()[i], xPos, yPos, 100);
            addMatchPanel(i, xPos - 20, rectYPos, rectHeight);
        }
    }

    private void addTeamRow(Tournament team, int xPos, int yPos, int size) {
        Window window = new Window("", getSkin(), "orange");
        window.setBounds(xPos - 20, yPos - 10, 875, 120);
        window.setTouchable(Touchable.disabled);
        stage.addActor(window);

        Label label = new Label(team.getName(), getSkin(), "label3_white_14pt");
        label.setAlignment(Align.center);
        // With size 100 the name spans x+250 to x+450 and the score x+550 to x+750, both 33 pixels
        // high at y+35, to the right of the 100-pixel logo.
        label.setBounds(xPos + size + 150, yPos + size * 0.35f, size * 2, size / 3);
        stage.addActor(label);

        label = new Label(match.getTeamScore(team) + "", getSkin(), "label3_white_14pt");
        label.setAlignment(Align.center);
        label.setBounds(xPos + size + 450, yPos + size * 0.35f, size * 2, size / 3);
        stage.addActor(label);

        Image image = statsProvider.getTeamLogo(team);
        image.setBounds(xPos, yPos, size, size);
        stage.addActor(image);
    }

    private void addMatchPanel(int teamIndex, int xPos, int yPos, int h) {
        int riderCount = match.getLeague2().getStarterCount();
        TeamRoster teamLineup = match.getTeamState(match.getTeamAt(teamIndex));

        // build must come before fillTable, because it replaces the table and label arrays that
        // fillTable writes and that this panel's scroll pane then wraps.
        build(riderCount);
        fillTable(teamLineup, teamIndex);

        ScrollPane scrollPane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table tableX = new Table(getSkin());
        tableX.row().height(100);
        tableX.row().padBottom(20).padTop(20);
        tableX.add(scrollPane);

        Window window = new Window("", getSkin(), "orange");
        window.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(xPos, yPos, 875, h);
        stack.addActor(window);
        stack.addActor(tableX);
        stage.addActor(stack);
    }

    private void build(int riderCount) {
        table = new Table(getSkin());
        table.columnDefaults(0).width(60).padLeft(20);
        table.columnDefaults(1).width(430);
        table.columnDefaults(2).width(275);
        table.columnDefaults(3).width(40).padRight(20);

        positionLabels = createLabels(riderCount);
        nameLabels = createLabels(riderCount);
        scoreLabels = createLabels(riderCount);
        extraLabels = createLabels(riderCount);

        for (int i = 0; i < match.getLeague2().getStarterCount(); i++) {
            table.row().height(60).padBottom(5).padTop(5);
            table.add(positionLabels[i]);
            table.add(nameLabels[i]);
            table.add(scoreLabels[i]);
            table.add(extraLabels[i]);
        }
    }

    private Label[] createLabels(int size) {
        Label[] labels = new Label[size];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label(" - ", getSkin(), "label1_white_10pt");
        }
        return labels;
    }

    private void fillTable(TeamRoster riders, int index) {
        LineupRules lr = match.getLeague2();
        for (int i = 0; i < lr.getStarterCount(); i++) {
            int teamIndex = i + 1;
            // Team and slot numbers are one-based here. Team index 0 with loop index 0 asks
            // getSlotIndex for team 1, slot 1, and the position shown is whatever number it
            // returns.
            int rowIndex = lr.getSlotIndex(index + 1, teamIndex);
            positionLabels[i].setText((rowIndex) + ". ");

            Rider rider = riders.getPlayerAt(teamIndex);
            // An empty slot keeps the placeholder dashes in its name, result and points cells.
            if (rider != null) {
                nameLabels[i].setText(rider.toString());
                scoreLabels[i].setText(match.describeResults(rider));
                extraLabels[i].setText(match.getPointsFor(rider) + "");
            }
        }
    }

    @Override
    protected void fillContent(Round competition) {
        EntryTable entryTable = new EntryTable(competition, getSkin());
        addWindow(300, 650);
        addScrollPane(entryTable.buildTable(), 350, 550);
    }

    @Override
    protected CompetitionScreen create(int tabIndex) {
        return new MatchResultScreen(careerManager, match, tabIndex);
    }

}
