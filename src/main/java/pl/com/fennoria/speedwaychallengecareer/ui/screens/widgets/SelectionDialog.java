/*
 * Window offering a left/right picker over a list of strings. The arrow buttons step an index, and
 * each change runs refresh, which updates the label, updates the arrow visibility and then
 * notifies the callback. setOptions starts this cycle and must be called before the arrows are
 * used, since options stays null until then. Callers read the choice through getIndex.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.MenuTextures;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;

public class SelectionDialog extends Window {
    private Label valueLabel;

    /**
     * Position in options. The arrow handlers change it without bounds checks; it stays in range
     * only because updateButtons hides the arrow at each end.
     */
    private int index;
    private String[] options;

    private Button previousButton;
    private Button nextButton;
    private Callback listener;

    public SelectionDialog(Skin skin, Callback listener) {
        // Uses the "windowTransparent" style; the other constructor takes the style name.
        super("", skin, "windowTransparent");
        setup(skin, listener);
    }

    public SelectionDialog(Skin skin, String style, Callback listener) {
        super("", skin, style);
        setup(skin, listener);
    }

    private void setup(Skin skin, Callback listener) {
        setMovable(false);
        this.listener = listener;
        this.valueLabel = new Label("", skin, "label1_white_10pt");
        this.valueLabel.setAlignment(Align.center);
        MenuTextures menuTextures = SpeedwayGame.getInstance().getPreferences().getMenuTextures();
        previousButton = menuTextures.getLeftArrowButton();
        previousButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Each press moves one step, and refresh then notifies the listener, so the
                // callback runs on every arrow press.
                index--;
                refresh();
            }
        });
        nextButton = menuTextures.getRightArrowButton();
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                index++;
                refresh();
            }
        });
        row();
        add(previousButton).size(94.0F).left();
        add(valueLabel).expandX().fillX();
        add(nextButton).size(94.0F).right();
    }

    private void updateText() {
        // With empty options the label keeps its text and the array is not indexed.
        if (options.length > 0) {
            valueLabel.setText(options[index]);
        }
    }

    private void updateButtons() {
        // Example: with three options, index 0 hides previous, index 2 hides next and index 1
        // shows both. With one or zero options, next is always hidden because index >= length - 1.
        if (index == 0) {
            previousButton.setVisible(false);
        } else {
            previousButton.setVisible(true);
        }
        if (index >= options.length - 1) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }
    }

    private void refresh() {
        updateText();
        updateButtons();
        listener.onChanged();
    }

    /**
     * When options is not empty, index must lie inside it or updateText reads past the array. The
     * callback fires here as well, so the listener also hears the initial setting.
     */
    public void setOptions(String[] options, int index) {
        this.index = index;
        this.options = options;
        refresh();
    }

    public int getIndex() {
        return index;
    }
}
