/*
 * Builds a read-only career page for one rider with three framed panels: basic rider info,
 * transfers grouped by year, and results grouped by year. The constructor stores the rider and a
 * manager context, then calls initialize, addBottomBar and addBackButton in that order.
 * addBackButton reads the `career` context, so that field must be set before it runs. Both yearly
 * lists walk down from the current year to 2018 inclusive, so the newest season is at the top.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.ManagerContext;
import pl.com.fennoria.speedwaychallengecareer.model.Schedule;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderContract;
import pl.com.fennoria.speedwaychallengecareer.ui.UnitFormatter;

public class CareerHistoryScreen extends AbstractMoneyScreen {

	/**
	 * Created from the parent in the constructor and read only by the results panel, through
	 * getResults(year, rider).
	 */
	private ManagerContext career;
	/**
	 * The rider whose data fills all three panels.
	 */
	private Rider history;

	public CareerHistoryScreen(CareerGameManager parent, Rider rider) {
		super(parent, SpeedwayGame.translate("CareerHistory"),true,false);
		history = rider;
		// Must be assigned before addBackButton below, which dereferences it.
		career = parent.createManagerContext();
		initialize();
		addBottomBar();
		addBackButton();
	}

	private void initialize() {
		Window window = new Window("", getSkin(), "orange");
		window.setTouchable(Touchable.disabled);
		window.setBounds(100, 545, 785, 395);
		stage.addActor(window);

		Label label = new Label(translate("RiderInfo"), getSkin(), "label2_orange_12pt");
		label.setAlignment(Align.center);

		Label nameLabel = new Label(translate("Name"), getSkin(), "label1_white_10pt");
		Label birthYearLabel = new Label(translate("BirthYear"), getSkin(), "label1_white_10pt");
		Label birthCountryLabel = new Label(translate("BirthCountry"), getSkin(), "label1_white_10pt");
		Label performanceLabel = new Label(translate("OverallValue"), getSkin(), "label1_white_10pt");

		Label name = new Label(history.getFirstName()+" "+history.getLastName(), getSkin(), "label1_orange_10pt");
		name.setAlignment(Align.right);

		// Age is a plain difference of calendar years, so the birthday within the year is not
		// taken into account.
		int age = parent.getCurrentYear() - history.getBirthYear();
		Label birthYear = new Label(Integer.toString(history.getBirthYear()) + " ("+age+" "+translate("Years_short")+")", getSkin(), "label1_orange_10pt");
		birthYear.setAlignment(Align.right);

		Label birthCountry = new Label(history.getNationality().toString(), getSkin(), "label1_orange_10pt");
		birthCountry.setAlignment(Align.right);

		Label performance = new Label(UnitFormatter.formatTemperature(history)+" "+UnitFormatter.trackPercentSuffix(), getSkin(), "label1_orange_10pt");
		performance.setAlignment(Align.right);

		Table table = new Table(getSkin());
		table.setBounds(120,555,745,375);
		// Splits the 745 px table into a 315 px caption column and a 430 px value column, so the
		// header row's colspan(2).width(745) covers both exactly.
		table.columnDefaults(0).width(745-430);
		table.columnDefaults(1).width(430);

		table.row().height(100);
		table.add(label).colspan(2).width(745);

		table.row().height(70);
		table.add(nameLabel);
		table.add(name);

		table.row().height(70);
		table.add(birthCountryLabel);
		table.add(birthCountry);

		table.row().height(70);
		table.add(birthYearLabel);
		table.add(birthYear);

		// Extra bottom padding on the last row only, which keeps the value rows clear of the
		// window's lower edge.
		table.row().height(70).padBottom(20);
		table.add(performanceLabel);
		table.add(performance);

		stage.addActor(table);
	}

	/**
	 * Fills the transfers panel. For each year, getEntries with true gives the contracts the rows
	 * start from, and with false the contracts they lead to. Each "from" contract produces one
	 * row, and a matched "to" contract is consumed. Any "to" contracts still left then produce
	 * rows whose left cell is empty.
	 */
	private void addBottomBar() {
		Table table = new Table(getSkin());
		table.setBounds(120,110,745,395);
		table.columnDefaults(0).width(100).padLeft(20);
		table.columnDefaults(1).width(260);
		table.columnDefaults(2).width(85);
		table.columnDefaults(3).width(260).padRight(20);

		// Years before 2018 are never queried. A year with no entries adds no rows and no year
		// label.
		for (int i=careerManager.getCurrentYear(); i >= 2018; --i) {
			ArrayList<RiderContract> riderContractsFrom = careerManager.getRaceProcessor().getEntries(i,history,true);
			ArrayList<RiderContract> riderContractsTo = careerManager.getRaceProcessor().getEntries(i,history,false);
			for (RiderContract contractFrom : riderContractsFrom) {
				Tournament from = contractFrom.getTeam();
				Tournament to = null;

				// Pair the old team with the new team of the same competition; staying in the same team shows no target
				if (from instanceof LeagueTournament) {
					// Only league teams are paired. Any other tournament type keeps `to` as null
					// and gets a row with an empty target cell.
					CountryCompetition seasonFrom = ((LeagueTournament)from).getSeason();
					for (int j=0; j < riderContractsTo.size(); ++j) {
						RiderContract contractTo = riderContractsTo.get(j);
						if (contractTo.getTeam() instanceof LeagueTournament) {
							CountryCompetition seasonTo = ((LeagueTournament)contractTo.getTeam()).getSeason();
							// Seasons are compared by reference. The first "to" contract in the
							// same season ends the search because of the break below, so at most
							// one target is paired with each "from".
							if (seasonFrom == seasonTo) {
								if (from != contractTo.getTeam()) {
									to = contractTo.getTeam();
									// Removing the entry keeps the leftover loop below from
									// printing it again. The break that follows stops the index
									// loop right away, so the shifted list is not iterated
									// further.
									riderContractsTo.remove(j);
								}
								break;
							}
						}
					}
				}

				table.row().height(50);
				table.add(Integer.toString(i),"label1_orange_10pt");
				Label label = new Label(from.toString(), getSkin(), "label1_white_10pt");
				label.setAlignment(Align.right);
				table.add(label);
				Label dash = new Label("->", getSkin(), "label1_orange_10pt");
				dash.setAlignment(Align.center);
				table.add(dash);
				if (to != null) {
					table.add(to.toString(),"label1_white_10pt");
				}else {
					// An empty cell keeps the row at four columns so the following rows stay
					// aligned.
					table.add();
				}
			}
			// Whatever the pairing loop did not remove: each entry gets a row with a blank source
			// cell, an arrow and its team.
			for (RiderContract contract : riderContractsTo) {
				table.row().height(50);
				table.add(Integer.toString(i),"label1_orange_10pt");
				table.add();
				Label label = new Label("->", getSkin(), "label1_orange_10pt");
				label.setAlignment(Align.center);
				table.add(label);
				table.add(contract.getTeam().toString(),"label1_white_10pt");
			}
		}

		ScrollPane scrollPane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
		// Horizontal scrolling is disabled and vertical scrolling stays on. The scrollbars stay
		// visible rather than fading out.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		Table scrollWrapper = new Table(getSkin());
		// The 100 px top padding leaves room for the "Transfers" title, which sits at y 415 to
		// 515, the top band of the 100 to 515 stack.
		scrollWrapper.row().padTop(100).padBottom(20);
		scrollWrapper.add(scrollPane);
		Window window = new Window("", getSkin(), "orange");
		// The window is only a backdrop. Making it untouchable lets drag input reach the scroll
		// pane that the stack draws above it.
		window.setTouchable(Touchable.disabled);
		Stack stack = new Stack();
		stack.setBounds(100, 100, 785,415);
		stack.addActor(window);
		stack.addActor(scrollWrapper);
		stage.addActor(stack);

		Label label = new Label(translate("Transfers"), getSkin(), "label2_orange_12pt");
		label.setAlignment(Align.center);
		label.setBounds(100,100+315,785,100);
		stage.addActor(label);
	}

	/**
	 * Despite its name, this builds the results panel. Each year with at least one Schedule gets a
	 * centred year header spanning both columns, followed by one row per result with the place on
	 * the left and the title on the right.
	 */
	private void addBackButton() {
		Table table = new Table(getSkin());
		table.setBounds(935,110,905,820);
		table.columnDefaults(0).width(905-700).padLeft(20);
		table.columnDefaults(1).width(905-200).padRight(20);

		for (int i=careerManager.getCurrentYear(); i >= 2018; --i) {
			ArrayList<Schedule> schedules = career.getResults(i,history);
			// A year with no results produces neither a header nor any rows.
			if (schedules.size() > 0) {
				Label yearLabel = new Label(Integer.toString(i), getSkin(), "label1_orange_10pt");
				yearLabel.setAlignment(Align.center);
				table.row().height(50).padTop(20);
				table.add(yearLabel).colspan(2).width(905);
			}
			for (Schedule schedule : schedules) {
				Label label = new Label(schedule.getTitle(), getSkin(), "label1_white_10pt");
				label.setAlignment(Align.left);
				Label place = new Label(schedule.getPlace()+". "+translate("place"), getSkin(), "label1_white_10pt");
				place.setAlignment(Align.center);
				// Places 1, 2 and 3 are tinted gold, light gray and brown. Every other place keeps
				// the label style's colour.
				if (schedule.getPlace() == 1) {
					place.setColor(Color.GOLD);
				}else if (schedule.getPlace() == 2) {
					place.setColor(Color.LIGHT_GRAY);
				}else if (schedule.getPlace() == 3) {
					place.setColor(Color.BROWN);
				}

				table.row().height(50);
				table.add(place);
				table.add(label);
			}
		}

		ScrollPane scrollPane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		Table scrollWrapper = new Table(getSkin());
		// Anchors the content to the top, so a short list starts under the title instead of being
		// centred vertically.
		scrollWrapper.top();
		scrollWrapper.row().padTop(100).padBottom(20);
		scrollWrapper.add(scrollPane);

		Window window = new Window("", getSkin(), "orange");
		window.setTouchable(Touchable.disabled);
		Stack stack = new Stack();
		stack.setBounds(915,100,985,840);
		stack.addActor(window);
		stack.addActor(scrollWrapper);
		stage.addActor(stack);

		Label label = new Label(translate("CareerHistory"), getSkin(), "label2_orange_12pt");
		label.setAlignment(Align.center);
		label.setBounds(915,100+740,985,100);
		stage.addActor(label);
	}

}
