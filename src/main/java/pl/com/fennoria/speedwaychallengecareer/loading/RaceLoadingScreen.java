/*
 * Prepares garage assets before opening a bike setup or rider info screen for a career.
 * startLoading resets the equipment textures and starts loading garage sounds. isLoadingDone waits
 * for image assets and then for UI assets. onLoadingFinished creates the sounds and picks the next
 * screen from targetMode.
 */
package pl.com.fennoria.speedwaychallengecareer.loading;

import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BikeSetupScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.RiderInfoWindow;

public class RaceLoadingScreen extends LoadingScreen {
    private CareerController career;
    /**
     * Chooses the follow-up screen: 0 and 3 open bike setup, and 1 and 4 open rider info. Modes 0
     * and 1 pass true to the screen's flag, 3 and 4 pass false, and any other value opens nothing.
     */
    private int targetMode;

    public RaceLoadingScreen(CareerController career, int targetMode) {
        this.career = career;
        this.targetMode = targetMode;
    }

    @Override
    public void startLoading() {
        resources.getEquipmentTextures().reset();
        resources.getSimulationResources().loadGarageSounds();
    }

    @Override
    public boolean isLoadingDone() {
        if (resources.updateImageAssets()) {
            return resources.updateUiAssets();
        } else return false;
    }

    @Override
    public void onLoadingFinished() {
        // Garage sounds are created only after both asset updates have reported done.
        resources.getSimulationResources().createGarageSounds();
        switch (targetMode) {
            case 0:
                game.showScreenOnTop(new BikeSetupScreen(career, true));
                break;
            case 1:
                game.showScreenOnTop(new RiderInfoWindow(career, true));;
                break;
            case 3:
                game.showScreenOnTop(new BikeSetupScreen(career, false));
                break;
            case 4:
                game.showScreenOnTop(new RiderInfoWindow(career, false));
                break;
            default:
                break;
        }
    }
}
