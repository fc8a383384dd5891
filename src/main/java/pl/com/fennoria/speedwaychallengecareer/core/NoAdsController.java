package pl.com.fennoria.speedwaychallengecareer.core;

import pl.com.fennoria.speedwaychallengecareer.others.Callback;

/**
 * The ads controller where the ad service is not here (a stand-in): no ad is ever shown and a
 * rewarded video always ends in its failure callback (it never rewards).
 */
public class NoAdsController implements ViewCallbacks {
	/**
	 * The callback is ignored and never called.
	 */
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
		// Fails at once on the caller's thread, before this call returns. A null callback throws.
		callback.onFailure();
	}

	@Override
	public void play() {
	}

	@Override
	public void playFinishSound() {
	}
}
