/*
 * Shows one equipment slot, either a bike part or a rider item, and lets the player step through
 * every owned item of that type, read its stats, and sell, mount, unmount or upgrade it. The
 * constructor builds all widgets once through initialize. show then finds the index of the item
 * currently fitted and calls refresh, the one place that binds the image, stat rows, action
 * buttons and arrows to getSelectedComponent. selectedIndex is the shared state: the arrow
 * handlers move it, and each action handler reads the item at that index from the garage list
 * before calling refresh again. Picking another slot in the bottom row replaces the whole screen
 * with a new instance for that part.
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
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.EquipmentTextures;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.loader.EquipmentLoader;
import pl.com.fennoria.speedwaychallengecareer.model.ItemStats;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Bike;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Clutch;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Engine;
import pl.com.fennoria.speedwaychallengecareer.model.bike.RearTirePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Upgrade;
import pl.com.fennoria.speedwaychallengecareer.model.rider.BaseGear;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;
import pl.com.fennoria.speedwaychallengecareer.model.rider.WeightedGear;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.MetricFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.UnitFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.SingleBarStack;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.StaffWindow;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.ThreeBarStack;

/**
 * Implements ReadyCheck by always reporting ready, so nothing on this screen delays readiness.
 */
public class ComponentScreen extends AbstractMoneyScreen implements ReadyCheck
{
    /**
     * Bottom-row button for partType, kept so refresh can recompute its checked state after a
     * mount or unmount.
     */
    private Button selectedButton;
    private Button sellButton;
    private Button mountButton;
    private Button unmountButton;
    private Button upgradeButton;

    private Image componentImage;
    private SingleBarStack infoRow1;
    private SingleBarStack infoRow2;
    private SingleBarStack infoRow3;
    private ThreeBarStack trackStatsA;
    private ThreeBarStack trackStatsB;
    /**
     * Overlay showing ItemStats for the selection; updateComponentInfo hides it when there are no
     * stats.
     */
    private StaffWindow componentInfo;

    /**
     * Icons for the third to sixth stat rows; updateInfo assigns their drawables per component
     * type.
     */
    private Image iconA;
    private Image iconB;
    private Image iconC;
    private Image iconD;
    private Label mountStatusLabel;
    private Button prevButton;
    private Button nextButton;
    private Label titleLabel;
    /**
     * Position in garage.getItemsByType(partType). The arrow handlers keep it inside the list, but
     * selling can leave it past the end, and getSelectedComponent then returns null.
     */
    private int selectedIndex;
    protected CareerController careerController;
    private EquipmentTextures componentImages;
    private EquipmentLoader garage;
    private UnitFormatter formatter;

    private EquipmentPart partType;
    private Bike bike;
    /**
     * Passed to every replacement screen so switching slots keeps the shop button.
     */
    private boolean hasExtraButton;

    /**
     * The fields must be assigned before initialize, because initialize reads partType and
     * hasExtraButton to decide which buttons to build.
     */
    public ComponentScreen(CareerController game, Bike bike, EquipmentPart partType, boolean hasExtraButton, String title)
    {
        super(game, SpeedwayGame.translate(title), true, true);
        this.careerController = game;
        componentImages = this.game.getPreferences().getEquipmentTextures();
        garage = careerController.checkRoundDuplicates();
        formatter = new MetricFormatter();

        this.partType = partType;
        this.bike = bike;
        this.hasExtraButton = hasExtraButton;
        initialize();
    }

    /**
     * Build order sets the stacking on the stage: panels first, then buttons on top of them. The
     * bottom row steps 150 px from x = 100, so ten bike slots reach 1450 and five rider slots
     * reach 700. A part type that is neither a bike part nor a rider part gets no slot row.
     */
    protected void initialize()
    {
        addTitleLabel();
        addImagePanel();
        addNavButtons();
        addBackButton();
        addMoneyLabel();
        addHeader();
        addTokenLabel();
        addBottomBar();

        if (hasExtraButton)
        {
            addExtraButton();
        }

        if (partType.isBikePart())
        {
            addPartButton(EquipmentPart.Engine, 100);
            addPartButton(EquipmentPart.Clutch, 250);
            addPartButton(EquipmentPart.Ignition, 400);
            addPartButton(EquipmentPart.Cover, 550);
            addPartButton(EquipmentPart.ClutchChain, 700);
            addPartButton(EquipmentPart.Frame, 850);
            addPartButton(EquipmentPart.Wheels, 1000);
            addPartButton(EquipmentPart.FrontTire, 1150);
            addPartButton(EquipmentPart.RearTire, 1300);
            addPartButton(EquipmentPart.RearWheelCover, 1450);
        }
        else if (partType.isRiderPart())
        {
            addPartButton(EquipmentPart.Helmet, 100);
            addPartButton(EquipmentPart.Protectors, 250);
            addPartButton(EquipmentPart.Kevlar, 400);
            addPartButton(EquipmentPart.Boots, 550);
            addPartButton(EquipmentPart.Gloves, 700);
        }
    }

