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
}
