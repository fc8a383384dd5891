/*
 * Shows one bike of the career's garage at a time. The view has a layered picture built from the
 * bike's part icons and a stats panel comparing values on hard, normal and grip tracks. Its
 * controls move between bikes, make the shown bike the default, open the parts screen and, when
 * showBackButton is set, the store. The constructor builds every actor through initialize, then
 * selects the index of the default bike. Each show, bike change or default change calls refresh or
 * part of it, which re-reads the bike at bikeIndex; bikeIndex is zero-based, while bikes are
 * looked up by id bikeIndex + 1.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.EquipmentTextures;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.loader.EquipmentLoader;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Bike;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.ui.MetricFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.UnitFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.SingleBarStack;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.ThreeBarStack;

public class BikeSetupScreen extends AbstractMoneyScreen implements ReadyCheck {
    private Button prevButton;
    private Button nextButton;
    private Label bikeNameLabel;
    private Button partsButton;
    /**
     * Hidden together with setAsDefaultLabel whenever the shown bike is already the default.
     */
    private Button defaultButtonImage;
    private Label setAsDefaultLabel;
    /**
     * Heads the stats panel, and updateDefaultButton sets it to the default or reserve bike text.
     */
    private Label titleLabel;
    private Image rearTireImage;
    private Image frontTireImage;
    private Image engineImage;
    private Image frameImage;
    private Image coverImage;
    private Image seatImage;
    private Image tankImage;
    private Image rearWheelImage;
    private Image rearWheelCoverImage;
    private Image frontWheelImage;

    /**
     * Stats panel rows, as wired by updateStats. powerSelector shows formatPrimary values with max
     * speed bonuses, brakeSelector shows formatQuaternary with start acceleration bonuses,
     * rearTireSelector shows formatQuinary with start delay bonuses, and clutchSelector shows
     * formatTertiary with acceleration bonuses.
     */
    private ThreeBarStack powerSelector;
    private ThreeBarStack brakeSelector;
    private ThreeBarStack rearTireSelector;
    private ThreeBarStack clutchSelector;
    /**
     * Single-bar rows: clutchInfo carries the speed value with start delay, and totalInfo carries
     * the ratio with defect risk.
     */
    private SingleBarStack clutchInfo;
    private SingleBarStack totalInfo;

    protected CareerController career;
    private EquipmentTextures bikeImages;
    /**
     * Comes from career.checkRoundDuplicates(). It resolves bikes by id and holds the default bike
     * through getBike and setBike.
     */
    private EquipmentLoader bikeInventory;
    private UnitFormatter statFormatter;
    /**
     * When true, the store button is added, and the flag is also passed on to ComponentScreen.
     */
    private boolean showBackButton;
    /**
     * Zero-based position of the shown bike, whose id is bikeIndex + 1.
     */
    private int bikeIndex;

    public BikeSetupScreen(CareerController career, boolean showBackButton) {
        super(career, SpeedwayGame.translate("Bike"), true, true);
        this.career = career;
        bikeImages = game.getPreferences().getEquipmentTextures();
        bikeInventory = career.checkRoundDuplicates();
        statFormatter = new MetricFormatter();
        this.showBackButton = showBackButton;
        // initialize runs before bikeIndex is set, but it only creates actors; the images and
        // stats are filled later by refresh in show().
        initialize();

        // Start on the bike that is currently set as default.
        for (int i = 0; i < 4; i++) {
            // Identity comparison of ids 1 to 4 against the default bike. If none matches,
            // bikeIndex keeps 0 and bike 1 is shown.
            if (bikeInventory.findById(i + 1) == bikeInventory.getBike()) {
                bikeIndex = i;
                break;
            }
        }
    }

    /**
     * The stage draws actors in the order they are added, so later images overlay earlier ones.
     * The background comes first, then wheels and tires, frame, seat, tank, engine and the cover
     * on top, with the buttons and labels added after the bike.
     */
    protected void initialize() {
        addStatsPanel();
        addBikeBackground();
        addFrontWheelImage();
        addFrontTireImage();
        addRearWheelImage();
        addRearWheelCoverImage();
        addRearTireImage();
        addFrameImage();
        addSeatImage();
        addTankImage();
        addEngineImage();
        addCoverImage();
        addDefaultButton();
        addTitleLabel();
        addHeader();
        addBackButton();
        if (showBackButton) {
            addEngineButton();
        }
    }

    /**
     * Parts button. updatePartsButton checks it when the shown bike is not reliable, and a touch
     * opens ComponentScreen for that bike.
     */
    private void addBackButton() {
        partsButton = iconSource.getUpgradesButton();
        partsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openPartsScreen(event, x, y, pointer, button);
            }
        });
        partsButton.setBounds(1150, 90, 144, 144);
        stage.addActor(partsButton);
    }

    private void addHeader() {
        setAsDefaultLabel = new Label(translate("SetAsDefault"), getSkin(), "label1_black_10pt");
        setAsDefaultLabel.setBounds(400, 90, 300, 144);
        stage.addActor(setAsDefaultLabel);
    }

    private void addDefaultButton() {
        defaultButtonImage = iconSource.getSetDefaultBikeButton();
        defaultButtonImage.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                setAsDefaultBike(event, x, y, pointer, button);
            }
        });
        defaultButtonImage.setBounds(220, 90, 144, 144);
        stage.addActor(defaultButtonImage);
    }

    private void addStatsPanel() {
        Window leftWindow = new Window("", getSkin(), "orange");
        leftWindow.setBounds(970, 280, 860, 660);
        // Disabling touch stops the window from taking input, such as being dragged, so it stays a
        // fixed backdrop.
        leftWindow.setTouchable(Touchable.disabled);
        stage.addActor(leftWindow);

        titleLabel = new Label("", getSkin(), "label1_white_10pt");

        powerSelector = new ThreeBarStack(getSkin(), translate("HardTrack"), translate("NormalTrack"), translate("GripTrack"));
        brakeSelector = new ThreeBarStack(getSkin(), translate("HardTrack"), translate("NormalTrack"), translate("GripTrack"));
        rearTireSelector = new ThreeBarStack(getSkin(), translate("HardTrack"), translate("NormalTrack"), translate("GripTrack"));
        clutchSelector = new ThreeBarStack(getSkin(), translate("HardTrack"), translate("NormalTrack"), translate("GripTrack"));
        clutchInfo = new SingleBarStack(getSkin());
        totalInfo = new SingleBarStack(getSkin());

        Table leftPanel = new Table(getSkin());
        // Column 0 holds 64-wide icons with 20 padding, and column 1 stretches over the rest of
        // the 800 width for text and bars.
        leftPanel.columnDefaults(0).width(64).padRight(20);
        leftPanel.columnDefaults(1).expandX().fillX();
        leftPanel.setBounds(1000, 310, 800, 600);
        // Seven rows of 85 give 595, which fits inside the 600 panel height.
        leftPanel.row().height(85f);
        leftPanel.add(iconSource.getMotoStatusIcon()).height(64);
        leftPanel.add(titleLabel);
        leftPanel.row().height(85f);
        leftPanel.add(iconSource.getSpeedIcon()).height(64);
        leftPanel.add(powerSelector);
        leftPanel.row().height(85f);
        leftPanel.add(iconSource.getStartAccelerationIcon()).height(64);
        leftPanel.add(brakeSelector);
        leftPanel.row().height(85f);
        leftPanel.add(iconSource.getGripIcon()).height(64);
        leftPanel.add(rearTireSelector);
        leftPanel.row().height(85f);
        leftPanel.add(iconSource.getAccelerationIcon()).height(64);
        leftPanel.add(clutchSelector);
        leftPanel.row().height(85f);
        leftPanel.add(iconSource.getStartDelayIcon()).height(64);
        leftPanel.add(clutchInfo);
        leftPanel.row().height(85f);
        leftPanel.add(iconSource.getDefectRiskIcon()).height(64);
        leftPanel.add(totalInfo);

        stage.addActor(leftPanel);

        Image menuButton = iconSource.getInfoIcon();
        menuButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The info icon passes this screen's own stage to the screen manager's showStage.
                game.getScreenManager().showStage(stage);
            }
        });
        menuButton.setBounds(1735, 830, 64, 64);
        stage.addActor(menuButton);
    }

    private void addTitleLabel() {
        // Navigation row: arrows at x 225 and 725 with the name label between them, and
        // updateNavButtons hides an arrow at either end.
        prevButton = assets.getLeftArrowButton();
        prevButton.setBounds(225, 810, 100, 100);
        prevButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                previousBike(event, x, y, pointer, button);
            }
        });
        stage.addActor(prevButton);

        nextButton = assets.getRightArrowButton();
        nextButton.setBounds(725, 810, 100, 100);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                nextBike(event, x, y, pointer, button);
            }
        });
        stage.addActor(nextButton);

        bikeNameLabel = new Label("", getSkin(), "label2_white_12pt");
        bikeNameLabel.setAlignment(Align.center);
        // The label spans x 350 to 700, between the left arrow's right edge at 325 and the right
        // arrow at 725.
        bikeNameLabel.setBounds(350, 800, 350, 100);
        stage.addActor(bikeNameLabel);
    }

    private void addBikeBackground() {
        Image motoBackground = bikeImages.getMotoBackground();
        // The background covers x 100 to 940 and y 350 to 779, and the part images below sit
        // inside it.
        motoBackground.setBounds(100, 350, 840, 429);
        stage.addActor(motoBackground);
    }

    private void addEngineImage() {
        // Part images start empty, and setPartImage gives them drawables from the current bike
        // during refresh.
        engineImage = new Image();
        engineImage.setBounds(471, 389, 179, 208);
        stage.addActor(engineImage);
    }

    private void addTankImage() {
        tankImage = new Image();
        tankImage.setBounds(417, 450, 72, 72);
        stage.addActor(tankImage);
    }

    private void addSeatImage() {
        seatImage = new Image();
        seatImage.setBounds(420, 423, 109, 109);
        stage.addActor(seatImage);
    }

    private void addFrameImage() {
        frameImage = new Image();
        frameImage.setBounds(119, 374, 682, 402);
        stage.addActor(frameImage);
    }

    private void addCoverImage() {
        coverImage = new Image();
        coverImage.setBounds(247, 420, 607, 363);
        stage.addActor(coverImage);
    }

    private void addFrontTireImage() {
        frontTireImage = new Image();
        frontTireImage.setBounds(657, 358, 264, 264);
        stage.addActor(frontTireImage);
    }

    private void addFrontWheelImage() {
        rearWheelImage = new Image();
        // This 223-square image centres at 788.5, nearly on the 264-square tire image at x 657,
        // whose centre is 789.
        rearWheelImage.setBounds(677, 379, 223, 223);
        stage.addActor(rearWheelImage);
    }

    private void addRearWheelImage() {
        frontWheelImage = new Image();
        // Centre 287, 491 nearly matches the 264-square tire image at 155, 358, whose centre is
        // 287, 490.
        frontWheelImage.setBounds(182, 386, 210, 210);
        stage.addActor(frontWheelImage);
    }

    private void addRearWheelCoverImage() {
        rearWheelCoverImage = new Image();
        // Same bounds as the image above, so this one overlays it exactly.
        rearWheelCoverImage.setBounds(182, 386, 210, 210);
        stage.addActor(rearWheelCoverImage);
    }

    private void addRearTireImage() {
        rearTireImage = new Image();
        rearTireImage.setBounds(155, 358, 264, 264);
        stage.addActor(rearTireImage);
    }

    private void addEngineButton() {
        // Store button, which opens StoreScreen on EquipmentPart.Engine.
        Button button = iconSource.getShopButton();
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onShopClicked(event, x, y, pointer, button);
            }
        });
        button.setBounds(1550, 90, 144, 144);
        stage.addActor(button);
    }

    private void onShopClicked(InputEvent event, float x, float y, int pointer, int button) {
        showScreen(new StoreScreen(career, EquipmentPart.Engine));
    }

    @Override
    public void show() {
        super.show();
        // refresh runs on each show, so changes made while other screens were shown are picked up
        // when this one is shown again.
        refresh();
    }

    @Override
    public void dispose() {
        // Releases the equipment textures and garage sounds that the race loading screen prepares
        // before opening this screen.
        bikeImages.unload();
        game.getPreferences().getSimulationResources().unloadGarageSounds();
        super.dispose();
    }

    protected Bike getCurrentBike() {
        // Ids are one-based, so index 0 resolves bike 1. Callers dereference the result, so that
        // id must exist.
        return bikeInventory.findById(bikeIndex + 1);
    }

    private void updateDefaultButton() {
        // Identity check against the default bike. When they are the same, the set-default
        // controls are hidden and the title reads as the default bike.
        if (getCurrentBike() == bikeInventory.getBike()) {
            defaultButtonImage.setVisible(false);
            setAsDefaultLabel.setVisible(false);
            titleLabel.setText(translate("DefaultBike"));
        } else {
            defaultButtonImage.setVisible(true);
            setAsDefaultLabel.setVisible(true);
            titleLabel.setText(translate("ReserveBike"));
        }
    }

    private void updatePartImages() {
        Bike currentBike = getCurrentBike();
        setPartImage(rearTireImage, currentBike.getPart(EquipmentPart.RearTire));
        setPartImage(frontTireImage, currentBike.getPart(EquipmentPart.FrontTire));
        setPartImage(engineImage, currentBike.getPart(EquipmentPart.Engine));
        setPartImage(frameImage, currentBike.getPart(EquipmentPart.Frame));
        setPartImage(frontWheelImage, currentBike.getPart(EquipmentPart.Wheels));
        setPartImage(rearWheelCoverImage, currentBike.getPart(EquipmentPart.RearWheelCover));
        // The front and rear wheel image fields both take the single Wheels part.
        setPartImage(rearWheelImage, currentBike.getPart(EquipmentPart.Wheels));
        setPartImage(coverImage, currentBike.getPart(EquipmentPart.Cover));
    }

    private void setPartImage(Image target, Component component) {
        // A null component clears the image, while a component whose icon lookup returns null
        // leaves the current drawable unchanged.
        if (component != null) {
            Image icon = bikeImages.getEquipmentIcon(component);
            if (icon != null) {
                target.setDrawable(icon.getDrawable());
            }
        } else {
            target.setDrawable(null);
        }
    }

    private void updateStats() {
        // Each stat group is filled only when the part it depends on is fitted, and its bars reset
        // otherwise. The engine feeds two rows, the rear tire one, the clutch two, and the
        // defect-risk row is always updated.
        Bike bike = getCurrentBike();
        bikeNameLabel.setText(translate("Bike") + " " + bike.getNumber());

        if (bike.getPart(EquipmentPart.Engine) != null) {
            // Each text is the formatter's value for one track grip followed by a space and a unit
            // string, and the matching bonus for the same grip drives each bar.
            String powerHard = statFormatter.formatPrimary(bike, TrackGrip.Hard) + " " + statFormatter.accelerationUnit();
            String powerNormal = statFormatter.formatPrimary(bike, TrackGrip.Normal) + " " + statFormatter.accelerationUnit();
            String powerGrip = statFormatter.formatPrimary(bike, TrackGrip.Grip) + " " + statFormatter.accelerationUnit();

            powerSelector.update(powerHard, powerNormal, powerGrip,
                    bike.getMaxSpeedBonus(TrackGrip.Hard),
                    bike.getMaxSpeedBonus(TrackGrip.Normal),
                    bike.getMaxSpeedBonus(TrackGrip.Grip));

            String brakeHard = statFormatter.formatQuaternary(bike, TrackGrip.Hard) + " " + statFormatter.speedUnit();
            String brakeNormal = statFormatter.formatQuaternary(bike, TrackGrip.Normal) + " " + statFormatter.speedUnit();
            String brakeGrip = statFormatter.formatQuaternary(bike, TrackGrip.Grip) + " " + statFormatter.speedUnit();

            brakeSelector.update(brakeHard, brakeNormal, brakeGrip,
                    bike.getStartAccelerationBonus(TrackGrip.Hard),
                    bike.getStartAccelerationBonus(TrackGrip.Normal),
                    bike.getStartAccelerationBonus(TrackGrip.Grip));
        } else {
            powerSelector.reset();
            brakeSelector.reset();
        }

        if (bike.getPart(EquipmentPart.RearTire) != null) {
            String gripHard = statFormatter.formatQuinary(bike, TrackGrip.Hard) + " " + statFormatter.gripPercentSuffix();
            String gripNormal = statFormatter.formatQuinary(bike, TrackGrip.Normal) + " " + statFormatter.gripPercentSuffix();
            String gripGrip = statFormatter.formatQuinary(bike, TrackGrip.Grip) + " " + statFormatter.gripPercentSuffix();


            rearTireSelector.update(gripHard, gripNormal, gripGrip,
                    bike.getStartDelayBonus(TrackGrip.Hard),
                    bike.getStartDelayBonus(TrackGrip.Normal),
                    bike.getStartDelayBonus(TrackGrip.Grip));
        } else {
            rearTireSelector.reset();
        }

        if (bike.getPart(EquipmentPart.Clutch) != null) {
            String clutchHard = statFormatter.formatTertiary(bike, TrackGrip.Hard) + " " + statFormatter.accelerationUnit();
            String clutchNormal = statFormatter.formatTertiary(bike, TrackGrip.Normal) + " " + statFormatter.accelerationUnit();
            String clutchGrip = statFormatter.formatTertiary(bike, TrackGrip.Grip) + " " + statFormatter.accelerationUnit();

            clutchSelector.update(clutchHard, clutchNormal, clutchGrip,
                    bike.getAccelerationBonus(TrackGrip.Hard),
                    bike.getAccelerationBonus(TrackGrip.Normal),
                    bike.getAccelerationBonus(TrackGrip.Grip));

            String maxSpeed = statFormatter.formatSpeedValue(bike) + " " + statFormatter.secondsSuffix();
            clutchInfo.update(maxSpeed, bike.getStartDelay());
        } else {
            clutchSelector.reset();
            clutchInfo.reset();
        }

        // Filled even when no engine, rear tire or clutch is fitted.
        String rates = statFormatter.formatRatio(bike) + " " + statFormatter.wearPercentSuffix();
        totalInfo.update(rates, bike.getDefectRisk());
    }

    private void refresh() {
        // Order is arrows, default controls, images, stats, then the parts button. Every step
        // after the arrows reads getCurrentBike(), so id bikeIndex + 1 must resolve to a bike.
        updateNavButtons();
        updateDefaultButton();
        updatePartImages();
        updateStats();
        updatePartsButton();
    }

    private void previousBike(InputEvent event, float x, float y, int pointer, int button) {
        // Stops at index 0, where the back arrow is also hidden.
        if (bikeIndex > 0) {
            bikeIndex--;
            refresh();
        }
    }

    private void nextBike(InputEvent event, float x, float y, int pointer, int button) {
        if (bikeIndex < 4) {
            bikeIndex++;
            refresh();
        }
    }

    private void updateNavButtons() {
        // Index 0 hides the back arrow and index 3 the forward one, matching the ids 1 to 4
        // scanned in the constructor.
        if (bikeIndex == 0) {
            prevButton.setVisible(false);
        } else {
            prevButton.setVisible(true);
        }

        if (bikeIndex == 3) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }
    }

    private void updatePartsButton() {
        Bike bike = getCurrentBike();
        // An unreliable bike shows the parts button in its checked state.
        if (bike.isReliable()) {
            partsButton.setChecked(false);
        } else {
            partsButton.setChecked(true);
        }
    }

    private void setAsDefaultBike(InputEvent event, float x, float y, int pointer, int button) {
        // Only the default changes and bikeIndex stays the same, so just the default controls are
        // updated, not the full refresh.
        bikeInventory.setBike(getCurrentBike());
        updateDefaultButton();
    }

    private void openPartsScreen(InputEvent event, float x, float y, int pointer, int button) {
        // Opens the parts screen for the shown bike starting on EquipmentPart.Engine, with
        // "BikeParts" as the last argument.
        showScreen(new ComponentScreen(career, getCurrentBike(), EquipmentPart.Engine, showBackButton, "BikeParts"));
    }

    @Override
    public boolean isReady() {
        // Always ready, since every actor is built synchronously in the constructor.
        return true;
    }
}