    /**
     * The window sits over the lower part of the stats panel (y 290 to 680) and starts with no
     * fixed visibility; refresh sets it.
     */
    private void addBottomBar()
    {
        componentInfo = new StaffWindow(getSkin());
        componentInfo.setBounds(1150, 290, 700, 390);
        stage.addActor(componentInfo);
    }

    /**
     * Creates the sell button and routes its clicks to onBackButtonClicked.
     */
    private void addBackButton()
    {
        sellButton = iconSource.getSellEquipmentButton();
        sellButton.setBounds(950, 300, 144, 144);
        sellButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(sellButton);
    }

    /**
     * Creates the mount button. It shares its bounds with the unmount button, and
     * updateActionButtons shows only one of the two at a time, so together they act as a toggle.
     */
    private void addHeader()
    {
        mountButton = iconSource.getMountEquipmentButton();
        mountButton.setBounds(950, 500, 144, 144);
        mountButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onMountClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(mountButton);
    }

    /**
     * Creates the unmount button in the same spot as the mount button.
     */
    private void addMoneyLabel()
    {
        unmountButton = iconSource.getDemountEquipmentButton();
        unmountButton.setBounds(950, 500, 144, 144);
        unmountButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onUnmountClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(unmountButton);
    }

    /**
     * Creates the upgrade button above the mount/unmount pair; it is shown only when the selection
     * has a next upgrade.
     */
    private void addTokenLabel()
    {
        upgradeButton = iconSource.getUpgradeEquipmentButton();
        upgradeButton.setBounds(950, 700, 144, 144);
        upgradeButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onUpgradeClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(upgradeButton);
    }

    /**
     * selected picks the highlighted icon variant for the slot this screen displays. The checked
     * state is set separately and marks slots that are empty.
     */
    private void addPartButton(final EquipmentPart part, final int positionX)
    {
        boolean selected = false;

        if (part == partType)
        {
            selected = true;
        }

        Button partButton = iconSource.getPartButton(part, selected);
        partButton.setBounds(positionX, 90, 144, 144);
        partButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);

