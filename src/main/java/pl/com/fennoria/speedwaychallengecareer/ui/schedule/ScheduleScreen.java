/*
 * Base for the season schedule screens of knockout competitions: a season select and a round
 * select above a scrolling table with one row per bracket of the chosen round. The constructor
 * builds the selects, title and table, then addBackButton fills the rows from the competition's
 * KnockoutStage for that season and round. Subclasses supply the column layout through
 * initialize(), the name shown per round through getTrackName, and the results screen for a
 * completed bracket through createRow.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.schedule;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Competition;
import pl.com.fennoria.speedwaychallengecareer.model.championships.KnockoutStage;
import pl.com.fennoria.speedwaychallengecareer.model.league.Bracket;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.results.CompetitionScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class ScheduleScreen extends AbstractMoneyScreen implements ReadyCheck {
	/**
	 * Holds the round sequence of the selected season's KnockoutStage; its selection picks which
	 * brackets are listed.
	 */
	private OneSideExpandSelectBox<TournamentRound> raceSelect;
	private OneSideExpandSelectBox<Integer> seasonSelect;

	private Table age;
	/**
	 * The competition shown. Its stage for each season must be a KnockoutStage, as every lookup
	 * here casts it.
	 */
	private Competition schedule;

	public ScheduleScreen(CareerGameManager game, int selectSeason, Competition schedule, String competitionTypeKey) {
		super(game, competitionTypeKey, true, false);
		this.schedule = schedule;
		// Rows are filled only after initialize has created both selects and the table that
		// addBackButton reads.
		initialize(selectSeason, schedule);
		addBackButton();
	}

	private void initialize(int selectSeason, Competition schedule) {
		addSeasonSelect(selectSeason);
		addTitleLabel(schedule);
		addRaceSelect(selectSeason, schedule);
		addBottomBar();
	}

	private void addSeasonSelect(int selectSeason) {
		seasonSelect = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
		seasonSelect.setBounds(1570, 850, 250, 85);
		seasonSelect.setItems(careerManager.getSeasonYears());
		seasonSelect.setSelected(selectSeason);
		// Attached after setSelected, so the initial selection does not reach onSeasonChanged
		// before raceSelect and the table exist.
		seasonSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSeasonChanged(event, actor);
			}
		});
		stage.addActor(seasonSelect);
	}

	private void addTitleLabel(Competition schedule) {
		Label competitionLabel = new Label(schedule.getDescription(), getSkin(), "label2_white_12pt");
		competitionLabel.setBounds(130, 850, 1000, 85);
		stage.addActor(competitionLabel);
	}

	private void addRaceSelect(int selectSeason, Competition schedule) {
		// Uses the season passed to the constructor; later season changes refill the items in
		// onSeasonChanged.
		KnockoutStage knockoutStage = (KnockoutStage) schedule.getStage(selectSeason);
		TournamentRound[] items = knockoutStage.roundSequence();

		raceSelect = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
		raceSelect.setBounds(1140, 850, 400, 85);
		raceSelect.setItems(items);
		// With no rounds nothing is selected, and addBackButton then asks bracketsInRound for a
		// null round.
		if (items.length > 0) {
			raceSelect.setSelected(items[0]);
		}
		raceSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onRaceChanged(event, actor);
			}
		});
		stage.addActor(raceSelect);
	}

	private void addBottomBar() {
		// The subclass builds the table here, so its column defaults are in place before any row
		// is added.
		age = initialize();

		ScrollPane scrollPane = new ScrollPane(age, getSkin(), "scrollPaneTransparent");
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);

		Table scrollableTable = new Table(getSkin());
		scrollableTable.row().pad(20);
		scrollableTable.add(scrollPane);

		Window window = new Window("", getSkin(), "orange");
		// Touch is disabled so the background window does not take input meant for the buttons in
		// the table stacked above it.
		window.setTouchable(Touchable.disabled);
		Stack scrollableBackground = new Stack();
		scrollableBackground.setBounds(100, 100, 1720, 730);
		scrollableBackground.addActor(window);
		scrollableBackground.addActor(scrollableTable);
		stage.addActor(scrollableBackground);
	}

	private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
		int season = seasonSelect.getSelected();
		// The season is loaded before its stage is read. The round list is then replaced and the
		// rows rebuilt for the new season.
		careerManager.ensureSeasonLoaded(season);
		KnockoutStage knockoutStage = (KnockoutStage) schedule.getStage(seasonSelect.getSelected());
		raceSelect.setItems(knockoutStage.roundSequence());
		addBackButton();
	}

	private void onRaceChanged(ChangeListener.ChangeEvent event, Actor actor) {
		addBackButton();
	}

	/**
	 * Called from the ScheduleScreen constructor before subclass fields are assigned, so an
	 * override may rely only on inherited state such as the skin. Its column defaults must match
	 * the cells addBackButton adds per row.
	 */
	abstract Table initialize();

	private void addBackButton() {
		// Old rows are dropped first so each rebuild starts from an empty table.
		age.clear();
		int season = seasonSelect.getSelected();
		TournamentRound currentRound = raceSelect.getSelected();
		KnockoutStage knockoutStage = (KnockoutStage) schedule.getStage(season);
		Iterable<Bracket> bracketEntries = knockoutStage.bracketsInRound(currentRound);

		for (Bracket bracketEntry : bracketEntries) {
			age.row().height(100);
			age.add(bracketEntry.getSettings().toString(), "label1_white_10pt");
			// Only Grand Prix qualification rounds show a flag column
			if (bracketEntry instanceof WorldChampionshipQualification) {
				Image logo = getAtlas().getImage(bracketEntry.getState().getFileName());
				age.add(logo).width(80).height(80);
			}
			// Each bracket must also be a Round for this cast to succeed.
			age.add(getTrackName((Round) bracketEntry), "label1_grey_10pt");
			TextButton textButton = null;
			if (bracketEntry.isComplete()) {
				textButton = new TextButton(translate("R"), getSkin(), "TexButtonLineup");
				textButton.setUserObject(bracketEntry);
				textButton.addListener(new EnabledClickListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						onBackButtonClicked(event, x, y, pointer, button);
					}
				});
			}
			// An incomplete bracket adds a null cell, which leaves an empty 90x90 slot that keeps
			// the winner text in its column.
			age.add(textButton).width(90).height(90);
			String s = translate("CompetitionWinner") + ": " + getWinnerName(bracketEntry, season);
			age.add(s, "label1_white_10pt");
		}
	}

	private String getWinnerName(Bracket x, int season) {
		// The winner is the first ranked rider; the ranking is read only for a complete bracket.
		return x.isComplete() ? ((Rider) x.getRankedRiders().get(0)).getShortName() : " - ";

	}

	private void onBackButtonClicked(InputEvent inputEvent, float x, float y, int pointer, int button) {
		Standings row = (Standings) inputEvent.getListenerActor().getUserObject();
		// The user object is the bracket set on the button in addBackButton, and the subclass
		// turns it into its results screen.
		showScreen(createRow(row));
	}

	@Override
	public boolean isReady() {
		return true;
	}

	public abstract String getTrackName(Round row);

	protected abstract CompetitionScreen createRow(Standings x);

}
