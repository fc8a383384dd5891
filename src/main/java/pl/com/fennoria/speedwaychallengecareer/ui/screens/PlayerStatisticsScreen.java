/*
 * Statistics tab of the profile screens: it lists the career counters from the shared ProfileStore
 * as caption/value rows in a vertically scrolling table. initialize runs the base setup first,
 * which adds the reset and tab buttons. It then marks this tab as checked, builds the empty scroll
 * container, and fills the rows. addBottomBar is the hook the base class calls after a profile
 * reset, and it refills the same table from the reset data.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class PlayerStatisticsScreen extends ProfileTabsScreen {

	private Table statsTable;

	public PlayerStatisticsScreen() {
		super("StatisticsPlayer",true);
		initialize();
	}

	@Override
	void initialize() {
		super.initialize();
		statsTab.setChecked(true);
		// Order matters: addHeader clears and fills statsTable, which is created only in
		// addBackButton.
		addBackButton();
		addHeader();
	}

	private void addBackButton() {
		statsTable = new Table(getSkin());
		// The 700 px left padding pushes the caption column toward the middle of the 1720 px
		// frame.
		statsTable.columnDefaults(0).width(860).padLeft(700);
		statsTable.columnDefaults(1).width(860).padRight(20);
		ScrollPane scrollPane = new ScrollPane(statsTable, getSkin(), "scrollPaneTransparent");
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
		// Clearing first means a refill after a reset replaces the rows instead of appending a
		// second copy.
		statsTable.clear();
		// Totals
		addStatRow(statsTable, translate("RacesCount"),Integer.toString(careerData.getRaceCount()));
		addStatRow(statsTable, translate("Places1Count"),Integer.toString(careerData.getFirstPlaces()));
		addStatRow(statsTable, translate("Places2Count"),Integer.toString(careerData.getSecondPlaces()));
		addStatRow(statsTable, translate("Places3Count"),Integer.toString(careerData.getThirdPlaces()));
		addStatRow(statsTable, translate("Places4Count"),Integer.toString(careerData.getFourthPlaces()));
		// The average is the only non-integer value here and goes through Formatter.format with
		// the arguments 5 and 3. All the others are plain integers.
		addStatRow(statsTable, translate("AveragePointsPerRace"),Formatter.format(careerData.getAverage(), 5, 3));
		addStatRow(statsTable, translate("ExcludedFor2MinutesCount"),Integer.toString(careerData.getExcludedTwoMinutesCount()));
		addStatRow(statsTable, translate("ExcludedForDownfallsCauseCount"),Integer.toString(careerData.getDownfallCauseCount()));
		addStatRow(statsTable, translate("ExcludedForGrassRidingCount"),Integer.toString(careerData.getGrassRidingCount()));
		addStatRow(statsTable, translate("TapesCount"),Integer.toString(careerData.getFalseStartCount()));
		addStatRow(statsTable, translate("DownfallsCount"),Integer.toString(careerData.getDownfallCount()));
		addStatRow(statsTable, translate("DefectsCount"),Integer.toString(careerData.getDefectCount()));
	}

	@Override
	void addBottomBar() {
		addHeader();
	}

}
