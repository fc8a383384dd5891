/*
 * Shows the Grand Prix Challenge schedule for a season through ScheduleScreen. It takes its
 * competition from the playoff manager's standings and opens a GrandPrixChallengeResultsScreen for
 * a completed round.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.schedule;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionshipQualification;
import pl.com.fennoria.speedwaychallengecareer.ui.results.CompetitionScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.results.GrandPrixChallengeResultsScreen;

public class GrandPrixChallengeScreen extends ScheduleScreen {
	public GrandPrixChallengeScreen(CareerGameManager game, int selectMonth) {
		super(game, selectMonth, game.getPlayoffManager().getStandings()
, SpeedwayGame.translate("GrandPrixChallengeSchedule"));
	}

	/**
	 * Five columns, because ScheduleScreen adds an extra image cell for
	 * WorldChampionshipQualification brackets. Column 1 is 80 wide to fit that 80x80 image.
	 */
	@Override
	Table initialize() {
		Table schedulerTable = new Table(getSkin());
		schedulerTable.columnDefaults(0).width(300).padLeft(70);
		schedulerTable.columnDefaults(1).width(80).padRight(25);
		schedulerTable.columnDefaults(2).width(350);
		schedulerTable.columnDefaults(3).width(100).padLeft(50).padRight(105);
		schedulerTable.columnDefaults(4).width(450).padRight(125);
		return schedulerTable;
	}

	@Override
	public String getTrackName(Round round) {
		return round.getState().getName();
	}

	/**
	 * The bracket taken from the clicked button must be a WorldChampionshipQualification or this
	 * cast throws.
	 */
	@Override
	protected CompetitionScreen createRow(Standings x) {
		return new GrandPrixChallengeResultsScreen(careerManager, (WorldChampionshipQualification) x);
	}
}
