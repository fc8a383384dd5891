/*
 * Shows the results of a four-team match as a two-by-two grid of panels, one per team. Each panel
 * layers a disabled selection button as background, then the logo, name, team score and slot
 * numbers for each starter. Below those comes one row per roster rider with the rider's name, ride
 * description and points. The background is checked for a team that has a pairing or, failing
 * that, one that contains the round's selected rider.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.tables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class TeamResultsScreen extends CompetitionResultsBase {

    private TeamTournament competition;

    public TeamResultsScreen(GameSession session, TeamTournament competition) {
        super(session, competition, SpeedwayGame.translate("4TeamsMatchResults"));
        this.competition = competition;

        // This is called after competition is assigned, because every panel reads it.
        addBottomBar();
    }

    private void addBottomBar() {
        for (int i = 0; i < competition.getTeamCount(); i++) {
            int x = 90;
            int y = 710;

            // Team 0 goes at (90, 710), team 1 at (1010, 710), team 2 at (90, 240) and team 3 at
            // (1010, 240).
            if (i == 1 || i == 3) {
                x = 1010;
            }

            if (i == 2 || i == 3) {
                y = 240;
            }

            // team:
            Tournament team = competition.getTeamAt(i);

            // background:
            addSelectionButton(x, y, team);
            addTeamLogo(x + 15, y, team);
            addTeamNameLabel(x + 180, y, team);
            addPointsLabel(x + 720, y, team);

            // place numbers:
            addPlaceNumbers(x + 15, y, team);

            // stats:
            x += 85;
            addResultRows(x, y, team);
        }
    }

    private void addResultRows(int x, int y, Tournament team) {
        TeamRoster roster = competition.getTeamState(team);

        for (int i = 0; i < roster.getPlayerCount(); i++) {
            // Roster slots are 1-based. A null slot is skipped but still uses its row index, which
            // leaves a blank 50 px row so names stay level with their slot numbers.
            Rider rider = roster.getPlayerAt(i + 1);

            if (rider == null) continue;

            // name:
            Label label = new Label(rider.toString(), getSkin(), "label1_white_10pt");

            label.setBounds(x, y - i * 50, 450, 47);

            // Injury is checked against the competition's settings.
            if (rider.isInjuredOn(competition.getSettings())) {

                label.setColor(Color.RED);
            } else {
                label.setColor(Color.BLACK);
            }

            stage.addActor(label);

            // rides:
            String description = competition.describeResults(rider);
            label = new Label(description, getSkin(), "label1_black_10pt");

            label.setBounds(x + 455, y - i * 50, 290, 47);

            stage.addActor(label);

            // points
            int points = competition.getPointsFor(rider);
            label = new Label("" + points, getSkin(), "label1_black_10pt_bold");

            label.setAlignment(Align.right);
            label.setBounds(x + 700, y - i * 50, 55, 47);

            stage.addActor(label);
        }
    }

    private void addPlaceNumbers(int x, int y, Tournament team) {
        LineupRules rules = competition.getLeague2();
        // getTeamIndex is 0-based, while the lineup rules take a 1-based team and a 1-based
        // starter; the first team's second starter, for example, calls getSlotIndex(1, 2).
        int teamIndex = competition.getTeamIndex(team) + 1;

        for (int i = 0; i < rules.getStarterCount(); i++) {
            int slotIndex = rules.getSlotIndex(teamIndex, i + 1);
            Label mapLabel = new Label(slotIndex + ".", getSkin(), "label1_black_10pt");

            mapLabel.setBounds(x, y - i * 50, 65, 47);
            mapLabel.setAlignment(Align.right);

            stage.addActor(mapLabel);
        }
    }

    private void addPointsLabel(int x, int y, Tournament team) {
        Label label = new Label("" + competition.getTeamScore(team), getSkin(), "label3_black_14pt");

        label.setAlignment(Align.right);
        // Header labels sit at y+108, above the first rider row at y.
        label.setBounds(x, y + 108, 170, 55);

        stage.addActor(label);
    }

    private void addTeamNameLabel(int x, int y, Tournament team) {
        Label label = new Label(team.toString(), getSkin(), "label2_black_12pt");

        label.setAlignment(Align.left);
        label.setBounds(x, y + 108, 475, 55);

        stage.addActor(label);
    }

    private void addTeamLogo(int x, int y, Tournament team) {
        Image logo = game.getPreferences().getPlayerRepository().
                getTeamLogo(team);

        logo.setBounds(x, y + 60, 151, 151);

        stage.addActor(logo);
    }


    private void addSelectionButton(int x, int y, Tournament team) {
        Button button = assets.getSelectionButton();


        // set bounds:
        button.setBounds(x, y - 220, 900, 455);

        // background:
        button.setDisabled(true);

        // setup press status:
        if (competition.hasPairing(team)) {
            button.setChecked(true);
        } else {
            Rider player = competition.getSelectedRider();

            if (player != null) {
                if (competition.containsPlayer(team, player)) {
                    button.setChecked(true);
                }
            }
        }

        // The button is disabled and untouchable, so only its checked look matters.
        button.setTouchable(Touchable.disabled);

        // add graphic:
        stage.addActor(button);
    }
}
