package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.DivisionRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;

/**
 * A meeting whose points for places 1 to 4 are given from the division record.
 */
public class JuniorLeague extends AbstractMeeting {

	private int lapsBonus, round2Seats, round3Seats, round4Seats;
	
	public JuniorLeague(DivisionRecord record, LineupRules laneRules, CountryCompetition level) {
		super(record, laneRules, level);
		lapsBonus = record.points1;
		round2Seats = record.points2;
		round3Seats = record.points3;
		round4Seats = record.points4;
	}

	public ArrayList<LeagueTournament> getQualifiers(int heatNumber) {
		ArrayList<LeagueTournament> result = new ArrayList<LeagueTournament>();
		Heat heat = findHeat(heatNumber);
		for (LeagueTournament motorcycle : heat.getRiders()) {
			// A rider qualifies while they have fewer starts than the track's minimum; this throws
			// if the heat is missing or a slot is empty.
			if (motorcycle.countRiders(track, heatNumber) < track.getMinPlayers())
				result.add(motorcycle);
		}
		return result;
	}

	@Override public int getPointsForPlace(int place) {
		int result = 0;
		switch (place) {
			// The points for place 1 are read from the lapsBonus field.
			case 1: result = lapsBonus; break;
			case 2: result = round2Seats; break;
			case 3: result = round3Seats; break;
			// Any place outside 1 to 4 gives 0 points.
			case 4: result = round4Seats; break;
		}
		return result;
	}

	@Override public int getDrawPoints() {
		return 0;
	}
}
