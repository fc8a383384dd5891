/*
 * List item that gathers all friendly matches sharing one game date under a single translated
 * title. ListItem.fromEntries feeds matches in through addMatch, and getEntries hands them back as
 * rounds for rider lookup.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.items;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.model.league.FriendlyMatch;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class FriendlyMatchItem extends ListItem
{
	ArrayList<FriendlyMatch> matches = new ArrayList<FriendlyMatch>();

	public FriendlyMatchItem(GameDate gameDate)
	{
		super(gameDate);
	}

	public void addMatch(FriendlyMatch match)
	{
		matches.add(match);
	}

	@Override
	public String getTitle()
	{
		return SpeedwayGame.translate("FriendlyMatch");
	}

	@Override
	protected ArrayList<Round> getEntries()
	{
		ArrayList<Round> entries = new ArrayList<Round>();
		// Builds a new list on each call, so callers can't change the stored matches through it.
		for (Round match : matches)
		{
			entries.add(match);
		}
		return entries;
	}

	@Override
	public boolean equals(Object object)
	{
		// Equality is date plus type, so any two friendly items on one date are equal; fromEntries
		// relies on this to reuse an existing item rather than start a second one.
		return super.equals(object) && object instanceof FriendlyMatchItem;
	}

}
