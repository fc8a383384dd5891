/*
 * Base for schedule list items tied to a game date. Subclasses supply a title and the rounds they
 * cover; the base finds a round by rider and tests membership over those rounds. fromEntries turns
 * a flat list of rounds into items: it picks a subclass by each round's runtime type and merges or
 * drops rounds whose item equals one already built.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.items;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.league.Bracket;
import pl.com.fennoria.speedwaychallengecareer.model.league.FriendlyMatch;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public abstract class ListItem
{
	private GameDate context;

	public GameDate getContext()
	{
		return context;
	}

	public ListItem(GameDate gameDate)
	{
		this.context = gameDate;
	}

	public abstract String getTitle();

	protected abstract ArrayList<Round> getEntries();

	/**
	 * Returns the first round, in getEntries order, that contains the rider, or null when none
	 * does or the item covers no rounds.
	 */
	public Round findEntry(RiderWithEquipment rider)
	{
		Round result = null;
		for (Round entry : getEntries())
		{
			if (entry.containsRider(rider))
			{
				result = entry;
				break;
			}
		}
		return result;
	}

	public boolean containsEntry(Round entry)
	{
		return getEntries().contains(entry);
	}

	@Override
	public boolean equals(Object object)
	{
		// Only the date is compared here; each shown subclass adds its own checks after this one.
		return object instanceof ListItem && ((ListItem) object).getContext().equals(context);
	}

	@Override
	public String toString()
	{
		return " " + getTitle();
	}

	public static ArrayList<ListItem> fromEntries(ArrayList<Round> entries)
	{
		ArrayList<ListItem> result = new ArrayList<ListItem>();
		for (Round entry : entries)
		{
			ListItem item;
			if (entry instanceof Matchup)
			{
				Matchup matchup = (Matchup) entry;
				// A matchup becomes a RiderItem built from its rules, so matchups on the same date
				// whose rules give equal RiderItems collapse into one item.
				item = new RiderItem(matchup.getSettings(), matchup.getRules());
			}
			else if (entry instanceof FriendlyMatch)
			{
				FriendlyMatch match = (FriendlyMatch) entry;
				FriendlyMatchItem scheduledItem = new FriendlyMatchItem(match.getSettings());
				item = scheduledItem;
				// The new friendly item equals any earlier one on the same date, so the match is
				// added to that earlier item and the new object is dropped.
				if (result.contains(scheduledItem))
				{
					scheduledItem = (FriendlyMatchItem) result.get(result.indexOf(scheduledItem));
					item = scheduledItem;
				}
				scheduledItem.addMatch(match);
			}
			else if (entry instanceof Bracket)
			{
				Bracket bracket = (Bracket) entry;
				item = new SeriesItem(bracket.getSettings(), bracket);
			}
			else
			{
				item = new SingleItem(entry.getSettings(), entry);
			}
			// For the grouped kinds, an equal item already lists the rounds it covers, so a later
			// round of the same group adds nothing. Example: two brackets of one knockout round on
			// one date give a single SeriesItem.
			if (!result.contains(item))
				result.add(item);
		}
		return result;
	}
}
