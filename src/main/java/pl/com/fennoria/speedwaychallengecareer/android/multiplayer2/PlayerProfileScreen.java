/*
 * Edit form for the local player's multiplayer profile: nickname, birth year, home track and logo.
 * The constructor builds the widgets, and show reloads their values from LocalPlayer each time the
 * screen appears, so unsaved edits are discarded on re-entry. The chosen logo lives in
 * logoPicker's index, which currentLogo maps to a Tier. A locked logo can be bought through a
 * confirm dialog and must be unlocked before saving. Save validates every field, writes the
 * profile to LocalPlayer and clears navigation on success.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.LocalPlayer;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.NationRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.Tier;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.LockedCard;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.SelectionDialog;

public class PlayerProfileScreen extends BaseScreen implements ReadyCheck {

    private TextField nickField;
    private LockedCard logoSelector;
    private TextField birthYearField;
    private OneSideExpandSelectBox<Rider> trackSelect;
    private TextButton saveButton;
    private SelectionDialog logoPicker;
    /**
     * The same object handed to super; kept here for its track loader.
     */
    private CareerScreen profile;

    public PlayerProfileScreen(CareerScreen careerScreen) {
        super(careerScreen, SpeedwayGame.translate("Multiplayer"), true, false);
        profile = careerScreen;
        initialize();
    }

    /**
     * Each step assigns a widget field that show, currentLogo and validateAndSave read later, so
     * all must run before the screen is shown.
     */
    private void initialize() {
        addBottomBar();
        addBackButton();
        addHeader();
        addMoneyLabel();
        addTokenLabel();
    }

    private void addBottomBar() {
        Label label = new Label(translate("NickName") + ": ", getSkin(), "label2_white_12pt");
        label.setBounds(400, 850, 500, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);
        nickField = new TextField("", getSkin(), "TextField1");
        nickField.setBounds(950, 850, 500, 100);
        stage.addActor(nickField);
    }

    private void addBackButton() {
        Label label = new Label(translate("BirthYear") + ": ", getSkin(), "label2_white_12pt");
        label.setBounds(400, 700, 500, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);
        birthYearField = new TextField("", getSkin(), "TextField1");
        birthYearField.setBounds(950, 700, 500, 100);
        stage.addActor(birthYearField);
    }

    private void addHeader() {
        Label label = new Label(translate("HomeTrack") + ": ", getSkin(), "label2_white_12pt");
        label.setBounds(400, 550, 500, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);
        trackSelect = new OneSideExpandSelectBox<Rider>(getSkin(), "selectBox_1");
        // Lists every Rider from the track loader; the selected item's rider id becomes the saved
        // home track.
        trackSelect.setItems(profile.getTrackLoader().getRiders().toArray(new Rider[]{}));
        trackSelect.setBounds(950, 550, 500, 100);
        stage.addActor(trackSelect);
    }

    private void addMoneyLabel() {
        Label label = new Label(translate("Logo") + ": ", getSkin(), "label2_white_12pt");
        label.setBounds(400, 350, 500, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);
        logoSelector = new LockedCard(getSkin());
        // Made touchable so the card receives clicks, which start the buy flow.
        logoSelector.setTouchable(Touchable.enabled);
        logoSelector.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onLogoClicked();
            }
        });
        logoSelector.setBounds(1100, 300, 200, 200);

        logoPicker = new SelectionDialog(getSkin(), new Callback() {
            @Override
            public void run() {
                onLogoChanged();
            }
        });
        // One empty-label option per nation, so the picker index lines up with NationRegistry
        // positions and currentLogo can map it straight back.
        String[] options = new String[NationRegistry.getAllNations().size];
        for (int i=0; i<options.length; i++) {
            options[i] = "";
        }
        // Starts on the saved logo's position in the registry.
        logoPicker.setOptions(options, NationRegistry.indexOfNation(LocalPlayer.getInstance().getMultiplayerLogoId()));
        logoPicker.setBounds(950, 350, 500, 100);
        stage.addActor(logoPicker);
        // Added after the picker so the card is drawn over it where their bounds overlap.
        stage.addActor(logoSelector);
    }

    private void addTokenLabel() {
        saveButton = new TextButton(translate("Save"), getSkin(), "default");
        saveButton.setBounds(600,150,850,100);
        saveButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int buttonCode) {
                super.touchUp(event, x, y, pointer, buttonCode);
                onSaveClicked();
            }
        });
        stage.addActor(saveButton);
    }

    @Override
    public void show() {
        super.show();
        addTitleLabel();
    }

    private void addTitleLabel() {
        LocalPlayer player = LocalPlayer.getInstance();
        nickField.setText(player.getNickName());
        birthYearField.setText(Integer.toString(player.getBirthYear()));
        // getById looks up the saved home track id, and setSelected shows that entry.
        trackSelect.setSelected(profile.getTrackLoader().getById(player.getHomeTrackId()));
        refreshLogo();
    }

    private void refreshLogo() {
        Tier logo = currentLogo();
        logoSelector.setItem(logo, assets.getRiderRegion(logo));
    }

    private void onLogoChanged() {
        refreshLogo();
    }

    /**
     * Does nothing for an unlocked logo. For a locked one it checks affordability first, and the
     * purchase itself runs only in the confirm callback.
     */
    private void onLogoClicked() {
	    Tier logo = currentLogo();
        if (!logo.isUnlocked()) {
            if (game.getGameState().canAfford(logo.getPrice())) {
                showConfirm(translate("AreYouSureYouWantToBuyLogoFor") + " " +
                                Formatter.formatCoins(logo.getPrice()) + " ?",
                        new Callback(logo) {
                            @Override
                            public void run() {
                                Tier logo = (Tier) getData();
                                game.getGameState().updateSponsor(logo);
                                refreshLogo();
                                // Redraws the card and the labels after the game state has
                                // changed.
                                refreshLabels();
                            }
                        });
            } else {
                showMessage(translate("NotEnoughSCS"));
            }
        }
    }

    private void onSaveClicked() {
        if (validateAndSave()) {
            clearNavigation();
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one message and returns
     * false; nothing is saved unless all checks pass. The nick is trimmed and must be 1 to 30
     * characters, so "  ab " saves as "ab".
     */
    private boolean validateAndSave() {
        String nick = nickField.getText().trim();
        if (nick.length() < 1 || nick.length() > 30){
            showMessage(translate("FillNickName"));
            return false;
        }
        String birthYearStr = birthYearField.getText().trim();
        if (birthYearStr.length() < 1) {
            showMessage(translate("FillBirthYear"));
            return false;
        }
        int birthYear;
        try {
            // Non-numeric text such as "19a0" raises NumberFormatException, which is reported as a
            // message instead of escaping.
            birthYear = Integer.parseInt(birthYearStr);
        } catch (NumberFormatException e) {
            showMessage(translate("BirthYearShouldBeInt"));
            return false;
        }
        // Inclusive range: both end years pass, and any year below or above fails.
        if (birthYear < 1950 || birthYear > 2018) {
            showMessage(translate("FillProperYear"));
            return false;
        }
        Tier logo = currentLogo();
        if (!logo.isUnlocked()) {
            showMessage(translate("UnlockLogo"));
            return false;
        }
        // Needs a selected item; the saved home track is the rider id of the selected Rider.
        int trackId = trackSelect.getSelected().getRiderId();
        LocalPlayer.getInstance().saveProfile(nick, logo.getLevel(), birthYear, trackId);
        return true;
    }

    private Tier currentLogo() {
        // Maps the index to a Tier through the registry; relies on the picker options matching
        // registry order, as built in addMoneyLabel.
        return NationRegistry.getNationAt(logoPicker.getIndex());
    }

    @Override
    public boolean isReady() {
        // Returns true unconditionally.
        return true;
    }
}
