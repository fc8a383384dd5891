/*
 * Holds a division's match scoring, its transfer rating limits and its table limits, copying them
 * once from two database records in the constructor and returning them through getters. The base
 * class receives the division record, the lineup rules and the competition level.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.database.records.DivisionRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackRecord2;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;

/**
 * A senior league division: two-team matches scored win/loss/draw from the division record, the
 * rating limits for transfers, and the table positions that promote or relegate (from its
 * senior_divisions row; 0 means none).
 */
public class Track extends AbstractMeeting {

	private int winPoints, lossPoints, drawPoints;
	private float minRating, maxRating;
	private int promotionPosition, promotionPlayoffPosition, relegationPlayoffPosition, relegationPosition;

	/**
	 * The limits record's fields map one to one: length gives the minimum rating, radius the
	 * maximum, surface and lanes the two promotion positions, and turns and capacity the two
	 * relegation ones.
	 */
	public Track(DivisionRecord record, TrackRecord2 limits, CountryCompetition level, LineupRules rules) {
		super(record, rules, level);
		winPoints = record.points1;
		lossPoints = record.points2;
		drawPoints = record.points3;
		minRating = limits.length;
		maxRating = limits.radius;
		promotionPosition = limits.surface;
		promotionPlayoffPosition = limits.lanes;
		relegationPlayoffPosition = limits.turns;
		relegationPosition = limits.capacity;
	}

	/**
	 * Table points for a match: 1 = won, 2 = lost; any other place gives 0.
	 */
	@Override public int getPointsForPlace(int place) {
		// Starts at 0, so a place other than 1 or 2, such as 3, falls through the switch and
		// scores nothing.
		int result = 0;
		switch (place) {
			case 1: result = winPoints; break;
			case 2: result = lossPoints; break;
		}
		return result;
	}

	/**
	 * Table points for a drawn match.
	 */
	@Override public int getDrawPoints() {
		return drawPoints;
	}

	public float getMinRating() {
		return minRating;
	}

	public float getMaxRating() {
		return maxRating;
	}

	public int getPromotionPosition() {
		return promotionPosition;
	}

	public int getPromotionPlayoffPosition() {
		return promotionPlayoffPosition;
	}

	public int getRelegationPlayoffPosition() {
		return relegationPlayoffPosition;
	}

	public int getRelegationPosition() {
		return relegationPosition;
	}
}
