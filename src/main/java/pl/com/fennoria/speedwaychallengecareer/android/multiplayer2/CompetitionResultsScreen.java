/*
 * Lays out the table of a local multiplayer competition, one row per rider with helmet logo, rank
 * and name, result description and points. The constructor hands the translated end-of-competition
 * title to the base screen. buildResultRows fills the stage, creating every text cell through
 * addResultLabel.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.race.Bot;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.ResultsScreen;

public class CompetitionResultsScreen extends ResultsScreen {

    public CompetitionResultsScreen(GameSession context, LocalCompetition match) {
        super(context, match, SpeedwayGame.translate("EndMultiplayerCompetition"));
    }

    protected void buildResultRows() {
        // Rows start at y 700 and each next one sits 150 lower, so five riders land at 700, 550,
        // 400, 250 and 100.
        int y = 700;
        LocalCompetition match = (LocalCompetition) competitionData;
        ArrayList<?> standings;
        // A complete match is listed in ranked order, while a running one keeps its riders' array
        // order, copied into a list so one loop serves both.
        if (match.isComplete()) {
            standings = match.getRankedRiders();
        } else {
            standings = new ArrayList<>(Arrays.asList(match.getRiders()));
        }

        for (int i = 0; i < standings.size(); i++) {
            Bot bot = (Bot) standings.get(i);
            Image imageView = new Image(assets.getRiderRegion(bot.getLogo()));
            imageView.setBounds(100, y, 100, 100);
            stage.addActor(imageView);

            // Before completion the rank is just the row number (third row gives 3), and after
            // completion getPosition supplies it.
            int rank = i + 1;
            if (match.isComplete()) {
                rank = match.getPosition(bot);
            }
            Label textView = addResultLabel(300, y, rank + ". " + bot.toString(),
                "label2_white_12pt");
            // The selected rider's row shows its rank and name in red.
            if (bot.isLocal(match.getSelectedRider())) {
                textView.setColor(Color.RED);
            }

            addResultLabel(750, y, match.describeResults(bot), "label2_white_12pt");
            addResultLabel(1400, y, Integer.toString(match.getPointsFor(bot)),
                "label2_orange_12pt");
            y -= 150;
        }
    }

    /**
     * Places a 500 by 100 label at (x, y) in the named skin style and returns it so the caller can
     * recolour it.
     */
    private Label addResultLabel(final int x, final int y, final String text, final String label) {
        Label textView = new Label(text, getSkin(), label);
        textView.setBounds(x, y, 500, 100);
        stage.addActor(textView);
        return textView;
    }
}
