/*
 * Multiplayer main menu showing the local player's nickname and logo, a sign-in or sign-out
 * button, and quick game, new game and invitations buttons that are visible only while signed in.
 * show hides the buttons, subscribes loginListener to the sign-in manager, and either restores the
 * signed-in state or tries a silent sign-in. The login callback reveals the buttons and subscribes
 * quickGameListener to the room session. The quick-game callback switches, on the render thread,
 * to a waiting MatchLobbyScreen or shows an error. hide removes both listeners.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.LocalPlayer;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MultiplayerService;
import pl.com.fennoria.speedwaychallengecareer.android.race.LocalCompetition;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.NationRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.Tier;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class MultiplayerMenuScreen2 extends BaseScreen implements ReadyCheck {
    private TextButton newGameButton;
    private TextButton quickGameButton;
    private TextButton loginButton;
    private TextButton invitationsButton;
    private TextButton changeButton;
    private Image teamImage;
    private Label statusLabel;
    /**
     * Screen handle passed on to every screen this menu opens.
     */
    private CareerScreen game2;
    private MultiplayerService multiplayerService;
    /**
     * Reacts to sign-in results by switching the login button and the game buttons.
     */
    private Callback loginListener;
    /**
     * Reacts to the room session's quick-game result by opening the lobby or an error.
     */
    private Callback quickGameListener;

    public MultiplayerMenuScreen2(final CareerScreen game) {
        super(game, SpeedwayGame.translate("Multiplayer"), true, false);
        game2 = game;
        multiplayerService = ((AndroidGame) this.game).getGameServices();
        createLoginListener();
        createQuickGameListener();
        initialize();
    }

    /**
     * All buttons are created in the constructor, so they exist before show calls hideLoginButton,
     * which touches the login button and all three game buttons.
     */
    private void initialize() {
        addTeamImage();
        addStatusLabel();
        addChangeButton();
        initLoginButton();
        addQuickGameButton();
        addNewGameButton();
        addInvitationsButton();
    }

    private void addTeamImage() {
        teamImage = new Image();
        teamImage.setBounds(450, 800, 100, 100);
        stage.addActor(teamImage);
    }

    private void addStatusLabel() {
        statusLabel = new Label("", getSkin(), "label2_white_12pt");
        statusLabel.setBounds(600, 800, 400, 100);
        stage.addActor(statusLabel);
    }

    private void addChangeButton() {
        changeButton = new TextButton(translate("Change"), getSkin(), "default");
        changeButton.setBounds(100, 800, 300, 100);
        changeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Opens PlayerProfileScreen, where the nickname and logo shown here are changed.
                openChangeScreen();
            }
        });
        stage.addActor(changeButton);
    }

    private void addQuickGameButton() {
        quickGameButton = new TextButton(translate("QuickGame"), getSkin(), "default");
        quickGameButton.setBounds(610, 550, 700, 150);
        quickGameButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                startQuickGame();
            }
        });
        stage.addActor(quickGameButton);
    }

    private void addNewGameButton() {
        newGameButton = new TextButton(translate("NewGame"), getSkin(), "default");
        newGameButton.setBounds(610, 350, 700, 150);
        newGameButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                startNewGame();
            }
        });
        stage.addActor(newGameButton);
    }

    private void addInvitationsButton() {
        invitationsButton = new TextButton(translate("ShowInvitations"), getSkin(), "default");
        invitationsButton.setBounds(610, 150, 700, 150);
        invitationsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                showInvitations();
            }
        });
        stage.addActor(invitationsButton);
    }

    /**
     * The text stays empty until showLogInButton or showLogOutButton sets it.
     */
    private void initLoginButton() {
        loginButton = new TextButton("", getSkin(), "default");
        loginButton.setBounds(1520, 800, 300, 100);
        loginButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The login button and game buttons hide while sign-in or sign-out is under way,
                // and loginListener shows the right set again when a result is reported.
                hideLoginButton();
                if (multiplayerService.getSignInManager().isSignedIn()) {
                    multiplayerService.getSignInManager().signOut();
                } else {
                    multiplayerService.getSignInManager().startSignInIntent();
                }
            }
        });
        stage.addActor(loginButton);
    }

    @Override
    public void show() {
        super.show();
        // Starting hidden means no button can be pressed until the sign-in state is known.
        hideLoginButton();
        multiplayerService.getSignInManager().addListener(loginListener);
        if (multiplayerService.getSignInManager().isSignedIn()) {
            showLogOutButton();
            // hide() took the quick-game listener off, and an account already signed in is not
            // reported again, so it is put back here.
            multiplayerService.getRoomSession().addListener(quickGameListener);
        } else {
            // The silent attempt reports its result through loginListener.
            multiplayerService.getSignInManager().signInSilently();
        }
        // Runs on every show, so a nickname or logo changed on the profile screen appears when
        // this menu shows again.
        updateTeamImage();
    }

    private void updateTeamImage() {
        LocalPlayer player = LocalPlayer.getInstance();
        statusLabel.setText(player.getNickName());

        // The stored logo id is resolved through NationRegistry, and a new drawable is built on
        // each call.
        Tier tier = NationRegistry.getNationById(player.getMultiplayerLogoId());
        SpriteDrawable drawable = new SpriteDrawable(new Sprite(assets.getRiderRegion(tier)));
        teamImage.setDrawable(drawable);
    }

    @Override
    public void hide() {
        super.hide();
        multiplayerService.getSignInManager().removeListener(loginListener);
        // The room session can be null here, so the removal is guarded.
        if (multiplayerService.getRoomSession() != null) {
            multiplayerService.getRoomSession().removeListener(quickGameListener);
        }
    }

    private void createLoginListener() {
        loginListener = new Callback() {
            @Override
            public void onSuccess() {
                showLogOutButton();
                // The quick-game listener is attached once sign-in succeeds (show() attaches it
                // when already signed in), so a room session is expected to exist at this point.
                multiplayerService.getRoomSession().addListener(quickGameListener);
            }

            @Override
            public void onFailure() {
                showLogInButton();
            }
        };
    }

    private void createQuickGameListener() {
        quickGameListener = new Callback() {
            @Override
            public void onSuccess() {
                // Screen changes are queued with postRunnable so they run on the libGDX render
                // thread, whichever thread reports the result.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Null standings and a null profile give the waiting lobby, which sends a
                        // null track.
                        MatchLobbyScreen lobby = new MatchLobbyScreen(game2, null, null);
                        SpeedwayGame.getInstance().showScreen(lobby);
                    }
                });
            }

            @Override
            public void onFailure() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.getScreenManager().showMessage(getSkin(), getStage(),
                            translate("Error while creating quick game"));
                    }
                });
            }
        };
    }

    /**
     * Hides the login button along with the three game buttons.
     */
    private void hideLoginButton() {
        loginButton.setVisible(false);
        setButtonsVisible(false);
    }

    /**
     * Signed in: the button offers LogOut and the game buttons appear.
     */
    private void showLogOutButton() {
        loginButton.setVisible(true);
        loginButton.setText(translate("LogOut"));
            setButtonsVisible(true);
    }

    /**
     * Signed out: the button offers LogIn and the game buttons stay hidden.
     */
    private void showLogInButton() {
        loginButton.setVisible(true);
        loginButton.setText(translate("LogIn"));
        setButtonsVisible(false);
    }

    private void setButtonsVisible(boolean visible) {
        newGameButton.setVisible(visible);
        quickGameButton.setVisible(visible);
        invitationsButton.setVisible(visible);
    }

    private void startQuickGame() {
        // The service shows its waiting room, and the result returns through quickGameListener.
        multiplayerService.showWaitingRoom();
    }

    private void startNewGame() {
        // A new LocalCompetition built from the schedule's last session and an empty list is
        // handed to MatchSetupScreen, which carries it to the invitation step.
        LocalCompetition competition = new LocalCompetition(game2.getSchedule().getLastSession(), null, new ArrayList<>());
        showScreen(new MatchSetupScreen(game2, competition));
    }

    private void showInvitations() {
        // The service shows its invitation inbox; an accepted invitation is not handled in this
        // class.
        multiplayerService.showInbox();
    }

    private void openChangeScreen() {
        showScreen(new PlayerProfileScreen(game2));
    }

    /**
     * The menu reports itself ready immediately.
     */
    @Override
    public boolean isReady() {
        return true;
    }
}
