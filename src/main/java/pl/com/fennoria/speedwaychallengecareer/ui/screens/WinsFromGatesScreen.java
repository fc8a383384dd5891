/*
 * Shows, for each of four starting gates A to D, how many finished heats of a round were won from
 * that gate. Each gate's row has a progress bar showing its share of the finished heats and a
 * centred win count. The constructor builds the four rows with empty bars, and show() counts the
 * wins from the round's heats and fills the bars each time it runs.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;

/**
 * Shows how many finished heats were won from each starting gate
 */
public class WinsFromGatesScreen extends BaseScreen implements ReadyCheck {

    /**
     * There is one bar per gate, index 0 for A through index 3 for D.
     */
    private ProgressBar bars[];
    private Round raceStats;


    public WinsFromGatesScreen(GameSession gameSession, Round raceStats) {
        super(gameSession, SpeedwayGame.translate("WinsFromGates"), true,false);
        this.raceStats = raceStats;
        initialize();
    }

    private void initialize() {

        bars = new ProgressBar[4];

        // There are four fixed gates; gateLetter and the wins array in show() use the same 0 to 3
        // range.
        for(int i=0; i<4; i++)
        this.buildRow(i);
    }

    private void buildRow(int gate) {
        // Create gate icon
        Image icon = getAtlas().getGateIcon();
        // Rows step down 160 units per gate, so gate 0 (A) is the highest row and gate 3 (D) sits
        // at 778 - 480 = 298.
        icon.setBounds(405,778-gate*160,124,103);
        stage.addActor(icon);

        Label label = new Label(gateLetter(gate), getSkin(), "label2_black_12pt");
        label.setBounds(470,783-gate*160,124,103);
        stage.addActor(label);

        // The bar runs from 0 to 1 in steps of 0.01, so its value is the gate's fraction of the
        // finished heats.
        ProgressBar bar = new ProgressBar(0f, 1f, 0.01f, false, getSkin(), "progressBar_1");
        bar.setBounds(560,787-gate*160,955,86);
        stage.addActor(bar);
        bars[gate] = bar;
    }
    /**
     * Places a centred count label with exactly the bounds of the given gate's bar, so the number
     * sits over the bar.
     */
    private void setRowValue(int value, int gate){
        Label label = new Label(""+value, getSkin(), "label2_white_12pt");
        label.setBounds(560,787-gate*160,955,86);
        label.setAlignment(Align.center);
        stage.addActor(label);

    }
        /**
         * Any index outside 0 to 3 gives an empty letter.
         */
        private static String gateLetter(int gate){
        String value;
        switch (gate){
            case 0:value = "A";break;
            case 1:value = "B";break;
            case 2:value = "C";break;
            case 3:value = "D";break;
            default:value="";
        }
        return value;
    }

    @Override
    public void show(){
        super   .show         ();
        int[]       wins = new int[4];
        int         c=0;
        for (Heat h : raceStats.getHeats()) {
            if(h.isFinished()){
                // Only finished heats are counted, so unfinished heats affect neither the win
                // counts nor the total.
                c++;
                Rider2 winner = h.getFirstFinisher();
                // A finished heat with no first finisher adds to the total but to no gate. The
                // winner's number must be 1 to 4, and it maps to gate index 0 to 3.
                if(winner != null)
                wins[winner.getNumber()-1] ++;
            }
        }

        for(int g=0; g<4; g++ ){
            ProgressBar bar = bars[g];
            int         win = wins[g];
            // For example, 3 wins in 12 finished heats gives a bar value of 0.25.
            bar.setValue((float) win/c);
            setRowValue(win,g);
        }
    }

    @Override
    public boolean isReady() {
        // The data is passed in through the constructor, so the screen is ready at once.
        return true;
    }
}
