package pl.com.fennoria.speedwaychallengecareer.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.com.fennoria.speedwaychallengecareer.graphics.TeamImageProvider;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * Team logos from the teams atlas; a logo's region is named by the team's logo file name (its location).
 */
public class PlayerTextures extends AtlasTextures implements TeamImageProvider {
    public PlayerTextures(AssetManager manager) {
        // Regions are named after the teams' locations.
        super(manager, "images/textures/teams.atlas");
    }

    /**
     * Null when the atlas has no region for the team.
     */
    public TextureAtlas.AtlasRegion getLogo(Tournament team) {
        return getRegion(team.getLocation());
    }

    @Override
    public Image getTeamLogo(Tournament team) {
        // Builds a new image on each call, scaled to fit.
        return getImage(team.getLocation());
    }
}
