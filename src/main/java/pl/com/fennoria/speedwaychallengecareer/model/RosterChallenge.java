/*
 * Challenge played as an individual world championship round using a fixed list of riders. start
 * pins the date's year to 2018, assigns the riders to a championship built from the season's
 * second session, and wraps that year's stage in a league race. It then sets the featured rider's
 * difficulty, initialises random state and date, and fills the race with riders chosen from the
 * career registry. Acceptance is delegated to an abstract check on the world championship.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualWorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.LeagueRace;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public abstract class RosterChallenge extends Challenge {

	private int count;
	protected Rider[] riders;
	private Rider featuredRider;
	
	public RosterChallenge(int identifier, int value, pl.com.fennoria.speedwaychallengecareer.model.track.Rider region, int col, Rider[] players, int index) {
		super(identifier, value, region);
		count = col;
		riders = players;
		// The index must lie inside the players array, or construction throws
		// ArrayIndexOutOfBoundsException; ChallengeList passes 3 for an 18-rider list.
		featuredRider = players[index];
	}

	@Override public boolean isAcceptable(Round round) {
		// Any round that is not a WorldChampionship makes this cast throw ClassCastException.
		return isAcceptable((WorldChampionship) round);
	}

	@Override public ArrayList<Entity> getRewards() {
		ArrayList<Entity> result = new ArrayList<Entity>();
		// The inherited schedule is offered as a reward only while it is still locked; otherwise
		// the list is empty.
		if (!schedule.isUnlocked())
			result.add(schedule);
		return result;
	}

	@Override public Round start(Catalog season, PlayerRegistry career, Difficulty difficulty) {
		GameDate date = new GameDate();
		// The date always ends in 2018, matching the year used for assignRiders and getStage
		// below.
		if (date.getYear() != 2018)
			date.setYear(2018);
		Settings season2 = season.getSecondSession();
		IndividualWorldChampionship indyWorld = new IndividualWorldChampionship(season2);
		indyWorld.assignRiders(2018, riders);
		WorldChampionshipRound worldRound = (WorldChampionshipRound) indyWorld.getStage(2018);
		LeagueRace result = new LeagueRace(id, worldRound, schedule.getCountry(), count, schedule);
		// Difficulty is tied to the featured rider before the race's random state, date and riders
		// are set.
		result.setDifficulty(featuredRider, difficulty);
		result.initRandomState();
		result.setSettings(date);
		result.assignRiders(result.selectRiders(career));
		return result;
	}
	
	protected abstract boolean isAcceptable(WorldChampionship race);
}
