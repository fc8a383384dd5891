/*
 * Provides equipment icons and the rider and motorcycle backgrounds from the equipment atlas. The
 * icon's region name is the component's code or, for a given level, the name the component formats
 * for that level.
 */
package pl.com.fennoria.speedwaychallengecareer.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;

public class EquipmentTextures extends AtlasTextures {
    public EquipmentTextures(AssetManager manager) {
        super(manager, "images/textures/equipment.atlas");
    }

    public Image getEquipmentIcon(Component item) {
        return getImage(item.getCode());
    }

    public Image getEquipmentLevelIcon(Component item, int level) {
        return getImage( item.formatCode( level ) );
    }

    public Image getRiderBackground() {
        return getImage("riderBackground");
    }

    public Image getMotoBackground() {
        return getImage("motoBackground");
    }
}
