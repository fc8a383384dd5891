/*
 * Shows a list of riders who could fill a slot in the current heat, and records the one tapped.
 * The constructor looks up the current selection by teamIndex, then addBottomBar asks the career
 * for eligible, backup, reserve and free riders and adds one row for each distinct rider. Each
 * row's button carries an Outcome. Tapping it adds that event to the heat and replaces this screen
 * with a heat screen. The on-screen back button shows the screen the subclass's initialize
 * returns.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.TacticType;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.league.Outcome;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.ui.heat.HeatScreenBase;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class ItemSelectScreen extends BaseScreen {

	/**
	 * Vertical step between rows, so a row's y is 850 - 110 * index; for example, index 2 is
	 * placed at y 630.
	 */
	private static int rowHeight = 110;
	private SlotSchedule filter;
	private int teamIndex;
	private Rider2 selection;
	private int categoryIndex;
	protected TeamTournament career;

	public ItemSelectScreen(GameSession theParent, TeamTournament theCareer, SlotSchedule theFilter, int theCategoryIndex, int theTeamIndex) {
		super(theParent, SpeedwayGame.translate(""), true, true);
		career = theCareer;
		filter = theFilter;
		teamIndex = theTeamIndex;
		// This may be null when the slot is empty. A null selection enables the free-player group
		// and leaves the Outcome's opponent and status null.
		selection = career.getCurrentHeat().getRiderById(teamIndex);
		categoryIndex = theCategoryIndex;

		// Rows are built inside the constructor, so every field they read must already be assigned
		// above.
		addBottomBar();
	}

	private void addBottomBar() {
		// Each item is listed once, in the first group that offers it
		List<Rider> list = new ArrayList<Rider>();

		// One counter runs across all four groups, so rows stack without gaps even when duplicates
		// are skipped.
		int i = 0;
		for (Rider item : career.findEligiblePlayers(filter.getRider(), career.getCurrentHeat(), categoryIndex, selection)) {
			if (!list.contains(item)) {
				addItemButton(item, i++, TacticType.Tactical);
				list.add(item);
			}
		}

		for (Rider item : career.findBackupPlayers(filter.getRider(), career.getCurrentHeat(), categoryIndex, selection)) {
			if (!list.contains(item)) {
				addItemButton(item, i++, TacticType.Normal);
				list.add(item);
			}
		}

		Rider item = career.findReservePlayer(filter.getRider(), categoryIndex, selection);
		if (item != null && !list.contains(item)) {
			addItemButton(item, i++, TacticType.Normal);
			list.add(item);
		}

		// Free players are offered only when the slot has no current rider.
		if (selection == null) {
			for (Rider item2 : career.findFreePlayers(filter.getRider(), career.getCurrentHeat(), categoryIndex)) {
				if (!list.contains(item2)) {
					addItemButton(item2, i++, TacticType.ZZ);
					list.add(item2);
				}
			}
		}

		addBackButton();
	}

	private void addItemButton(Rider item, int index, TacticType type) {

		RiderStatus status = null;
		Button b = assets.getRiderButton();
		b.setBounds(100, 850 - rowHeight * index, 1000, 100);
		
		Rider opponent = null;

		// Opponent and status are copied from the rider being replaced.
		if(selection != null){
			opponent = selection.getTeam();
			status = selection.getStatus();
		}		
		
		// Everything the click handler needs is packed into the button itself, so no per-row state
		// is kept on the screen.
		b.setUserObject(new Outcome( career.getCurrentHeat().getNumber(), type, teamIndex, opponent, status, item));
		b.addListener(new EnabledClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onItemClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(b);

		// Each group gets its own label colour: black for Tactical, orange for Normal and white
		// for ZZ.
		String itemStyle = "label1_black_10pt";
		if (type == TacticType.Normal) {
			itemStyle = "label1_orange_10pt";
		} else if (type == TacticType.ZZ) {
			itemStyle = "label1_white_10pt";
		}

		Label l = new Label(item.toString(), getSkin(), itemStyle);
		l.setBounds(200, 850 - rowHeight * index, 900, 100);
		// The label sits over the button, so it is made untouchable and taps reach the button
		// beneath.
		l.setTouchable(Touchable.disabled);
		stage.addActor(l);
	}

	private void addBackButton() {
		Button button = assets.getScoreButton();
		button.setBounds(97, 92, 140, 140);
		button.addListener(new EnabledClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onBackTouched(event, x, y, pointer, button);
			}
		});
		stage.addActor(button);
	}

	@Override
	public void onBackPressed() {
		// The device back action goes to the heat screen without recording any event.
		this.replaceScreen(addHeader());
	}

	private void onItemClicked(InputEvent event, float x, float y, int pointer, int button) {

		// The listener is attached to the row button, so this user object is the Outcome set in
		// addItemButton.
		Outcome out = (Outcome) event.getListenerActor().getUserObject();

		career.addEvent(out, career.getCurrentHeat());

		// The event is added before the heat screen is created, so that screen is built after the
		// choice is recorded.
		this.replaceScreen(addHeader());
	}

	private HeatScreenBase addHeader() {

		return game.getScreenManager().createHeatScreen(parent, career.getCurrentHeat());
	}

	private void onBackTouched(InputEvent event, float x, float y, int pointer, int button) {
		this.showScreen(this.initialize());
	}

	/**
	 * Subclasses supply the destination of the on-screen back button.
	 */
	abstract protected BaseScreen initialize();
}
