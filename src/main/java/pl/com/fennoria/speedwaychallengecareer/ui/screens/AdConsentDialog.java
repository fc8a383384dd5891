/*
 * Shows an advertising consent screen with a heading, a gray description, two choice buttons and
 * an orange privacy-policy link. Either button records a Personalization value in the
 * DeviceDataStore singleton and passes a matching flag to game.updateAudioMode. It then leaves the
 * screen in one of two ways, depending on whether an OptionsDialog was supplied: with one, that
 * dialog is refreshed and navigation is cleared; without one, the game moves on through
 * navigateToState. The same null test decides whether the back action exits the application.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.DeviceDataStore;
import pl.com.fennoria.speedwaychallengecareer.enums.Personalization;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class AdConsentDialog extends BaseScreen {

    /**
     * Optional owner to notify after a choice. It is null when the dialog is shown without an
     * OptionsDialog, which switches both choice handlers and onBackPressed to their standalone
     * paths.
     */
    private OptionsDialog listener;

    public AdConsentDialog() {
        // Standalone form with no OptionsDialog, so a choice continues through
        // game.navigateToState and back exits the app.
        this(null);
    }

    public AdConsentDialog(OptionsDialog listener) {
        // The third base-class argument is true only when a listener exists, so it follows the
        // same null test as the handlers. initialize runs before the field is assigned, but the
        // field is only read from click handlers, which fire after construction.
        super(null, SpeedwayGame.translate("PersonalizeYourAdExperience"), listener != null, false);
        initialize();
        this.listener = listener;
    }

    /**
     * Each helper adds its own actor to the stage at fixed coordinates, so call order does not
     * affect the layout.
     */
    private void initialize() {
        addHeader();
        addMoneyLabel();
        addBackButton();
        addBottomBar();
        addTokenLabel();
    }

    private void addBottomBar() {
        TextButton backButton = new TextButton(translate("NoThankYou"), getSkin(), "default");
        // Right-hand button at x 1000, beside the accept button at x 400. Both are 500 wide at y
        // 280, leaving a 100-unit gap between them.
        backButton.setBounds(1000, 280, 500, 100);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                chooseNonPersonalized();
            }
        });
        stage.addActor(backButton);
    }

    private void addBackButton() {
        TextButton okButton = new TextButton(translate("OK"), getSkin(), "default");
        okButton.setBounds(400, 280, 500, 100);
        okButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                choosePersonalized();
            }
        });
        stage.addActor(okButton);
    }

    private void addHeader() {
        Label header = new Label(translate("AdConsentQuery"), getSkin(), "label2_white_12pt");
        header.setBounds(100, 830, 1720, 100);
        header.setAlignment(Align.center);
        header.setWrap(true);
        stage.addActor(header);
    }

    private void addMoneyLabel() {
        Label label = new Label(translate("AdConsentDescription"), getSkin(), "label1_white_10pt");
        label.setColor(Color.GRAY);
        label.setBounds(100, 430, 1720, 400);
        label.setAlignment(Align.center);
        label.setWrap(true);
        stage.addActor(label);
    }

    private void addTokenLabel() {
        Label label = new Label(translate("ShowOurPrivacyPolicy"), getSkin(), "label1_white_10pt");
        label.setColor(Color.ORANGE);
        label.setAlignment(Align.center);
        // Sits at y 80, below the button row at y 280. It reacts through a plain ClickListener's
        // clicked callback rather than touchUp.
        label.setBounds(100, 80, 1720, 100);
        label.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openPrivacyPolicy();
            }
        });
        stage.addActor(label);
    }

    /**
     * With an owning dialog the base back handling runs. Without one, back quits the application
     * through Gdx.app.exit, so the standalone prompt is left only by making a choice or closing
     * the app.
     */
    @Override
    public void onBackPressed(){
        if(listener != null){
            super.onBackPressed();
        } else {
            Gdx.app.exit();
        }
    }

    /**
     * Records NonPersonalized and passes true to updateAudioMode; choosePersonalized mirrors this
     * with Personalized and false. The consent is written before any navigation happens.
     */
    private void chooseNonPersonalized() {
        DeviceDataStore.getInstance().recordConsent(Personalization.NonPersonalized);
        game.updateAudioMode(true);
        if(listener != null) {
            finishConsent();
        } else {
            game.navigateToState();
        }
    }

    private void choosePersonalized() {
        DeviceDataStore.getInstance().recordConsent(Personalization.Personalized);
        game.updateAudioMode(false);
        if(listener != null) {
            finishConsent();
        } else {
            game.navigateToState();
        }
    }

    /**
     * Only reached when listener is non-null. The owning dialog is refreshed before
     * clearNavigation is called.
     */
    private void finishConsent() {
        listener.refresh();
        clearNavigation();
    }

    /**
     * Opens the fixed privacy-policy web address through Gdx.net.openURI.
     */
    private void openPrivacyPolicy(){
        Gdx.net.openURI("http://www.game-site.example/polityka_prywatnosci.html");
    }
}
