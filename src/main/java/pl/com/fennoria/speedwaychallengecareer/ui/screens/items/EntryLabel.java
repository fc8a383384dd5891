/*
 * Wraps a contract and a position so a list can show it as text. toString starts from the
 * contract's tournament name. For league tournaments only, it then adds the season and, when one
 * exists, the track of the round at that position.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.items;

import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;

public class EntryLabel
{
	private int position;
	private Contract entry;

	public EntryLabel(Contract entry, int position)
	{
		super();
		this.entry = entry;
		this.position = position;
	}

	public Contract getEntry()
	{
		return entry;
	}

	@Override
	public String toString()
	{
		String label = entry.getTournament().toString();
		Tournament tournament = entry.getTournament();
		if (tournament instanceof LeagueTournament)
		{
			LeagueTournament league = (LeagueTournament) tournament;
			label += " - " + league.getSeason().toString();
			// The position is used as the round index here; a null track leaves the label as
			// tournament plus season.
			Track track = league.getRound(position);
			if (track != null)
				label += " - " + track.toString();
		}
		return label;
	}

	public int getPosition()
	{
		return position;
	}
}
