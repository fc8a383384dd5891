/*
 * Base screen shown before a competition starts. It draws the title and settings, a panel of track
 * details with the track record, a records button and a hidden start button, then loads the track
 * while frames render. setRace builds the widgets and starts resource preparation. render polls
 * the loaders each frame, and once both report done it builds the surface, start grid and AI paths
 * in that order. The start button is revealed only if all three load. Back navigation is ignored
 * until loading finishes, and the start button replaces this screen with the one the round
 * creates. Subclasses extend addBottomBar to add their own content.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameOptions;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.model.TrackRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.StartGrid;
import pl.com.fennoria.speedwaychallengecareer.model.track.SurfaceModel;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackPaths;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TrackRecordsDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class RaceInfoScreen extends BaseScreen {
	/**
	 * Assigned in setRace. Subclasses cast it to their own round type.
	 */
	protected Round race;
	private ResourceManager raceController;

	private Label nameLabel;
	protected Button startButton;
	private Label loadingLabel;
	/**
	 * Set once the loaders report done, whether or not the track parsed. It limits render's build
	 * to a single run and gates onBackPressed.
	 */
	private boolean loadingDone;
	/**
	 * True once setRace has run. Until then render skips all loading work.
	 */
	private boolean ready;

	public RaceInfoScreen(GameSession g, Round r) {
		super(g, SpeedwayGame.translate("StartCompetition"), true, true);

		// With a null round no widgets are built and ready stays false, so nothing loads until
		// setRace is called.
		if (r != null) {
			setRace(r);
		}
	}

	protected void setRace(Round r) {
		this.race = r;

		// The widgets are built before loading starts. Subclass overrides of addBottomBar run here
		// as well, after race has been assigned.
		addBottomBar();

		raceController = game.getPreferences();
		Rider container = race.getState();

		// Prepares the track resources that render later reads through readTrackMap,
		// readTrackElements and readTrackAi. unloadTrackFiles releases them afterwards.
		raceController.getTeamRepository().load(container);
		raceController.verifyTrackFiles(container);
		raceController.getSeasonRepository().reset();
		raceController.getSimulationResources().loadRaceSounds();

		ready = true;
	}

	/**
	 * Actors added later draw on top. This is why the loading label and the records button come
	 * after the track panel window.
	 */
	protected void addBottomBar() {
		addMoneyLabel();
		addHeader();
		addTokenLabel();
		addBackButton();
		initialize();
		addTitleLabel();
	}

	private void initialize() {
		// nextInt(21) returns 0 to 20, so one of the keys LoadingText_0 to LoadingText_20 is
		// picked at random.
		Random r = new Random();
		int n = r.nextInt(21);

		String text = translate("LoadingText_" + n) + "...";

		loadingLabel = new Label(text, getSkin(), "label3_black_14pt");
		loadingLabel.setBounds(1250, 115, 600, 100);
		loadingLabel.setAlignment(Align.right);
		stage.addActor(loadingLabel);
	}

	private void addBackButton() {
		Window window = new Window("", getSkin(), "orange");
		window.setBounds(1150, 280, 750, 670);
		window.setTouchable(Touchable.disabled);
		stage.addActor(window);

		final Image countryIcon = getAtlas().getCountryIcon(race.getState().getCountry());
		countryIcon.setBounds(1190, 835, 100, 100);
		stage.addActor(countryIcon);

		Label trackNameLabel = new Label(race.getState().getNickname(), getSkin(), "label1_white_10pt");
		trackNameLabel.setBounds(1325, 855, 565, 50);
		trackNameLabel.setAlignment(Align.left);
		stage.addActor(trackNameLabel);

		String s = translate("TrackRecordNotExist");
		// Without a record for this difficulty and track, the translated "no record" text stays.
		// Otherwise milliseconds are scaled to seconds: for example, 61234 ms is passed to
		// Formatter.format as 61.234 with arguments 5 and 2, followed by the rider's name.
		TrackRecord recordHolder = game.getGameState().findTrackRecord(race.getDifficulty(), race.getState());
		if (recordHolder != null) {
			s = Formatter.format(recordHolder.getFinishTimeInMS() * 0.001f, 5, 2) + "s - " + recordHolder.getRiderFirstName()
					+ " " + recordHolder.getRiderLastName();
		}

		Label label = new Label(s, getSkin(), "label1_white_10pt");
		label.setBounds(1325, 710, 565, 100);
		label.setAlignment(Align.left);
		stage.addActor(label);

		Image firstLapIcon = getAtlas().getPublicIcon();
		firstLapIcon.setBounds(1160, 610, 160, 100);
		stage.addActor(firstLapIcon);

		label = new Label("" + race.getStartOrder(), getSkin(), "label1_white_10pt");
		label.setBounds(1325, 610, 160, 100);
		label.setAlignment(Align.left);
		stage.addActor(label);

		Image flagIcon = getAtlas().getCapacityIcon();
		flagIcon.setBounds(1565, 610, 160, 100);
		stage.addActor(flagIcon);

		label = new Label("" + race.getState().getStartSlot(), getSkin(), "label1_white_10pt");
		label.setBounds(1730, 610, 160, 100);
		label.setAlignment(Align.left);
		stage.addActor(label);

		Image powerIcon = getAtlas().getTrackLengthIcon();
		powerIcon.setBounds(1160, 510, 160, 100);
		stage.addActor(powerIcon);

		label = new Label(race.getState().getPower() + "m", getSkin(), "label1_white_10pt");
		label.setBounds(1325, 510, 160, 100);
		label.setAlignment(Align.left);
		stage.addActor(label);

		Image skullcapIcon = getAtlas().getStraightWidthIcon();
		skullcapIcon.setBounds(1565, 510, 160, 100);
		stage.addActor(skullcapIcon);

		label = new Label(race.getState().getAggression() + "m", getSkin(), "label1_white_10pt");
		label.setBounds(1730, 510, 160, 100);
		label.setAlignment(Align.left);
		stage.addActor(label);

		Image weightIcon = getAtlas().getCornerWidthIcon();
		weightIcon.setBounds(1160, 410, 160, 100);
		stage.addActor(weightIcon);

		label = new Label(race.getState().getWeight() + "m", getSkin(), "label1_white_10pt");
		label.setBounds(1325, 410, 160, 100);
		label.setAlignment(Align.left);
		stage.addActor(label);

		// The icon is looked up by name using the round's conditions value.
		Image cloudIcon = getAtlas().getCupPlaceIconByName(race.getConditions());
		cloudIcon.setBounds(1565, 410, 160, 100);
		stage.addActor(cloudIcon);

		label = new Label(translate("HardTrack"), getSkin(), "label4_white_8pt");
		label.setAlignment(Align.left);
		label.setBounds(1185, 360, 160, 50);
		stage.addActor(label);

		label = new Label(translate("NormalTrack"), getSkin(), "label4_white_8pt");
		label.setAlignment(Align.center);
		label.setBounds(1445, 360, 160, 50);
		stage.addActor(label);

		label = new Label(translate("GripTrack"), getSkin(), "label4_white_8pt");
		label.setAlignment(Align.right);
		label.setBounds(1705, 360, 160, 50);
		stage.addActor(label);

		// The slider is disabled, so it only displays the track's getSpeed value on a 0 to 1 scale
		// beneath the hard, normal and grip labels.
		Slider slider = new Slider(0, 1, 0.1f, false, getSkin(), "slider_2");
		slider.setDisabled(true);
		slider.setBounds(1185, 280, 680, 100);
		slider.setValue(race.getState().getSpeed());
		stage.addActor(slider);

		// When the track loader knows this track, its image replaces the country icon at the top
		// of the panel. The name label moves down to y 810, and clicking the image opens the track
		// by its rider id.
		final Rider track = parent.getTrackLoader().getTrackInfo(race.getState());
		if (track != null) {
			final Image trackImage = assets.getTrackIcon(track);
			trackImage.setBounds(1175, 870, 700, 70);
			trackImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.getFileStore().openTrack(track.getRiderId());
				}
			});
			stage.addActor(trackImage);

			countryIcon.setVisible(false);
			trackNameLabel.setY(810);
		}
	}

	private void addTokenLabel() {
		// The button stays hidden until render has built the track. onQuickGame checks that
		// visibility, so a touch before then does nothing.
		startButton = assets.getPlayButton();
		startButton.setBounds(1517, 92, 289, 140);
		startButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onQuickGame();
			}
		});
		startButton.setVisible(false);
		stage.addActor(startButton);
	}

	private void addTitleLabel() {
		final Button recordsButton = assets.createRecordsButton();

		// Button toggles its checked state on each click, so the listener re-checks it to keep it
		// permanently checked.
		recordsButton.setChecked(true);
		recordsButton.setBounds(1190, 710, 100, 100);
		recordsButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				recordsButton.setChecked(true);
				onRecordsClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(recordsButton);
	}

	private void addMoneyLabel() {
		nameLabel = new Label(race.getTitle(), getSkin(), "label2_black_12pt");
		nameLabel.setBounds(100, 150, 1000, 100);
		nameLabel.setAlignment(Align.left);
		stage.addActor(nameLabel);
	}

	private void addHeader() {
		Label settingsLabel = new Label(race.getSettings().toString(), getSkin(), "label1_black_10pt");
		settingsLabel.setBounds(100, 80, 1000, 100);
		settingsLabel.setAlignment(Align.left);
		stage.addActor(settingsLabel);
	}

	@Override
	public void show() {
		super.show();

		// Plays audio only when ads are enabled on the platform and isHintEnabled returns true,
		// which subclasses may override.
		if (game.getPlatform().isAdsEnabled() && isHintEnabled()) {
			game.getAudio().play();
		}
	}

	protected boolean isHintEnabled() {
		return true;
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (ready) {
			// Builds the track model once, as soon as its resources have finished loading
			if (!loadingDone && raceController.updateUiAssets() && raceController.updateImageAssets()) {
				loadingDone = true;

				// Each stage runs only if the previous one parsed. For example, a bad start grid
				// leaves the surface stats set on the container but no grid or paths, and the
				// start button stays hidden.
				boolean successful = true;
				Rider container = race.getState();

				SurfaceModel surface = new SurfaceModel();
				if (surface.load(raceController.readTrackMap(container), true)) {
					container.setStats(surface);

					StartGrid startGrid = new StartGrid();
					if (startGrid.load(raceController.readTrackElements(container), true)) {
						container.setStartGrid(startGrid);

						TrackPaths paths = new TrackPaths();
						if (paths.load(raceController.readTrackAi(container), true)) {
							container.setPaths(paths);

							// Dust is prepared with the start grid's colour, and only when the
							// dust option is on.
							if (GameOptions.getInstance().isDustEnabled()) {
								raceController.getSeasonRepository().prepareDust(startGrid.getColor());
							}

							raceController.getSimulationResources().onRaceStart(race);
							startButton.setVisible(true);
						} else {
							successful = false;
						}
					} else {
						successful = false;
					}
				} else {
					successful = false;
				}

				// This runs on success and failure alike, releasing the track files and hiding the
				// loading text. Because loadingDone is already set, a failed load is never
				// retried.
				raceController.unloadTrackFiles(container);
				loadingLabel.setVisible(false);

				if (!successful) {
					showMessage(translate("TrackLoadingError"));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While loading is still under way a back press does nothing. Afterwards the superclass
		// handles it first, and then the simulation resources are reset.
		if (loadingDone) {
			super.onBackPressed();

			raceController.getSimulationResources().reset();

		}
	}

	@Override
	public void onQuickGame() {
		// Visibility is used as the readiness check. Heats are initialised only when none have
		// started, so existing heats are kept.
		if (startButton.isVisible()) {
			if (!race.hasStartedHeats()) {
				race.initHeats();
			}

			replaceScreen(race.createScreen(parent));
		}
	}

	private void onRecordsClicked(InputEvent event, float x, float y, int pointer, int button) {
		showScreen(new TrackRecordsDialog(race, false));
	}
}
