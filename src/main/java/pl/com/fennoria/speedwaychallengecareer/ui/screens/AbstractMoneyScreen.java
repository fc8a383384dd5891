/*
 * Adds a third icon-and-amount pair at the left end of the BaseScreen top bar and keeps it showing
 * the balance read from the career manager. The BaseScreen constructor builds the common frame
 * first. This constructor then stores the manager and adds the icon and label. Each refreshLabels
 * call, which BaseScreen.show makes, refills the base amounts first and then this balance.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.CareerTextures;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public abstract class AbstractMoneyScreen extends BaseScreen {
	private Label moneyLabel;
	/**
	 * Assigned only after the BaseScreen constructor returns, so nothing run from that constructor
	 * can read it; the icon is added from this class's own constructor body.
	 */
	protected CareerTextures iconSource =
		SpeedwayGame.getInstance().getPreferences().getCareerTextures();
	protected CareerGameManager careerManager;
	// The same manager under the names the career screens read it by.
	protected CareerGameManager gameManager;
	protected CareerGameManager game6;

	public AbstractMoneyScreen(CareerGameManager game, String title,
			boolean hasBackButton, boolean hasBottomBar) {
		super(game, title, hasBackButton, hasBottomBar);
		careerManager = game;
		gameManager = game;
		game6 = game;
		initialize();
	}

	private void initialize() {
		addBottomBar();
	}

	private void addBottomBar() {
		Image titleLabel2 = iconSource.getSccIcon();
		titleLabel2.setBounds(830, 1080-105, 62 , 62);
		stage.addActor(titleLabel2);

		moneyLabel = new Label("", getSkin(), "label1_black_10pt");
		moneyLabel.setAlignment(Align.left);
		moneyLabel.setBounds(900, 1080-93, 192, 38);
		stage.addActor(moneyLabel);
	}

	@Override
	public void refreshLabels() {
		super.refreshLabels();
		addBackButton();
	}

	private void addBackButton() {

		moneyLabel.setText(Formatter.formatMoney(careerManager.checkPlayerDuplicatesInDivisions().getBalance()));
	}

}
