/*
 * Fills the ComponentRoster with components read from EquipmentTable. Each component gets the
 * upgrades that PlayerList returns for its record's teamId before it is registered.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.EquipmentTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamDetailRecord;
import pl.com.fennoria.speedwaychallengecareer.model.ComponentRoster;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerList;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Upgrade;

public class MeetingLoader extends ComponentRoster {
	
	private EquipmentTable meetingSource;
	private PlayerList scheduleSource;

	public MeetingLoader(EquipmentTable meetingSource, PlayerList scheduleSource) {
		this.meetingSource = meetingSource;
		this.scheduleSource = scheduleSource;
	}

	/** 
	 * Load components with their upgrades from database
	 * @see EquipmentTable#findAll()
	 * @throws DatabaseException
	 */
	public void loadMeetings() throws DatabaseException {
		for (TeamDetailRecord data : this.meetingSource.findAll()) {
			Component component = createItem(data);
			// The upgrades are attached before addItem, so a component is already complete when it
			// enters the roster.
			for (Upgrade upgrade : this.scheduleSource.findByLevel(data.teamId)) {
				component.addUpgrade(upgrade);
			}
			addItem(component);
		}
	}

}
