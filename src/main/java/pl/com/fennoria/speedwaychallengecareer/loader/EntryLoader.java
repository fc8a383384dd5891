/*
 * Keeps MessageCenter's in-memory message list in step with the MessageDao. loadSeason replaces
 * the list with one year's stored messages, while markRead and addMessage write to the database
 * first and change the list only when that write succeeds.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.MessageDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamRecord;
import pl.com.fennoria.speedwaychallengecareer.model.Message;
import pl.com.fennoria.speedwaychallengecareer.model.MessageCenter;

public class EntryLoader extends MessageCenter {
	
	private MessageDao entrySource;

	public EntryLoader(MessageDao entrySource) {
		this.entrySource = entrySource;
	}

	public void loadSeason(int year) throws DatabaseException {
		messages = new ArrayList<Message>();
		for (TeamRecord record : entrySource.findByYear(year)) {
			Message message = new Message(record.name, record.code, record.toSize(), record.isActive());
			// The record id is kept as the order, which markRead later passes to markAsRead to
			// reach the matching row.
			message.setOrder(record.teamId);
			messages.add(message);
		}
	}

	/**
	 * Mark message as read
	 * @see MessageDao#markAsRead(int)
	 */
	@Override
	public boolean markRead(Message entry) {
		// A failed database update returns false and leaves the in-memory state unchanged.
		return this.entrySource.markAsRead(entry.getOrder()) ? super.markRead(entry) : false;
	}

	/**
	 * Add message entry into database
	 * @see MessageDao#insert(Message)
	 */
	@Override
	public boolean addMessage(Message entry) {
		return this.entrySource.insert(entry) ? super.addMessage(entry) : false;
	}

}
