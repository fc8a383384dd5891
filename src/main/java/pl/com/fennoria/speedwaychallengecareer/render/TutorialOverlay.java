/*
 * Adds a tutorial layer on top of the race view: after the parent has rendered the frame, and only
 * while the sequenced agent is paused, it covers the screen with the background region, prints the
 * translated text for the current step and draws the HUD element that step explains. Steps without
 * a branch in showStep, such as 14 to 17, show text only.
 */
package pl.com.fennoria.speedwaychallengecareer.render;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.rider.SequencedRiderAgent;

/**
 * Renders the tutorial text over the race view
 */
public class TutorialOverlay extends RaceRenderer {

    private SequencedRiderAgent model;

    private BitmapFont font;

    private TextureAtlas.AtlasRegion background;

    public TutorialOverlay(SequencedRiderAgent model) {
        super(model);
        // Kept as the sequenced type so render can query isPaused and getStep.
        this.model = model;
        font = SpeedwayGame.getInstance().getPreferences()
                .getFontSet().getFont();
        background = SpeedwayGame.getInstance().getPreferences()
                .getSeasonRepository().getBackgroundRegion();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (model.isPaused()) {
            batch.begin();
            batch.draw(background, 0, 0, hudCamera.viewportWidth, hudCamera.viewportHeight);
            drawLines(stepText(model.getStep()));
            showStep(model.getStep());
            batch.end();
        }
    }

    protected String stepText(int i) {
        // The step number is appended to the key, so step 3 reads the translation stored under
        // Tutorial_3; subclasses may override this to choose other text.
        return SpeedwayGame.translate("Tutorial_" + i);
    }

    private void showStep(int step) {
        // Steps 4 to 8 show the position dial at -1, 3, 2, 1 and 0 in that order, steps 9 to 12
        // show the race stage icons, and step 18 shows the Countdown icon again.
        if (step == 1)
            drawStepOne();
        else if (step == 2)
            drawStepTwo();
        else if (step == 3)
            drawStepThree();
        else if (step == 4)
            drawPositionDial(-1);
        else if (step == 5)
            drawPositionDial(3);
        else if (step == 6)
            drawPositionDial(2);
        else if (step == 7)
            drawPositionDial(1);
        else if (step == 8)
            drawPositionDial(0);
        else if (step == 9)
            drawStateIcon(RaceStage.BeforePositioning);
        else if (step == 10)
            drawStateIcon(RaceStage.WaitingForRiders);
        else if (step == 11)
            drawStateIcon(RaceStage.Countdown);
        else if (step == 12)
            drawStateIcon(RaceStage.Stopped);
        else if (step == 13)
            drawStepThirteen();
        else if (step == 18)
            drawStateIcon(RaceStage.Countdown);
    }

    // The step graphics repeat one HUD element each, the way steps 4 to 12 show the dials and
    // icons: the left dial, the slot icons, the timer and the message banner.
    private void drawStepOne() {
        drawDialBase();
    }

    private void drawStepTwo() {
        drawSlots();
    }

    private void drawStepThree() {
        drawTimer();
    }

    private void drawStepThirteen() {
        drawBanner();
    }

    private void drawLines(String intro) {
        String[] lines = intro.split("\r\n");
        GlyphLayout l;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            l = new GlyphLayout(font, line);
            font.draw(batch, line, 960 - l.width / 2,
                    hudCamera.viewportHeight * .75f - l.height * i * 2);
        }
    }

}
