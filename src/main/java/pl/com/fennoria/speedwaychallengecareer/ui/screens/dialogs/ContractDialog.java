/*
 * Builds a contract summary dialog. The title names the tournament, and for league tournaments it
 * adds the season and the given round. Rows follow for starting fee, per-point wage and per-win
 * wage. When the caller asks for junior parameters and the tournament is a league whose season has
 * groups, two junior wage rows and a junior-starts toggle are added. The toggle changes the
 * contract through the controller's saveDate() and relabels itself. OK closes the dialog. Team
 * Lineup opens the lineup screen and keeps the dialog open. Hiding reports to the screen manager.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TeamLineupDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class ContractDialog extends Dialog {

    private Contract contract;
    private CareerController screen;
    /**
     * This is created only in the junior branch, and refreshJuniorLabel is called only from that
     * branch.
     */
    private Label juniorEnabledLabel;

    public ContractDialog(CareerController screenController, Contract contract, boolean hasJuniorParameters, int round) {
        super("", SpeedwayGame.getInstance().getPreferences().getSkin(),
                "orange");

        this.contract = contract;
        this.screen = screenController;

        Tournament competition = this.contract.getTournament();
        String title = this.contract.getTournament().toString();
        if (competition instanceof LeagueTournament) {
            LeagueTournament lleague = (LeagueTournament) competition;
            title += " - " + lleague.getSeason().toString() + " - " +
                    lleague.getRound(round).toString();
        }

        Label label1 = new Label(title, getSkin(), "label1_white_10pt");
        label1.setAlignment(Align.center);
        Table table1 = getContentTable();

        // There are three columns: 800 px for the caption, 200 px for the value and 200 px for the
        // junior toggle button. The title spans all three at 1200 px.
        table1.columnDefaults(0).width(800);
        table1.columnDefaults(1).width(200);
        table1.columnDefaults(2).width(200);

        table1.row().height(100);
        table1.add(label1).colspan(3).width(1200);

        table1.row().height(80);
        table1.add(SpeedwayGame.translate("StartingSeasonFee") + ": ", "label1_white_10pt");
        table1.add(Formatter.format(this.contract.getStartingFee()), "label1_white_10pt");
        // The empty cell fills each row to three cells, so these rows line up with the junior row
        // that uses the third column.
        table1.add();

        table1.row().height(80);
        table1.add(SpeedwayGame.translate("WageForPoint") + ": ", "label1_white_10pt");
        table1.add(Formatter.format(this.contract.getWageForPoint()), "label1_white_10pt");
        table1.add();

        table1.row().height(80);
        table1.add(SpeedwayGame.translate("WageForWin") + ": ", "label1_white_10pt");
        table1.add(Formatter.format(this.contract.getWageForWin()), "label1_white_10pt");
        table1.add();

        // Both checks must pass. The caller's flag alone does not add junior rows unless the
        // tournament is a league with a grouped season.
        if (hasJuniorParameters) {
            if (hasJuniorContract()) {
                table1.row().height(80);
                table1.add(SpeedwayGame.translate("JuniorWageForPoint") + ": ", "label1_white_10pt");
                table1.add(Formatter.format(this.contract.getJuniorWageForPoint()), "label1_white_10pt");
                table1.add();

                table1.row().height(80);
                table1.add(SpeedwayGame.translate("JuniorWageForWin") + ": ", "label1_white_10pt");
                table1.add(Formatter.format(this.contract.getJuniorWageForWin()), "label1_white_10pt");
                table1.add();

                table1.row().height(80);
                table1.add(SpeedwayGame.translate("JuniorStartsEnabled") + ": ", "label1_white_10pt");
                juniorEnabledLabel = new Label("", getSkin(), "label1_white_10pt");
                // The label gets its initial Yes/No text before it is added, then again after each
                // toggle.
                refreshJuniorLabel();

                table1.add(juniorEnabledLabel);
                TextButton enableButton = new TextButton(SpeedwayGame.translate("Change"), getSkin(), "default");
                enableButton.addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        // The contract is changed through the controller's saved data first, and
                        // only then is the label re-read from the contract.
                        ContractDialog.this.screen.saveDate().toggleContract(ContractDialog.this.contract);
                        refreshJuniorLabel();
                    }
                });
                table1.add(enableButton);
            }
        }

        Table table = getButtonTable();
        table.row().height(100).padTop(20f);
        table.columnDefaults(0).width(500).padRight(100);
        table.columnDefaults(1).width(500);
        // With Dialog.button, a click passes the given object to result(). OK passes false, so the
        // dialog hides as usual.
        button(createOkButton(), false);
        // Passing true makes result() call cancel(), which keeps the dialog open while the lineup
        // screen is shown.
        button(createTeamLineupButton(), true);
    }

    private TextButton createOkButton() {
        TextButton okButton = new TextButton(SpeedwayGame.translate("OK"), getSkin());
        return okButton;
    }

    private TextButton createTeamLineupButton() {
        TextButton teamLineupButton = new TextButton(SpeedwayGame.translate("TeamLineup"), getSkin());
        teamLineupButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                openLineup(event, x, y, pointer, button);
            }
        });
        return teamLineupButton;
    }

    /**
     * Junior options apply only to a LeagueTournament whose season reports groups; any other
     * tournament type yields false.
     */
    private boolean hasJuniorContract() {
        return this.contract.getTournament() instanceof LeagueTournament &&
                ((LeagueTournament)this.contract.getTournament()).getSeason().hasGroups();
    }

    private void refreshJuniorLabel() {
        String yes = SpeedwayGame.translate("Yes");

        // The label shows No when junior starts are disabled on the contract, and Yes otherwise.
        String text = contract.isJuniorStartsDisabled() ? SpeedwayGame.translate("No") : yes;

        juniorEnabledLabel.setText(text);
    }

    @Override
    public void hide() {
        super.hide();
        // Every hide path, including the one Dialog triggers after a result, reports this dialog
        // to the screen manager.
        SpeedwayGame.getInstance().getScreenManager().onDialogHidden(this);
    }

    private void openLineup(InputEvent event, float x, float y, int pointer, int button) {
        // The event arguments are ignored; only the controller and the contract's tournament are
        // passed to the lineup screen.
        SpeedwayGame.getInstance().showScreen(new TeamLineupDialog(screen, contract.getTournament()));
    }

    @Override
    protected void result(Object object) {
        super.result(object);

        if (object instanceof Boolean) {
            // cancel() called inside result() stops Dialog's automatic hide for this click only.
            if ((boolean)object == true) {
                cancel();
            }
        }
    }
}
