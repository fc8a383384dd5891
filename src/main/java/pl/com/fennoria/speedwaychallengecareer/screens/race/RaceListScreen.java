/*
 * Lists the riders of one heat and offers the heat's actions. initialize builds one row per lane
 * of the heat's rules: helmet marker, letter, placing, best time, rider name and status. It also
 * builds a bottom toolbar whose buttons open results, gate statistics, match results and track
 * preview screens, plus a quick game button. A button that runs the round to its end is added only
 * when the round has a selected rider. Every handler reaches the round through the stored heat.
 * Subclasses call this constructor and then add their own widgets to the same stage.
 */
package pl.com.fennoria.speedwaychallengecareer.screens.race;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.TrackRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.league.Lane;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MatchResultScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TrackPreviewDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.WinsFromGatesScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class RaceListScreen extends BaseScreen {

	/**
	 * Holds the heat being listed, not the GameSession passed to the constructor; subclasses read
	 * it too.
	 */
	protected Heat session;
	/**
	 * This is set only when addTitleLabel runs, which happens only when the round has a selected
	 * rider; otherwise it stays null.
	 */
	protected Button confirmButton;

	public RaceListScreen(GameSession gameSession, Heat heat) {
		super(gameSession, heat.getDisplayName(), true, true);

		// The heat must be stored before initialize, because every builder reads it.
		session = heat;

		// This runs before any subclass constructor body, so subclass fields are still unset while
		// it runs.
		initialize();
	}

	private void initialize() {
		addBackButton2();
		addTokenLabel();
		addBackButton();
		addHeader();
		addMoneyLabel();
		addBottomBar();

		if (session.getRound().getSelectedRider() != null) {
			addTitleLabel();
		}
	}

	private void addBottomBar() {
		// stats button:
		Button button = assets.getGatesButton();

		// The toolbar buttons share y 92 and a 140 px size, at x 97, 255, 413 and 571 with 18 px
		// gaps; the two wide 289 px buttons sit at x 1210 and 1517.
		button.setBounds(413, 92, 140, 140);
		
		button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                onOpenSchedule(event, x, y, pointer, button);
            }
        });

		stage.addActor(button);
	}
	
	private void addBackButton() {
		// view results button:
		Button button = assets.getScoreButton();

		button.setBounds(97, 92, 140, 140);

		button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                onViewResults(event, x, y, pointer, button);
            }
        });

		stage.addActor(button);
	}
	
	private void addHeader() {
		// match results button:
		Button button = assets.getMatchResultsButton();

		button.setBounds(255, 92, 140, 140);

		button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                onOpenResults(event, x, y, pointer, button);
            }
        });

		stage.addActor(button);
	}
	
	private void addMoneyLabel() {
		// track preview button:
		Button button = assets.getTrackPreviewButton();

		button.setBounds(571, 92, 140, 140);
		
		button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                onOpenStandings(event, x, y, pointer, button);
            }
        });

		stage.addActor(button);
	}
	
	private void addTitleLabel() {
		// confirm button:
		confirmButton = assets.getJumpToNextRideButton();

		confirmButton.setBounds(1210, 92, 289, 140);

		confirmButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackButtonClicked(event, x, y, pointer, button);
            }
        });

		stage.addActor(confirmButton);
	}

	private void addBackButton2() {
		// quick game button:
		Button button = assets.getPlayButton();

		button.setBounds(1517, 92, 289, 140);

		button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                super.touchUp(event, x, y, pointer, button);
                onQuickGame();
            }
        });

		stage.addActor(button);
	}
	
	private void addTokenLabel() {
		// list:
		for (Lane lane : session.getRound().getCurrentRules().getHeat(session.getNumber()).getLanes()) {
			addEntry(lane);
		}
	}

	protected void addEntry(Lane lane) {
		int seed = lane.getSeed();
		// The seed is 1-based and index 0 is the top row; rows step 150 px down, so index 0 sits
		// at y 800 and index 3 at y 350.
		int index = seed - 1;
		Color color = Color.WHITE;

		// team state:
		Rider2 entry = session.getRiderById(seed);

		// fill with data:
		if (entry != null) {
			// Red marks injured or excluded riders; it colours the name and the placing, but not
			// the time or the status.
			if (entry.isInjured() || entry.isExcluded()) {
				color = Color.RED;
			}

			// time:
			addTimeLabel(index, entry);

			// user:
			addRiderNameLabel(index, entry, color);

			// team:
			addTeamLabel(index, entry);
		}

		// position marker:
		addPositionMarker(index, lane.getColor());
		
		// number:
		addLetter(index);
		
		// placing:
		addPlacingLabel(entry, index, lane, color);
	}

	private void addLetter(int index) {
		// number:
		Label label = new Label(letterFor(index), getSkin(),
				"label2_black_12pt");

		label.setBounds(50, 820 - index * 150, 130, 100);
		label.setAlignment(Align.center);
		stage.addActor(label);
	}

	private void addPositionMarker(int index, Color color) {
		Image image = getAtlas().getHelmetIcon(color);

		image.setBounds(50, 810 - index * 150, 100, 100);
		stage.addActor(image);
	}

	private void addTimeLabel(int index, Rider2 entry) {
		String time = "-";

		// Only the four finish statuses show a formatted time; every other status shows "-".
		if (entry.getStatus() == RiderStatus.Finish1
				|| entry.getStatus() == RiderStatus.Finish2
				|| entry.getStatus() == RiderStatus.Finish3
				|| entry.getStatus() == RiderStatus.Finish4) {
			time = Formatter
					.formatTime(entry.getBestTimeFromStart(), 5, 2)
;

			// add track record sign:
			if (session instanceof Heat2) {
				Heat2 match = (Heat2) session;
				TrackRecord record = match.getBestRecord();

				// This is a reference comparison: the record's player must be the very object that
				// getTeam() returns. The R mark appears only for Heat2 heats.
				if (record != null && record.getPlayer() == entry.getTeam()) {
					time += " R";
				}
			}
		}

		Label label = new Label(time, getSkin(), "label2_white_12pt");

		label.setTouchable(Touchable.disabled);
		label.setBounds(180, 800 - index * 150, 100, 120);

		stage.addActor(label);
	}

	private void addRiderNameLabel(int index, Rider2 entry, Color color) {
		String name = entry.getTeam().toString();

		if (entry.isInjured()) {
			name += " (" + translate("Injury_short") + ")";
		}

		Label label = new Label(name, getSkin(), "label2_white_12pt");

		label.setColor(color);
		label.setTouchable(Touchable.disabled);
		label.setBounds(420, 800 - index * 150, 500, 120);

		stage.addActor(label);
	}

	private void addTeamLabel(int index, Rider2 entry) {
		String description = entry.getStatusShort();
		Label label = new Label(description, getSkin(), "label2_white_12pt");

		label.setTouchable(Touchable.disabled);
		label.setBounds(1100, 800 - index * 150, 65, 120);

		stage.addActor(label);
	}

	/**
	 * Maps row index 0 to 3 onto A to D; any other index yields an empty string.
	 */
	private String letterFor(int index) {
		String letter = "";

		switch (index) {
		case 0:
			letter = "A";
			break;
		case 1:
			letter = "B";
			break;
		case 2:
			letter = "C";
			break;
		case 3:
			letter = "D";
			break;
		default:
			break;
		}

		return letter;
	}

	private void addPlacingLabel(Rider2 entry, int index, Lane lane, Color color) {
		// placing:
		String placing = "" + (entry != null 
					? session.getRound().getRiderPosition(entry.getTeam()) 
					: lane.resolvePlace(session.getRound().getLeague()))
					+ ".";
		Label label = new Label(placing, getSkin(), "label2_white_12pt");

		label.setBounds(350, 800 - index * 150, 65, 120);
		label.setAlignment(Align.right);
		label.setColor(color);
		stage.addActor(label);
	}

	@Override
    public void onBackPressed() {
		// Nothing happens unless the player confirms. On confirmation, simulation resources are
		// reset first and navigation is cleared after that.
		showConfirm(
				translate("AreYouSureToExitCompetition"),
				new Callback() {
					@Override
					public void run() {
						super.run();

						// clear navigation:
						game.getPreferences().getSimulationResources().reset();

						clearNavigation();
					}
				});
	}

	@Override
    public void onQuickGame() {
		// Replaces this screen with the round's own screen without simulating anything.
		replaceScreen(session.getRound().createScreen(parent));
	}

	private void onBackButtonClicked(InputEvent event, float x, float y,
			int pointer, int button) {

		Round round = session.getRound();

		// The rest of the round is simulated before its screen is built, so that screen shows
		// finished results.
		round.runUntilFinished(parent, true);

		replaceScreen(round.createScreen(parent));
	}

	// competition results:
	private void onViewResults(InputEvent event, float x, float y, int pointer,
			int button) {
		// The view buttons open screens through showScreen, while the quick game and confirm
		// actions use replaceScreen.
		showScreen(session.getRound().createResultsView(parent));
	}

	private void onOpenResults(InputEvent event, float x, float y, int pointer,
			int button) {
		showScreen(new MatchResultScreen(parent, session.getRound()));
	}

	private void onOpenSchedule(InputEvent event, float x, float y,
			int pointer, int button) {
		showScreen(new WinsFromGatesScreen(parent,
				session.getRound()));
	}


	private void onOpenStandings(InputEvent event, float x, float y,
			int pointer, int button) {
		// Unlike the other views, this one is given game.getSession() rather than parent.
		showScreen(new TrackPreviewDialog(
				game.getSession(), session.getRound()));
	}
}
