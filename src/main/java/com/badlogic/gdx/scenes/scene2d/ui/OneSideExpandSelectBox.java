/*
 * Places the select box's drop-down on one fixed side of the box: below it by default, or above it
 * once setForceExpandUp(true) has been called. The pane's show works out the full list height,
 * caps it by the room on that side of the stage, then positions and sizes the pane and scrolls to
 * the selected item. forceExpandUp is read on every show, so a change takes effect the next time
 * the list opens.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A SelectBox whose list opens on one side only: below the box, or above it when forced up,
 * instead of on whichever side has more room.
 */
public class OneSideExpandSelectBox<T> extends SelectBox<T> {
    private boolean forceExpandUp;

    public OneSideExpandSelectBox(Skin skin, String styleName) {
        super(skin, styleName);
    }

    public void setForceExpandUp(boolean forceExpandUp) {
        this.forceExpandUp = forceExpandUp;
    }

    @Override
    protected SelectBoxScrollPane<T> newScrollPane() {
        return new SelectBoxScrollPane<T>(this) {
            @Override
            public void show(Stage stage) {
                // A touchable list means the pane is already open, so it is not shown and placed a
                // second time.
                if (list.isTouchable()) return;
                super.show(stage);
                Vector2 position = selectBox.localToStageCoordinates(new Vector2());
                float itemHeight = list.getItemHeight();
                // A maxListCount of zero or less means no limit; with 8 items, a maximum of 5 and
                // an item height of 20, this gives 100 before any background padding.
                float height = itemHeight * (maxListCount <= 0 ? selectBox.items.size : Math.min(maxListCount, selectBox.items.size));
                Drawable scrollPaneBackground = getStyle().background;
                if (scrollPaneBackground != null) height += scrollPaneBackground.getTopHeight() + scrollPaneBackground.getBottomHeight();
                Drawable listBackground = list.getStyle().background;
                if (listBackground != null) height += listBackground.getTopHeight() + listBackground.getBottomHeight();
                if (forceExpandUp) {
                    // The room above is the stage height minus the box's top edge; a stage of 480
                    // with the box at y 300 and height 40 leaves 140.
                    height = Math.min(height, stage.getHeight() - position.y - selectBox.getHeight());
                    setY(position.y + selectBox.getHeight());
                } else {
                    // The room below is the box's y in stage coordinates, and the pane's bottom
                    // sits height below the box.
                    height = Math.min(height, position.y);
                    setY(position.y - height);
                }
                setHeight(height);
                validate();
                // The target is the middle of the selected item, measured from the list's top, and
                // it is centred in the pane.
                scrollTo(0, list.getHeight() - selectBox.getSelectedIndex() * itemHeight - itemHeight / 2, 0, 0, true, true);
                updateVisualScroll();
            }
        };
    }
}
