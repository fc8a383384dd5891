/*
 * Knockout phase of a competition that treats every stored round as a Bracket tagged with a
 * TournamentRound. The earliest tagged round anchors the round count and sequence. Brackets of a
 * round are numbered by their order in the round list. computePositions turns each rider's place
 * in their latest bracket into an overall rank using the season's slot count.
 */
package pl.com.fennoria.speedwaychallengecareer.model.championships;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Bracket;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class KnockoutStage extends Stage2
{

	/**
	 * Knockout Stage of a Competition.
	 * 
	 * @param index identifies the Stage within its competition
	 * @param competition belongs to
	 */
	public KnockoutStage(int index, Competition competition)
	{
		super(index, competition);
	}

	public TournamentRound[] roundSequence()
	{
		// Rounds run from the earliest bracket round forward through next(), covering it and every
		// later TournamentRound constant.
		TournamentRound[] sequence = new TournamentRound[countRounds()];
		sequence[0] = earliestRound();
		for (int i = 1; i < sequence.length; i++)
		{
			sequence[i] = sequence[i - 1].next();
		}
		return sequence;
	}

	public int countRounds()
	{
		// Counts from the earliest round to the end of the enum, e.g. earliest ordinal 2 among 5
		// constants gives 3 rounds.
		return TournamentRound.values().length - earliestRound().ordinal();
	}

	public TournamentRound earliestRound()
	{
		// Stays null when no bracket has been added; firstRoundSize maps that case to 0.
		TournamentRound earliestKnockout = null;
		if (rounds.size() > 0)
		{
			// Start from Final and keep the earliest round of all brackets
			earliestKnockout = TournamentRound.Final;

			for (Standings standings : rounds)
			{
				Bracket bracket = (Bracket) standings;
				earliestKnockout =
					bracket.getStage().ordinal() < earliestKnockout.ordinal() ?
																						bracket.getStage() :
																						earliestKnockout;
			}
		}
		return earliestKnockout;
	}

	public int firstRoundSize()
	{
		TournamentRound firstRound = earliestRound();
		return firstRound != null ? firstRound.getHeatCount() : 0;
	}

	/**
	 * @return 1-based number of the bracket within its round, or -1
	 */
	public int matchNumber(Bracket bracket)
	{
		ArrayList<Bracket> brackets = bracketsInRound(bracket.getStage());
		int i = 0;
		int number = -1;
		// Compares by identity in round-list order and stops at the first match.
		while (number == -1 && i < brackets.size())
		{
			if (brackets.get(i) == bracket)
			{
				number = i + 1;
			}
			i++;
		}
		return number;
	}

	public ArrayList<Bracket> bracketsInRound(TournamentRound tournamentRound)
	{
		ArrayList<Bracket> brackets = new ArrayList<Bracket>();
		for (Standings standings : rounds)
		{
			Bracket bracket = (Bracket) standings;
			if (bracket.getStage() == tournamentRound) brackets.add(bracket);
		}
		return brackets;
	}

	protected Bracket matchInRound(TournamentRound tournamentRound, int matchNumber)
	{
		ArrayList<Bracket> brackets = bracketsInRound(tournamentRound);
		// Returns null when the round has fewer brackets than matchNumber.
		return brackets.size() > (matchNumber - 1) ? brackets.get(matchNumber - 1) : null;
	}

	/**
	 * @param tournamentRound
	 * @param matchNumber - 1-based number of the match within the round
	 * @param numberOfQualifiedRiders
	 * @return The top riders from given parameters
	 */
	public ArrayList<Rider> ridersOfMatch(TournamentRound tournamentRound, int matchNumber, int numberOfQualifiedRiders)
	{
		Bracket bracket = matchInRound(tournamentRound, matchNumber);
		return bracket.getTopRiders(numberOfQualifiedRiders);
	}

	@Override
	public void computePositions()
	{
		positions = new int[riders.length];

		Bracket bracket;
		TournamentRound round;
		int countRiders, p;
		for (int i = 0; i < riders.length; i++)
		{
			Rider rider = riders[i];
			// Scans from the most recently added round, so the rider's last bracket sets the
			// position; riders found in no bracket keep 0.
			for (int r = rounds.size() - 1; r >= 0; r--)
			{
				bracket = (Bracket) rounds.get(r);
				if (!bracket.containsRider(rider)) continue;

				round = bracket.getStage();
				p = round.getHeatCount() - 1;
				countRiders = getCompetition().getSeason().getSlots();

				int half = countRiders / 2;
				int insertPlace = bracket.getPosition(rider);

				// Ranks riders of earlier rounds behind those of later rounds
				if (round != TournamentRound.Final || insertPlace > half)
				{
					// Worked: with 4 slots (half 2) and a round of 2 heats (p 1), offset is 2, so
					// place 3 becomes 5, place 4 becomes 7 and any place up to 2 becomes 4.
					int offset = (countRiders - half) * p;
					insertPlace = insertPlace > half ? insertPlace + (insertPlace - half - 1) * p + offset : offset + half;
				}

				positions[i] = insertPlace;
				break;
			}
		}
	}
}
