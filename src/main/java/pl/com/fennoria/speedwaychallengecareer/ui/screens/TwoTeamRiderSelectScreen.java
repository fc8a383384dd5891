/*
 * Reuses the rider list that ItemSelectScreen builds for the current heat. It only decides that
 * the on-screen back button leads to a MatchResultsScreen for the same session and career.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.MatchResultsScreen;

public class TwoTeamRiderSelectScreen extends ItemSelectScreen {

	public TwoTeamRiderSelectScreen(GameSession theParent, TeamTournament theCareer, SlotSchedule theFilter, int theCategoryIndex, int theTeamIndex) {
		super(theParent, theCareer, theFilter, theCategoryIndex, theTeamIndex);
		
	}

	@Override
	protected BaseScreen initialize() {
		
		return new MatchResultsScreen(parent, career);
	}

}
