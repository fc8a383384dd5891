/*
 * Cup variant of the nomination screen, chaining one cup dialog per remaining pairing and using
 * TeamResultsScreen as its results panel. After a lineup is confirmed, createNextScreen asks the
 * league for the pairing that follows the current one and opens another CupNominationDialog for
 * it. When no pairing is left, it hands off to the heat screen built by the screen manager.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.TeamResultsScreen;

public class CupNominationDialog extends NominationDialog {

    public CupNominationDialog(GameSession parent, TeamTournament league, SlotSchedule tournament) {
        super(parent, league, tournament);
    }

    @Override
    protected BaseScreen createNextScreen(Heat tournamentResults) {
        // A null result from getNextPairing means the current pairing was the last one, which ends
        // the chain.
        SlotSchedule nextTournament = league.getNextPairing(tournament);
        if(nextTournament != null) {
            return new CupNominationDialog(parent, league, nextTournament);
        } else {
            // tournamentResults is the league's current heat as read in onQuickGame right after
            // the lineup was saved.
            return game.getScreenManager().createHeatScreen(parent, tournamentResults);
        }
    }

    @Override
    protected CompetitionResultsBase createPanel(TeamTournament teamTournament) {
        return new TeamResultsScreen(parent, teamTournament);
    }
}
