/*
 * A results-style lobby with two modes. With null standings it waits for a match: show subscribes
 * stateListener to the service's match and sends the profile with setTrack, and a MATCH_CREATED
 * report replaces it with the table that the match's game builds. With standings, initialize lists
 * the match's riders. In both modes render runs a five-second countdown that calls onQuickGame
 * once it reaches zero, and hide removes the listener.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MultiplayerService;
import pl.com.fennoria.speedwaychallengecareer.android.race.Bot;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.android.race.MatchPhase;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.Tier;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.race.ResultsScreen;

public class MatchLobbyScreen extends ResultsScreen {
    private Label timeLabel;
    /**
     * Set when the countdown reaches zero, so onQuickGame is called only once.
     */
    private boolean finished;
    /**
     * Seconds counted only while the start button is shown.
     */
    private float elapsed;
    private MultiplayerService manager;
    private Callback stateListener;
    /**
     * Value sent to the match through setTrack in show; the quick-game menu passes null.
     */
    private pl.com.fennoria.speedwaychallengecareer.model.track.Rider profile;

    /**
     * Without standings it is the lobby that waits for the match (quick game or invitation), with
     * the local player's home track or null; the created match shows its own lobby with its
     * standings (LocalCompetition.createTable).
     */
    public MatchLobbyScreen(CareerScreen context, LocalCompetition standings, pl.com.fennoria.speedwaychallengecareer.model.track.Rider profile) {
        super(context, standings);
        manager = ((AndroidGame) SpeedwayGame.getInstance()).getGameServices();
        this.profile = profile;

        stateListener = new Callback() {
            @Override
            public void onSuccess() {
                // The listener may be called for other state changes; only MATCH_CREATED moves on,
                // to the screen that createTable builds for the parent.
                if (manager.getMatch().getState() == MatchPhase.MATCH_CREATED) {
                    showScreen(manager.getMatch().getGame().createTable(parent));
                }
            }
        };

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
            // Time accumulates only while startButton exists and is visible, so the countdown
            // pauses while it is hidden.
            if (startButton != null && startButton.isVisible()) {
                elapsed += delta;
            }

            float remainingTime = remainingTime();
            String s = Formatter.format(remainingTime, 3, 1);
            timeLabel.setText(s + "s");

            // remainingTime clamps at zero, so this exact comparison holds once elapsed reaches 5.
            if (remainingTime == 0) {
                finished = true;
                onQuickGame();
            }
        }
    }

    public void show() {
        super.show();
        // Only the lobby that waits for the match follows it and sends the local player's data;
        // the lobby of the created match would otherwise send it again and the host would create
        // the match anew.
        if (race == null) {
            manager.getMatch().addListener(stateListener);
            manager.getMatch().setTrack(profile);
        }
    }

    public void hide() {
        super.hide();
        // Removal also runs in standings mode, where show added nothing.
        manager.getMatch().removeListener(stateListener);
    }

    protected boolean isHintEnabled() {
        return false;
    }

    /**
     * Rows start at y 720 and step down by 140, so the third rider sits at 440. An empty slot
     * still gets its number label, such as "3. ", but no logo or score.
     */
    protected void initialize() {
        Standings standings = (Standings) this.race;
        Rider[] riders = standings.getRiders();
        int y = 720;

        for (int i = 0; i < riders.length; i++) {
            String rankAndName = (i + 1) + ". ";
            Bot player = (Bot) riders[i];
            if (player != null) {
                rankAndName += player.toString();

                addTeamImage(y, player.getLogo());
                // The lobby shows before the heats are drawn: no one has points yet.
                addScoreLabel(y, race.hasNoHeats() ? 0 : race.getPointsFor(player));
            }

            addNameLabel(y, rankAndName);
            y -= 140;
        }
    }

    private void addNameLabel(int y, String s) {
        Label label = new Label(s, getSkin(), "label2_white_12pt");
        label.setBounds(150, y, 550, 100);
        stage.addActor(label);
    }

    private void addTeamImage(int y, Tier tier) {
        Image image = new Image(assets.getRiderRegion(tier));
        image.setBounds(750, y, 100, 100);
        stage.addActor(image);
    }

    private void addScoreLabel(int y, int score) {
        Label label = new Label(Integer.toString(score), getSkin(), "label2_white_12pt");
        label.setBounds(900, y, 200, 100);
        stage.addActor(label);
    }

    /**
     * Five seconds minus elapsed, floored at zero: after 3.2 s it gives 1.8, and after 6 s it
     * gives 0.
     */
    private float remainingTime() {
        float remainingTime = 5 - elapsed;
        if (remainingTime < 0) {
            remainingTime = 0;
        }

        return remainingTime;
    }
}
