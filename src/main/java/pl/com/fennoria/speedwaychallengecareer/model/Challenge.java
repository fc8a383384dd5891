/*
 * Base for challenges identified by an id, with a base value and a schedule object. The name and
 * description come from the game's translation, using keys that end with the id. The base value is
 * scaled by difficulty. Subclasses decide how a round starts, which rounds are acceptable, and
 * which rewards remain.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public abstract class Challenge {
	protected int id;
	private int baseValue;
	protected Rider schedule;

	public Challenge(int id, int baseValue, Rider schedule) {
		this.id = id;
		this.baseValue = baseValue;
		this.schedule = schedule;
	}

	public Rider getSchedule() {
		return schedule;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return SpeedwayGame.translate("ChallengeName_"+id);
	}

	public String getDescription() {
		return SpeedwayGame.translate("ChallengeDescription_"+id);
	}

	public int scaleForDifficulty(Difficulty difficulty) {
		switch (difficulty) {
			case Easy:
				// Easy halves the value and truncates toward zero: a base of 5 gives 2.
				return (int) (baseValue*0.5f);
			case Normal:
				return baseValue;
			case Hard:
				return baseValue*2;
		}
		// Reached only for a difficulty not handled by the switch.
		return baseValue;
	}

	public abstract Round start(Catalog catalog, PlayerRegistry players, Difficulty difficulty);
	
	public abstract boolean isAcceptable(Round round);

	public abstract ArrayList<Entity> getRewards();

	public boolean isFinished() {
		// A challenge counts as finished once getRewards returns an empty list, and every call
		// here asks the subclass again.
		return getRewards().size()==0;
	}
}
