/*
 * Builds a scrolling options form for language, music and sound volume, camera width, trails, dust
 * and quick start. Where the file store supports ads, it also shows ad consent, and a last row
 * opens the log file. Volume sliders apply their value immediately through the simulation
 * resources and show it in a value label. A language change is saved and the screen rebuilt
 * straight away. The other values are only read back and passed to GameOptions.saveSettings when
 * back is pressed. refresh, run on each show, fills the value labels from the sliders and syncs
 * the ads widgets with the stored consent.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.DeviceDataStore;
import pl.com.fennoria.speedwaychallengecareer.core.GameOptions;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.enums.Language;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.others.GDPRConsent;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class OptionsDialog extends BaseScreen implements ReadyCheck {
    protected Table contentTable;
    private OneSideExpandSelectBox<Language> languageBox;
    private Slider cameraWidthSlider;
    private Label cameraWidthLabel;
    private CheckBox trailsCheckBox;
    private CheckBox dustCheckBox;
    private CheckBox quickStartCheckBox;
    private CheckBox adsCheckBox;
    private Slider musicSlider;
    private Label musicValueLabel;
    private Slider soundSlider;
    private Label soundValueLabel;
    private Label adsStatusLabel;
    /**
     * Shared GameOptions instance; every control takes its starting value from it when initialize
     * runs, so a rebuilt screen shows the saved settings.
     */
    private GameOptions settings = GameOptions.getInstance();
    private MainMenuScreen owner;

    public OptionsDialog(MainMenuScreen owner) {
        super(null, SpeedwayGame.translate("Options"), true, false);
        initialize();
        // Set after initialize returns; it is read only inside the language listener, which is
        // added after setSelected and so cannot fire during construction.
        this.owner = owner;
    }

    protected void initialize() {
        // Column 0 holds the 500-wide labels, columns 1 and 2 hold the control (sliders span both
        // at 800), and column 3 holds the value label with extra padding.
        float y = 90;
        float h = 100;
        float h2 = 840;
        float w1 = 500;
        float w2 = 100;
        float w3 = 300;
        float w4 = 150;
        Window backWindow = new Window("", getSkin(), "orange");
        backWindow.setTouchable(Touchable.disabled);
        backWindow.setBounds(100, y, 1700, h2);
        stage.addActor(backWindow);
        contentTable = new Table(getSkin());
        contentTable.columnDefaults(0).width(w1);
        contentTable.columnDefaults(1).width(w2).padLeft(50);
        contentTable.columnDefaults(2).width(w3);
        contentTable.columnDefaults(3).width(w4).padLeft(50).padRight(70);
        ScrollPane scrollPane = new ScrollPane(contentTable, getSkin(), "scrollPaneTransparent");
        // Only vertical scrolling is allowed, and the scroll bars stay visible. With
        // setCancelTouchFocus(false), starting a scroll does not cancel a touch already held by a
        // slider or box inside the table.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setBounds(150, 120, 1600, 780);
        stage.addActor(scrollPane);
        contentTable.row().height(h);
        contentTable.add(createLabel(translate("Language")));
        // The trailing empty cell pads the row; slider rows instead fill four columns with a
        // two-column slider plus a value label.
        contentTable.add(createLanguageBox()).align(Align.left).width(400);
        contentTable.add();
        contentTable.row().height(h);
        contentTable.add(createLabel(translate("Music")));
        musicValueLabel = createValueLabel();
        // Music runs from 0 to 100 in steps of 10. createSlider sets the value before adding the
        // listener, so the value label stays empty until refresh runs.
        musicSlider = createSlider(settings.getMusicVolume(), 0, 100, 10, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                applyMusicVolume();
            }
        });
        contentTable.add(musicSlider).colspan(2).width(800).align(Align.left);
        contentTable.add(musicValueLabel);
        contentTable.row().height(h);
        contentTable.add(createLabel(translate("Sound")));
        soundValueLabel = createValueLabel();
        soundSlider = createSlider(settings.getSoundVolume(), 0, 100, 10, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                applySoundVolume();
            }
        });
        contentTable.add(soundSlider).colspan(2).width(800).align(Align.left);
        contentTable.add(soundValueLabel);
        contentTable.row().height(h);
        contentTable.add(createLabel(translate("CameraWidth")));
        cameraWidthLabel = createValueLabel();
        // Camera width runs from 20 to 130 in steps of 1 and is only displayed here; it is saved
        // in onBackPressed.
        cameraWidthSlider = createSlider(settings.getCameraWidth(), 20, 130, 1, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                applyCameraWidth();
            }
        });
        contentTable.add(cameraWidthSlider).colspan(2).width(800).align(Align.left);
        contentTable.add(cameraWidthLabel);
        contentTable.row().height(h);
        contentTable.add(createLabel(translate("TrailsEnabled")));
        trailsCheckBox = createCheckBox(settings.isTrailsEnabled());
        contentTable.add(trailsCheckBox).left();
        contentTable.add();
        contentTable.row().height(h);
        contentTable.add(createLabel(translate("DustEnabled")));
        dustCheckBox = createCheckBox(settings.isDustEnabled());
        contentTable.add(dustCheckBox).left();
        contentTable.add();
        contentTable.row().height(h);
        contentTable.add(createLabel(translate("QuickStart")));
        quickStartCheckBox = createCheckBox(settings.isQuickStartEnabled());
        contentTable.add(quickStartCheckBox).left();
        contentTable.add();
        // adsCheckBox and adsStatusLabel stay null when ads are unsupported, which is why refresh
        // repeats this check before touching them.
        if (game.getFileStore().supportsAds()) {
            contentTable.row().height(h);
            contentTable.add(createLabel(translate("ShowingAds")));
            GDPRConsent consent = loadConsent();
            // Without stored consent the box starts checked.
            adsCheckBox = createCheckBox(consent != null ? consent.isAdsTypePersonalized() : true);
            adsCheckBox.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // A click opens AdConsentDialog rather than just toggling the box. refresh
                    // resets the checked state from the stored consent whenever this screen's show
                    // runs.
                    showScreen(new AdConsentDialog(OptionsDialog.this));
                }
            });
            contentTable.add(adsCheckBox).left();
            adsStatusLabel = createLabel("");
            contentTable.add(adsStatusLabel);
        }
        createLogButton();
    }

    protected Label createLabel(String text) {
        Label label = new Label(text, getSkin(), "label1_white_10pt");
        label.setAlignment(Align.right);
        label.setSize(650, 100);
        return label;
    }

    protected CheckBox createCheckBox(boolean checked) {
        CheckBox box = new CheckBox("", getSkin(), "default");
        box.setSize(100, 100);
        box.setChecked(checked);
        box.align(Align.left);
        // Added to the stage first; adding it to the table later moves it, since a scene2d actor
        // has a single parent.
        stage.addActor(box);
        return box;
    }

    private Label createValueLabel() {
        Label label = new Label("", getSkin(), "label1_white_10pt");
        label.setAlignment(Align.left);
        label.setSize(200, 100);
        stage.addActor(label);
        return label;
    }

    private Slider createSlider(float value, float from, float to, float step, ChangeListener listener) {
        Slider slider = new Slider(from, to, step, false, getSkin(), "slider_2");
        slider.setSize(800, 100);
        slider.setValue(value);
        slider.addListener(listener);
        stage.addActor(slider);
        return slider;
    }

    private OneSideExpandSelectBox createLanguageBox() {
        languageBox =
                new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        languageBox.setItems(Language.values());
        languageBox.setSelected(settings.getLanguage());
        languageBox.setSize(600, 100);
        languageBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The language is stored immediately rather than in onBackPressed, and the
                // replacement screen built below reads it back through settings.getLanguage().
                settings.setLanguage(languageBox.getSelected());
                // reload language-dependent resources and rebuild the screen
                ResourceManager preferences = game.getPreferences();
                preferences.loadLanguageAsset();
                preferences.finishUiLoading();
                preferences.loadLanguageStrings();
                owner.refreshButtonTexts();
                replaceScreen(game.getScreenManager().createOptionsScreen(owner));
            }
        });
        return languageBox;
    }

    protected void createLogButton() {
        contentTable.row().height(100);
        contentTable.add();
        TextButton logButton = new TextButton(translate("ViewLog"), getSkin());
        logButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The log file is handed to the file store to open; nothing is read here.
                File file = game.getLogFile();
                game.getFileStore().openFile(file);
            }
        });
        contentTable.add(logButton).width(400).align(Align.left);
    }

    @Override
    public void show() {
        super.show();
        refresh();
    }

    public void refresh() {
        // The apply methods fill the value labels, which are created empty. The volume ones also
        // push the current slider values to the simulation resources again.
        applyCameraWidth();
        applySoundVolume();
        applyMusicVolume();
        if (game.getFileStore().supportsAds()) {
            GDPRConsent consent = loadConsent();
            if (consent != null) {
                adsStatusLabel.setText(consent.toString());
                adsCheckBox.setChecked(consent.isAdsTypePersonalized());
            } else {
                adsStatusLabel.setText("-");
            }
        }
    }

    private GDPRConsent loadConsent() {
        return DeviceDataStore.getInstance().getGdprConsent();
    }

    private void applyCameraWidth() {
        float value = cameraWidthSlider.getValue();
        // Truncated for display, so a value of 75.0 shows as 75.
        cameraWidthLabel.setText("" + (int) value);
    }

    private void applySoundVolume() {
        // Truncated to an int and applied on every change. A value of 0 shows the translated Off
        // text, and 40 shows 40%.
        int value = (int) soundSlider.getValue();
        game.getPreferences().getSimulationResources().setSoundVolume(value);
        if (value == 0) {
            soundValueLabel.setText(translate("Off"));
        } else {
            soundValueLabel.setText(value + "%");
        }
    }

    private void applyMusicVolume() {
        int value = (int) musicSlider.getValue();
        // Music is restarted with the slider value on every change, not only when the dialog
        // closes.
        game.getPreferences().getSimulationResources().startMusic(value);
        if (value == 0) {
            musicValueLabel.setText(translate("Off"));
        } else {
            musicValueLabel.setText(value + "%");
        }
    }

    @Override
    public void onBackPressed() {
        // After the base handling, the current control values are read and saved together. The
        // language was already saved and ad consent is not part of saveSettings.
        super.onBackPressed();
        float cameraWidth = cameraWidthSlider.getValue();
        boolean trailsEnabled = trailsCheckBox.isChecked();
        boolean dustEnabled = dustCheckBox.isChecked();
        boolean quickStartEnabled = quickStartCheckBox.isChecked();
        int music = (int) musicSlider.getValue();
        // Music at 0 also pauses playback before the settings are saved.
        if (music == 0) {
            game.getPreferences().getSimulationResources().pauseMusic();
        }
        int sound = (int) soundSlider.getValue();
        settings.saveSettings(cameraWidth, trailsEnabled, dustEnabled, quickStartEnabled, music, sound);
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
