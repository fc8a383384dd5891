/*
 * Adds a standings view to competition screens: a header band with the track icon, title and
 * settings, a third button for tab 1, and tab-specific content. Tab 0 lists riders by index in two
 * columns. Tab 1 shows a scrolling ranked table with result descriptions and points, and tab 5
 * shows the entry list. Riders for whom careerManager.isRiderEligible is true are drawn in orange
 * on tabs 0 and 1. The table's label arrays are sized from getRiders before the tab content is
 * drawn.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EntryTable;

public abstract class StandingsScreen extends CompetitionScreen {
    private Label[] positionLabels;
    private Label[] nameLabels;
    private Label[] valueLabels;
    private Label[] extraLabels;

    /**
     * This is assigned only after the superclass constructor returns, so nothing reached from the
     * CompetitionScreen constructor, such as fillContent, may read it.
     */
    protected Standings results;
    protected int rowCount;

    protected StandingsScreen(CareerGameManager game, String headerLabel, Standings results, int rowCount, int currentTab) {
        super(game, headerLabel, results, currentTab);

        this.results = results;
        this.rowCount = rowCount;
        // This private build runs after the superclass one, which has already placed the results
        // and entries buttons at x 100 and 250 and drawn tab 5.
        build(currentTab);
    }

    private void build(int currentTab) {
        initialize();

        int size = results.getRiders().length;

        createLabels(size);
        addNavButton(400, 1);

        switch (currentTab) {
            case 0:
                addBottomBar();
                break;
            case 1:
                addTable(size);
                break;
            default:
                break;
        }
    }

    protected void initialize() {
        Window window = new Window("", getSkin(), "orange");
        window.setBounds(50, 810, 1820, 140);
        window.setTouchable(Touchable.disabled);
        stage.addActor(window);

        Label label = new Label(results.getTitle(), getSkin(), "label2_white_12pt");
        label.setBounds(200, 830, 1360, 100);
        stage.addActor(label);

        label = new Label(results.getSettings().toString(), getSkin(), "label2_white_12pt");
        label.setBounds(1560, 830, 250, 100);
        stage.addActor(label);

        Image image = assets.getTrackIcon(results.getState());
        image.setBounds(80, 830, 100, 100);
        stage.addActor(image);
    }

    protected void addBottomBar() {
        Rider[] riders = results.getRiders();

        Window window = new Window("", getSkin(), "orange");
        window.setBounds(50, 300, 1820, 500);
        window.setTouchable(Touchable.disabled);
        stage.addActor(window);

        int column = 0;
        // The first column starts an eighth of the window width in, 50 + 1820 × 0.125 = 277.5, and
        // its rows step down 50 pixels from y 728.
        float pxShift = 50 + window.getWidth() * 0.125f;
        for (int i = 1; i <= riders.length; i++) {

            Rider rider = riders[i - 1];

            Label label = new Label(i + ".", getSkin(), "label1_white_10pt");
            label.setAlignment(Align.right);
            label.setBounds(pxShift, 728 - column * 50, 90, 47);

            // A null rider leaves its whole row, position number included, off the stage, though
            // its row slot is still used.
            if (rider != null) {
                Label nameLabel = new Label(results.getRiderLabel(rider), getSkin(), "label1_white_10pt");
                nameLabel.setBounds(pxShift + 100, 728 - column * 50, 420, 47);

                if (careerManager.isRiderEligible(rider)) {
                    label.setColor(Color.ORANGE);
                    nameLabel.setColor(Color.ORANGE);
                }

                stage.addActor(label);
                stage.addActor(nameLabel);
            }

            column++;

            // once the first half of the riders is listed, continue in the second column
            boolean doubleCollumn = false;
            // The split comes after half the riders, rounded up. With 10 riders, i = 5 moves the
            // list to x 1187.5, giving 5 and 5. With 9 riders the divisor is 5, giving 5 and 4.
            // The next multiple of the divisor falls on the last rider or past the end, so the
            // switch never repeats mid-list.
            if (riders.length % 2 == 0) {
                if (i % (riders.length / 2) == 0) {
                    doubleCollumn = true;
                }
            } else {
                if (i % (riders.length / 2 + 1) == 0) {
                    doubleCollumn = true;
                }
            }

            if (doubleCollumn) {
                pxShift = 50 + window.getWidth() * 0.625f;
                column = 0;
            }
        }
    }

    private void addTable(int size) {

        Table table = new Table(getSkin());
        table.columnDefaults(0).width(80).padLeft(300);
        table.columnDefaults(1).width(620);
        table.columnDefaults(2).width(300);
        table.columnDefaults(3).width(80);
        table.columnDefaults(4).width(400);

        // Rows follow the getRankedRiders order, and fillRow reads one entry for each index below
        // size, so that list must hold at least as many entries as getRiders.
        ArrayList<Rider> finalists = results.getRankedRiders();
        for (int i = 0; i < size; i++) {
            table.row().height(80);
            table.add(positionLabels[i]);
            table.add(nameLabels[i]);
            table.add(valueLabels[i]);
            table.add(extraLabels[i]);
            table.add();
            fillRow(i, finalists);
        }

        ScrollPane scrollPane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table tableX = new Table(getSkin());
        tableX.row().height(20);
        tableX.add(scrollPane);
        tableX.row().padBottom(20);
        tableX.add(scrollPane);

        Window window = new Window("", getSkin(), "orange");
        // Touch is disabled so the backdrop in the stack does not take input from the scroll pane
        // layered above it.
        window.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(50, 300, 1820, 500);
        stack.addActor(window);
        stack.addActor(tableX);

        stage.addActor(stack);
    }

    private void fillRow(int index, ArrayList<Rider> finalists) {
        Rider rider = finalists.get(index);
        // The position comes from list order, one-based, so index 0 shows as 1; a null entry keeps
        // its dashes.
        positionLabels[index].setText((index + 1) + ". ");
        if (rider != null) {
            nameLabels[index].setText(rider.toString());
            valueLabels[index].setText(results.describeResults(rider));
            extraLabels[index].setText(results.getPointsFor(rider) + "");

            if (careerManager.isRiderEligible(rider)) {
                positionLabels[index].setColor(Color.ORANGE);
                nameLabels[index].setColor(Color.ORANGE);
                valueLabels[index].setColor(Color.ORANGE);
                extraLabels[index].setColor(Color.ORANGE);
            }
        }
    }

    private void createLabels(int size) {
        positionLabels = new Label[size];
        // Alignment 1 is libGDX Align.center and 8 is Align.left, so only rider names are
        // left-aligned.
        initLabels(positionLabels, 1);

        nameLabels = new Label[size];
        initLabels(nameLabels, 8);

        valueLabels = new Label[size];
        initLabels(valueLabels, 1);

        extraLabels = new Label[size];
        initLabels(extraLabels, 1);
    }

    private void initLabels(Label[] targetArray, int alignment) {
        for (int i = 0; i < targetArray.length; i++) {
            targetArray[i] = new Label("-", getSkin(), "label1_white_10pt");
            targetArray[i].setAlignment(alignment);
        }
    }

    @Override
    protected void fillContent(Round competition) {
        EntryTable entryTable = new EntryTable(competition, getSkin());
        // The entries tab gets a window 500 high from y 300, the same area as the standings
        // panels. Its scroll pane is inset 50 from the bottom, spanning 350 to 750.
        addWindow(300, 500);
        addScrollPane(entryTable.buildTable(), 350, 400);
    }
}
