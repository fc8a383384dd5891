/*
 * Shows one team's matches in a league for a chosen season. The season select picks the season's
 * Heat, the team select picks an entry of that Heat, and buildMatchRows fills a scrolling table
 * from the Heat's matchups for that team. Changing the season loads it and refills the team list,
 * which rebuilds the rows; changing the team rebuilds them directly. Completed matchups get their
 * points text and a results button that opens a MatchResultScreen.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.schedule;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.MeetingStage;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.standings.PointsTable;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.results.MatchResultScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class LeagueScreen extends AbstractMoneyScreen implements ReadyCheck {
	/**
	 * Holds the entries of the selected season's Heat; the selected one decides whose matchups are
	 * listed.
	 */
	private OneSideExpandSelectBox<MeetingStage> teamSelect;
	private OneSideExpandSelectBox<Integer> seasonSelect;

	/**
	 * Rows of matchups, created by initialize() and rebuilt by buildMatchRows.
	 */
	private Table age;
	/**
	 * Kept so later season changes can look up that season's Heat and the track's teams per match.
	 */
	private AbstractMeeting league;

	public LeagueScreen(CareerGameManager game, int selectSeason, AbstractMeeting league) {
		super(game, getTitleKey(league), true, false);
		this.league = league;
		initialize(selectSeason, league);
		// The table and both select boxes must exist before buildMatchRows reads them.
		buildMatchRows();
	}

	/**
	 * Static so it can be evaluated inside the super(...) call. A Track gets the league title, a
	 * JuniorLeague the junior title, and anything else an empty string.
	 */
	private static String getTitleKey(AbstractMeeting league) {
		String key;
		if (league instanceof Track) {
			key = SpeedwayGame.translate("LeagueSchedule");
		} else {
			key = league instanceof JuniorLeague ? SpeedwayGame.translate("LeagueJuniorSchedule") : "";
		}
		return key;
	}

	private void initialize(int selectSeason, AbstractMeeting league) {
		// The season select is built first because addTeamSelect reads its selected year to find
		// the Heat.
		addSeasonSelect(selectSeason);
		addTeamSelect(league);
		addTitleLabel(league);
		initialize();
	}

	private void addSeasonSelect(int selectSeason) {
		seasonSelect = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
		seasonSelect.setBounds(1620, 850, 250, 85);
		seasonSelect.setItems(careerManager.getSeasonYears());
		seasonSelect.setSelected(selectSeason);
		// Attached after setSelected, so the initial selection does not trigger onSeasonChanged
		// while the team select and table are still unbuilt.
		seasonSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSeasonChanged(event, actor);
			}
		});
		stage.addActor(seasonSelect);
	}

	private void addTeamSelect(AbstractMeeting league) {
		int year = seasonSelect.getSelected();
		Heat heat = league.findHeat(year);
		MeetingStage[] items = heat.getAllEntries().toArray(new MeetingStage[0]);

		teamSelect = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
		// The dropdown lists at most ten teams at once and scrolls for more.
		teamSelect.setMaxListCount(10);
		teamSelect.setBounds(1190, 850, 400, 85);
		teamSelect.setItems(items);
		// With no teams nothing is selected, and buildMatchRows then asks for matches of a null
		// team.
		if (items.length > 0) {
			teamSelect.setSelected(items[0]);
		}
		// The listener comes after the initial selection for the same reason as the season
		// select's.
		teamSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onTeamChanged(event, actor);
			}
		});
		stage.addActor(teamSelect);
	}

	private void addTitleLabel(AbstractMeeting league) {
		// The title reads as the league level and the league's name joined by " - ".
		Label competitionLabel = new Label(league.getLevel().toString() + " - " + league.toString(), getSkin(), "label2_white_12pt");
		competitionLabel.setBounds(130, 850, 1000, 85);
		stage.addActor(competitionLabel);
	}

	private void initialize() {
		Window window = new Window("", getSkin(), "orange");
		window.setTouchable(Touchable.disabled);
		window.setBounds(100, 100, 1770, 730);
		stage.addActor(window);

		age = new Table(getSkin());
		// The table sits in a scroll pane at fixed bounds over the window, so rows past its
		// height are reached by scrolling.
		ScrollPane agePane = new ScrollPane(age, getSkin(), "scrollPaneTransparent");
		agePane.setBounds(50, 150, 1670, 630);
		stage.addActor(agePane);
	}

	private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
		int season = seasonSelect.getSelected();
		// The season must be loaded before fillTeamSelect asks the league for its Heat.
		careerManager.ensureSeasonLoaded(season);
		fillTeamSelect();
	}

	private void onTeamChanged(ChangeListener.ChangeEvent event, Actor actor) {
		buildMatchRows();
	}

	private void fillTeamSelect() {
		// Team entries can differ per season, so they are read again from the newly selected
		// season's Heat.
		Heat heat = league.findHeat(seasonSelect.getSelected());
		MeetingStage[] items = heat.getAllEntries().toArray(new MeetingStage[0]);
		// Rows are rebuilt here, whether or not replacing the items fires the team change
		// listener.
		teamSelect.setItems(items);
		buildMatchRows();
	}

	private void buildMatchRows() {
		// The table is emptied and its column defaults are set again before rows are added. Both
		// layouts describe four columns: settings text, team names, results button or empty cell,
		// and points text.
		age.clear();
		// Two-team meetings get a narrower layout than multi-team ones
		if (league.getTrack().getTeamsPerMatch() == 2) {
			age.columnDefaults(0).width(210).padRight(100).padLeft(100);
			age.columnDefaults(1).width(650);
			age.columnDefaults(2).width(100).padRight(100);
			age.columnDefaults(3).width(100).padLeft(100);
		} else {
			age.columnDefaults(0).width(210).padRight(50);
			age.columnDefaults(1).width(1000);
			age.columnDefaults(2).width(100);
			age.columnDefaults(3).width(60).padLeft(50);
		}

		int season = seasonSelect.getSelected();
		MeetingStage stage2 = teamSelect.getSelected();
		Heat heat = league.findHeat(season);
		Iterable<Matchup> matchups = heat.getMatchupsFor(stage2);
		for (Matchup matchup : matchups) {
			PointsTable pointsTable = null;
			if (matchup.isComplete()) {
				// A completed matchup may still yield no PointsTable. Such a row gets no points
				// text and no button, the same as an unfinished one.
				pointsTable = careerManager.checkPlayerDuplicatesInLeagues().loadSeasonResult(matchup);
			}
			TextButton textButton = null;
			String s;
			String tolerance;
			if (pointsTable != null) {
				tolerance = pointsTable.formatPoints();
				textButton = new TextButton(translate("R"), getSkin(), "TexButtonLineup");
				textButton.setHeight(60);
				// The Matchup rides on the button so onResultsClicked knows which match to open.
				textButton.setUserObject(matchup);
				textButton.addListener(new EnabledClickListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						// A drag that scrolls the rows cancels the touch; it opens nothing.
						if (!event.isTouchFocusCancel())
							onResultsClicked(event, x, y, pointer, button);
					}
				});
			} else {
				tolerance = "";
			}

			// Four-team meetings list the teams by their short names
			int teamCount = matchup.getTeamCount();
			if (teamCount == 4) {
				s = matchup.getFirstTeam().getKey();
			} else {
				s = matchup.getFirstTeam().toString();
			}
			// Teams after the first are appended with " - ", so three teams A, B and C read "A - B
			// - C".
			for (int i = 1; i < matchup.getTeamCount(); ++i) {
				if (teamCount == 4) {
					s += " - " + matchup.getTeamAt(i).getKey();
				} else {
					s += " - " + matchup.getTeamAt(i).toString();
				}
			}
			age.row().height(100);
			age.add(matchup.getSettings().toString(), "label1_white_10pt");
			age.add(s, "label1_grey_10pt");
			if (textButton != null) {
				age.add(textButton).width(90).height(90);
			} else {
				// An empty cell keeps the points text in the last column when there is no button.
				age.add();
			}
			age.add(tolerance, "label1_white_10pt");
		}
	}

	private void onResultsClicked(InputEvent inputEvent, float x, float y, int pointer, int button) {
		// The user object is the Matchup set in buildMatchRows, so it must be a TeamTournament or
		// this cast throws.
		TeamTournament tab = (TeamTournament) inputEvent.getListenerActor().getUserObject();
		showScreen(new MatchResultScreen(careerManager, tab));
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
