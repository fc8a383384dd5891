/*
 * Extends the team-selection screen to start a friendly match, adding two Play buttons, one at
 * each side of the screen. Both buttons are enabled only when both selected teams exist and are
 * unlocked. Pressing a button builds a FriendlyMatch from lineup rules resolved for the home team,
 * adds one pairing at the slider's difficulty, and opens track selection. The left button pairs
 * the home team and the right button pairs the away team.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.FriendlyMatch;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class NewGameScreen extends TeamSelectScreen {

	private TextButton firstPlayButton;
	private TextButton secondPlayButton;

	public NewGameScreen(CareerScreen screen) {
		super(screen);
		addBackButton();
	}

    @Override
	protected void addBottomBar() {
		super.addBottomBar();
		// The arguments are passed in the opposite order from initialize. The rule requires both
		// teams to be non-null and unlocked, so the order does not change the result.
		updateButtonsEnabled(awayTeam.getSelected(),homeTeam.getSelected(),secondPlayButton, firstPlayButton);
	}

    @Override
	protected void initialize() {
		super.initialize();
		updateButtonsEnabled(homeTeam.getSelected(),awayTeam.getSelected(),firstPlayButton, secondPlayButton);
	}

	/**
	 * Despite its name, this creates the two Play buttons, which exist only once the constructor
	 * reaches this call after super.
	 */
	private void addBackButton() {
		addHeader();
		addMoneyLabel();
	}

	private void addHeader() {
		firstPlayButton = new TextButton(translate("Play"),
				getSkin(), "default");
		firstPlayButton.setBounds(125, 175, 456, 93);
		firstPlayButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onFirstPlayTouched(event, x, y, pointer, button);
			}
		});
		stage.addActor(firstPlayButton);
	}

	private void addMoneyLabel() {
		secondPlayButton = new TextButton(translate("Play"),
				getSkin(), "default");
		secondPlayButton.setBounds(1338, 175, 456, 93);
		secondPlayButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onSecondPlayTouched(event, x, y, pointer, button);
			}
		});
		stage.addActor(secondPlayButton);
	}

    /**
     * Both buttons always share one state: enabled only when both teams are selected and
     * unlocked.
     */
    private void updateButtonsEnabled(Tournament tournament1, Tournament tournament2, TextButton button1, TextButton button2) {
        if (tournament1 != null){
            button1.setDisabled(false);
            button2.setDisabled(false);

            // Example: home team selected and unlocked but the away team locked leaves both
            // buttons disabled. Both buttons are enabled only when both teams pass.
            if (tournament1.isUnlocked()){
                if (tournament2 != null && tournament2.isUnlocked()){
                    button1.setDisabled(false);
                    button2.setDisabled(false);
                }else{
                    button1.setDisabled(true);
                    button2.setDisabled(true);
                }
            }else{
                button1.setDisabled(true);
                button2.setDisabled(true);
            }
        }else{
            button1.setDisabled(true);
            button2.setDisabled(true);
        }
    }
	private void onFirstPlayTouched(InputEvent event, float x, float y,
			int pointer, int button) {
		startRace(false);
	}
	private void onSecondPlayTouched(InputEvent event, float x, float y,
			int pointer, int button) {
		startRace(true);
	}

	/**
	 * The match always lists the home team first. swapTeams only chooses which team receives the
	 * pairing: the away team when true, the home team when false.
	 */
	private void startRace(boolean swapTeams) {
		Tournament team1 = homeTeam.getSelected();
		Tournament team2 = awayTeam.getSelected();
		// The lineup rules come from the home team's round for the fixed year 2018, with the flag
		// false, whichever button was pressed.
		LineupRules rules = parent.getSchedule().resolveRound(team1,2018,false);
		FriendlyMatch friendly = new FriendlyMatch(rules, team1, team2);
		Difficulty diff = Difficulty.Easy;
		// Slider value 2 gives Normal and 3 gives Hard. Any other value, including 1, stays Easy.
		if (difficultySlider.getValue() == 2)
			diff = Difficulty.Normal;
		else if (difficultySlider.getValue() == 3)
			diff = Difficulty.Hard;
		if (swapTeams)
		{
			friendly.addPairing(team2,diff, new Integer[0]);
		}
		else
		{
			friendly.addPairing(team1,diff, new Integer[0]);
		}
		// Track selection receives the configured match. The race starts from there, not from this
		// screen.
		showScreen(new TrackSelectScreen(session, friendly));
	}
}
