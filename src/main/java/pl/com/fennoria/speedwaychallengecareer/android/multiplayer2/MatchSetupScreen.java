/*
 * Track-selection step for a new multiplayer game, where picking a region opens
 * InvitePlayersScreen for that region with the same competition object.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackRegion;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TrackSelectScreen;

public class MatchSetupScreen extends TrackSelectScreen {
    private LocalCompetition match;

    public MatchSetupScreen(CareerScreen game, LocalCompetition match) {
        super(game, match);
        this.match = match;
    }

    protected void openTrackList(TrackRegion region) {
        showScreen(new InvitePlayersScreen(game, match, region));
    }
}
