/*
 * Shows the tutorial race on the shared race-information panel and adds a wrapped block of
 * translated tutorial instructions on the left. The label is added after the superclass
 * constructor has already built the panel.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.model.league.TutorialRace;

public class TutorialScreen extends RaceInfoScreen {
	private CareerScreen gameScreen;
	private TutorialRace tutorial;

	public TutorialScreen(CareerScreen g, TutorialRace tutorial) {
		super(g, tutorial);
		this.gameScreen = g;
		this.tutorial = tutorial;

		Label label5 = new Label(translate("TutorialInfo"), getSkin(), "label1_white_10pt");
		label5.setWrap(true);
		label5.setBounds(100, 400, 900, 500);
		stage.addActor(label5);
	}
}
