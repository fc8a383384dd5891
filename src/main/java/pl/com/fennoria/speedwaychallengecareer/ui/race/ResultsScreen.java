/*
 * Lists a standings classification as numbered rows, with reserves numbered separately. It
 * highlights in orange the rider that the career controller returns from getCompetitionsForDay.
 * The shared bottom bar is extended with a heading and the rows, so both are built during setRace,
 * which runs from the superclass constructor.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class ResultsScreen extends RaceInfoScreen {

	public ResultsScreen(GameSession g, Standings standings) {
		super(g, standings);
	}

	@Override
	protected void addBottomBar() {
		super.addBottomBar();
		addBackButton();
		initialize();
	}

	protected void initialize() {
		CareerController c = null;
		if (parent instanceof CareerController) {
			c = (CareerController) parent;
		}

		int y, x;
		Standings standings = (Standings) race;
		Settings settings = (Settings) standings.getLeague();
		// Positions from n onward are reserves. For example, 10 slots with 2 reserves gives n = 8,
		// so rows 9 and 10 read as reserve 1 and reserve 2 after an extra 50-unit gap.
		int n = settings.getSlots() - settings.getReserves();
		Rider[] classification = standings.getRiders();

		if (classification.length <= 8) {
			y = 700;
			x = 100;
		} else {
			y = 800;
			x = 50;
		}
		String text;
		for (int i = 0; i < classification.length; i++) {
			// Longer lists continue in a second column
			if (classification.length > 8 && (i == classification.length / 2)) {
				x = 600;
				y = 800;
			}
			if (i >= n) {
				if (i == n) {
					y -= 50;
				}
				text = translate("Rez.") + (i - n + 1) + ". ";
			} else {
				text = (i + 1) + ". ";
			}

			Rider r = classification[i];
			String style = "label1_white_10pt";
			// An empty slot keeps only its number, in white.
			if (r != null) {
				text = text + r.toString();

				if (c != null) {
					// The comparison is by reference, not by equals.
					if (c.getCompetitionsForDay() == r) {

						style = "label1_orange_10pt";
					}
				}
			}
			addRiderLabel(x, y, text, style);

			y -= 50;
		}
	}

	private void addRiderLabel(int x, int y, String text, String style) {
		Label label = new Label(text, getSkin(), style);
		label.setBounds(x, y, 550, 50);
		stage.addActor(label);
	}

	private void addBackButton() {
		Label label = new Label(translate("Riders"), getSkin(), "label2_white_12pt");
		label.setAlignment(Align.center);
		label.setBounds(50, 850, 1100, 100);
		stage.addActor(label);
	}
}
