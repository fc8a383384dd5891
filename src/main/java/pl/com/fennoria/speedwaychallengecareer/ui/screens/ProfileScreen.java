/*
 * Profile tab of the profile screens: it shows the totals and unlock progress from the shared
 * ProfileStore in the same scrolling two-column layout as the statistics tab. The base setup runs
 * first, then this tab is checked, the container is built and the rows are filled. addBottomBar
 * refills the rows after a profile reset.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class ProfileScreen extends ProfileTabsScreen {

	private Table profileTable;
	public ProfileScreen() {
		super("Profile",true);
		initialize();
	}

	@Override
	void initialize() {
		super.initialize();
		profileTab.setChecked(true);
		addBackButton();
		// addHeader needs profileTable, which addBackButton creates just above.
		addHeader();
	}

	private void addBackButton() {
		profileTable = new Table(getSkin());
		profileTable.columnDefaults(0).width(860).padLeft(700);
		profileTable.columnDefaults(1).width(860).padRight(20);
		ScrollPane scrollPane = new ScrollPane(profileTable, getSkin(), "scrollPaneTransparent");
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		Table scrollWrapper = new Table(getSkin());
		scrollWrapper.row().pad(20);
		scrollWrapper.add(scrollPane);
		Window window = new Window("", getSkin(), "orange");
		window.setTouchable(Touchable.disabled);
		Stack stack = new Stack();
		stack.setBounds(100, 300, 1720, 630);
		stack.addActor(window);
		stack.addActor(scrollWrapper);
		stage.addActor(stack);
	}

	private void addHeader() {
		// Clearing first avoids duplicate rows when addBottomBar refills the table after a reset.
		profileTable.clear();
		addStatRow(profileTable, translate("SCPPointsTotal"),Formatter.formatMoney(careerData.getPoints()));
		addStatRow(profileTable, translate("SCPPoints"),Formatter.formatMoney(careerData.getMoney()));
		// All three numeric totals go through formatMoney. Each row uses the getter written next
		// to its key.
		addStatRow(profileTable, translate("SCSStars"),Formatter.formatMoney(careerData.getTotalTime()));
		addStatRow(profileTable, translate("UnlockedTracks"),unlockedTracks());
		addStatRow(profileTable, translate("UnlockedTeams"),unlockedTeams());
		addStatRow(profileTable, translate("WatchedAdsForCareer"),Integer.toString(careerData.getLevel()));
	}

	/**
	 * The unlocked count is the size of the profile's team id list, and the total adds the track
	 * loader's locked count. For example, 5 ids and 3 locked give "5/8".
	 */
	private String unlockedTracks() {
		int unlocked = careerData.getTeamIds().size;
		int total = unlocked + game.getSession().getTrackLoader().countLocked();
		return unlocked + "/" + total;
	}

	/**
	 * Same pattern: the profile's rider id count plus the race state's locked count. For example,
	 * 4 ids and 6 locked give "4/10".
	 */
	private String unlockedTeams() {
		int unlocked = careerData.getRiderIds().size;
		int total = unlocked + game.getSession().getRaceState().countLocked();
		return unlocked + "/" + total;
	}

	@Override
	void addBottomBar() {
		addHeader();
	}

}
