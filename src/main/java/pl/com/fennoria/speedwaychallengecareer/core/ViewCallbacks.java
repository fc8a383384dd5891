package pl.com.fennoria.speedwaychallengecareer.core;

import pl.com.fennoria.speedwaychallengecareer.others.Callback;

/**
 * Contract for a view that can be shown, hidden and refreshed, and told whether the previous and
 * next steps are available.
 */
public interface ViewCallbacks {
	void setCallback(Callback callback);

	void setFlags(boolean previousAvailable, boolean nextAvailable);

	void show();

	void hide();

	void refresh();

	/**
	 * The ads controller side: the game keeps this object as its ads controller.
	 */
	void setAdsMode(boolean adsEnabled, boolean nonPersonalized);

	void pauseMusic();

	void resumeMusic();

	void onPremiumPurchased();

	/**
	 * Calls invoke() on the callback when the video was watched to its reward, onFailure() otherwise.
	 */
	void showRewardedVideo(Callback callback);

	/**
	 * Shows an interstitial (hint) ad.
	 */
	void play();

	/**
	 * Shows the interstitial at the end of a competition.
	 */
	void playFinishSound();
}
