/*
 * Base screen where one team's riders are assigned to every remaining heat of a team tournament.
 * Construction builds a grid of select boxes, one per team slot in each heat from the current one
 * to the last. Each box offers the team's bench riders except the young player and starts on the
 * rider already entered for that slot. Confirm rejects any rider chosen twice, writes the flat
 * lineup to the league for the team, and replaces the screen with the subclass's next screen. The
 * return button opens the subclass's results panel.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class NominationDialog extends BaseScreen {

    /**
     * Total vertical space in pixels that all heat blocks share; it is static, so every instance
     * uses the same value.
     */
    private static int listHeight = 650;
    /**
     * Flat array indexed race * teamSize + slot; this order becomes the lineup order handed to
     * setLineup.
     */
    private OneSideExpandSelectBox<Rider>[] selectBoxes;
    protected TeamTournament league;
    protected SlotSchedule tournament;

    public NominationDialog(GameSession parent, TeamTournament league, SlotSchedule tournament) {
        super(parent, SpeedwayGame.translate("SetRidersToNominateRaces"), false, true);
        this.league = league;
        this.tournament = tournament;
        // initialize reads league and tournament, so it can only run after both fields are
        // assigned.
        initialize();
    }

    private void initialize() {
        addBackButton();
        addBottomBar();
        addHeader();
    }

    private void addBottomBar() {
        Button backButton = assets.getReturnButton();
        backButton.setBounds(97, 92, 140, 140);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                NominationDialog.this.onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(backButton);
    }

    private void addBackButton() {

        // Counts the heats from the current one to the last inclusive, e.g. 15 heats with current
        // heat 13 gives 3 races (13, 14, 15).
        int numberOfRaces = league.getHeats().length - league.getCurrentHeat().getNumber() + 1;
        // Slots per team come from integer division, e.g. 4 riders in a heat and 2 teams gives 2
        // boxes per race.
        int teamSize = league.getCurrentHeat().getRiderCount() / league.getTeamCount();
        selectBoxes = new OneSideExpandSelectBox[numberOfRaces * teamSize];
        // Each block holds one label row plus teamSize box rows, e.g. 650 / 3 races = 216 per
        // block and 216 / 3 = 72 per row.
        int raceHeight = listHeight / numberOfRaces;
        int height = raceHeight / (teamSize + 1);

        // The team is identified by tournament.getRider(); every box gets the same option list
        // built here.
        TeamRoster state = league.getTeamState(tournament.getRider());
        ArrayList<Rider> selection = state.getBenchPlayers(league.getLeague2());
        Rider youngPlayer = state.getYoungPlayer(league.getLeague2());
        if(youngPlayer != null) selection.remove(youngPlayer);

        for (int i = 0; i < numberOfRaces; i++) {
            int raceNumber = league.getCurrentHeat().getNumber() + i;
            Label raceLabel = new Label(translate("RaceNo") + " " + raceNumber, getSkin(), "label1_white_10pt");
            // Blocks stack downward from y = 850, with the label at the top of each block and its
            // boxes placed j rows below it.
            raceLabel.setBounds(200, (850-raceHeight * i), 1000, height);
            stage.addActor(raceLabel);

            for (int j = 1; j <= teamSize; j++) {
                OneSideExpandSelectBox<Rider> box = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
                box.setBounds(200, (850-raceHeight * i) - j * height, 1000, height);
                box.setItems(selection.toArray(new Rider[0]));
                // Slots are 1-based here; when the heat already has a rider in that slot, the box
                // is preselected with the value from getTeam().
                Rider2 raceEntry = league.getHeat(raceNumber).getNthRiderOfTeam(tournament.getRider(), j);
                if (raceEntry != null) {
                    box.setSelected(raceEntry.getTeam());
                }
                stage.addActor(box);
                // Converts the 1-based slot to the flat index, e.g. race i = 1, slot j = 2,
                // teamSize 2 gives index 3.
                selectBoxes[i * teamSize + j - 1] = box;
            }
        }
    }

    private void addHeader() {
        Button confirmButton = assets.createConfirmButton();
        confirmButton.setBounds(1517, 92, 289, 140);
        confirmButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                NominationDialog.this.onQuickGame();
            }
        });
        stage.addActor(confirmButton);
    }

    /**
     * Opens the subclass's results panel for the same league with showScreen.
     */
    private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
        showScreen(createPanel(league));
    }

    @Override
    public void onQuickGame() {
        // Compares every pair of boxes by reference; one repeat shows a message and aborts before
        // anything is saved. Two boxes with no selection also count as a repeat, since null equals
        // null.
        for (int i = 0; i < selectBoxes.length; i++) {
            for (int j = i + 1; j < selectBoxes.length; j++) {
                if (selectBoxes[i].getSelected() == selectBoxes[j].getSelected()) {
                    showMessage(translate("RepeatedPlayer"));
                    return;
                }
            }
        }
        Rider[] lineup = new Rider[selectBoxes.length];
        for (int i = 0; i < selectBoxes.length; i++) {
            lineup[i] = selectBoxes[i].getSelected();
        }
        // The lineup is stored for the team of tournament.getRider(), in the same race-then-slot
        // order as selectBoxes.
        league.setLineup(tournament.getRider(), lineup);
        // The current heat is read after setLineup, so the next screen receives the league state
        // with the new lineup applied.
        replaceScreen(createNextScreen(league.getCurrentHeat()));
    }


    protected abstract CompetitionResultsBase createPanel(TeamTournament teamTournament);

    protected abstract BaseScreen createNextScreen(Heat tournamentResults);

}
