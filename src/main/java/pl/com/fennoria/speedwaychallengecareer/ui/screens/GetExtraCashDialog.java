/*
 * Lets the player convert an amount chosen on a slider into career money. The slider runs from
 * zero to the game state's getTotalTime value. Each change stores the whole-number position in
 * selectedAmount, converts it with CareerData.starsToPoints into cashValue, and rewrites the two
 * value labels on either side of the slider. Pressing the exchange button calls addPoints on the
 * game state with the selected amount, credits the converted sum to the career account, and
 * rebuilds the dialog.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.model.CareerData;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class GetExtraCashDialog extends AbstractMoneyScreen {

    private Slider amountSlider;
    private Label sccLabel;
    private Label cashLabel2;
    /**
     * Slider position as a whole number. It starts at 0 and is the value passed to addPoints on
     * exchange.
     */
    private long selectedAmount = 0;
    /**
     * starsToPoints of selectedAmount, shown in the right-hand label. Only the slider listener
     * updates it.
     */
    private long cashValue = 0;

    public GetExtraCashDialog(CareerGameManager manager) {
        super(manager, SpeedwayGame.translate("GetExtraCash"), true, false);
        initialize();
    }

    /**
     * The slider is created first, but its listener reads sccLabel and cashLabel2. Both labels
     * exist by the time any change event can fire after construction.
     */
    private void initialize() {
        addTokenLabel();
        addHeader();
        addMoneyLabel();
        addBackButton();
        addBottomBar();
    }

    private void addBottomBar() {
        TextButton backButton = new TextButton(translate("Exchange"), getSkin(), "default");
        backButton.setBounds(600, 300, 700, 100);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(backButton);
    }

    private void addBackButton() {
        Label label = new Label(translate("ExchangeSCSForSCC"), getSkin(), "label2_white_12pt");
        label.setBounds(400, 800, 1100, 100);
        label.setAlignment(Align.center);
        stage.addActor(label);
    }

    private void addHeader() {
        sccLabel = new Label("-", getSkin(), "label1_white_10pt");
        sccLabel.setBounds(200, 500, 200, 100);
        stage.addActor(sccLabel);
    }

    private void addMoneyLabel() {
        cashLabel2 = new Label("-", getSkin(), "label1_white_10pt");
        cashLabel2.setBounds(1500, 500, 200, 100);
        stage.addActor(cashLabel2);
    }

    private void addTokenLabel() {
        // A step of 1 keeps positions whole, so the long cast in the listener loses nothing. For
        // example, position 12.0 gives selectedAmount 12.
        amountSlider = new Slider(0, game.getGameState().getTotalTime(), 1f, false, getSkin(), "slider_2");
        amountSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                selectedAmount = (long)amountSlider.getValue();
                cashValue = CareerData.starsToPoints(selectedAmount);
                addTitleLabel();
            }
        });
        amountSlider.setBounds(300, 600, 1300, 100);
        stage.addActor(amountSlider);
    }

    @Override
    public void show() {
        super.show();
        // Fills both labels when the screen is displayed, replacing their "-" placeholder. At that
        // point both values are still 0 unless the slider has already moved.
        addTitleLabel();
    }

    private void addTitleLabel() {
        cashLabel2.setText(Formatter.formatMoney(cashValue));
        sccLabel.setText(Formatter.formatMoney(selectedAmount));
    }

    private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
        // The converted value is narrowed to int both for this zero test and for the credit below.
        // A conversion that comes to zero shows the NotEnoughSCS message and changes nothing.
        if((int)CareerData.starsToPoints(selectedAmount) != 0){
            game.getGameState().addPoints(selectedAmount);
            careerManager.checkPlayerDuplicatesInDivisions().credit(careerManager.getCurrentDate(), CareerEvent.SpeedwayChallengeSponsor, (int)CareerData.starsToPoints(selectedAmount));
            // A fresh dialog re-reads getTotalTime for the slider range and resets the selection
            // to 0.
            replaceScreen(new GetExtraCashDialog(careerManager));
        } else {
            showMessage(translate("NotEnoughSCS"));
        }
    }

}
