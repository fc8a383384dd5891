package pl.com.fennoria.speedwaychallengecareer.desktop;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.NoAdsController;
import pl.com.fennoria.speedwaychallengecareer.core.PlayStoreShop;
import pl.com.fennoria.speedwaychallengecareer.core.ResourceManager;
import pl.com.fennoria.speedwaychallengecareer.core.ScreenManager;

/**
 * The game on the desktop: no ads, the store with no purchase manager (unpaid), SQLite databases
 * through JDBC, the core screens and resources.
 */
public class DesktopGame extends SpeedwayGame {
	public DesktopGame() {
		// The store gets no purchase manager here, so nothing can be bought on the desktop.
		super(new NoAdsController(), new PlayStoreShop(), new DesktopFileStore(), new ScreenManager(), new ResourceManager());
		instance = this;
	}
}
