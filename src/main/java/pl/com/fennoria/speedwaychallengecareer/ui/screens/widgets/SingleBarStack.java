/*
 * Lays a right-aligned value label over one narrow progress bar by stacking two tables with
 * 25-high rows. reset shows "-" with an empty bar, and update sets both the text and the fill.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class SingleBarStack extends Stack {
    private ProgressBar bar;
    private Label valueLabel;

    public SingleBarStack(Skin skin) {
        Table progressBarTable = new Table(skin);
        // Range 0 to 1 with a 0.01 step, so update expects progress as a fraction, e.g. 0.75 for
        // three quarters; ProgressBar clamps values outside that range.
        bar = new ProgressBar(0.0F, 1.0F, 0.01F, false, skin, "progressBar_1_narrow");
        progressBarTable.row().height(25.0F);
        progressBarTable.add(this.bar).expandX().fillX();
        this.add(progressBarTable);
        valueLabel = new Label("", skin, "label4_white_8pt");
        valueLabel.setAlignment(Align.right);
        Table labelTable = new Table(skin);
        labelTable.row().height(25.0F);
        labelTable.add(valueLabel).expandX().fillX();
        this.add(labelTable);
    }

    public void reset() {
        valueLabel.setText("-");
        bar.setValue(0.0F);
    }

    public void update(String value, float progress) {
        valueLabel.setText(value);
        bar.setValue(progress);
    }
}
