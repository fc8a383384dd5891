/*
 * Gives subclasses the libGDX Preferences store named at construction, looked up again through
 * Gdx.app on every call.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class BaseController {

	protected String preferencesName;

	protected BaseController(String preferencesName) {
		this.preferencesName = preferencesName;
	}

	protected Preferences getPreferences() {
		return Gdx.app.getPreferences(preferencesName);
	}
	
}
