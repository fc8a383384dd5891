/*
 * List item for one meeting stage. Its title joins the parent's level, the parent and the stage,
 * and its rounds are the stage's races.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.items;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.MeetingStage;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class RiderItem extends ListItem
{
	private MeetingStage rider;

	public RiderItem(GameDate gameDate, MeetingStage rider)
	{
		super(gameDate);
		this.rider = rider;
	}

	@Override
	public String getTitle()
	{
		return rider.getParent().getLevel().toString() + " - " + rider.getParent().toString() + " - " + rider.toString();
	}

	@Override
	protected ArrayList<Round> getEntries()
	{
		ArrayList<Round> entries = new ArrayList<Round>();
		for (Round race : rider.getRaces())
		{
			entries.add(race);
		}
		return entries;
	}

	public MeetingStage getRider()
	{
		return rider;
	}

	@Override
	public boolean equals(Object object)
	{
		boolean result = false;
		if (super.equals(object) && object instanceof RiderItem)
		{
			RiderItem item = (RiderItem) object;
			// When the parent level's country is Great Britain, any stage of the same parent
			// counts as equal, so fromEntries folds them into one item. Elsewhere only the
			// identical stage object matches.
			if (rider.getParent().getLevel().getCountry().equals(Country.GreatBritain) ? item.getRider().getParent() == rider
					.getParent() : item.getRider() == rider)
			{
				result = true;
			}
		}
		return result;
	}
}
