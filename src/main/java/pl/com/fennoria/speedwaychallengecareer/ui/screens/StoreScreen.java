/*
 * Equipment shop screen where the player picks a part type, an item of that type and a level, then
 * sees the item's picture, cost, durability, value bars and stats, and can buy a chosen quantity.
 * The selectors are chained through their callbacks: a type change reloads the items, an item
 * change rebuilds the level list, and a level change refreshes the picture, details and stats.
 * show() fills the type selector and preselects initialType. Buying multiplies the item cost by
 * the chosen count, checks whether the player can afford it, and asks for confirmation before
 * calling buyEquipment.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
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
import pl.com.fennoria.speedwaychallengecareer.model.ItemStats;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Clutch;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Engine;
import pl.com.fennoria.speedwaychallengecareer.model.bike.RearTirePart;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;
import pl.com.fennoria.speedwaychallengecareer.model.rider.WeightedGear;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.MetricFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.UnitFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.SelectionDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.SingleBarStack;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.StaffWindow;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.ThreeBarStack;

public class StoreScreen extends AbstractMoneyScreen implements ReadyCheck {

    private Button buyButton          ;
    private Image  trackImage         ;
    private Label  costLabel          ;
    private Label  durabilityLabel    ;

    /**
     * The value bars are reused for different item kinds, and showItemDetails decides what each
     * one shows; for example, rearTireGripSelector shows tire size per grip for a rear tire, start
     * acceleration for a clutch, and acceleration for an engine.
     */
    private SingleBarStack  tireSelector        ;
    private SingleBarStack  clutchSelector      ;
    private ThreeBarStack   rearTireGripSelector;
    private ThreeBarStack   engineGripSelector  ;

    /**
     * Each icon sits in the same table row as one bar and is shown or hidden together with it.
     */
    private Image           typeIcon;
    private Image           clutchIcon;
    private Image           rearTireIcon;
    private Image           engineIcon;

    private SelectionDialog   typeSelector  ;
    private SelectionDialog   itemSelector  ;
    private SelectionDialog   levelSelector ;
    private SelectionDialog   numberSelector;


    /**
     * This list holds the items of the selected type in the same order as the itemSelector
     * options, so an itemSelector index maps directly into it.
     */
    private ArrayList<? extends Component> items;
    /**
     * Quantity labels run from "1" to "99"; selectedCount parses the chosen label back into an
     * int.
     */
    private String[] numbers;

    private StaffWindow statsPanel;


    protected CareerController careerController;
    private EquipmentTextures imageCache       ;
    /**
     * The formatter is fixed to the metric one in the constructor and builds every bar caption.
     */
    private UnitFormatter     labelFormatter   ;      // Selected unit formatter

    /**
     * This is the type preselected when show() fills the type selector.
     */
    private EquipmentPart initialType;

    public StoreScreen(CareerController careerController, EquipmentPart initialType) {
        super(careerController, SpeedwayGame.translate("Store"), true,false);
        this.careerController   = careerController;
        this.imageCache         = game.getPreferences().getEquipmentTextures();
        this.labelFormatter     = new MetricFormatter();
        this   .initialType     = initialType;
        this   .initialize();
    }

    /**
     * The methods only create and place the widgets. Selector callbacks run later, on user
     * selection, and by then every widget they touch already exists.
     */
    protected void initialize() {
        this.buildDetails();
        this.buildTrackWindow();
        this.  buildTypeSelector();

        this.addTitleLabel();
        this.addTokenLabel();
        this.buildNumberSelector();
        this.addMoneyLabel();
    }

    private void addMoneyLabel() {
        // Builds the stats panel; updateItemStats shows it with the item's stats or hides it when
        // there are none.
        statsPanel = new StaffWindow(getSkin());
        statsPanel.setBounds(1150, 120, 700, 390);
        stage.addActor(statsPanel);
    }

    private void addTokenLabel() {
        // Creates the level selector. Its callback calls onLevelChanged, which redraws the
        // picture, details and stats for the chosen level.
        levelSelector = new SelectionDialog(getSkin(), new Callback(){
            @Override
            public void run() {
                super.run();
                onLevelChanged();
            }
        });
        levelSelector.        setBounds(225, 330,700,135);
        stage.addActor(levelSelector);
    }

    private void addTitleLabel() {
        // Creates the item selector. Picking an item calls onItemChanged, which rebuilds the level
        // options.
        itemSelector = new SelectionDialog(getSkin(),"orange", new Callback(){
            @Override
            public void run() {
                super.run();
                onItemChanged();
            }
        });
        itemSelector.setBounds(200,665,750,135);
        stage.addActor(itemSelector);
    }

    private void buildTypeSelector() {
        // The type selector sits at the top of the left column, and selecting a type calls
        // onTypeChanged to reload the items.
        typeSelector = new SelectionDialog(getSkin(),"orange", new Callback(){
            @Override
            public void run() {
                super.run();
                onTypeChanged();
            }
        });
        typeSelector.setBounds(200,815,750,135);
        stage.addActor(typeSelector);
    }

    private void buildNumberSelector() {
        buildNumbers();

        // The quantity selector's callback does nothing beyond super.run(); the count is read only
        // when buying, through selectedCount.
        numberSelector = new SelectionDialog(getSkin(), "windowTransparent", new Callback(){
            @Override
            public void run() {
                super.run();
            }
        });
        numberSelector.setBounds(1155,830,275,100);
        // Index 0 is "1", so the quantity starts at one.
        numberSelector.setOptions(this.numbers, 0);
        stage.addActor(numberSelector);
    }

    private void buildDetails() {
        typeIcon     = new Image();
        clutchIcon   = new Image();
        rearTireIcon = new Image();
        engineIcon   = new Image();

        Window window = new Window("",getSkin(), "orange");
        window.setTouchable(Touchable.disabled);
        window.setBounds(1150,100,700,700);
        stage.addActor(window);

        // Captions on the left, values on the right of the same row
        Label costCaption = new Label(translate("Cost"), getSkin(), "label1_white_10pt");
        costCaption.setAlignment(Align.left);
        costCaption.setBounds(1200,695,600,100);
        stage.addActor(costCaption);

        costLabel = new Label("", getSkin(), "label1_white_10pt");
        costLabel.setAlignment(Align.right);
        // The caption and the value share the same bounds; left and right alignment keep them
        // apart on one line.
        costLabel.setBounds(1200,695,600,100);
        stage.addActor(costLabel);

        Label durabilityCaption = new Label(translate("Durability"), getSkin(), "label1_white_10pt");
        durabilityCaption.setAlignment(Align.left);
        durabilityCaption.setBounds(1200,595,600,100);
        stage.addActor(durabilityCaption);

        durabilityLabel = new Label("", getSkin(), "label1_white_10pt");
        durabilityLabel.setAlignment(Align.right);
        durabilityLabel.setBounds(1200,595,600,100);
        stage.addActor(durabilityLabel);

        // A SingleBarStack shows one labelled value. A ThreeBarStack shows one value for each
        // track grip, labelled hard, normal and grip in that order.
        tireSelector         = new SingleBarStack(getSkin());
        clutchSelector       = new SingleBarStack(getSkin());
        rearTireGripSelector = new ThreeBarStack(getSkin(),translate("HardTrack"),translate("NormalTrack"),translate("GripTrack"));
        engineGripSelector   = new ThreeBarStack(getSkin(),translate("HardTrack"),translate("NormalTrack"),translate("GripTrack"));
        buyButton            = new TextButton(translate("Buy"),getSkin(), "default");
        buyButton.setBounds(1470,830,275,100);
        // The purchase is handled by onBackButtonClicked, which runs on touch-up after
        // EnabledClickListener's own handling.
        buyButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(             buyButton            );

        Table table = new Table(getSkin());
        table.setBounds(1200,120,600,600);
        // The table has four rows of icon plus bar: column 0 is the 64-wide icon and column 1
        // stretches across the remaining width.
        table.columnDefaults(0).width(64).padRight(20);
        table.columnDefaults(1).expandX().fillX();
        table.row().height(85);
        table.add(typeIcon            ).height(64);
        table.add(tireSelector        );
        table.row().height(85);
        table.add(clutchIcon          ).height(64);
        table.add(clutchSelector      );
        table.row().height(85);
        table.add(rearTireIcon        ).height(64);
        table.add(rearTireGripSelector);
        table.row().height(85);
        table.add(engineIcon          ).height(64);
        table.add(engineGripSelector  );
        stage.addActor(table);

        // Close button

        Image icon;

        icon = iconSource.getCloseIcon();
        icon.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Tapping the close icon asks the screen manager to show this screen's stage.
                game.getScreenManager().showStage(stage);
            }
        });
        icon.setBounds(1785,850,64,64);
        stage.addActor(icon);
    }

    private void buildTrackWindow() {
        // Create sub-window for the item image

        Window window = new Window("",getSkin(), "orange");
        window.setBounds(200,120,750,550);
        window.setTouchable(Touchable.disabled);
        stage.addActor(window);

        trackImage = new Image();
        // The picture is scaled to fit inside the framed window; refresh moves it sideways
        // depending on the item type.
        trackImage.setScaling(Scaling.fit);
        trackImage.setBounds(300,170,550,450);
        stage.addActor(trackImage);
    }

    @Override
    public void show(){
        super   .show();
        // The options come from EquipmentPart.getNames() with initialType's ordinal as the
        // starting index. selectedType maps the index back through EquipmentPart.values(), so both
        // must list the types in the same order.
        typeSelector.setOptions(EquipmentPart.getNames(), initialType.ordinal());
    }

    /**
     * The picture depends on both the item and the current level index. When the cache has no icon
     * for that pair, the previous drawable stays in place; a null item clears the picture.
     */
    private void setItemImage(Image image, Component item) {
        if(item != null){
            int            level = levelSelector.getIndex();
            Image          asset = imageCache.getEquipmentLevelIcon(item, level);
            if(asset != null){
                image.setDrawable(asset.getDrawable());
            }
        }
        else {
            image.setDrawable(null);
        }
    }
    private void loadItems() {
        // The inventory returned by checkDayDuplicates() supplies the items of the selected type,
        // and each option name is the translation of the item's toString().
        items = careerController.checkDayDuplicates().getItemsByType(selectedType());
        String[] itemNames = new String[items.size()];
        for(int t=0; t<itemNames.length; t++){
            itemNames[t] = translate(items.get(t).toString());
        }
        itemSelector.setOptions(itemNames, 0);
        // The quantity is reset to index 0, which is one, whenever the item list is reloaded.
        numberSelector.setOptions(numbers, 0);
    }

    private String[] buildNumbers() {
        // The array holds 99 entries labelled t+1, so index 0 is "1" and index 98 is "99".
        numbers = new String[99];
        for (int t = 0; t < numbers.length; t++) {
            numbers[t] = Integer.toString(t + 1);
        }
        return numbers;
    }

    private void updateLevels() {
        // The number of level options equals selectedItem().getStylesCount(). A count of 0 gives
        // an empty list, and a negative count throws NegativeArraySizeException. All labels are
        // blank.
        String[] itemNames = new String[selectedItem().getStylesCount()];
        for (int t = 0; t < itemNames.length; t++) {
            itemNames[t] = "";
        }
        levelSelector.setOptions(itemNames, 0);
    }

    private EquipmentPart selectedType() {
        int index = typeSelector.getIndex();
        // This relies on the typeSelector index following the order of EquipmentPart.values().
        return EquipmentPart.values()[index];
    }

    private Component selectedItem() {
        int index = itemSelector.getIndex();
        // loadItems must have run first, and the selector index must fall inside items, or get
        // throws.
        return items.get(index);
    }

    private int selectedCount(){
        int index = numberSelector.getIndex();
        // For example, index 4 gives numbers[4] = "5", so the count is 5.
        return Integer.parseInt(numbers[index]);
    }

    private void showItemDetails(Component item) {
        // Reset all settings to default

        tireSelector        .reset();
        // Every bar and icon is reset and hidden first, so only the ones set below for the current
        // item stay visible. A null item leaves them all hidden and does not change the cost and
        // durability labels.
        clutchSelector      .reset();
        rearTireGripSelector.reset();
        engineGripSelector  .reset();

        tireSelector        .setVisible(false);
        clutchSelector      .setVisible(false);
        rearTireGripSelector.setVisible(false);
        engineGripSelector  .setVisible(false);

        typeIcon     .setVisible(false);
        clutchIcon   .setVisible(false);
        rearTireIcon .setVisible(false);
        engineIcon   .setVisible(false);



        if (item != null) {
            // Set the price label
            costLabel.setText(Formatter.format(item.getCost()));
            durabilityLabel.setText(item.getUsesLeft() + " " + translate("heats"));

            // For a Wearable item, the first row shows wear and the item's type decides what the
            // other rows show; a WeightedGear item shows its weight in the first row instead.
            if (item instanceof Wearable) {
                Wearable wearable = (Wearable) item;
                typeIcon.setDrawable(iconSource.getDefectRiskIcon().getDrawable());
                typeIcon       .setVisible(true);
                tireSelector   .setVisible(true);
                tireSelector   .update(labelFormatter.formatWearPercent(wearable) + " " + labelFormatter.wearPercentSuffix(), wearable.getWear2());

                // Types with no case here show only the wear row.
                switch (item.getType()) {
                    case RearTire:
                        RearTirePart rearTire = (RearTirePart) item;

                            rearTireIcon   .setDrawable(iconSource.getGripIcon().getDrawable());
                            rearTireIcon       .setVisible(true         );
                            rearTireGripSelector   .setVisible(true         );
                            // Each grip column gets its own tire-size label and value, in hard,
                            // normal, grip order to match the labels set in buildDetails.
                            rearTireGripSelector   .update(labelFormatter.formatTireSize(rearTire, TrackGrip.Hard)+" " + labelFormatter.gripPercentSuffix(),
                                labelFormatter.formatTireSize(rearTire, TrackGrip.Normal)+" " + labelFormatter.gripPercentSuffix(),
                                labelFormatter.formatTireSize(rearTire, TrackGrip.Grip)  +" " + labelFormatter.gripPercentSuffix(),
                                rearTire.tireSizeFor(TrackGrip.Hard),
                                rearTire.tireSizeFor(TrackGrip.Normal),
                                rearTire.tireSizeFor(TrackGrip.Grip));

                            break;
                        case Clutch:
                            Clutch     clutch    = (Clutch) item;

                            // Set clutch settings
                            clutchIcon  .setDrawable(iconSource.getStartDelayIcon().getDrawable());
                            clutchIcon    .setVisible(true                );
                            clutchSelector.setVisible(true                );
                            // The clutch row shows the start delay, with a seconds suffix on its
                            // label.
                            clutchSelector.update(labelFormatter.formatRecordSpeed(clutch)+" "+labelFormatter.secondsSuffix()   ,clutch    .getStartDelay() );

                            rearTireIcon.setDrawable(iconSource.getStartAccelerationIcon().getDrawable());
                            rearTireIcon        .setVisible(true);
                            rearTireGripSelector.setVisible(true);
                            // A clutch has a single start acceleration, so the same label and
                            // value fill all three grip columns.
                            rearTireGripSelector .update(labelFormatter.formatRecord(clutch)+" "+labelFormatter.accelerationUnit(),
                                labelFormatter.formatRecord(clutch)+" "+labelFormatter.accelerationUnit(),
                                labelFormatter.formatRecord(clutch) +" "+labelFormatter.accelerationUnit(),

                                clutch         .getStartAcceleration(),
                                clutch         .getStartAcceleration(),
                                clutch         .getStartAcceleration()
                            );

                            break;
                        case Engine:
                            Engine engine      = (Engine) item;

                            rearTireIcon.setDrawable(iconSource.getAccelerationIcon().getDrawable());
                            rearTireIcon    .setVisible(true        );

                            rearTireGripSelector    .setVisible(true        );
                            // An engine fills two rows: acceleration per grip in this row, and
                            // maximum speed per grip in the engine row below.
                            rearTireGripSelector    .update(labelFormatter.formatSecondary(engine, TrackGrip.Hard)+" "+labelFormatter.accelerationUnit(),labelFormatter.formatSecondary(engine, TrackGrip.Normal)+" "+labelFormatter.accelerationUnit(),labelFormatter.formatSecondary(engine, TrackGrip.Grip)+" "+labelFormatter.accelerationUnit(),engine     .getAcceleration(TrackGrip.Hard),engine     .getAcceleration(TrackGrip.Normal),engine     .getAcceleration(TrackGrip.Grip));



                            engineIcon.setDrawable(iconSource.getSpeedIcon().getDrawable());
                            engineIcon      .setVisible(true        );
                            engineGripSelector      .setVisible(true        );
                            engineGripSelector      .update(labelFormatter.formatSecondaryTimed(engine, TrackGrip.Hard)+" "+labelFormatter.speedUnit(),labelFormatter.formatSecondaryTimed(engine, TrackGrip.Normal)+" "+labelFormatter.speedUnit(),labelFormatter.formatSecondaryTimed(engine, TrackGrip.Grip)+" "+labelFormatter.speedUnit(),engine     .getMaxSpeed(TrackGrip.Hard),engine     .getMaxSpeed(TrackGrip.Normal),engine     .getMaxSpeed(TrackGrip.Grip));

                            break;
                    }
                }else if (item instanceof WeightedGear) {
                    WeightedGear gear = (WeightedGear) item;
                    typeIcon.setDrawable(iconSource.getProtectionIcon().getDrawable());
                    typeIcon    .setVisible(true         );
                    tireSelector.setVisible(true         );
                    // The weight row's caption uses the balance format with a speed-percent
                    // suffix.
                    tireSelector.update(labelFormatter.formatBalance(gear)+" "+labelFormatter.speedPercentSuffix(),gear         .getWeight());
            }
        }
    }

    private void refresh() {
        // Get all needed data
        Component item  = this.selectedItem ()                     ;
        // Frame pictures start at x 275 and everything else at 300; the size stays 550 by 450.
        int       x     = item.getType().equals(EquipmentPart.Frame) ? 275 : 300 ;

        trackImage.setBounds(x,170,550,450);

        // The picture, details and stats are all updated from the single item picked at the
        // current item index.
        this.setItemImage(trackImage, item     );
        this.showItemDetails(item      );
        this.updateItemStats(item      );
    }

    private void updateItemStats(Component item) {
        // The stats come from the same inventory as the item list; when none exist for this item,
        // the panel is hidden.
        ItemStats stats = careerController.checkDayDuplicates().getStats(item);
        if(stats != null){
            statsPanel.populate(stats);
            statsPanel.setVisible(true);
        }else {
            statsPanel.setVisible(false);
        }
    }


    // Event handlers
    public void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
            final Component item         = selectedItem()   ;
            final int       count        = selectedCount()  ;
                  int       basePrice    = item.getCost();
            // For example, a cost of 1500 with a count of 3 gives a totalPrice of 4500, and that
            // total must be affordable before the confirmation is shown.
            final int       totalPrice   = basePrice *count ;

            if (careerController.checkPlayerDuplicatesInDivisions().canAfford(totalPrice)) {

                    // The question is worded in the singular or the plural depending on the count,
                    // and a line such as "3x " plus the display name is appended.
                    String question = (count == 1 ? translate("AreYouSureToBuyItemFor") +" "+Formatter.format(totalPrice)+"?\r\n" : translate("AreYouSureToBuyItemsFor") +" "+Formatter.format(totalPrice)+"?\r\n");
                           question+= Integer.toString(count) + "x " + item.getDisplayName();

                    showConfirm(question,new Callback() {
                        @Override
                        public void run() {
                            super.run();
                            // The level index is read when the confirmation runs, not when the buy
                            // button was tapped.
                            careerController.buyEquipment(item, levelSelector.getIndex() , count);
                            game.getPreferences().getSimulationResources().playSold();
                            refreshLabels();
                        }
                    });
            } else {
                // If the player cannot afford it, a message states the total needed and nothing is
                // bought.
                showMessage(translate("NotEnoughSCC") + "\r\n" + translate("YouNeed") + " "+Formatter.format(totalPrice)+"!");
        }
    }



    public void onTypeChanged() {
        // A type change reloads the item list and resets the quantity.
        this.loadItems();
    }

    public void onItemChanged() {
        // An item change rebuilds the level options, which are blank labels, one per style of the
        // item.
        updateLevels();
    }

    public void onLevelChanged() {
        // A level change redraws everything, because the picture depends on the level index.
        refresh ();
    }

    @Override
    public boolean isReady() {
        // Nothing loads in the background, so the store is ready as soon as it is built.
        return true ;
    }
}
