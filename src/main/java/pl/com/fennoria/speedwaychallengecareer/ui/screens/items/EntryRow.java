/*
 * Wraps a message for list display: toString gives an unread marker "* " when the message is not
 * read, then a space, the date and the title.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.items;

import pl.com.fennoria.speedwaychallengecareer.model.Message;

public class EntryRow
{
	private Message entry;

	public EntryRow(Message entry)
	{
		super();
		this.entry = entry;
	}

	public Message getEntry()
	{
		return entry;
	}

	@Override
	public String toString()
	{
		String label = "";
		if (!entry.isRead())
		{
			label += "* ";
		}
		label += " ";
		label += entry.getDate().toString();
		label += " ";
		label += entry.getTitle();
		return label;
	}
}
