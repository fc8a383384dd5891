/*
 * Builds a scrollable grid of competition icons, grouped under headers for the world championship,
 * the country championships and each league, and turns a click on an icon into a table, schedule
 * or stats screen for that competition. Each icon carries its LeagueType as its user object.
 * onCompetitionSelected reads that type back and uses the game manager to look up the championship
 * or league meeting for the current season. The view tab stored by the constructor then decides
 * which of the three screens opens.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.LeagueType;
import pl.com.fennoria.speedwaychallengecareer.enums.ViewTab;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.statistics.ui.LeagueStatsScreen;
import pl.com.fennoria.speedwaychallengecareer.statistics.ui.TournamentStatsScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.schedule.CountryChampionshipsScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.schedule.GrandPrixChallengeScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.schedule.IndividualWorldChampionshipScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.schedule.LeagueScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.standings.ChallengeTable;
import pl.com.fennoria.speedwaychallengecareer.ui.standings.CountryChampionshipTable;
import pl.com.fennoria.speedwaychallengecareer.ui.standings.GrandPrixTable;
import pl.com.fennoria.speedwaychallengecareer.ui.standings.LeagueTableScreen;

public class CompetitionSelectWindow extends AbstractMoneyScreen implements ReadyCheck {

	/**
	 * The chosen tab (Table, Schedule or Stats) stays fixed for the life of the window and is read
	 * on every click.
	 */
	private ViewTab viewMode;

	public CompetitionSelectWindow(CareerGameManager gameManager, ViewTab viewMode) {
		super(gameManager, SpeedwayGame.translate("SelectCompetitionType"), true, false);
		this.viewMode = viewMode;
		initialize();
	}

	private void initialize() {
		Table table = new Table(getSkin());

		// Six columns, each 220 wide with 20 of right padding, span 6 × 240 = 1440, which is why
		// every header and separator uses colspan 6 with width 1440.
		for (int i = 0; i < 6; i++) {
			table.columnDefaults(i).width(220).padRight(20);
		}

		// The world championship section appears only in tournament mode and holds just two icons,
		// so four cells of that row stay empty.
		if (gameManager.isTournamentMode()) {
			table.row().height(50).padBottom(20);
			table.add(createHeader(translate("IndividualWorldChampionship"))).colspan(6).width(1440);
			table.row().height(149).padBottom(20);
			table.add(createCompetitionImage(LeagueType.IWC));
			table.add(createCompetitionImage(LeagueType.IWC_Q));
		}

		// Every section repeats the same pattern: a separator row of height 10, a header row of
		// height 50, then an icon row of height 149 that matches the icon size set in
		// createCompetitionImage.
		table.row().height(10).padBottom(20);
		table.add(createSeparator()).colspan(6).width(1440);
		table.row().height(50).padBottom(20);
		table.add(createHeader(translate("IndividualCountryChampionship"))).colspan(6).width(1440);
		table.row().height(149).padBottom(20);
		table.add(createCompetitionImage(LeagueType.ICC_PL));
		table.add(createCompetitionImage(LeagueType.ICC_GB));
		table.add(createCompetitionImage(LeagueType.ICC_SW));
		table.add(createCompetitionImage(LeagueType.ICJC_PL));
		table.add(createCompetitionImage(LeagueType.ICJC_GB));
		table.add(createCompetitionImage(LeagueType.ICJC_SW));

		table.row().height(10).padBottom(20);
		table.add(createSeparator()).colspan(6).width(1440);
		table.row().height(50).padBottom(20);
		table.add(createHeader(translate("PolishLeague"))).colspan(6).width(1440);
		table.row().height(149).padBottom(20);
		table.add(createCompetitionImage(LeagueType.LEAGUE1_PL));
		table.add(createCompetitionImage(LeagueType.LEAGUE2_PL));
		table.add(createCompetitionImage(LeagueType.LEAGUE3_PL));
		table.add(createCompetitionImage(LeagueType.JLEAGUE1_PL));
		table.add(createCompetitionImage(LeagueType.JLEAGUE2_PL));
		table.add(createCompetitionImage(LeagueType.JLEAGUE3_PL));

		table.row().height(10).padBottom(20);
		table.add(createSeparator()).colspan(6).width(1440);
		table.row().height(50).padBottom(20);
		table.add(createHeader(translate("BritishLeague"))).colspan(6).width(1440);
		table.row().height(149).padBottom(20);
		table.add(createCompetitionImage(LeagueType.LEAGUE1_GB));
		table.add(createCompetitionImage(LeagueType.LEAGUE2_GB));
		table.add(createCompetitionImage(LeagueType.JLEAGUE1_GB));
		table.add(createCompetitionImage(LeagueType.JLEAGUE2_GB));
		// Empty cells fill the two unused columns of this four-icon row.
		table.add("");
		table.add("");

		table.row().height(10).padBottom(20);
		table.add(createSeparator()).colspan(6).width(1440);
		table.row().height(50).padBottom(20);
		table.add(createHeader(translate("SwedishLeague"))).colspan(6).width(1440);
		table.row().height(149).padBottom(20);
		table.add(createCompetitionImage(LeagueType.LEAGUE1_SW));
		table.add(createCompetitionImage(LeagueType.LEAGUE2_SW));
		table.add(createCompetitionImage(LeagueType.JLEAGUE1_SW));
		table.add(createCompetitionImage(LeagueType.JLEAGUE2_SW));
		table.add("");
		table.add("");

		table.row().height(10).padBottom(20);
		table.add(createSeparator()).colspan(6).width(1440);
		table.row().height(50).padBottom(20);
		table.add(createHeader(translate("OtherLeagues"))).colspan(6).width(1440);
		table.row().height(149).padBottom(20);
		table.add(createCompetitionImage(LeagueType.LEAGUE1_DN));
		table.add(createCompetitionImage(LeagueType.LEAGUE1_DE));
		table.add(createCompetitionImage(LeagueType.LEAGUE1_CZ));
		table.add("");
		table.add("");
		table.add("");

		// The orange window is only a backdrop frame, and it is added before the scroll pane so
		// the pane draws on top of it.
		Window window = new Window("", getSkin(), "orange");
		window.setBounds(100, 110, 1790, 840);
		// The frame ignores touches, so it cannot be dragged and does not catch clicks.
		window.setTouchable(Touchable.disabled);
		stage.addActor(window);

		// The pane sits 20 pixels inside the window on each side: 100 + 20 = 120 and 1790 − 40 =
		// 1750.
		ScrollPane pane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
		// Horizontal scrolling is off and the scroll bar never fades, so the sections can only be
		// scrolled vertically.
		pane.setScrollingDisabled(true, false);
		pane.setFadeScrollBars(false);
		pane.setBounds(120, 130, 1750, 800);
		stage.addActor(pane);
	}

	private Label createSeparator() {
		// A fixed run of dashes, tinted orange, draws the divider between sections.
		Label label = new Label("-----------------------------------------------------------------------------------------------", getSkin(), "label1_white_10pt");
		label.setColor(Color.ORANGE);
		label.setAlignment(Align.left);
		return label;
	}

	private Label createHeader(String text) {
		Label label = new Label(text, getSkin(), "label1_white_10pt");
		label.setAlignment(Align.left);
		return label;
	}

	/**
	 * The size of 220 by 149 matches the column width and the icon row height, so each icon fills
	 * its cell.
	 */
	private Image createCompetitionImage(LeagueType type) {
		Image image = iconSource.getIcon(type);
		image.setSize(220, 149);
		// The LeagueType stored here is the only link from the clicked actor back to its
		// competition.
		image.setUserObject(type);
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				onCompetitionSelected(event, x, y, event.getPointer(), event.getButton());
			}
		});
		return image;
	}

	/**
	 * Only the event is used. Its listener actor's user object gives the LeagueType, and the
	 * country and junior flag derived from that type drive the lookups below. Types not listed in
	 * the switch, and any tab other than the three handled, open nothing.
	 */
	private void onCompetitionSelected(InputEvent event, float x, float y, int pointer, int button) {
		LeagueType type = (LeagueType) event.getListenerActor().getUserObject();
		Country country = type.getCountry();
		boolean junior = type.isJunior();
		int season = getCurrentYear();

		switch (type) {
			case IWC:
				if (viewMode == ViewTab.Table)
					showScreen(new GrandPrixTable(gameManager, season));
				else if (viewMode == ViewTab.Schedule)
					showScreen(new IndividualWorldChampionshipScreen(gameManager, season));
				else if (viewMode == ViewTab.Stats)
					showScreen(new TournamentStatsScreen(gameManager, season, gameManager.getTournamentManager().getResults()));
				break;

			// Qualification uses the challenge table and schedule, and its stats come from the
			// playoff manager's standings instead of the tournament results.
			case IWC_Q:
				if (viewMode == ViewTab.Table)
					showScreen(new ChallengeTable(gameManager, season));
				else if (viewMode == ViewTab.Schedule)
					showScreen(new GrandPrixChallengeScreen(gameManager, season));
				else if (viewMode == ViewTab.Stats)
					showScreen(new TournamentStatsScreen(gameManager, season, gameManager.getPlayoffManager().getStandings()));
				break;

			case ICJC_GB:
			case ICJC_PL:
			case ICJC_SW:
			case ICC_PL:
			case ICC_GB:
			case ICC_SW:
				// A single championship object, fetched by country and junior flag, is shared by
				// all three tabs.
				IndividualCountryChampionship championship = gameManager.getChampionship(country, junior);
				if (viewMode == ViewTab.Table)
					showScreen(new CountryChampionshipTable(gameManager, season, championship));
				else if (viewMode == ViewTab.Schedule)
					showScreen(new CountryChampionshipsScreen(gameManager, season, championship));
				else if (viewMode == ViewTab.Stats)
					showScreen(new TournamentStatsScreen(gameManager, season, championship));
				break;

			case JLEAGUE1_PL:
			case JLEAGUE2_PL:
			case JLEAGUE3_PL:
			case JLEAGUE1_GB:
			case JLEAGUE2_GB:
			case JLEAGUE1_SW:
			case JLEAGUE2_SW:
			case LEAGUE1_CZ:
			case LEAGUE1_DE:
			case LEAGUE1_DN:
			case LEAGUE1_PL:
			case LEAGUE1_GB:
			case LEAGUE1_SW:
			case LEAGUE2_PL:
			case LEAGUE2_GB:
			case LEAGUE2_SW:
			case LEAGUE3_PL:
				// The country selects the CountryCompetition, and the division number then picks
				// the meeting inside it.
				int division = type.getDivisionNo();
				CountryCompetition countryCompetition = gameManager.getLeagues().findCompetition(country);
				AbstractMeeting meeting;
				// Junior leagues are looked up as groups and senior leagues as rounds, both by the
				// same division number.
				if (junior) {
					meeting = countryCompetition.findGroup(division);
				} else {
					meeting = countryCompetition.findRound(division);
				}
				switch (viewMode) {
					case Table:
						showScreen(new LeagueTableScreen(gameManager, getCurrentYear(), meeting));
						break;
					case Schedule:
						showScreen(new LeagueScreen(gameManager, getCurrentYear(), meeting));
						break;
					case Stats:
						showScreen(new LeagueStatsScreen(gameManager, getCurrentYear(), meeting));
						break;
				}
		}
	}

	private int getCurrentYear() {
		return gameManager.getCurrentYear();
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
