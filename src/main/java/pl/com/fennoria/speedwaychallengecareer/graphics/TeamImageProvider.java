package pl.com.fennoria.speedwaychallengecareer.graphics;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

/**
 * Gives the logo image of a team.
 */
public interface TeamImageProvider {
    Image getTeamLogo(Tournament team);
}
