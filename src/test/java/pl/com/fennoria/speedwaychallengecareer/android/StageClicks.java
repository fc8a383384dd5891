/*
 * Simulates taps on scene2d actors without drawing a frame: find walks the whole actor tree and
 * returns the first actor of a type that passes a test, and click fires a touchDown and then a
 * touchUp at that actor's centre. Events go straight to the actor through fire, not through the
 * stage's input processor, so no hit test decides which actor receives them.
 */
package pl.com.fennoria.speedwaychallengecareer.android;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Taps on the actors of a libGDX stage, for screens whose frames are not drawn (no GL surface). */
public final class StageClicks {
    private StageClicks() {
    }

    public static void click(Actor actor) {
        // The centre in the actor's own coordinates, mapped to stage coordinates for listeners
        // that read the event's stage x and y.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(at.x);
            event.setStageY(at.y);
            // A real touch ends its focus in Stage.touchUp; this one keeps none.
            event.setTouchFocus(false);
            actor.fire(event);
        }
    }

    /**
     * Returns null when nothing matches; collect lists each parent before its children, so an
     * outer match wins over one nested inside it.
     */
    public static <T extends Actor> T find(Stage stage, Class<T> type, Predicate<T> test) {
        List<Actor> all = new ArrayList<>();
        collect(stage.getRoot(), all);
        for (Actor actor : all)
            if (type.isInstance(actor) && test.test(type.cast(actor)))
                return type.cast(actor);
        return null;
    }

    private static void collect(Group group, List<Actor> into) {
        // Depth-first: each child is added, then its own children, in the group's order.
        for (Actor child : group.getChildren()) {
            into.add(child);
            if (child instanceof Group)
                collect((Group) child, into);
        }
    }
}
