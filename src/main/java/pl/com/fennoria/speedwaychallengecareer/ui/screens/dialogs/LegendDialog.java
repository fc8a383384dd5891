/*
 * Shows a key for career screen icons. The top row holds a close icon and the Legend heading. Nine
 * rows follow, each pairing an icon from CareerTextures with its translated meaning. Tapping the
 * close icon hides the dialog. The overridden hide then passes the dialog to the screen manager's
 * onDialogHidden.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.CareerTextures;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class LegendDialog extends Dialog {

    /**
     * Field initialisers run after the super call returns. That is why the super call reads the
     * skin through getInstance directly, while the constructor body can use these fields.
     */
    private SpeedwayGame app = SpeedwayGame.getInstance();
    private CareerTextures rider = app.getPreferences().getCareerTextures();

    public LegendDialog() {
        super("", SpeedwayGame.getInstance().getPreferences().getSkin(),
              "orange");

        Image closeButton = rider.getCloseIcon();
        closeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                LegendDialog.this.hide();
            }
        });

        Table table = getContentTable();
        // The icon column is 64 px wide with 16 px left and 20 px right padding, and the text
        // column is 600 px.
        table.columnDefaults(0).width(64).padLeft(16).padRight(20);
        table.columnDefaults(1).width(600);

        table.row().height(100);
        // Icons are sized to 64 px inside taller rows, 100 px here and 80 px below, which leaves
        // vertical space around each one.
        table.add(closeButton).height(64);
        // The leading spaces push the heading toward the middle of the 600 px text column.
        table.add("                     " + SpeedwayGame.translate("Legend"), "label1_white_10pt_bold");

        table.row().height(80);
        table.add(rider.getMotoStatusIcon()).height(64);
        table.add(SpeedwayGame.translate("PartMounted"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getDefectRiskIcon()).height(64);
        table.add(SpeedwayGame.translate("DefectProbability"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getDurabilityIcon()).height(64);
        table.add(SpeedwayGame.translate("Durability"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getAccelerationIcon()).height(64);
        table.add(SpeedwayGame.translate("Acceleration"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getGripIcon()).height(64);
        table.add(SpeedwayGame.translate("GripParameter"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getProtectionIcon()).height(64);
        table.add(SpeedwayGame.translate("InjuryProtection"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getSpeedIcon()).height(64);
        table.add(SpeedwayGame.translate("Speed"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getStartAccelerationIcon()).height(64);
        table.add(SpeedwayGame.translate("StartAcceleration"), "label1_white_10pt");

        table.row().height(80);
        table.add(rider.getStartDelayIcon()).height(64);
        table.add(SpeedwayGame.translate("StartDelay"), "label1_white_10pt");
    }

    @Override
    public void hide() {
        super.hide();
        // This runs for the close icon as well as any other hide, so the screen manager is told in
        // every case.
        SpeedwayGame.getInstance().getScreenManager().onDialogHidden(this);
    }
}
