package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import pl.com.fennoria.speedwaychallengecareer.core.ViewCallbacks;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;

/**
 * The game's ads controller on Android. The ad service it stood over is not available here, so it
 * is a plain stand-in: no ad is ever available, the banner is an empty view, and a rewarded video
 * always ends in its failure callback (it never rewards).
 */
public class AdController implements ViewCallbacks {
    private View bannerView;

    public AdController(Activity activity) {
        bannerView = new View(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bannerView.setLayoutParams(params);
    }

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

    @Override
    public void setCallback(Callback callback) {
    }

    @Override
    public void setFlags(boolean previousAvailable, boolean nextAvailable) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setAdsMode(boolean adsEnabled, boolean nonPersonalized) {
    }

    @Override
    public void pauseMusic() {
    }

    @Override
    public void resumeMusic() {
    }

    @Override
    public void onPremiumPurchased() {
    }

    @Override
    public void showRewardedVideo(Callback callback) {
        // No video can be had, so it always fails.
        callback.onFailure();
    }

    @Override
    public void play() {
    }

    @Override
    public void playFinishSound() {
    }
}
