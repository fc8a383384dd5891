/*
 * Shows the result of one league round as a table built by EntryTable. The table sits inside a
 * vertically scrolling pane on top of an orange backdrop window. initialize adds the window first,
 * so it is drawn behind the pane, and it builds the table before the pane that wraps it.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EntryTable;

public class MatchResultScreen extends BaseScreen {

	private Round match;
	private Table resultTable;

	public MatchResultScreen(GameSession game, Round round) {
		super(game, SpeedwayGame.translate("MatchResult"), true, false);
		this.match = round;
		initialize();
	}

	private void initialize() {
		addHeader();
		addBottomBar();
		addBackButton();
	}

	private void addBottomBar() {
		// Only builds the table. addBackButton reads resultTable, so this call must come before
		// it.
		resultTable = new EntryTable(match,getSkin()).buildTable();
	}

	private void addBackButton() {
		ScrollPane pane = new ScrollPane(resultTable,getSkin(),"scrollPaneTransparent");
		pane.setBounds(80, 150, 1720, 750);
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);
		stage.addActor(pane);
	}

	private void addHeader() {
		Window window = new Window("", getSkin(), "orange");
		window.setBounds(100, 100, 1720, 850);
		// Disabling touch on the backdrop leaves scroll drags to the pane above it.
		window.setTouchable(Touchable.disabled);
		stage.addActor(window);
	}

}
