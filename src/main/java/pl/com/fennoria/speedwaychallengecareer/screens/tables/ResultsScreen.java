/*
 * Lists any Standings-based competition as rows of place with rider label, results description,
 * and points. A completed competition is listed in ranked order, with places from getPosition.
 * Otherwise riders keep their raw order, with places counted from 1. When the parent screen is a
 * CareerController, the rider its getCompetitionsForDay returns is drawn in orange. Eight rows
 * fill the left column, and later rows restart at the top of a second column.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class ResultsScreen extends CompetitionResultsBase {

    protected Standings competitionData;

    public ResultsScreen(GameSession gameManager, Standings standings, String title) {
        super(gameManager, standings, title);

        this.competitionData = standings;

        addBottomBar();
    }

    private void addBottomBar() {
        Label label8 = new Label(translate("Results"), getSkin(), "label2_white_12pt");

        label8.setAlignment(Align.center);
        label8.setBounds(50, 850, 1820, 100);
        stage.addActor(label8);

        buildResultRows();
    }

    protected void buildResultRows() {

        // This stays null when the screen was not opened from a CareerController, and then no row
        // is highlighted.
        CareerController controller = null;

        if (parent instanceof CareerController) {
            controller = (CareerController) parent;
        }

        // These are the x positions for the name, description and points labels of both columns,
        // and the y of the top row.
        final int secondColumn = 550;
        final int col3 = 100;
        final int columnY = 800;
        final int col1 = 850;
        final int col2 = 1000;
        final int col4 = 1500;
        final int col6 = 1800;

        int p3 = col3;
        int currentY = columnY;
        int p6;
        int p2 = secondColumn;
        ArrayList<Rider> riders;

        if (competitionData.isComplete()) {
            riders = competitionData.getRankedRiders();
        } else {
            riders = new ArrayList<>(Arrays.asList(competitionData.getRiders()));
        }

        int offsetY = 50;

        // With at most eight riders there is one column, so points move right to x 1400. Otherwise
        // they stay at 850, clear of the second column starting at 1000.
        if (riders.size() <= 8) {
            p6 = 1400;
        } else {
            p6 = col1;
        }

        for (int i = 0; i < riders.size(); i++) {

            Rider rider = riders.get(i);

            // From the ninth rider on, the list continues in a second column.
            if (i == 8) {
                p3 = col2;
                p2 = col4;
                p6 = col6;
                // The y is reset so the ninth rider lines up with the first; each column runs 800,
                // 750, down to 450.
                currentY = columnY;
            }

            // A null entry is skipped without lowering currentY, yet i still counts it for the
            // column break and the unranked place number.
            if (rider != null) {
                int place = i + 1;

                if (competitionData.isComplete()) {
                    place = competitionData.getPosition(rider);
                }

                String labelStyle = "label1_white_10pt";
                if (controller != null) {
                    // This compares by reference, so only the exact rider object returned is
                    // highlighted.
                    if (controller.getCompetitionsForDay() == rider) {
                        labelStyle = "label1_orange_10pt";
                    }
                }

                String name = place + ". " + competitionData.getRiderLabel(rider);
                Label label = addResultLabel(p3, currentY, name,
                        labelStyle);

                if (rider.isInjuredOn(competitionData.getSettings())) {
                    label.setColor(Color.RED);
                }

                String team = competitionData.describeResults(rider);

                addResultLabel(p2, currentY, team,
                        labelStyle);

                String points = Integer.toString(competitionData.getPointsFor(rider)
);

                addResultLabel(p6, currentY, points,
                        "label1_orange_10pt");
                currentY -= offsetY;
            }

        }
    }

    private Label addResultLabel(int x, int y, String title, String style) {
        Label label = new Label(title, getSkin(), style);
        // Each label is 50 px high, the same as offsetY, so rows touch without overlapping.
        label.setBounds(x, y, 500, 50);
        stage.addActor(label);
        return label;
    }


}
