/*
 * Base for tabbed competition result screens. The constructor reloads the round's results when it
 * has no heats. It then places the results (tab 0) and entries (tab 5) buttons, and on tab 5 asks
 * the subclass to draw the entry list. Tabs are never redrawn in place: each button builds a fresh
 * screen for its tab through the subclass's create and replaces the current one.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public abstract class CompetitionScreen extends AbstractMoneyScreen {
    private ArrayList<Button> buttons;

    private Round competition;

    public CompetitionScreen(CareerGameManager game, String headerLabel, Round competition, int currentTab) {
        super(game, headerLabel, true, true);

        this.competition = competition;
        // Reloading comes before build, so any tab drawn from the round already sees its heats.
        if (this.competition.hasNoHeats()) {
            game.reloadCompetitionResults(this.competition);
        }

        buttons = new ArrayList<>();
        build(currentTab);
    }

    private void build(int currentTab) {
        addNavButton(100, 0);
        addNavButton(250, 5);

        // This runs inside the superclass constructor chain, before subclass fields are assigned,
        // so fillContent must work only from its argument.
        if (currentTab == 5)
            fillContent(competition);
    }

    protected void addNavButton(int x, int tab) {
        Button button;

        // Tab 5 gets the entries button and tab 0 the results button; any other tab, such as 1,
        // gets the table button.
        if(tab == 5){
            button = assets.createEntriesButton();
        }
        else if(tab == 0){
            button = assets.createResultsButton();
        }
        else{
            button = assets.createTableButton();

        }

        button.setBounds(x, 92, 144, 144);

        // reopens this screen on the button's tab
        button.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                replaceScreen(create(tab));
            }
        });

        buttons.add(button);
        stage.addActor(button);
    }

    protected void addScrollPane(Table table, int yPos, int heightPos) {
        ScrollPane scrollPane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
        scrollPane.setBounds(30, yPos, 1820, heightPos);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        stage.addActor(scrollPane);
    }

    protected void addWindow(int yPos, int heightPos) {
        Window window = new Window("", getSkin(), "orange");
        window.setBounds(50, yPos, 1820, heightPos);

        // With touch disabled the window stays a backdrop and does not catch input meant for
        // actors drawn over it.
        window.setTouchable(Touchable.disabled);

        stage.addActor(window);
    }

    protected abstract void fillContent(Round competition);

    protected abstract CompetitionScreen create(int tabIndex);

}
