/*
 * List item for one knockout round of a competition, built from a bracket. It keeps the bracket's
 * stage and competition rather than the bracket itself, so it stands for every bracket in that
 * round. Its rounds are looked up again on each getEntries call.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.items;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.TournamentRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Competition;
import pl.com.fennoria.speedwaychallengecareer.model.championships.KnockoutStage;
import pl.com.fennoria.speedwaychallengecareer.model.league.Bracket;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class SeriesItem extends ListItem
{
	/**
	 * Stage of the tournament taken from the bracket; it picks the round in the title and in
	 * bracketsInRound.
	 */
	private TournamentRound league;
	private Competition division;

	public SeriesItem(GameDate gameDate, Bracket finalsRound)
	{
		super(gameDate);
		this.league = finalsRound.getStage();
		this.division = finalsRound.getFormat().getCompetition();
	}

	public TournamentRound getLeague()
	{
		return league;
	}

	public Competition getDivision()
	{
		return division;
	}

	@Override
	public String getTitle()
	{
		return division.getDescription() + " - " + league.toString();
	}

	@Override
	protected ArrayList<Round> getEntries()
	{
		ArrayList<Round> entries = new ArrayList<Round>();
		// Fetches the competition's stage for the item's season on each call and casts it to
		// KnockoutStage; a stage of any other type throws ClassCastException here.
		KnockoutStage stage = (KnockoutStage) division.getStage(getContext().getSeason());
		for (Round round : stage.bracketsInRound(league))
		{
			entries.add(round);
		}
		return entries;
	}

	@Override
	public boolean equals(Object object)
	{
		boolean result = false;
		if (super.equals(object) && object instanceof SeriesItem)
		{
			SeriesItem item = (SeriesItem) object;
			// Competition and round are compared by identity, so several brackets scheduled for
			// the same round on one date resolve to a single item in fromEntries.
			if (item.getDivision() == division && item.getLeague() == league)
			{
				result = true;
			}
		}
		return result;
	}
}
