/*
 * Wraps a MultiplayerRaceController as a RaceRenderer, passing it to the renderer's constructor
 * and also keeping its own reference.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import pl.com.fennoria.speedwaychallengecareer.render.RaceRenderer;

public class RaceControllerHolder extends RaceRenderer {
   private MultiplayerRaceController controller;

   public RaceControllerHolder(MultiplayerRaceController controller) {
      super(controller);
      this.controller = controller;
   }
}
