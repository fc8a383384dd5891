/*
 * Track-selection step of starting an invited multiplayer game, which invites players instead of
 * moving straight to the next screen. The callback built in initialize opens a MatchLobbyScreen
 * through showScreenAt with index 2 on success, or shows an error message on failure. show
 * attaches that callback to the room session and hide detaches it, so invitation outcomes are
 * handled only while this dialog is showing.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MultiplayerService;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackRegion;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TrackSelectDialog;

public class InvitePlayersScreen extends TrackSelectDialog {
    private CareerScreen game5;
    private LocalCompetition match;
    private Callback listener;
    private MultiplayerService manager;

    public InvitePlayersScreen(CareerScreen game, LocalCompetition match, TrackRegion region) {
        super(game, match, region);
        game5 = game;
        this.match = match;
        initialize();
        manager = ((AndroidGame) SpeedwayGame.getInstance()).getGameServices();
    }

    private void initialize() {
        listener = new Callback() {
            @Override
            public void onSuccess() {
                // No standings are passed, so the lobby runs in waiting mode, and the match's
                // getState() value becomes the third argument that the lobby later sends through
                // setTrack.
                MatchLobbyScreen lobby = new MatchLobbyScreen(game5, null, match.getState());
                SpeedwayGame.getInstance().showScreenAt(lobby, 2);
            }

            @Override
            public void onFailure() {
                game.getScreenManager().showMessage(getSkin(), getStage(),
                    translate("Error while inviting players to game"));
            }
        };
    }

    public void show() {
        super.show();
        manager.getRoomSession().addListener(listener);
    }

    public void hide() {
        super.hide();
        manager.getRoomSession().removeListener(listener);
    }

    /**
     * Overrides the step forward: invitations are sent here, and the screen changes only when the
     * room session reports the outcome to the listener.
     */
    protected void openNextScreen() {
        manager.invitePlayers();
    }
}
