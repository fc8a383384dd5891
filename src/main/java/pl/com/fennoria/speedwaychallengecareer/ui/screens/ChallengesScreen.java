/*
 * Builds the challenge list screen. The constructor asks the career screen for a ChallengeList and
 * lays each challenge out as one row of a seven-column table inside a vertically scrolling pane,
 * which sits over a framed window. Each row shows the name, the schedule, an icon and a money
 * total, then three difficulty cells for Easy, Normal and Hard. A difficulty cell shows a cup when
 * the profile has that difficulty unlocked and a blank circle otherwise, and each cell gets a
 * click listener that starts the challenge at that difficulty.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.Challenge;
import pl.com.fennoria.speedwaychallengecareer.model.ChallengeList;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

/**
 * Places the table of challenges on the screen
 */
public class ChallengesScreen extends BaseScreen implements ReadyCheck {


    public ChallengesScreen(CareerScreen careerScreen) {
        super(careerScreen, SpeedwayGame.translate("Challenges"), true,false);
        // The table is built once, here, so the cups reflect the profile's unlock state at the
        // moment the screen is constructed.
        buildTable(careerScreen.checkPlayerDuplicatesInLeagues());
    }

    private void buildTable(ChallengeList list) {
        Window window = new Window("",getSkin(), "orange");
        // The frame is decoration only; disabling touch keeps it out of hit detection.
        window.setTouchable(Touchable.disabled);
        window.setBounds(100,90,1800,840);
        stage.addActor(window);

        Table table   = new Table(getSkin());
        // Column order is 0 name, 1 schedule, 2 icon, 3 money total, 4 to 6 the Easy, Normal and
        // Hard cells; this must match the order of the table.add calls in the loop.
        table.columnDefaults(0).width(700);
        table.columnDefaults(1).width(380);
        table.columnDefaults(2).width(62).padRight(8);
        table.columnDefaults(3).width(250);
        table.columnDefaults(4).width(64).padRight(36);
        table.columnDefaults(5).width(64).padRight(36);
        table.columnDefaults(6).width(64).padRight(36);

        ProfileStore profile = game.getGameState();
        Random rand = new Random();

        for(Challenge ch :list.getChallenges()){
            // Each challenge takes one 64-high row with 36 of padding below it.
            table.row().height(64).padBottom(36);

                table.add(ch.getName    ()      ,"label2_white_12pt");
                table.add(ch.getSchedule().toString(),"label1_grey_10pt");
                table.add(assets.getScpIcon()).height(62);
                // The column shows the scaled values for all three difficulties added together;
                // for example 100, 200 and 400 display as the formatted 700.
                table.add(Formatter.formatMoney(ch.scaleForDifficulty(Difficulty.Easy)+ch.scaleForDifficulty(Difficulty.Normal)+ch.scaleForDifficulty(Difficulty.Hard)),"label1_orange_10pt");

                // Each startOnClick call must come directly after its add, because the listener is
                // attached to the last cell added.
                if(profile.isUnlocked(ch.getId(),Difficulty.Easy   )) table.add(assets.getBronzeCup()); else table.add(assets.getBlankCircle());
                startOnClick(table, list, ch, Difficulty.Easy);
                if(profile.isUnlocked(ch.getId(),Difficulty.Normal )) table.add(assets.getSilverCup()); else table.add(assets.getBlankCircle());
                startOnClick(table, list, ch, Difficulty.Normal);
                if(profile.isUnlocked(ch.getId(),Difficulty.Hard   )) table.add(assets.getGoldCup()); else table.add(assets.getBlankCircle());
                startOnClick(table, list, ch, Difficulty.Hard);
        }

        ScrollPane scrollPane = new ScrollPane(table,getSkin(), "scrollPaneTransparent");
        // Horizontal scrolling is off and vertical scrolling is on, with the scroll bars always
        // shown.
        scrollPane.setScrollingDisabled(true,false);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setBounds(150,120,1730,780);
        stage.addActor(scrollPane);

    }

    /**
     * A tap on the difficulty icon just added to the row starts the challenge at that difficulty
     * and opens its pre-race screen.
     */
    private void startOnClick(Table table, final ChallengeList list, final Challenge ch, final Difficulty difficulty) {
        // peek() returns the most recently added cell, so the listener lands on the icon that was
        // added just before this call.
        table.getCells().peek().getActor().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The challenge is started at the chosen difficulty, and the table it builds
                // against the parent screen is shown.
                showScreen(list.startChallenge(ch, difficulty).createTable(parent));
            }
        });
    }

    @Override
    public boolean isReady() {
        // Nothing loads in the background, so the screen reports ready as soon as it is
        // constructed.
        return true;
    }
}
