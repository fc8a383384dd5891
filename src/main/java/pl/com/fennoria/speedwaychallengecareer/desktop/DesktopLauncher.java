package pl.com.fennoria.speedwaychallengecareer.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import org.lwjgl.glfw.GLFW;

/**
 * Opens the game in a desktop window. Its files (databases, profile, log) go to the working
 * folder, and so do the options (libGDX would keep them in ~/.prefs/). The ESC key acts as
 * Android's BACK key, which the screens listen for.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Speedway career");
		config.setWindowedMode(1280, 720);
		// Keeps the options beside the game's own files instead of under the user's home folder.
		config.setPreferencesConfig(".", Files.FileType.Local);
		// The anonymous subclass exists only so that createInput can be replaced.
		new Lwjgl3Application(new DesktopGame(), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public int getGdxKeyCode(int lwjglKeyCode) {
						// All other keys keep libGDX's usual mapping.
						return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Input.Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
					}
				};
			}
		};
	}
}
