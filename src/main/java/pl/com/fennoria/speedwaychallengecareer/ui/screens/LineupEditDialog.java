/*
 * Edits one team's starting lineup within a season, with one select box for each starter slot.
 * Each box lists the team's riders, minus riders picked in other boxes, filtered by the slot's
 * rules, with a placeholder "no rider" entry at index 0. A single shared change listener refreshes
 * the other boxes whenever one changes. Confirming builds a TeamRoster, validates it against the
 * league rules, and rejects riders already in another team's lineup. Only then does it store the
 * roster in the season.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.SquadStatus;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamRoster;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class LineupEditDialog extends BaseScreen {

    /**
     * Indexed by slot − 1; each box also carries its 1-based slot number as its user object.
     */
    private OneSideExpandSelectBox<Rider> lineupBoxes[];
    /**
     * Kept in a field so the same instance can be removed and re-added during refreshes.
     */
    private ChangeListener selectionListener;
    /**
     * The team's position in the season; getSlotIndex uses it plus 1 to number the slot labels.
     */
    private int lineupIndex;
    private TeamTournament season;
    private Tournament team;

    public LineupEditDialog(GameSession parent,TeamTournament season,int lineupIndex) {
        super(parent,SpeedwayGame.translate("EditLineup"));
        this.lineupIndex = lineupIndex;
        this.season = season;
        this.team = season.getTeamAt(lineupIndex);
        initialize();
    }

    private void initialize() {
        // The boxes must exist before the listener step, which loops over them.
        addCleanLineupButton();
        addLineupBoxes();
        addSlotLabels();
        addBoxListeners();
        addConfirmButton();
    }

    private void addConfirmButton() {
        Button buttonConfirm = assets.createConfirmButton();
        buttonConfirm.setBounds(1517.0f,92.0f,289.0f,140.0f);
        buttonConfirm.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onQuickGame();
            }
        });
        stage.addActor(buttonConfirm);
    }

    private void addBoxListeners() {
        selectionListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBoxChanged(event,actor);
            }
        };
        for (OneSideExpandSelectBox<Rider> selectBox : lineupBoxes) {
            selectBox.addListener(selectionListener);
        }
    }

    private void addSlotLabels() {
        LineupRules league = season.getLeague2();
        int amount = league.getStarterCount();
        // The first five slots form the left column, stepping down 120 from y = 800. For example,
        // slot 4 lands at 800 − 4×120 = 320, then slot 5 resets to 800 in the right column.
        float boxY = 800.0f, labelX = 100.0f;
        for (int slot = 0;slot < amount;slot++) {
            // the second column starts at the sixth slot
            if (slot == 5) {
                boxY = 800.0f;
                labelX = 1000.0f;
            }
            // The label shows the number the league assigns to this team and slot, both 1-based,
            // not the raw slot index.
            int position = league.getSlotIndex(lineupIndex + 1,slot + 1);
            TextButton label = new TextButton("" + position, getSkin(), "TexButtonLineup");
            label.setDisabled(true);
            label.setBounds(labelX, boxY, 90.0f, 90.0f);
            stage.addActor(label);
            boxY -= 120.0f;
        }
    }

    private void addLineupBoxes() {
        LineupRules league = season.getLeague2();
        int amount = league.getStarterCount();
        // Sized to the league's starter count; addSlotLabels uses the same count and layout, so
        // labels and boxes line up.
        lineupBoxes = new OneSideExpandSelectBox[amount];
        float boxY = 800.0f, boxX = 200.0f;
        for (int slot = 0;slot < amount;slot++) {
            if (slot == 5) {
                boxY = 800.0f;
                boxX = 1100.0f;
            }
            OneSideExpandSelectBox<Rider> rider = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
            rider.setUserObject(slot + 1);
            rider.setBounds(boxX, boxY, 700.0f, 90.0f);
            // While the boxes are being built, later array entries are still null and are skipped.
            // So slot 3 already excludes the riders picked in boxes 1 and 2.
            rider.setItems(getAvailableRiders(null, slot + 1));
            // The season's stored rider for this slot is preselected; with none stored, the
            // placeholder at index 0 is chosen.
            Rider selected = season.getPlayerAt(team,slot + 1);
            if (selected != null) {
                rider.setSelected(selected);
            } else {
                rider.setSelectedIndex(0);
            }
            stage.addActor(rider);
            lineupBoxes[slot] = rider;
            boxY -= 120.0f;
        }
    }

    private void addCleanLineupButton() {
        Button cleanButton = assets.getCleanLineupButton();
        cleanButton.setBounds(1357.0f,92.0f,140.0f,140.0f);
        cleanButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                clearLineup();
            }
        });
        stage.addActor(cleanButton);
    }

    private void onBoxChanged(ChangeListener.ChangeEvent event, Actor actor) {
        // The listener is attached only to lineup boxes, so the actor is always one of them.
        OneSideExpandSelectBox<Rider> selectBox = (OneSideExpandSelectBox<Rider>)actor;
        refreshOtherBoxes(selectBox);
    }

    private void refreshOtherBoxes(OneSideExpandSelectBox<Rider> excludedBox) {
        for (OneSideExpandSelectBox<Rider> selectBox : lineupBoxes) {
            if (selectBox != excludedBox) {
                // The listener is detached during setItems so that any change this causes does not
                // start another round of refreshing.
                selectBox.removeListener(selectionListener);
                int slot = (Integer) selectBox.getUserObject();
                // Passing the box's own selection keeps that rider in its list while excluding
                // riders chosen in every other box.
                selectBox.setItems(getAvailableRiders(selectBox.getSelected(), slot));
                selectBox.addListener(selectionListener);
            }
        }
    }

    public Array<Rider> getAvailableRiders(Rider lineupRider,int index) {
        LineupRules league = season.getLeague2();
        // Starts from a fresh copy of all the team's riders, so removals here never touch the team
        // itself.
        Array<Rider> availableRiders = new Array(team.getRiders().toArray(new Rider[0]));
        for(OneSideExpandSelectBox<Rider> selectBox: lineupBoxes) {
            if (selectBox != null) {
                // Index 0 is the placeholder, so only real picks are removed, compared by
                // identity.
                if (selectBox.getSelectedIndex() > 0) {
                    Rider lineupPosition = selectBox.getSelected();
                    if (lineupPosition != lineupRider) {
                        availableRiders.removeValue(lineupPosition,true);
                    }
                }
            }
        }
        // Slots listed in getAllowedPositions may require native or young riders; the JUNIOR_SLOT
        // may require youth riders. Any other slot lists every remaining rider.
        if (league.getAllowedPositions().contains(index)) {
            if (league.isNativeRequired()) {
                // After a removal the next rider shifts into index j, so j-- makes the loop check
                // that index again.
                for (int j = 0; j < availableRiders.size; j++) {
                    Rider rider = availableRiders.get(j);
                    // A rider is kept only when getNationality equals the team's getLeague value.
                    if (!rider.getNationality().equals(team.getLeague())) {
                        availableRiders.removeValue(rider, false);
                        j--;
                    }
                }
            }
            if (league.isJuniorsRequired()) {
                for (int j = 0;j < availableRiders.size;j++) {
                    Rider rider = availableRiders.get(j);
                    if (!rider.isYoung(parent.getCurrentYear())) {
                        availableRiders.removeValue(rider,false);
                        j--;
                    }
                }
            }
        } else if (index == LineupRules.JUNIOR_SLOT) {
                if (league.isYoungRequired()) {
                    for (int j = 0;j < availableRiders.size;j++) {
                        Rider rider = availableRiders.get(j);
                        if (!rider.isYouth(parent.getCurrentYear())) {
                            availableRiders.removeValue(rider,false);
                            j--;
                        }
                    }
                }
            }
        // The placeholder is inserted after filtering, so it is always present at index 0. Its
        // birth year is the season year − 19 and both skill values are 0.
        availableRiders.insert(0, new RandomRider(0, translate("NullRider_FirstName"),
                translate("NullRider_LastName"),team.getLeague(),
                season.getSettings().getYear() - 19,
                0.0f,0.0f));
        return availableRiders;
    }

    @Override
    public void onQuickGame() {
        LineupRules league = season.getLeague2();
        TeamRoster roster = new TeamRoster(league.getHeatLength());
        // A placeholder selection becomes a null entry, so empty slots are stored as null in the
        // roster.
        for (int slot = 0;slot < lineupBoxes.length;slot++) {
            OneSideExpandSelectBox<Rider> selectBox = lineupBoxes[slot];
            if (selectBox.getSelectedIndex() > 0) {
                Rider rider = selectBox.getSelected();
                roster.setPlayerAt(rider,slot + 1);
            } else {
                roster.setPlayerAt(null,slot + 1);
            }
        }
        // Any status other than OK is shown to the user together with its name, and nothing is
        // saved.
        SquadStatus squadStatus = roster.validateLineup(league,team.getLeague(), parent.getCurrentYear());
        if (squadStatus == SquadStatus.OK) {
            Tournament arrangement[] = season.getTeams();
            // Every other team's stored roster is checked; the first rider found there shows a
            // message and returns without saving.
            for (Tournament opponent : arrangement) {
                if (opponent != team) {
                    TeamRoster opponentTeam = season.getTeamState(opponent);
                    for (Rider lineupPlayer : roster.getPlayers()) {
                        if (lineupPlayer != null) {
                            if (opponentTeam.containsPlayer(lineupPlayer)) {
                                showMessage(lineupPlayer.toString() + " " + translate("isInLineupOf") + " " + opponent.getName());
                                return;
                            }
                        }
                    }
                }
            }
            // The roster is saved only after validation and the clash check both pass; the dialog
            // is then closed through clearNavigation.
            season.setTeamState(team,roster);
            clearNavigation();
        } else {
            showMessage(translate("WrongLineup") + ": " + squadStatus.toString());
        }
    }

    @Override
    public void show() {
        // When the screen is shown again, each box is re-synced with the season's current lineup.
        super.show();
        for (int slot = 0;slot < lineupBoxes.length;slot++) {
            OneSideExpandSelectBox<Rider> selectBox = lineupBoxes[slot];
            Rider rider = season.getPlayerAt(team, slot + 1);
            if (rider != null) {
                // Selecting a different rider raises a change event that the listener turns into a
                // refresh. When the rider is already selected no change fires, so the refresh is
                // called directly.
                if (rider != selectBox.getSelected()) {
                    selectBox.setSelected(rider);
                } else {
                    refreshOtherBoxes(selectBox);
                }
            } else {
                // A slot with no stored rider goes back to the placeholder.
                selectBox.setSelectedIndex(0);
            }
        }
    }

    private void clearLineup() {
        for (OneSideExpandSelectBox<Rider> selectBox: lineupBoxes) {
            // Each reset fires the shared listener, which refreshes the other boxes so freed
            // riders appear in their lists again.
            selectBox.setSelectedIndex(0);
        }
    }
}
