/*
 * Shows a rider as a portrait with boots, kevlar, gloves and helmet images layered over it, beside
 * an info panel with name, nationality, birth year with age, two formatted values and a career
 * history button. Further buttons open the equipment screen and, when editable, the store. Actors
 * are built once in the constructor. The gear images and the two value labels are filled in
 * show(), so each return to this screen re-reads the equipment loader and the rider.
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

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.EquipmentTextures;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.loader.EquipmentLoader;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.ui.MetricFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.UnitFormatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class RiderInfoWindow extends AbstractMoneyScreen implements ReadyCheck {

	/**
	 * Supplies the portrait and equipment icons, and is unloaded in dispose.
	 */
	private EquipmentTextures assetCache;
	protected CareerController career;
	/**
	 * Supplies the item in each EquipmentPart slot and the fully-equipped check used in show.
	 */
	private EquipmentLoader equipmentLoader;

	private Image bootsImage;
	private Image glovesImage;
	private Image helmetImage;
	private Image kevlarImage;
	/**
	 * This label sits in the OverallValue row and is written by refreshTexts.
	 */
	private Label nameLabel;
	/**
	 * This label sits in the InjuryProtection row and is written by refreshTexts.
	 */
	private Label valueLabel;

	private Button equipmentButton;

	private RiderWithEquipment rider;
	/**
	 * When true, the store button is added and the flag is passed on to ComponentScreen.
	 */
	private boolean editable;
	private UnitFormatter formatter;

	public RiderInfoWindow(CareerController career, boolean editable) {
		super(career, SpeedwayGame.translate("Rider"), true, true);
		this.career = career;
		assetCache = game.getPreferences().getEquipmentTextures();
		// The loader and the rider are fetched once here and kept for the screen's lifetime.
		equipmentLoader = career.checkRoundDuplicates();
		rider = career.getCompetitionsForDay();
		this.editable = editable;
		formatter = new MetricFormatter();
		initialize();
	}

	/**
	 * Order matters for drawing, because actors added later draw over earlier ones: the portrait
	 * goes first, then the slots stack boots, kevlar, gloves and helmet on top of it.
	 */
	protected void initialize() {
		addPortrait();
		addBootsSlot();
		addKevlarSlot();
		addGlovesSlot();
		addHelmetSlot();
		addInfoTable();
		addEquipmentButton();
		if (editable) {
			addHelmetButton();
		}
	}

	private void addHelmetButton() {
		Button helmetButton = iconSource.getShopButton();
		helmetButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openHelmetSelection(event, x, y, pointer, button);
			}
		});
		// The store button sits 400 pixels to the right of the equipment button, on the same
		// baseline.
		helmetButton.setBounds(1550, 90, 144, 144);
		stage.addActor(helmetButton);
	}

	private void addEquipmentButton() {
		equipmentButton = iconSource.getBikeSetupButton();
		equipmentButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openEquipment(event, x, y, pointer, button);
			}
		});
		equipmentButton.setBounds(1150, 90, 144, 144);
		stage.addActor(equipmentButton);
	}

	private void addInfoTable() {
		Window window = new Window("", getSkin(), "orange");
		// The frame is a backdrop only, so it ignores touches and leaves clicks to the table added
		// over it.
		window.setTouchable(Touchable.disabled);
		window.setBounds(970, 320, 860, 610);
		stage.addActor(window);

		Label nameTitle = new Label(translate("Name"), getSkin(), "label1_white_10pt");
		Label historyTitle = new Label(translate("CareerHistory"), getSkin(), "label1_white_10pt");
		Label birthYearTitle = new Label(translate("BirthYear"), getSkin(), "label1_white_10pt");
		Label birthCountryTitle = new Label(translate("BirthCountry"), getSkin(), "label1_white_10pt");
		Label overallValueTitle = new Label(translate("OverallValue"), getSkin(), "label1_white_10pt");
		Label injuryTitle = new Label(translate("InjuryProtection"), getSkin(), "label1_white_10pt");

		TextButton historyButton = new TextButton(translate("Show"), getSkin(), "default");
		historyButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Opens the career history for the same rider this screen holds.
				showScreen(new CareerHistoryScreen(career, rider));
			}
		});

		Label nameValue = new Label(rider.getFirstName() + " " + rider.getLastName(), getSkin(), "label1_white_10pt");
		nameValue.setAlignment(Align.right);
		// The age is a plain difference of years, so the birthday's position within the year plays
		// no part.
		int years = parent.getCurrentYear() - rider.getBirthYear();
		Label birthYearValue = new Label(Integer.toString(rider.getBirthYear()) + " (" + years + " " + translate("Years_short") + ")", getSkin(), "label1_white_10pt");
		birthYearValue.setAlignment(Align.right);
		Label birthCountryValue = new Label(rider.getNationality().toString(), getSkin(), "label1_white_10pt");
		birthCountryValue.setAlignment(Align.right);

		// Created empty; refreshTexts sets the text each time the screen is shown.
		nameLabel = new Label("", getSkin(), "label1_white_10pt");
		nameLabel.setAlignment(Align.right);
		valueLabel = new Label("", getSkin(), "label1_white_10pt");
		valueLabel.setAlignment(Align.right);

		Table table = new Table(getSkin());
		table.setBounds(1000, 350, 800, 550);
		table.columnDefaults(0).width(300);
		table.columnDefaults(1).width(500);

		table.row().height(100);
		table.add(nameTitle);
		table.add(nameValue);
		table.row().height(100);
		table.add(birthCountryTitle);
		table.add(birthCountryValue);
		table.row().height(100);
		table.add(birthYearTitle);
		table.add(birthYearValue);
		table.row().height(100);
		table.add(overallValueTitle);
		table.add(nameLabel);
		table.row().height(100);
		table.add(injuryTitle);
		table.add(valueLabel);
		table.row().height(100);
		table.add(historyTitle);
		// The button cell overrides the row height to 70 and is right-aligned in the 500-wide
		// value column.
		table.add(historyButton).height(70).width(300).right();
		stage.addActor(table);
	}

	private void addPortrait() {
		Image portrait = assetCache.getRiderBackground();
		// The portrait spans y 173 to 934, and every gear slot below is placed inside that area.
		portrait.setBounds(395, 173, 338, 761);
		stage.addActor(portrait);
	}

	private void addBootsSlot() {
		bootsImage = new Image();
		bootsImage.setBounds(505, 175, 161, 142);
		stage.addActor(bootsImage);
	}

	private void addGlovesSlot() {
		glovesImage = new Image();
		glovesImage.setBounds(450, 545, 248, 60);
		stage.addActor(glovesImage);
	}

	private void addKevlarSlot() {
		kevlarImage = new Image();
		// Kevlar shares the portrait's x and width and overlaps the boots slot, so it draws over
		// the boots.
		kevlarImage.setBounds(395, 207, 338, 615);
		stage.addActor(kevlarImage);
	}

	private void addHelmetSlot() {
		helmetImage = new Image();
		helmetImage.setBounds(498, 790, 115, 142);
		stage.addActor(helmetImage);
	}

	@Override
	public void show() {
		super.show();
		refresh();
		// The equipment button stays highlighted while gear is missing
		if (equipmentLoader.isFullyEquipped()) {
			equipmentButton.setChecked(false);
		} else {
			equipmentButton.setChecked(true);
		}
	}

	@Override
	public void dispose() {
		// Textures are released before the base dispose is called.
		assetCache.unload();
		super.dispose();
	}

	private void refreshEquipment() {
		setEquipmentImage(helmetImage, equipmentLoader.getItemBySlot(EquipmentPart.Helmet));
		setEquipmentImage(glovesImage, equipmentLoader.getItemBySlot(EquipmentPart.Gloves));
		setEquipmentImage(kevlarImage, equipmentLoader.getItemBySlot(EquipmentPart.Kevlar));
		setEquipmentImage(bootsImage, equipmentLoader.getItemBySlot(EquipmentPart.Boots));
	}

	/**
	 * A null component clears the slot, while a component whose icon lookup returns null keeps
	 * whatever drawable the slot already had.
	 */
	private void setEquipmentImage(Image image, Component component) {
		if (component != null) {
			Image image1 = assetCache.getEquipmentIcon(component);
			if (image1 != null) {
				image.setDrawable(image1.getDrawable());
			}
		} else {
			image.setDrawable(null);
		}
	}

	private void refreshTexts() {
		// The label in the OverallValue row uses static UnitFormatter calls, while the
		// InjuryProtection row uses the MetricFormatter instance.
		nameLabel.setText(UnitFormatter.formatTemperature(rider) + " " + UnitFormatter.trackPercentSuffix());
		valueLabel.setText(formatter.formatWeight(rider) + " " + formatter.powerPercentSuffix());
	}

	private void refresh() {
		refreshEquipment();
		refreshTexts();
	}

	private void openEquipment(InputEvent event, float x, float y, int pointer, int button) {
		// Opens on the Helmet part, passes on the editable flag and passes null as the second
		// argument.
		showScreen(new ComponentScreen(career, null, EquipmentPart.Helmet, editable, "RiderEquipment"));
	}

	private void openHelmetSelection(InputEvent event, float x, float y, int pointer, int button) {
		// The store opens on the Helmet part.
		showScreen(new StoreScreen(career, EquipmentPart.Helmet));
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
