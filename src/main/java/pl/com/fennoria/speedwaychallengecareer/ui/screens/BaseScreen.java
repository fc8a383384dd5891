/*
 * Builds the shared frame of the screens on a scene2d stage with a fixed 1920×1080 virtual size:
 * background, top bar, money and token amounts, title, and optionally a bottom bar and a back
 * button. Actors are added in constructor order, which is also their draw order, so the background
 * lies under everything. show activates the screen by taking input, claiming the platform back key
 * and refreshing the amounts. The back key and the back button both end in onBackPressed, which
 * subclasses may override.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.MenuTextures;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class BaseScreen implements Screen {
	protected final Stage stage;
	protected SpeedwayGame game;
	private Label cashLabel;
	private Label tokenLabel;
	private Button backButton;
	protected GameSession parent;
	private Skin skin;
	private String title;
	private boolean hasBackButton;
	protected boolean hasBottomBar;
	protected MenuTextures assets;

	public BaseScreen(GameSession parent) {
		this(parent, "");
	}

	public BaseScreen(GameSession parent, String title) {
		this(parent, title, true, true);
	}

	public BaseScreen(GameSession parent, String title,
			boolean hasBackButton, boolean hasBottomBar) {
		this.parent = parent;
		this.title = title;
		this.hasBackButton = hasBackButton;
		this.hasBottomBar = hasBottomBar;
		this.game = SpeedwayGame.getInstance();
		this.assets = game.getPreferences().getMenuTextures();
		this.skin = game.getPreferences().getSkin();
		// FitViewport keeps layout coordinates at 1920×1080 and letterboxes other aspect ratios.
		// keyDown is replaced without calling the Stage version, so key-down events reach only
		// handleKeyCode and not a focused actor.
		this.stage = new Stage(new FitViewport(1920, 1080)) {
			@Override
			public boolean keyDown(int keycode) {
				return handleKeyCode(keycode);
			}
		};
		// Runs before any subclass field initializer or constructor body, so the layout built here
		// cannot depend on subclass state.
		initialize();
	}

	private void initialize() {
		addHeader();
		addMoneyLabel();
		addTokenLabel();
		addTitleLabel();
		if (hasBottomBar) {
			addBottomBar();
		}
		if (hasBackButton) {
			addBackButton();
		}
	}

	private void addBottomBar() {
		Image page = getAtlas().getTopBar();
		page.setBounds(0, 64, 1920, 195);
		stage.addActor(page);
	}

	private void addBackButton() {
		// The button is 78 wide and 252 tall at x 0, starting at y 36 when the bottom bar is shown
		// and at y 186 otherwise.
		int py = hasBottomBar ? 36 : 186;
		backButton = assets.getReturnButton();
		backButton.setBounds(0, py, 78, 252);
		backButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onBackButtonClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(backButton);
	}

	protected boolean handleKeyCode(int keycode) {
		// Returning true marks the key as handled; every other key returns false and is not acted
		// on here.
		if (keycode == Input.Keys.BACK) {
			onBackPressed();
			return true;
		}
		return false;
	}

	public Stage getStage() {
		return stage;
	}

	protected Skin getSkin() {
		return skin;
	}

	protected String translate(String s) {
		return SpeedwayGame.translate(s);
	}

	protected void showScreen(Screen screen) {
		game.showScreen(screen);
	}

	protected void clearNavigation() {
		game.goBack();
	}

	protected MenuTextures getAtlas() {
		return game.getPreferences().getMenuTextures();
	}

	protected void replaceScreen(Screen screen) {
		game.showScreenOnTop(screen);
	}

	protected void showScreenWithTransition(Screen screen, int transitionMillis) {
		game.showScreenAt(screen, transitionMillis);
	}

	protected void showMessage(String message) {
		game.getScreenManager().showMessage(skin, stage, message);
	}

	protected void showConfirm(String message, Callback callback) {
		game.getScreenManager().showConfirm(skin, stage, message, callback);
	}

	protected void showOptions(String query, String[] labels, Callback[] callbacks) {
		game.getScreenManager().showOptions(skin, stage, query, labels, callbacks);
	}

	private void addHeader() {
		Image background = getAtlas().getBackgroundNet();
		// A null background is skipped, but the top bar is still added.
		if (background != null) {
			background.setFillParent(true);
			stage.addActor(background);
		}

		Image page = getAtlas().getTopBar();
		page.setBounds(0, 1080-115, 1920, 80);
		stage.addActor(page);
	}

	private void addMoneyLabel() {
		Image titleLabel2 = assets.getScpIcon();
		// Each icon is 62 square at y 975, and its label sits 70 to the right at y 987 with height
		// 38, so icon and text share the centre line y 1006.
		titleLabel2.setBounds(1230, 1080-105, 62 , 62);
		stage.addActor(titleLabel2);

		cashLabel = new Label("", skin, "label1_black_10pt");
		cashLabel.setAlignment(Align.left);
		cashLabel.setBounds(1300, 1080-93, 192, 38);
		stage.addActor(cashLabel);
	}

	private void addTokenLabel() {
		Image token = assets.getScsIcon();
		token.setBounds(1640, 1080-105, 62 , 62);
		stage.addActor(token);

		tokenLabel = new Label("", skin, "label1_black_10pt");
		tokenLabel.setAlignment(Align.left);
		tokenLabel.setBounds(1710, 1080-93, 192, 38);
		stage.addActor(tokenLabel);
	}

	private void addTitleLabel() {
		Label titleLabel = new Label(title, skin, "label1_black_10pt");
		titleLabel.setAlignment(Align.left);
		titleLabel.setBounds(124, 1080-96, 1179, 45);
		stage.addActor(titleLabel);
	}

	private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
		onBackPressed();
	}

	/**
	 * Empty hook; MainMenuScreen overrides it to open the quick-game screen.
	 */
	public void onQuickGame() {
	}

	public void onBackPressed() {
		game.goBack();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		// Catching the back key delivers it to the stage as Keys.BACK instead of leaving it to the
		// platform, so handleKeyCode can route it to onBackPressed.
		Gdx.input.setCatchBackKey(true);
		refreshLabels();
	}

	protected void refreshLabels() {
		ProfileStore gameState = game.getGameState();
		// Until a profile exists and is loaded the labels keep their previous text, which is empty
		// on first show. The token label shows getTotalTime passed through the same money
		// formatter.
		if (gameState != null && gameState.isLoaded()) {
			cashLabel.setText(Formatter.formatMoney(gameState.getMoney()));
			String tokenLabelText = Formatter.formatMoney(gameState.getTotalTime());
			tokenLabel.setText(tokenLabelText);
		}
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera, keeping the 1920×1080 area in the middle of the
		// window.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void render(float delta) {
		// Actions advance before drawing, and the frame is cleared to opaque black, so letterbox
		// bars stay black.
		stage.act(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void dispose() {
		if (stage != null) {
			stage.dispose();
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	public String getTitle() {
		return title;
	}
}
