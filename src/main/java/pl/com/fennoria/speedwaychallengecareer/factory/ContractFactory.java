package pl.com.fennoria.speedwaychallengecareer.factory;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Makes club contract offers. The wage for a point grows with the rider's average rating (50 to
 * about 500), the bonus for a won match is twice that and the starting fee twenty times that.
 * Junior wages are half of the senior ones, and only a rider who is a junior in that season gets
 * them. The contract gets its id when it is stored.
 */
public class ContractFactory {

	/**
	 * An offer from the team itself (a renewal or the first contract after the licence).
	 */
	public static Contract createContract(Rider rider, GameDate date, LeagueTournament team, Random random) {
		return build(rider, date, team, 1f, random);
	}

	/**
	 * An offer from a team of the given division: the first division pays half as much again,
	 * the second a fifth more, lower ones the base.
	 */
	public static Contract createTrackContract(Rider rider, GameDate date, LeagueTournament team, Track division, Random random) {
		// A heat count of 1 gives 1.5, a count of 2 gives 1.2, and anything else gives 1.
		float factor = division.getHeatCount() == 1 ? 1.5f : division.getHeatCount() == 2 ? 1.2f : 1f;
		return build(rider, date, team, factor, random);
	}

	private static Contract build(Rider rider, GameDate date, LeagueTournament team, float factor, Random random) {
		// Truncated after the factor. For example, with a rating of 0.5, a random value of 20 and
		// a factor of 1.2: (50 + 200 + 20) * 1.2 = 324, a bonus of 648, a fee of 6480, and junior
		// rates of 162 and 324.
		int pointRate = (int) ((50 + rider.getAverageRating() * 400 + random.nextInt(50)) * factor);
		int winBonus = pointRate * 2;
		int startingFee = pointRate * 20;
		int juniorPointRate = 0;
		int juniorWinBonus = 0;
		if (rider.isYoung(date.getYear())) {
			juniorPointRate = pointRate / 2;
			juniorWinBonus = winBonus / 2;
		}
		// An id of 0 means not yet stored; the last argument says the offer is not yet accepted.
		return new Contract(0, team, pointRate, winBonus, startingFee, juniorPointRate, juniorWinBonus, false);
	}
}
