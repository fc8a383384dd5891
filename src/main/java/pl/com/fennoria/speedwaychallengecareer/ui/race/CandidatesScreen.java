/*
 * Lists the riders of a license exam as numbered rows under a centred heading, on top of the
 * race-information panel built by the superclass. The superclass constructor runs first and builds
 * that panel, and only then does initialize add the heading and one row per rider.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.league.LicenseExam;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class CandidatesScreen extends RaceInfoScreen {
	private LicenseExam candidates;

	public CandidatesScreen(GameSession g, LicenseExam candidates) {
		super(g, candidates);
		this.candidates = candidates;

		initialize();
	}

	private void initialize() {
		addBackButton();

		Rider[] riders = candidates.getRiders();

		for (int i = 0; i < riders.length; i++) {
			Rider r = riders[i];

			addCandidateLabel(i, r);
		}
	}

	private void addCandidateLabel(int i, Rider r) {
		String text = (i + 1) + ". " + r.toString();

		Label label = new Label(text, getSkin(), "label1_white_10pt");
		// Rows step down 50 units from y 700. For example, the third rider (i = 2) is placed at y
		// 600. The list never wraps into a second column.
		label.setBounds(100, 700 - (i * 50), 550, 50);
		stage.addActor(label);
	}

	private void addBackButton() {
		Label label = new Label(translate("RiderCandidates"), getSkin(), "label2_white_12pt");
		label.setAlignment(Align.center);
		label.setBounds(50, 850, 1100, 100);
		stage.addActor(label);
	}
}
