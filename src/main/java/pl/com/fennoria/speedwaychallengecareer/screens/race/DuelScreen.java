/*
 * Shows a head-to-head summary for a two-team match beside the heat list that RaceListScreen
 * builds. At the top are both team logos, below them a row of match scores from the tournament,
 * and below that a row of session points. Each row has a left value, a right value and a centred
 * colon between them. The left side is always getFirstTeam() and the right side is getTeamAt(1).
 * The inherited constructor builds the list and toolbar first, and this class then adds its
 * widgets to the same stage.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.race;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;

public class DuelScreen extends RaceListScreen {

    /**
     * The round of the heat, viewed as a team tournament. It is set at the start of initialize and
     * read by every widget builder, so it must be assigned before any of them runs.
     */
    private TeamTournament competition;

    public DuelScreen(GameSession session, Heat heat) {
        super(session, heat);
        initialize();
    }

    private void initialize() {
        // get competition:
        competition = (TeamTournament) session.getRound();

        // add screen components:
        addBackButton2();
        addRightPhoto();
        addMoneyLabel();
        addTokenLabel();
        addTitleLabel();
        addBottomBar();
        addBackButton();
        addHeader();
    }
    
    private void addBottomBar() {
    	// points separator:
        Label label = new Label(":", getSkin(), "label2_white_12pt");

        label.setAlignment(Align.center);
        // The colon box spans x 1350 to 1850 with centred text, so the colon sits at x 1600,
        // midway between the left value box (1350 to 1550) and the right one (1650 to 1850).
        label.setBounds(1350, 350, 500, 100);

        stage.addActor(label);
    }

    private void addBackButton() {
        // left points:
        Label label = new Label("" + session.getTeamPoints(competition.getFirstTeam()),
                getSkin(), "label2_white_12pt");

        label.setAlignment(Align.center);
        // The points row sits at y 350, one row under the score row at y 450; the logos at y 600
        // are above both.
        label.setBounds(1350, 350, 200, 100);

        stage.addActor(label);
    }

    private void addHeader() {
        // right points:
        Label label = new Label("" + session.getTeamPoints(competition.getTeamAt(1)), getSkin(),
                "label2_white_12pt");

        label.setAlignment(Align.center);
        label.setBounds(1650, 350, 200, 100);

        stage.addActor(label);
    }
    
    private void addMoneyLabel() {
        // score separator:
        Label label;
        label = new Label(":", getSkin(), "label3_white_14pt");

        label.setAlignment(Align.center);
        label.setBounds(1350, 450, 500, 100);

        stage.addActor(label);
    }
    
    private void addTokenLabel() {
    	// left score:
        Label label;
        label = new Label("" + competition.getTeamScore(competition.getFirstTeam()), getSkin(),
                "label3_white_14pt");

        label.setAlignment(Align.center);
        label.setBounds(1350, 450, 200, 100);

        stage.addActor(label);
    }
    
    private void addTitleLabel() {
    	// right score:
        Label label = new Label("" + competition.getTeamScore(competition.getTeamAt(1)), getSkin(),
                "label3_white_14pt");
        label.setAlignment(Align.center);
        label.setBounds(1650, 450, 200, 100);
        stage.addActor(label);
    }
    
    private void addBackButton2() {
        Image logo = game.getPreferences().getPlayerRepository()
                .getTeamLogo(competition.getFirstTeam());

        // The logo takes the same x and width as the left value boxes, so it sits directly above
        // that team's numbers.
        logo.setBounds(1350, 600, 200, 200);

        stage.addActor(logo);
    }
    
    private void addRightPhoto() {
        Image logo = game.getPreferences().getPlayerRepository()
                .getTeamLogo(competition.getTeamAt(1));

        logo.setBounds(1650, 600, 200, 200);

        stage.addActor(logo);
    }
}
