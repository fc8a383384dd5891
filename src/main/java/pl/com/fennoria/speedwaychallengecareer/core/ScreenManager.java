/*
 * Keeps a stack of screens whose top is the last list element, disposing each screen as it leaves
 * the stack, and builds the game's screens and dialogs from concrete classes behind base-type
 * return values. Message, confirm and option dialogs all go through showOptions, which maps each
 * button to a callback by index. Every dialog is shown through showDialogOnStage so they share one
 * non-movable, non-resizable setup. Hiding an option dialog calls onDialogHidden, which does
 * nothing here and can be overridden.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.ui.base.BackKeyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceScreen;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.render.RaceRenderer;
import pl.com.fennoria.speedwaychallengecareer.render.TutorialOverlay;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;
import pl.com.fennoria.speedwaychallengecareer.rider.SequencedRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.ui.heat.HeatScreenBase;
import pl.com.fennoria.speedwaychallengecareer.ui.heat.RiderSelectScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.dialogs.LegendDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.MainMenuScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.NewGameScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.OptionsDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TeamSelectScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.dialogs.ContractDialog;

public class ScreenManager {
    /**
     * The last element is the top; every screen removed from it is disposed at the same time.
     */
    private ArrayList<Screen> screens;

    public ScreenManager()
    {
        screens = new ArrayList<Screen>();
    }

    public OptionsDialog createOptionsScreen(MainMenuScreen mainMenuScreen) {
        return new OptionsDialog(mainMenuScreen);
    }

    public MainMenuScreen createMenuScreen()
    {
        return new MainMenuScreen();
    }

    /**
     * Callers get the base type while the instance is a NewGameScreen; the heat and race factories
     * likewise return RiderSelectScreen and BackKeyScreen.
     */
    public TeamSelectScreen createPageScreen(CareerScreen subScreen)
    {
        return new NewGameScreen(subScreen);
    }

    public HeatScreenBase createHeatScreen(GameSession gameSession, Heat currentHeat)
    {
        return new RiderSelectScreen(gameSession, currentHeat);
    }

    public RaceScreen createRaceScreen(GameSession gameSession, RaceController controller, RaceRenderer renderer)
    {
        return new BackKeyScreen(gameSession, controller, renderer);
    }

    public TutorialOverlay createTutorialOverlay(SequencedRiderAgent agent)
    {
        return new TutorialOverlay(agent);
    }

    public Screen peekScreen()
    {
        return screens.size() > 0 ?
                screens.get(screens.size()-1)
              : null;
    }

    public void pushScreen(Screen screen)
    {
        screens.add(screen);
    }

    /**
     * ArrayList.remove drops the first element equal to screen, so if the same screen was pushed
     * twice, its lowest occurrence is removed while dispose still runs on it.
     */
    protected void disposeScreen(Screen screen)
    {
        screens.remove(screen);
        screen.dispose();
    }

    public void popScreen()
    {
        Screen screen=  peekScreen();
        if (screen!=null) {
            disposeScreen(screen);
        }
    }

    /**
     * Disposes the top count screens and then pushes newScreen, so count 1 swaps the current
     * screen and 0 just pushes; count must not exceed the number of screens on the stack.
     */
    public void replaceScreen(Screen newScreen, int count)
    {
        for( int i=0; i<count; i++){
            Screen currentScreen = peekScreen();
            disposeScreen(currentScreen);
        }
        pushScreen(newScreen);
    }

    /**
     * Disposes in push order, bottom first, skipping null entries, then empties the list.
     */
    public void disposeAll()
    {
        for (Screen screen : screens){
            if (screen!=null){
                screen.dispose();
            }
        }
        screens.clear();
    }

    /**
     * A single OK button whose callback is null, so pressing it only closes the dialog.
     */
    public void showMessage(Skin skin, Stage stage, String msg)
    {
        showOptions(skin, stage,  msg, new String[] { SpeedwayGame.translate("OK")}, new Callback[] {null});
    }

    public void showConfirm(Skin skin, Stage stage,String title, final Callback callback) {
        showConfirmDialog(skin, stage, title, callback, null);
    }

    public void showConfirmDialog(Skin skin, Stage stage, String title, Callback positiveCallback, Callback negativeCallback)
    {
        showOptions(skin, stage, title, new String[]{SpeedwayGame.translate("Yes"), SpeedwayGame.translate("No")}, new Callback[]{positiveCallback, negativeCallback});
    }

    /**
     * options and callbacks are parallel arrays: button i carries Integer i as its result object,
     * and callbacks needs at least options.length entries, with null meaning close only.
     */
    public void showOptions(Skin skin, Stage stage, String msg, String[] options, Callback[] callbacks)
    {
        final String message = msg;

        ScreenManager manager = this;
        Dialog dialog = new Dialog("",skin,"orange"){
            {
                Label label = new Label(message, skin, "label2_white_12pt");
                label.setAlignment(Align.center);
                text(label);
                for (int i = 0; i < options.length; i++) {
                    getButtonTable().columnDefaults(i).width(400f);
                    button(options[i], Integer.valueOf(i));
                }
            }

            // the result object is the index of the pressed button
            @Override
            public void result(Object object) {
                if (object != null)
                {
                    // Unboxes the Integer set by button(); a null result object runs no callback.
                    int index = (int)object;
                    if (callbacks[index] != null) {
                        callbacks[index].call();
                    }
                }
            }

            @Override
            public void hide() {
                super.hide();
                manager.onDialogHidden(this);
            }
        };

        showDialogOnStage(stage,dialog);
    }

    public void showStage(Stage stage) {
        showDialogOnStage(stage, new LegendDialog());
    }

   public void showContractDialog(Stage stage, CareerController controller, Contract contract, boolean racesAvailable, int racesRemaining) {
       showDialogOnStage(stage, new ContractDialog(controller, contract, racesAvailable, racesRemaining));
   }

    /**
     * setRound(true) makes the dialog round its positions and sizes to whole pixels before it is
     * shown on the given stage.
     */
    protected void showDialogOnStage(Stage stage, Dialog dialog)
    {
        dialog.setMovable(false);
        dialog.setResizable(false);
        dialog.setRound(true);
        dialog.show(stage);
    }

    /**
     * Empty hook called from each option dialog's hide; subclasses can override it to react when
     * such a dialog closes.
     */
    public void onDialogHidden(Dialog dialog){ }
}
