/*
 * Overlays the heat list from RaceListScreen with the logo and tournament score of the team that
 * each lane of the current heat draws from. Each lane is read as a DependentLane whose source rank
 * picks a team by its position in the tournament. Each row's height uses the same seed-based
 * spacing as the list, so every team lines up with its lane.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.race;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.DependentLane;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Lane;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;

public class GridScreen extends RaceListScreen {

    private TeamTournament competition;

    public GridScreen(GameSession session, Heat heat) {
        super(session, heat);
        // This is assigned before initialize because the grid loop reads competition. The super
        // constructor has already stored heat in session, so heat.getRound() and
        // session.getRound() return the same round.
        competition = (TeamTournament) heat.getRound();
        initialize();
    }

    private void initialize() {
        // grid:
    	for (Lane lane : session.getRound().getCurrentRules().getHeat(session.getNumber())
.getLanes()) {
            int index = lane.getSeed() - 1;
            // Every lane must be a DependentLane, or this cast throws.
            DependentLane dependent = (DependentLane)lane;
            // The source rank is 1-based, so rank 1 maps to getTeamAt(0).
            Tournament team = competition.getTeamAt(dependent.getSourceRank() - 1);

            // Rows step 150 px down from the top: seed 1 lands at y 810 and seed 3 at y 510,
            // matching the base list rows.
            addIcon(team, 1400, 810 - index * 150, 100, 100);
            addNameLabel(team, 1600, 810 - index * 150, 100, 100);
        }
    }

    private void addNameLabel(Tournament team, float x, float y, float width,
            float height) {
        // score:
        Label label = new Label("" + competition.getTeamScore(team),
                getSkin(), "label3_white_14pt");

        label.setBounds(x, y, width, height);
        label.setAlignment(Align.center);

        stage.addActor(label);
    }

    private void addIcon(Tournament team, float x, float y, float width,
            float height) {
        Image logo = game.getPreferences().getPlayerRepository().
                getTeamLogo(team);

        logo.setBounds(x, y, width, height);

        stage.addActor(logo);
    }
}
