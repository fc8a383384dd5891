/*
 * Lays out a license exam's riders at fixed pixel positions under a centred Results heading. Each
 * rider gets three labels: place and short name, the exam's results description, and points. The
 * base constructor runs first, so the stage-wide finish listener is already attached before these
 * labels exist. Riders fill a grid with two columns and two row heights.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.LicenseExam;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class LicenseExamResultsScreen extends CompetitionResultsBase {

    /**
     * The base class keeps its round private, so the typed exam is stored again here for the
     * exam-specific calls.
     */
    protected LicenseExam licenseExam;

    public LicenseExamResultsScreen(GameSession gameManager, LicenseExam licenseExam) {
        super(gameManager, licenseExam, SpeedwayGame.translate("LicenseExamResults"));

        // This is assigned only after super returns, so it is still null while the base
        // constructor runs.
        this.licenseExam = licenseExam;
        addBottomBar();
    }

    private void addBottomBar() {
        addBackButton();
        addRows(new ArrayList<>(Arrays.asList(licenseExam.getRiders())));
    }

    private void addRows(ArrayList<Rider> riders) {
        int startX;
        int position;

        // Index i picks the cell. i=0 gives x 240, y 700; i=1 gives x 240, y 650; i=2 gives x
        // 1040, y 700; i=3 gives x 1040, y 650.
        for (int i = 0; i < riders.size(); i++) {
            if ((i + 1) % 2 != 0) {
                position = 50;
            } else {
                position = 100;
            }

            if (i <= 1) {
                startX = 240;
            } else {
                startX = 1040;
            }

            addPositionLabel(i, riders.get(i), startX, position);
            addNameLabel(riders.get(i), startX, position);
            addPointsLabel(riders.get(i), startX, position);
        }
    }

    /**
     * Adds only the centred Results heading, spanning 1820 px across the top; it creates no
     * button.
     */
    private void addBackButton() {
        Label label8 = new Label(translate("Results"), getSkin(), "label2_white_12pt");

        label8.setAlignment(Align.center);
        label8.setBounds(50, 850, 1820, 100);
        stage.addActor(label8);
    }

    private void addPointsLabel(Rider rider, int startX, int position) {
        String points = Integer.toString(licenseExam.getPointsFor(rider));
        Label label = new Label(points, getSkin(), "label1_orange_10pt");

        // Points sit 600 px right of the cell start and names sit 400 px right, inside the 800 px
        // between the two grid columns.
        label.setBounds(startX + 600, 750 - position, 550, 50);
        stage.addActor(label);
    }

    private void addNameLabel(Rider rider, int startX, int position) {
        String name = licenseExam.describeResults(rider);
        Label label = new Label(name, getSkin(), "label1_white_10pt");

        label.setBounds(startX + 400, 750 - position, 550, 50);
        stage.addActor(label);
    }

    private void addPositionLabel(int i, Rider rider, int startX, int position) {
        String prompt = i + 1 + ". " + rider.getShortName();
        Label label = new Label(prompt, getSkin(), "label1_white_10pt");

        label.setBounds(startX, 750 - position, 550, 50);

        // Injury is judged against the exam's settings, and an injured rider's place label turns
        // red.
        if (rider.isInjuredOn(licenseExam.getSettings())) {

            label.setColor(Color.RED);
        }

        stage.addActor(label);
    }

}
