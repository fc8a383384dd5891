/*
 * Shows an error message with a View Log button and, in some cases, an Exit button. The Exit
 * button and the back key both go through exitOrClearNavigation. That method closes the
 * application when the error is fatal and clears the navigation history otherwise.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.others.DatabaseFactory;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class ErrorScreen extends BaseScreen
{
    /**
     * Chooses between quitting the application and clearing navigation when the user leaves.
     */
    private boolean isFatal;
    /**
     * Used to open the log file and, for fatal errors, to decide whether Exit is offered.
     */
    protected DatabaseFactory fileStore;

    public ErrorScreen(GameSession game, String title, boolean isFatal, DatabaseFactory fileStore)
    {
        // The screen title is always the translated ErrorScreen key; the title argument becomes
        // the message text instead.
        super(game, SpeedwayGame.translate("ErrorScreen"), false, false);
        this.isFatal = isFatal;
        this.fileStore = fileStore;

        addMessageLabel(title);
        initialize();
        
        // This is equivalent to !isFatal || fileStore.isReadable(). A fatal error on an unreadable
        // store gets no Exit button, which leaves the back key as the way out.
        if((isFatal && fileStore.isReadable()) || !isFatal)
        addExitButton();
    }

    private void initialize()
    {
        TextButton viewLog = new TextButton(translate("ViewLog"), getSkin());
        viewLog.setBounds(1000, 250, 400, 100);
        viewLog.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onViewLogClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(viewLog);

    }

    private void addExitButton()
    {
        TextButton exit = new TextButton(translate("Exit"), getSkin());
        exit.setBounds(1450, 250, 400, 100);
        exit.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onExitClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(exit);

    }

    private void addMessageLabel(String message)
    {
        Label messageLabel = new Label(message, getSkin(), "label3_white_14pt");
        messageLabel.setBounds(0, 700, 1920, 200);
        messageLabel.setAlignment(Align.center);
        stage.addActor(messageLabel);
    }

    @Override
    public void onBackPressed()
    {
        exitOrClearNavigation();
    }

    public void onViewLogClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        // Takes the session's log file and asks fileStore to open it.
        File file = game.getLogFile();
        fileStore.openFile(file);
    }

    public void onExitClicked(InputEvent event, float x, float y, int pointer, int button)
    {
        exitOrClearNavigation();
    }

    private void exitOrClearNavigation()
    {
        // Fatal errors end the application, since the game cannot go back to an earlier screen.
        if(isFatal)
        Gdx.app.exit();
        else
        clearNavigation();
    }
}
