/*
 * Shows three narrow progress bars, each with a caption and a right-aligned value on top. A bar
 * table sits under a label table whose rows use the same 25 height, so captions line up with their
 * bars. Captions are fixed at construction; reset and update change only the values and fills, in
 * first, second, third order.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class ThreeBarStack extends Stack {
    private ProgressBar firstBar;
    private ProgressBar secondBar;
    private ProgressBar thirdBar;
    private Label firstValue;
    private Label secondValue;
    private Label thirdValue;

    public ThreeBarStack(Skin skin, String firstLabel, String secondLabel, String thirdLabel) {
        Table progressBarTable = new Table(skin);
        // Each bar spans 0 to 1 with a 0.01 step, so fills are fractions; ProgressBar clamps
        // values outside that range.
        firstBar = new ProgressBar(0.0F, 1.0F, 0.01F, false, skin, "progressBar_1_narrow");
        secondBar = new ProgressBar(0.0F, 1.0F, 0.01F, false, skin, "progressBar_1_narrow");
        thirdBar = new ProgressBar(0.0F, 1.0F, 0.01F, false, skin, "progressBar_1_narrow");
        progressBarTable.row().height(25.0F);
        progressBarTable.add(firstBar).expandX().fillX();
        progressBarTable.row().height(25.0F);
        progressBarTable.add(secondBar).expandX().fillX();
        progressBarTable.row().height(25.0F);
        progressBarTable.add(thirdBar).expandX().fillX();
        this.add(progressBarTable);
        this.firstValue = new Label("", skin, "label4_white_8pt");
        this.firstValue.setAlignment(Align.right);
        this.secondValue = new Label("", skin, "label4_white_8pt");
        this.secondValue.setAlignment(Align.right);
        this.thirdValue = new Label("", skin, "label4_white_8pt");
        this.thirdValue.setAlignment(Align.right);
        Label firstLabelWidget = new Label(firstLabel, skin, "label4_white_8pt");
        Label secondLabelWidget = new Label(secondLabel, skin, "label4_white_8pt");
        Label thirdLabelWidget = new Label(thirdLabel, skin, "label4_white_8pt");
        // Each row has two columns: the caption on the left and a value label that expands to fill
        // the rest, so its right alignment puts the number at the far edge.
        Table labelTable = new Table(skin);
        labelTable.row().height(25.0F);
        labelTable.add(firstLabelWidget).left();
        labelTable.add(this.firstValue).expandX().fillX();
        labelTable.row().height(25.0F);
        labelTable.add(secondLabelWidget).left();
        labelTable.add(this.secondValue).expandX().fillX();
        labelTable.row().height(25.0F);
        labelTable.add(thirdLabelWidget).left();
        labelTable.add(this.thirdValue).expandX().fillX();
        this.add(labelTable);
    }

    /**
     * Returns every row to "-" with an empty bar.
     */
    public void reset() {
        this.firstValue.setText("-");
        this.secondValue.setText("-");
        this.thirdValue.setText("-");
        this.firstBar.setValue(0.0F);
        this.secondBar.setValue(0.0F);
        this.thirdBar.setValue(0.0F);
    }

    /**
     * The strings go to the value labels and the floats to the bars. The float parameters hide the
     * label fields of the same names, so the labels must be reached through this.
     */
    public void update(String first, String second, String third, float firstValue, float secondValue, float thirdValue) {
        this.firstValue.setText(first);
        this.secondValue.setText(second);
        this.thirdValue.setText(third);
        this.firstBar.setValue(firstValue);
        this.secondBar.setValue(secondValue);
        this.thirdBar.setValue(thirdValue);
    }
}
