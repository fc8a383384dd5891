/*
 * Draws a two-team match result. Each side gets a disabled background panel, logo, name, total
 * score, a column of lineup slot numbers and one row per rider. Each rider row shows name, results
 * description, points and a round count. The first team's section starts at x 90 and the second at
 * x 1010, and every element is offset from that start. A team's panel is shown checked when the
 * match reports a pairing for it, or else when it contains the selected rider. isReady always
 * returns true.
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
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class MatchResultsScreen extends CompetitionResultsBase implements ReadyCheck {

    /**
     * This duplicates the base class's private round with its team-match type.
     */
    private TeamTournament matchCompetition;

    public MatchResultsScreen(GameSession gameManager, TeamTournament competitionData) {
        super(gameManager, competitionData, SpeedwayGame.translate("MatchResult"));

        this.matchCompetition = competitionData;
        addBottomBar();
    }

    private void addBottomBar() {

        Tournament team1 = matchCompetition.getFirstTeam();
        // The second team is read by index 1, matching the team index that addNumberColumn passes
        // to the lineup rules.
        Tournament team2 = matchCompetition.getTeamAt(1);
        addTeamSection(90, team1);
        addTeamSection(1010, team2);

    }

    /**
     * Offsets relative to the section start: logo at +15, name at +180, total at +790, slot
     * numbers at +15 and rider rows at +85.
     */
    private void addTeamSection(int startX, Tournament team) {
        addTeamButton(startX, team);
        addTeamLogo(startX + 15, team);
        addTeamNameLabel(startX + 180, team);
        addTotalLabel(startX + 790, team);
        addNumberColumn(startX + 15, team);
        addPlayerRows(startX + 85, team);
    }

    private void addPlayerRows(int startX, Tournament team) {
        Rider player;
        int delta;
        int points;
        String pointsString;

        TeamRoster teamRoster = matchCompetition.getTeamState(team);

        // Roster slots are 1-based, so index i reads slot i+1. An empty slot returns null and
        // leaves a blank line, because y still comes from i; for example, i=2 is drawn at y 600
        // whether or not slot 2 is filled.
        for (int i = 0; i < teamRoster.getPlayerCount(); i++) {

            player = teamRoster.getPlayerAt(i+1);
            if (player != null) {
                Label lineupRowLabel = new Label(player.toString(), getSkin(), "label1_white_10pt");
                lineupRowLabel.setBounds(startX, 700 - i * 50, 450, 47);

                // The colour is set in both branches, so healthy riders are drawn explicitly in
                // black over the white-text style.
                if (player.isInjuredOn(matchCompetition.getSettings())) {
                    lineupRowLabel.setColor(Color.RED);
                } else {
                    lineupRowLabel.setColor(Color.BLACK);
                }
                stage.addActor(lineupRowLabel);

                String nick = matchCompetition.describeResults(player);
                final Label lineupRowNick = new Label(nick, getSkin(), "label1_black_10pt");
                lineupRowNick.setBounds(startX + 455, 700 - i * 50, 240, 47);

                stage.addActor(lineupRowNick);

                points = matchCompetition.getPointsFor(player);
                pointsString = "" + points;

                Label lineupRowPoints = new Label(pointsString, getSkin(), "label1_black_10pt_bold");
                lineupRowPoints.setAlignment(Align.right);
                lineupRowPoints.setBounds(startX + 700, 700 - i * 50, 55, 47);
                stage.addActor(lineupRowPoints);

                delta = matchCompetition.countPlayerRounds(player);

                String deltaString = "";

                // A zero count leaves the column blank; a count of 2 shows as +2.
                if (delta != 0) {
                    deltaString = "+" + delta;
                }

                Label lineupRowDelta = new Label(deltaString, getSkin(), "label1_black_10pt");
                lineupRowDelta.setAlignment(Align.right);
                lineupRowDelta.setBounds(startX + 760, 700 - i * 50, 45, 47);
                stage.addActor(lineupRowDelta);
            }

        }
    }

    private void addNumberColumn(int startX, Tournament team) {

        String numberString;
        LineupRules lineupRules = matchCompetition.getLeague2();

        int teamIndex = matchCompetition.getTeamIndex(team);

        // Number rows follow the rules' starter count, while rider rows follow the roster size, so
        // the two columns can differ in length.
        for (int i = 0; i < lineupRules.getStarterCount(); i++) {

            // Team and row are passed 1-based. For the second team, teamIndex 1 becomes 2 and rows
            // run 1 to starter count.
            int number = lineupRules.getSlotIndex(teamIndex + 1,
                    i + 1);

            numberString = number + ".";
            Label lineupRowNumber = new Label(numberString, getSkin(), "label1_black_10pt");
            lineupRowNumber.setBounds(startX, 700 - i * 50, 65, 47);
            lineupRowNumber.setAlignment(Align.right);
            stage.addActor(lineupRowNumber);
        }
    }

    private void addTotalLabel(int startX, Tournament team) {
        int teamScore = matchCompetition.getTeamScore(team);

        Label totalLabelMatchResults = new Label("" + teamScore, getSkin(), "label3_black_14pt");
        totalLabelMatchResults.setAlignment(Align.center);
        totalLabelMatchResults.setBounds(startX, 803, 100, 55);
        stage.addActor(totalLabelMatchResults);
    }

    private void addTeamNameLabel(int startX, Tournament team) {
        Label userNameMatchResults = new Label(team.toString(), getSkin(), "label2_black_12pt");
        userNameMatchResults.setAlignment(Align.left);
        userNameMatchResults.setBounds(startX, 803, 475, 55);
        stage.addActor(userNameMatchResults);
    }

    private void addTeamLogo(int startX, Tournament team) {
        Image lineupTeamLogo = game.getPreferences().getPlayerRepository().getTeamLogo(team);
        lineupTeamLogo.setBounds(startX, 755, 151, 151);
        stage.addActor(lineupTeamLogo);
    }

    private void addTeamButton(int startX, Tournament team) {
        Button teamButton = assets.createTeamButton();

        // Each panel is 900 px wide. Starting at 90 and 1010, they cover 90 to 990 and 1010 to
        // 1910, leaving a 20 px gap.
        teamButton.setBounds(startX, 320, 900, 605);
        teamButton.setDisabled(true);

        // A pairing for this team wins. Otherwise the panel is checked only when a rider is
        // selected and belongs to this team.
        if (matchCompetition.hasPairing(team)) {
            teamButton.setChecked(true);
        } else {

            Rider playerState = matchCompetition.getSelectedRider();


            if (playerState != null) {
                if (matchCompetition.containsPlayer(team, playerState)) {
                    teamButton.setChecked(true);
                }
            }
        }

        // The checked state is purely visual, because the panel is disabled and does not receive
        // touches.
        teamButton.setTouchable(Touchable.disabled);
        stage.addActor(teamButton);
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
