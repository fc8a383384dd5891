/*
 * Shows the individual country championship schedule for a season by plugging into ScheduleScreen.
 * It supplies the title, a four-column table layout, the name shown for each round and the results
 * screen that opens from a completed round.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.schedule;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.ui.results.CompetitionScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.results.CountryResultsScreen;

public class CountryChampionshipsScreen extends ScheduleScreen {
	public CountryChampionshipsScreen(CareerGameManager game, int selectMonth, IndividualCountryChampionship type) {
		super(game, selectMonth, type, getTitleKey(type));
	}

	/**
	 * Static because it runs inside the super(...) argument, where no instance member may be used.
	 * The junior flag picks between two translated titles.
	 */
	private static String getTitleKey(IndividualCountryChampionship type) {
		return type.isJunior() ? SpeedwayGame.translate("CountryChampionshipsJuniorSchedule") : SpeedwayGame.translate("CountryChampionshipsSchedule");
	}

	@Override
	protected CompetitionScreen createRow(Standings x) {
		// The bracket from the clicked button must be a CountryChampionship or this cast throws.
		return new CountryResultsScreen(careerManager, (CountryChampionship) x);
	}

	/**
	 * Four columns match the rows ScheduleScreen builds for brackets that are not
	 * WorldChampionshipQualification: settings text, track name, results button and winner.
	 */
	@Override
	Table initialize() {
		Table schedulerTable = new Table(getSkin());
		schedulerTable.columnDefaults(0).width(400).padLeft(70);
		schedulerTable.columnDefaults(1).width(400);
		schedulerTable.columnDefaults(2).width(100).padLeft(50).padRight(105);
		schedulerTable.columnDefaults(3).width(550);
		return schedulerTable;
	}

	@Override
	public String getTrackName(Round round) {
		return round.getState().getName();
	}
}
