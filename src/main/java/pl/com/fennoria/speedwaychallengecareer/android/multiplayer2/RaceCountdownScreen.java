/*
 * Heat list shown before a multiplayer heat, with the confirm button hidden and a five-second
 * countdown that calls onQuickGame when it reaches zero. addEntry extends each lane row with the
 * helmet logo of the rider in that seed.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.android.race.Bot;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Lane;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.screens.race.RaceListScreen;

public class RaceCountdownScreen extends RaceListScreen {
    private Label timeLabel;
    private boolean finished;
    private float elapsed;

    public RaceCountdownScreen(GameSession context, Heat heat) {
        super(context, heat);
        // With the confirm button hidden, only the countdown moves the screen on; the check covers
        // a base screen that leaves the button null.
        if (confirmButton != null) {
            confirmButton.setVisible(false);
        }

        Label countdown = new Label(translate("RemainingTime") + ":", getSkin(), "label1_black_10pt");
        countdown.setBounds(900, 80, 500, 100);
        countdown.setAlignment(Align.right);
        stage.addActor(countdown);

        timeLabel = new Label("", getSkin(), "label1_black_10pt");
        timeLabel.setBounds(1410, 80, 100, 100);
        stage.addActor(timeLabel);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (!finished) {
            // Unlike the lobby, time counts on every frame until the countdown finishes.
            elapsed += delta;
            float remainingTime = remainingTime();
            String s = Formatter.format(remainingTime, 3, 1);
            timeLabel.setText(s + "s");

            if (remainingTime == 0) {
                // The flag is set before the call, so later frames never call onQuickGame again.
                finished = true;
                onQuickGame();
            }
        }
    }

    protected void addEntry(Lane lane) {
        super.addEntry(lane);

        // Seeds are 1-based: seed 1 puts its helmet at y 810 and seed 3 at 510.
        int slotNumber = lane.getSeed();
        int index = slotNumber - 1;

        // Seeds with no rider get no helmet.
        Rider2 rider = session.getRiderById(slotNumber);
        if (rider != null) {
            Bot bot = (Bot) rider.getTeam();
            Image helmetView = new Image(assets.getRiderRegion(bot.getLogo()));

            helmetView.setBounds(950, 810 - index * 150, 100, 100);
            stage.addActor(helmetView);
        }
    }

    private float remainingTime() {
        float remainingTime = 5 - elapsed;
        if (remainingTime < 0) {
            remainingTime = 0;
        }

        return remainingTime;
    }
}
