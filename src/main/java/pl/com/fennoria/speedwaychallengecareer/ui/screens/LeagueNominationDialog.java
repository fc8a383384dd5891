/*
 * League variant of the nomination screen, using MatchResultsScreen as its results panel. On
 * confirm it asks the league for the pairing after the current one and opens a fresh
 * LeagueNominationDialog for it. Once getNextPairing returns null, it leaves the chain for the
 * heat screen built by the screen manager.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.SlotSchedule;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.MatchResultsScreen;

public class LeagueNominationDialog extends NominationDialog {

    public LeagueNominationDialog(GameSession parent, TeamTournament league, SlotSchedule tournament) {
        super(parent, league, tournament);
    }

    @Override
    protected BaseScreen createNextScreen(Heat tournamentResults) {
        // Null from getNextPairing marks the end of the pairings, so no further nomination dialog
        // is opened.
        SlotSchedule nextTournament = league.getNextPairing(tournament);
        if(nextTournament != null) {
            return new LeagueNominationDialog(parent, league, nextTournament);
        } else {
            // The heat passed on is the league's current heat, read by onQuickGame after setLineup
            // has run.
            return game.getScreenManager().createHeatScreen(parent, tournamentResults);
        }
    }

    @Override
    protected CompetitionResultsBase createPanel(TeamTournament teamTournament) {
        return new MatchResultsScreen(parent, teamTournament);
    }

}
