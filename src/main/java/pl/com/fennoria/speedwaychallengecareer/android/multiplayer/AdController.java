package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import pl.com.fennoria.speedwaychallengecareer.core.NoAdsController;

/**
 * The game's ads controller on Android. The ad service it stood over is not available here, so it
 * is a plain stand-in: no ad is ever available and the banner is an empty view.
 */
public class AdController extends NoAdsController {
    private View bannerView;

    public AdController(Activity activity) {
        bannerView = new View(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The view spans the full width at the bottom of the parent. These params only take effect
        // in a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bannerView.setLayoutParams(params);
    }

    /**
     * Does nothing, like the other lifecycle calls, so callers may invoke them in any order.
     */
    public void initAds() {
    }

    public View getBannerView() {
        return bannerView;
    }

    public void pauseAds() {
    }

    public void resumeAds() {
    }

    public void destroyAds() {
    }
}
