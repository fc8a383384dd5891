/*
 * Shows the teams of a team tournament in a two-by-two grid. Each team gets a logo, its name, a
 * progress bar and a percentage label for its average rating, and in some contexts a button that
 * opens the lineup editor. initialize sizes the per-team widget arrays and works out, from the
 * parent screen and the tournament type, which teams get an edit button. layoutRows then places
 * the widgets, and show refreshes the bars and percentages whenever the screen appears. All arrays
 * are indexed by team position, and each lineup button carries that index so its click can open
 * the editor on the right team.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.race;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.ChallengeMatch;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.LineupEditDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class LineupScreen extends RaceInfoScreen {

	private TeamTournament riders;

	private Button[] lineupButtons;
	private ProgressBar[] progressBars;
	private Label[] nameLabels;

	public LineupScreen(GameSession g, TeamTournament riders) {
		super(g, riders);
		this.riders = riders;

		initialize();
	}

	private void initialize() {
		boolean lineUp = false;
		boolean lineUpSingle = false;

		final int teamCount = riders.getTeamCount();

		nameLabels = new Label[teamCount];
		progressBars = new ProgressBar[teamCount];
		lineupButtons = new Button[teamCount];

		// Edit buttons appear only when the parent is a career screen. In a challenge match only
		// teams with a pairing get one (lineUp alone). Otherwise every team gets one, because
		// lineUpSingle also holds.
		if (parent instanceof CareerScreen) {
			if (!(riders instanceof ChallengeMatch)) {
				lineUp = true;
				lineUpSingle = true;
			} else {
				lineUp = true;
			}
		}

		layoutRows(teamCount, lineUp, lineUpSingle);
	}

	private void layoutRows(final int teamCount, boolean lineUp, boolean lineUpSingle) {
		boolean loadIcon;

		int iconX;
		int iconY;
		int iconSize;
		int backButtonY;
		int riderNameLabelY;

		// Exactly four teams use smaller icons and tighter rows. Any other count uses larger
		// icons. These y values are for the top row, and the bottom row subtracts baseY.
		if (teamCount == 4) {
			riderNameLabelY = 650;
			iconX = 175;
			iconY = 715;
			iconSize = 190;

			backButtonY = 915;
		} else {
			riderNameLabelY = 401;
			iconX = 110;
			iconY = 500;
			iconSize = 300;

			backButtonY = 838;
		}

		for (int i = 0; i < teamCount; i++) {
			Tournament r = riders.getTeamAt(i);

			int baseX;
			// Positions 1 and 3 go in the right column (x offset 500), and positions 2 and 3 go in
			// the bottom row (y offset 360). For example, with four teams, team 3's icon lands at
			// (675, 355).
			if (i == 1 || i == 3) {
				baseX = 500;
			} else {
				baseX = 0;
			}

			int baseY;
			if (i == 2 || i == 3) {
				baseY = 360;
			} else {
				baseY = 0;
			}

			addRiderImage(r, iconX + baseX, iconY - baseY, iconSize, iconSize);
			addRiderNameText(r, 85 + baseX, backButtonY - baseY, 373, 45);

			// The bar and the percentage label share the same origin. The label is added
			// afterwards, so its text is drawn over the bar.
			progressBars[i] = addProgressBar(85 + baseX, riderNameLabelY - baseY, 373, 30);
			nameLabels[i] = addRiderNameLabel(85 + baseX, riderNameLabelY - baseY, 373, 35);

			// Teams with a pairing can be edited from any career screen, the others only outside challenge matches
			loadIcon = false;
			if (riders.hasPairing(riders.getTeamAt(i))) {
				if (lineUp) {
					loadIcon = true;
				}
			} else if (lineUpSingle) {
				loadIcon = true;
			}

			if (loadIcon) {
				lineupButtons[i] = addLineupButton(i, baseX + 85, (riderNameLabelY - baseY) - 100, 373, 70);
			}
		}
	}

	private Button addLineupButton(int i, float x, float y, float w, float h) {
		Button lineUpButton = new TextButton(translate("Lineup"), getSkin(), "default");
		// The team position is stored on the button so that onBackButtonClicked can read it back
		// from the event's listener actor.
		lineUpButton.setUserObject(i);
		lineUpButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onBackButtonClicked(event, x, y, pointer, button);
			}
		});

		lineUpButton.setBounds(x, y, w, h);
		stage.addActor(lineUpButton);
		return lineUpButton;
	}

	private Label addRiderNameLabel(float x, float y, float width, float height) {
		Label label = new Label("", getSkin(), "label1_white_10pt");
		label.setBounds(x, y, width, height);
		label.setAlignment(Align.center);
		stage.addActor(label);
		return label;
	}

	private ProgressBar addProgressBar(float x, float y, float width, float height) {
		final ProgressBar progressBar = new ProgressBar(0, 1, 0.01f, false, getSkin(), "progressBar_3");
		progressBar.setBounds(x, y, width, height);
		stage.addActor(progressBar);
		return progressBar;
	}

	private void addRiderNameText(Tournament r, float x, float y, float width, float height) {
		Label nameLabel = new Label(r.toString(), getSkin(), "label1_white_10pt");
		nameLabel.setBounds(x, y, width, height);
		nameLabel.setAlignment(Align.center);
		stage.addActor(nameLabel);
	}

	private void addRiderImage(Tournament entityInfo, float x, float y, float width, float height) {
		Image icon = game.getPreferences().getPlayerRepository().getTeamLogo(entityInfo);

		icon.setBounds(x, y, width, height);
		stage.addActor(icon);
	}

	@Override
	public void show() {
		super.show();

		// This runs on every show rather than at construction, so the bars and text reflect the
		// team averages at the moment the screen appears.
		for (int i = 0; i < riders.getTeamCount(); i++) {
			Tournament r = riders.getTeamAt(i);

			float rating = riders.getTeamAverage(r);

			ProgressBar progressBar = progressBars[i];
			// The bar spans 0 to 1, and ProgressBar clamps any value outside that range.
			progressBar.setValue(rating);

			// A rating of 0.75 is below 10, so it is passed to Formatter.format as 75 with
			// arguments 2 and 0, and "%" is then appended.
			int digitCount = rating < 10 ? 2 : 3;

			Label nameLabel = nameLabels[i];
			nameLabel.setText(Formatter.format(rating * 100, digitCount, 0) + "%");
		}
	}

	private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
		// The cast depends on the Integer set in addLineupButton. The editor opens on the parent
		// screen for the same tournament and that team index.
		int index = (Integer) event.getListenerActor().getUserObject();

		showScreen(new LineupEditDialog(parent, riders, index));
	}
}