                // Opens a fresh screen for the chosen slot on the same bike, so its show
                // recomputes selectedIndex from what is fitted there.
                replaceScreen(new ComponentScreen(careerController, bike, part, hasExtraButton, getTitle()));
            }
        });
        stage.addActor(partButton);
        updateButtonChecked(partButton, part);

        if (selected)
        {
            // Only the button matching partType is remembered; refresh reuses it.
            selectedButton = partButton;
        }
    }

    /**
     * Builds the stats panel: a window that ignores touches, with a six-row table over it. Column
     * 0 holds 64 px icons and column 1 stretches the value widgets. The first two rows always show
     * the mount-status and durability icons. The other four rows use iconA to iconD, which
     * updateInfo fills to suit the component type.
     */
    private void addTitleLabel()
    {
        Window window = new Window("", getSkin(), "orange");
        window.setBounds(1150, 270, 700, 680);
        window.setTouchable(Touchable.disabled);
        stage.addActor(window);

        mountStatusLabel = new Label("", getSkin(), "label1_white_10pt_bold");
        infoRow1 = new SingleBarStack(getSkin());
        infoRow2 = new SingleBarStack(getSkin());
        infoRow3 = new SingleBarStack(getSkin());
        trackStatsA = new ThreeBarStack(
        getSkin(),
        translate("HardTrack"),
        translate("NormalTrack"),
        translate("GripTrack")
        );
        trackStatsB = new ThreeBarStack(
        getSkin(),
        translate("HardTrack"),
        translate("NormalTrack"),
        translate("GripTrack")
        );

        iconA = new Image();
        iconB = new Image();
        iconC = new Image();
        iconD = new Image();

        Table table = new Table(getSkin());
        table.setBounds(1200, 400, 600, 550);

        table.columnDefaults(0).width(64).padRight(20);
        table.columnDefaults(1).expandX().fillX();

        table.row().height(85);
        table.add(iconSource.getMotoStatusIcon()).height(64);
        table.add(mountStatusLabel);

        table.row().height(85);
        table.add(iconSource.getDurabilityIcon()).height(64);
        table.add(infoRow1);

        table.row().height(85);
        table.add(iconA).height(64);
        table.add(infoRow2);

        table.row().height(85);
        table.add(iconB).height(64);
        table.add(infoRow3);

        table.row().height(85);
        table.add(iconC).height(64);
        table.add(trackStatsA);

        table.row().height(85);
        table.add(iconD).height(64);
        table.add(trackStatsB);
        stage.addActor(table);

        Image image = iconSource.getInfoIcon();
        image.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                // Hands this screen's stage to the screen manager when the info icon is tapped.
                game.getScreenManager().showStage(stage);
            }
        });
        image.setBounds(1735, 860, 64, 64);
        stage.addActor(image);
    }

    /**
     * The two arrows flank the centred title label, which updateInfo fills with the item name.
     */
    private void addNavButtons()
    {
        prevButton = assets.getLeftArrowButton();
        prevButton.setBounds(150, 835, 100, 100);
        prevButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onPrevClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(prevButton);

        nextButton = assets.getRightArrowButton();
        nextButton.setBounds(750, 835, 100, 100);
        nextButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onNextClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(nextButton);

        titleLabel = new Label("", getSkin(), "label2_white_12pt");
        titleLabel.setAlignment(Align.center);
        titleLabel.setBounds(275, 860, 450, 50);
        stage.addActor(titleLabel);
    }

    /**
     * Scaling.fit keeps the item picture's aspect ratio inside the 700×500 area within the left
     * panel.
     */
    private void addImagePanel()
    {
        Window window = new Window("", getSkin(), "orange");
        window.setTouchable(Touchable.disabled);
        window.setBounds(100, 270, 800, 680);
        stage.addActor(window);

        componentImage = new Image();
        componentImage.setScaling(Scaling.fit);
        componentImage.setBounds(150, 320, 700, 500);
        stage.addActor(componentImage);
    }

    /**
     * Places the shop button at the right end of the bottom row, clear of the slot buttons, which
     * end at 1450 + 144.
     */
    private void addExtraButton()
    {
        Button extraButton = iconSource.getShopButton();
        extraButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onExtraClicked(event, x, y, pointer, button);
            }
        });
        extraButton.setBounds(1700, 90, 144, 144);
        stage.addActor(extraButton);
    }

    @Override
    public void show()
    {
        // findSelectedIndex must run before refresh, so the first view lands on the item currently
        // fitted rather than on index 0.
        super.show();
        findSelectedIndex();
        refresh();
    }

    /**
     * Bike parts are looked up on this screen's bike, and rider items in the garage slot. Matching
     * is by reference: with list [A, B, C] and B fitted, selectedIndex becomes 1. If nothing
     * matches, selectedIndex keeps its value, 0 on a new screen. If the same reference appears
     * more than once, the last match wins.
     */
    private void findSelectedIndex()
    {
        Component component = null;

        if (partType.isBikePart())
        {
            component = bike.getPart(partType);
        }
        else if (partType.isRiderPart())
        {
            component = garage.getItemBySlot(partType);
        }
        ArrayList list = garage.getItemsByType(partType);

        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i) == component)
            {
                selectedIndex = i;
            }
        }
    }

    private Component getSelectedComponent()
    {
        ArrayList<? extends Component> list = garage.getItemsByType(partType);
        // Returns null for an empty list, or when a sale has shrunk the list below the index. For
        // example, after selling index 2 of three items, the size is 2 and the result is null.
        return list.size() > selectedIndex ? list.get(selectedIndex) : null;
    }

    /**
     * A null component clears the picture. If a component has no icon, the previous drawable stays
     * on screen.
     */
    private void setComponentImage(Image image, Component component)
    {
        if (component != null)
        {
            Image equipmentIcon = componentImages.getEquipmentIcon(component);

            if (equipmentIcon != null)
            {
                image.setDrawable(equipmentIcon.getDrawable());
            }
        }
        else
        {
            image.setDrawable(null);
        }
    }

    private void updateInfo(Component component)
    {
        // All stat rows are reset and hidden first, so bars from a previously shown component type
        // never carry over. Only rows relevant to the new component are turned back on below. The
        // drawables of iconA to iconD are not cleared here.
        infoRow1.reset();
        infoRow2.reset();
        infoRow3.reset();
        trackStatsA.reset();
        trackStatsB.reset();
        infoRow1.setVisible(false);
        infoRow2.setVisible(false);
        infoRow3.setVisible(false);
        trackStatsA.setVisible(false);
        trackStatsB.setVisible(false);

        if (component == null)
        {
            titleLabel.setText(translate("NoMountedComponents"));
            infoRow1.setVisible(false);
            infoRow2.setVisible(false);
            infoRow3.setVisible(false);
            trackStatsA.setVisible(false);
            trackStatsB.setVisible(false);
        }
        else
        {
            titleLabel.setText(translate(component.toString()));

            if (partType.isBikePart())
            {
                // findOwner searches every bike, so the label can show another bike's number when
                // the part is fitted elsewhere.
                Bike bike = garage.findOwner(component);

                if (bike != null)
                {
                    mountStatusLabel.setText(translate("BikeNo") + " " + bike.getNumber());
                }
                else
                {
                    mountStatusLabel.setText(translate("NotMounted"));
                }
            }
            else if (partType.isRiderPart())
            {
                // A rider item counts as mounted only when it is the exact object held in its
                // slot.
                if (garage.getItemBySlot(partType) == component)
                {
                    mountStatusLabel.setText(translate("Mounted"));
                }
                else
                {
                    mountStatusLabel.setText(translate("NotMounted"));
                }
            }
            infoRow1.setVisible(true);
            // The first row combines the formatted wear, its suffix and the uses left in heats,
            // and takes its bar value from getWear.
            infoRow1.update(formatter.formatWear(component) + " " + formatter.powerPercentSuffix() + " (" + formatter.formatUsesLeft(component) + " " + translate("heatsCount_short") + ")", component.getWear());

            // Wearable is tested before WeightedGear, so a component that is both only gets the
            // Wearable rows.
            if (component instanceof Wearable)
            {
                Wearable wearable = (Wearable) component;
                iconA.setDrawable(iconSource.getDefectRiskIcon().getDrawable());
                infoRow2.setVisible(true);
                infoRow2.update(formatter.formatWearPercent(wearable) + " " + formatter.wearPercentSuffix(), wearable.getWear2());

                // Only rear tires, engines and clutches get extra rows; other Wearable types stop
                // after the second row.
                switch (component.getType())
                {
                    case RearTire:
                        RearTirePart rearTire = (RearTirePart) component;
                        iconC.setDrawable(iconSource.getGripIcon().getDrawable());
                        trackStatsA.setVisible(true);
                        // One bar per track grip level (hard, normal, grip), each filled from
                        // tireSizeFor that grip.
                        trackStatsA.update(
                        formatter.formatTireSize(rearTire, TrackGrip.Hard) + " " + formatter.gripPercentSuffix(),
                        formatter.formatTireSize(rearTire, TrackGrip.Normal) + " " + formatter.gripPercentSuffix(),
                        formatter.formatTireSize(rearTire, TrackGrip.Grip) + " " + formatter.gripPercentSuffix(),
                        rearTire.tireSizeFor(TrackGrip.Hard),
                        rearTire.tireSizeFor(TrackGrip.Normal),
                        rearTire.tireSizeFor(TrackGrip.Grip)
                        );
                        break;

                    case Engine:
                        Engine engine = (Engine) component;
                        iconC.setDrawable(iconSource.getAccelerationIcon().getDrawable());
                        trackStatsA.setVisible(true);
                        // Engines fill both three-bar rows: acceleration per grip level, then top
                        // speed per grip level.
                        trackStatsA.update(
                        formatter.formatSecondary(engine, TrackGrip.Hard) + " " + formatter.accelerationUnit(),
                        formatter.formatSecondary(engine, TrackGrip.Normal) + " " + formatter.accelerationUnit(),
                        formatter.formatSecondary(engine, TrackGrip.Grip) + " " + formatter.accelerationUnit(),
                        engine.getAcceleration(TrackGrip.Hard),
                        engine.getAcceleration(TrackGrip.Normal),
                        engine.getAcceleration(TrackGrip.Grip)
                        );
                        iconD.setDrawable(iconSource.getSpeedIcon().getDrawable());
                        trackStatsB.setVisible(true);
                        trackStatsB.update(
                        formatter.formatSecondaryTimed(engine, TrackGrip.Hard) + " " + formatter.speedUnit(),
                        formatter.formatSecondaryTimed(engine, TrackGrip.Normal) + " " + formatter.speedUnit(),
                        formatter.formatSecondaryTimed(engine, TrackGrip.Grip) + " " + formatter.speedUnit(),
                        engine.getMaxSpeed(TrackGrip.Hard),
                        engine.getMaxSpeed(TrackGrip.Normal),
                        engine.getMaxSpeed(TrackGrip.Grip)
                        );
                        break;

                    case Clutch:
                        Clutch clutch = (Clutch) component;
                        iconB.setDrawable(iconSource.getStartDelayIcon().getDrawable());
                        infoRow3.setVisible(true);
                        infoRow3.update(formatter.formatRecordSpeed(clutch) + " " + formatter.secondsSuffix(), clutch.getStartDelay());
                        iconC.setDrawable(iconSource.getStartAccelerationIcon().getDrawable());
                        trackStatsA.setVisible(true);
                        // The clutch's start acceleration does not depend on grip, so the same
                        // value fills all three bars.
                        trackStatsA.update(
                        formatter.formatRecord(clutch) + " " + formatter.accelerationUnit(),
                        formatter.formatRecord(clutch) + " " + formatter.accelerationUnit(),
                        formatter.formatRecord(clutch) + " " + formatter.accelerationUnit(),
                        clutch.getStartAcceleration(),
                        clutch.getStartAcceleration(),
                        clutch.getStartAcceleration()
                        );
                        break;
                }
            }
            else if (component instanceof WeightedGear)
            {
                WeightedGear weightedGear = (WeightedGear) component;
                iconA.setDrawable(iconSource.getProtectionIcon().getDrawable());
                infoRow2.setVisible(true);
                // Weighted gear shows a single extra row whose bar comes from getWeight, with the
                // protection icon.
                infoRow2.update(formatter.formatBalance(weightedGear) + " " + formatter.speedPercentSuffix(), weightedGear.getWeight());
            }
        }
    }

    /**
     * The event arguments are unused; the guard stops at the first item.
     */
    private void onPrevClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        if (selectedIndex > 0)
        {
            selectedIndex--;
            refresh();
        }
    }

    private void onNextClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        int count = garage.getItemsByType(partType).size();

        // With an empty list, count - 1 is -1, so the index never moves.
        if (selectedIndex < count - 1)
        {
            selectedIndex++;
            refresh();
        }
    }

    /**
     * Reads the selection once and passes the same reference to every updater, so all widgets
     * describe one component. The arrows are updated first because they depend only on the index
     * and the list size.
     */
    private void refresh()
    {
        updateNavButtons();
        Component component = getSelectedComponent();
        setComponentImage(componentImage, component);
        updateInfo(component);
        updateActionButtons(component);
        updateComponentInfo(component);
        updateButtonChecked(selectedButton, partType);
    }

    private void updateComponentInfo(Component component)
    {
        // The stats lookup goes through checkDayDuplicates(); a null result hides the overlay
        // window.
        ItemStats stats = careerController.checkDayDuplicates().getStats(component);
        
        if(stats != null)
        {
            componentInfo.populate(stats);
            componentInfo.setVisible(true);
        }
        else
        {
            componentInfo.setVisible(false);
        }
    }

    /**
     * Checked means the slot is empty. For bike parts it checks this screen's bike, not the garage
     * as a whole.
     */
    private void updateButtonChecked(Button button, EquipmentPart partType)
    {
        if (partType.isBikePart())
        {
            if (bike.getPart(partType) == null)
            {
                button.setChecked(true);
            }
            else
            {
                button.setChecked(false);
            }
        }
        else if (partType.isRiderPart())
        {
            if (garage.getItemBySlot(partType) == null)
            {
                button.setChecked(true);
            }
            else
            {
                button.setChecked(false);
            }
        }
    }

    /**
     * Mount and unmount swap on isEquipped, upgrade needs hasNextUpgrade, and sell appears for any
     * selection. A null selection hides all four buttons, so the handlers below, which dereference
     * the component, are reachable only while one exists.
     */
    private void updateActionButtons(Component component)
    {
        if (component != null)
        {
            if (garage.isEquipped(component))
            {
                unmountButton.setVisible(true);
                mountButton.setVisible(false);
            }
            else
            {
                unmountButton.setVisible(false);
                mountButton.setVisible(true);
            }

            if (component.hasNextUpgrade())
            {
                upgradeButton.setVisible(true);
            }
            else
            {
                upgradeButton.setVisible(false);
            }

            sellButton.setVisible(true);
        }
        else
        {
            mountButton.setVisible(false);
            unmountButton.setVisible(false);
            upgradeButton.setVisible(false);
            sellButton.setVisible(false);
        }
    }

    private void updateNavButtons()
    {
        if (selectedIndex == 0)
        {
            prevButton.setVisible(false);
        }
        else
        {
            prevButton.setVisible(true);
        }
        int count = garage.getItemsByType(partType).size();

        // The count == 0 test hides the arrow for an empty list. Example: count 3 with index 2
        // hides next, while index 0 also hides prev.
        if (selectedIndex == count - 1 || count == 0)
        {
            nextButton.setVisible(false);
        }
        else
        {
            nextButton.setVisible(true);
        }
    }

    /**
     * The confirm callback reads the selection again instead of reusing component. The index is
     * not changed after a sale, so the following item takes its place, or the view goes empty if
     * the sold item was last.
     */
    public void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        Component component = getSelectedComponent();
        
        showConfirm(
        translate("SellComponentFor") + " " + Formatter.formatMoney(component.getResaleValue()) + "?",
        new Callback()
        {
            @Override
            public void onConfirm()
            {
                super.onConfirm();
                careerController.sellEquipment(getSelectedComponent());
                game.getPreferences().getSimulationResources().playSold();
                // Updates the money display before refresh redraws the item.
                refreshLabels();
                refresh();
            }
        }
        );
    }

    public void onMountClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        Component component = getSelectedComponent();

        // Bike parts are attached to this screen's bike and rider gear goes into its slot. Any
        // other type changes nothing, but the screen is still refreshed.
        if (component instanceof BikePart)
        {
            BikePart bikePart = (BikePart) component;
            
            garage.attachPart(bike, bikePart);
            game.getPreferences().getSimulationResources().playGarageScrew();
        }
        else if (component instanceof BaseGear)
        {
            garage.setItem(component);
            game.getPreferences().getSimulationResources().playDress();
        }
        refresh();
    }

    public void onUnmountClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        Component component = getSelectedComponent();

        if (component instanceof BikePart)
        {
            // The part is detached from whichever bike owns it, which can be a different bike from
            // this screen's.
            Bike owner = garage.findOwner(component);
            
            garage.detachPart(owner, component.getType());
            game.getPreferences().getSimulationResources().playGarageScrew();
        }
        else if (component instanceof BaseGear)
        {
            garage.removeItemBySlot(component.getType());
            game.getPreferences().getSimulationResources().playDress();
        }
        refresh();
    }

    public void onUpgradeClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        Component component = getSelectedComponent();
        Upgrade upgrade = component.getNextUpgrade();
        
        if (upgrade != null)
        {
            // Affordability is checked before the confirm dialog, and the cost is widened to long
            // for canAfford.
            if (careerController.checkPlayerDuplicatesInDivisions().canAfford((long) upgrade.getCost()))
            {
                showConfirm(
                translate("UpgradeComponentFor") + " " + Formatter.formatMoney(upgrade.getCost()) + "?",
                new Callback()
                {
                    @Override
                    public void onConfirm()
                    {
                        super.onConfirm();
                        // Sound, labels and refresh are updated only when upgradeEquipment reports
                        // success; otherwise the screen stays as it was.
                        boolean success = careerController.upgradeEquipment(getSelectedComponent());
                        if(success)
                        {
                            game.getPreferences().getSimulationResources().playUpgrade();
                            refreshLabels();
                            refresh();
                        }
                    }
                }
                );
            }
            else
            {
                showMessage(
                translate("NotEnoughSCC") + "\r\n" + translate("YouNeed") + " " + Formatter.formatMoney(upgrade.getCost()) + "!"
                );
            }
        }
    }

    private void onExtraClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        // Opens the store screen for the current part type through showScreen, leaving this screen
        // in place.
        showScreen(new StoreScreen(careerController, partType));
    }

    @Override
    public boolean isReady()
    {
        return true;
    }
}
