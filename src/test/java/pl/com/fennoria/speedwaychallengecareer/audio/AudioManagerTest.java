/*
 * Checks the volume handed to effect sounds: a proxy Sound records the float argument of every
 * one-argument call, and an AssetManager that reports every file as loaded returns that same proxy
 * for every name. Every sound the AudioManager creates therefore plays through the proxy, and the
 * recorded list shows each volume used.
 */
package pl.com.fennoria.speedwaychallengecareer.audio;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The sound volume the options dialog sets is the volume effects play at.
 */
public class AudioManagerTest {
    @Test
    public void effectsPlayAtTheChosenSoundVolume() {
        List<Float> volumes = new ArrayList<>();
        Sound sound = (Sound) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Sound.class},
                (proxy, method, args) -> {
                    if (args != null && args.length == 1 && args[0] instanceof Float) {
                        volumes.add((Float) args[0]);
                    }
                    // Methods returning long, such as play, get a sound id of 1; all other methods
                    // get null.
                    return method.getReturnType() == long.class ? 1L : null;
                });
        AssetManager assets = new AssetManager() {
            @Override
            public synchronized boolean isLoaded(String fileName) {
                return true;
            }

            @Override
            @SuppressWarnings("unchecked")
            public synchronized <T> T get(String fileName) {
                return (T) sound;
            }
        };
        AudioManager audio = new AudioManager(assets, 0, 100);
        audio.setSoundVolume(30);
        audio.createGarageSounds();
        audio.playSold();

        // Setting 30 must reach the sound as 0.3f, and the list must hold exactly that one value,
        // so playSold makes one such call and creating the sounds makes none.
        assertEquals(List.of(0.3f), volumes);
    }
}
