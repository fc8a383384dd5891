/*
 * Reuses the rider list that ItemSelectScreen builds for the current heat. It only decides where
 * the on-screen back button leads: a TeamResultsScreen for the same session and career.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.TeamResultsScreen;

public class GearSelectScreen extends ItemSelectScreen {

	public GearSelectScreen(GameSession theParent, TeamTournament theCareer, SlotSchedule theFilter, int theCategoryIndex, int theTeamIndex) {
		super(theParent, theCareer, theFilter, theCategoryIndex, theTeamIndex);
	}

	@Override
	protected BaseScreen initialize() {
		
		return new TeamResultsScreen(parent, career);
	}

}
