/*
 * Manages the soundtrack, race sounds and garage sounds through one shared libGDX AssetManager.
 * Volumes arrive as integers divided by 100, and a value of 0 switches that channel off. Sounds
 * are used in two steps: a load method only queues files, and once the manager has loaded them a
 * create method copies them into fields. A sound that is not loaded yet stays null, and its play
 * and loop calls return -1. onRaceStart pauses music and starts the ambient loops, and reset stops
 * them, frees the race sounds and resumes music.
 */
package pl.com.fennoria.speedwaychallengecareer.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import pl.com.fennoria.speedwaychallengecareer.enums.Weather;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;

public class AudioManager
{
	/**
	 * Null until startMusic or restoreMusic fetches the loaded track, and null again after
	 * disposeMusic.
	 */
	private Music music;
	
	private Sound readySound;
	
	private Sound startSound;
	
	private Sound startSetLoopSound;
	
	private Sound goSound;
	
	private Sound ridingSound;
	
	private Sound tapeSound;
	
	private Sound applauseSound;
	
	private Sound applauseBooSound;
	
	private Sound airHornSound;
	
	private Sound whistlingSound;
	
	private Sound sirenSound;
	
	private Sound rainSound;
	
	private Sound crowdSound;
	
	private Sound garageScrewSound;

	private Sound upgradeSound;

	private Sound soldSound;

	private Sound dressSound;
	
	/**
	 * Set together with the volumes by applyMusicVolume and applySoundVolume: the flag is false
	 * only for 0, and the volume is the value divided by 100.
	 */
	private boolean musicEnabled;
	
	private float musicVolume;
	
	private boolean soundEnabled;
	
	private float soundVolume;
	
	private AssetManager assets;
		
	/**
	 * Only applies the two volumes; no asset is queued here.
	 */
	public AudioManager(AssetManager assets, int musicVolume, int raceSoundVolume)
	{
		this.assets = assets;
		
		applyMusicVolume(musicVolume);
		
		applySoundVolume(raceSoundVolume);
	}
	
	/**
	 * On the first call with music enabled it queues the soundtrack, waits for it to load and
	 * starts it looping. Later calls only change the volume, e.g. startMusic(40) sets 0.4f on the
	 * track that is already playing.
	 */
	public void startMusic(int musicVolume)
	{
		applyMusicVolume(musicVolume);
		
		if (musicEnabled && music == null)
		{
			loadMusic();
			
			// finishLoading blocks until every asset queued on this manager is loaded, not only
			// the soundtrack.
			assets.finishLoading();
			
			music = (Music) assets.get("audio/soundtrack.mp3");
			
			if (music != null)
			{
				music.setLooping(true);
				music.play();
			}			
		}

		// Reached for both a new and an existing track, so a volume change also applies to music
		// that is already playing.
		if (music != null)
		{
			music.setVolume(this.musicVolume);	
		}		
	}
	
	public void setSoundVolume(int raceSoundVolume)
	{
		applySoundVolume(raceSoundVolume);
	}
	
	/**
	 * With sound on, fetches the race sounds that loadRaceSounds queued and starts the crowd loop,
	 * plus rain in Rain weather. The handles of both loops are discarded, so only
	 * stopRainAndCrowd, called from reset, stops them.
	 */
	public void onRaceStart(Round race)
	{		
		pauseMusic();
		
		if (soundEnabled)
		{			
			createRaceSounds();
			
			loopCrowd();
			
			if (race.getConditions() == Weather.Rain)
			{
				loopRain();
			}	
		}
	}
		
	/**
	 * Loops are stopped before unloading, which disposes the Sound objects, and music restarts
	 * last.
	 */
	public void reset()
	{
		stopRainAndCrowd();
		
		unloadRaceSounds();
		
		playMusic();
	}

	public void loadMusic()
	{
		if (musicEnabled)
		{				
			assets.load("audio/soundtrack.mp3", Music.class);
		}
	}
		
	/**
	 * Reattaches an already loaded soundtrack with looping and volume set, but does not start it;
	 * does nothing if it is not loaded.
	 */
	public void restoreMusic()
	{
		if (musicEnabled && assets.isLoaded("audio/soundtrack.mp3"))
		{			
			music = (Music) assets.get("audio/soundtrack.mp3");
			
			music.setLooping(true);
			
			music.setVolume(musicVolume);
		}
	}
	
	public void playMusic()
	{
		if (musicEnabled && music != null && !music.isPlaying())
		{			
			music.play();
		}
	}
	
	public void pauseMusic()
	{
		if (musicEnabled && music != null)
		{			
			music.pause();
		}
	}
	
	public void disposeMusic()
	{
		if (music != null)
		{
			music.dispose();
			
			music = null;
		}
		
		if (assets.isLoaded("audio/soundtrack.mp3"))
		{
			assets.unload("audio/soundtrack.mp3");
		}
	}
	
	/**
	 * Only queues the files; they become usable once the manager has loaded them and
	 * createRaceSounds fetches them.
	 */
	public void loadRaceSounds()
	{
		if (soundEnabled)
		{
			assets.load("audio/startReady.wav", Sound.class);
			assets.load("audio/startSet.wav", Sound.class);
			assets.load("audio/startSetLoop.wav", Sound.class);
			
			assets.load("audio/startGo.wav", Sound.class);
			
			assets.load("audio/riding.wav", Sound.class);
			
			assets.load("audio/applause.wav", Sound.class);
			assets.load("audio/applauseBoo.wav", Sound.class);
			
			assets.load("audio/airHorn.wav", Sound.class);
			
			assets.load("audio/whistling.wav", Sound.class);
			
			assets.load("audio/siren.wav", Sound.class);
			
			assets.load("audio/rain.wav", Sound.class);
			
			assets.load("audio/tape.wav", Sound.class);
			
			assets.load("audio/crowd.wav", Sound.class);
		}
	}
	
	private void createRaceSounds()
	{
		if (soundEnabled)
		{
			readySound = loadSound("audio/startReady.wav");
			
			startSound = loadSound("audio/startSet.wav");
			
			startSetLoopSound = loadSound("audio/startSetLoop.wav");
			
			goSound = loadSound("audio/startGo.wav");
			
			ridingSound = loadSound("audio/riding.wav");
			
			applauseSound = loadSound("audio/applause.wav");
			
			applauseBooSound = loadSound("audio/applauseBoo.wav");
			
			airHornSound = loadSound("audio/airHorn.wav");
			
			whistlingSound = loadSound("audio/whistling.wav");
			
			sirenSound = loadSound("audio/siren.wav");
			
			rainSound = loadSound("audio/rain.wav");
			
			tapeSound = loadSound("audio/tape.wav");
			
			crowdSound = loadSound("audio/crowd.wav");					
		}
	}
	
	/**
	 * Rain and crowd are not in this list, so the ambient loops keep playing while the rest pause;
	 * resumeRaceSounds mirrors the same list.
	 */
	public void pauseRaceSounds()
	{
		if (soundEnabled)
		{
			pauseSound(readySound);
			
			pauseSound(startSound);
			
			pauseSound(startSetLoopSound);
			
			pauseSound(goSound);
			
			pauseSound(ridingSound);
			
			pauseSound(applauseSound);
			
			pauseSound(applauseBooSound);
			
			pauseSound(airHornSound);
			
			pauseSound(whistlingSound);
			
			pauseSound(sirenSound);
			
			pauseSound(tapeSound);
		}
	}
	
	public void resumeRaceSounds()
	{
		if (soundEnabled)
		{
			resumeSound(readySound);
						
			resumeSound(startSound);
						
			resumeSound(startSetLoopSound);
			
			resumeSound(goSound);
			
			resumeSound(ridingSound);			
								
			resumeSound(applauseSound);
						
			resumeSound(applauseBooSound);
						
			resumeSound(airHornSound);
						
			resumeSound(whistlingSound);
						
			resumeSound(sirenSound);
						
			resumeSound(tapeSound);
		}
	}
	
	/**
	 * Stops every instance of each listed sound whatever the sound setting; rain and crowd are
	 * left to stopRainAndCrowd.
	 */
	public void stopRaceSounds()
	{
		stopSoundNow(readySound);
		
		stopSoundNow(startSound);
		
		stopSoundNow(startSetLoopSound);
		
		stopSoundNow(goSound);
		
		stopSoundNow(ridingSound);
		
		stopSoundNow(applauseSound);
		
		stopSoundNow(applauseBooSound);
		
		stopSoundNow(airHornSound);
		
		stopSoundNow(whistlingSound);
		
		stopSoundNow(sirenSound);
		
		stopSoundNow(tapeSound);
	}
	
	private void stopRainAndCrowd()
	{
		stopSoundNow(rainSound);
		
		stopSoundNow(crowdSound);
	}
	
	/**
	 * Each field is cleared after its file is freed, so later play calls return -1 until
	 * createRaceSounds runs again.
	 */
	private void unloadRaceSounds()
	{		
		unloadSound("audio/startReady.wav");
		readySound = null;
			
		unloadSound("audio/startSet.wav");
		startSound = null;
		
		unloadSound("audio/startSetLoop.wav");
		startSetLoopSound = null;
		
		unloadSound("audio/startGo.wav");
		goSound = null;
		
		unloadSound("audio/riding.wav");
		ridingSound = null;
		
		unloadSound("audio/applause.wav");
		applauseSound = null;
		
		unloadSound("audio/applauseBoo.wav");
		applauseBooSound = null;
		
		unloadSound("audio/airHorn.wav");
		airHornSound = null;
		
		unloadSound("audio/whistling.wav");
		whistlingSound = null;
		
		unloadSound("audio/siren.wav");
		sirenSound = null;
		
		unloadSound("audio/rain.wav");
		rainSound = null;

		unloadSound("audio/tape.wav");
		tapeSound = null;
		
		unloadSound("audio/crowd.wav");
		crowdSound = null;
	}
	
	/**
	 * The instance volume is the race volume times the modifier, e.g. 0.8 times 0.5 gives 0.4.
	 */
	public void setRidingVolumeAndPitch(long sound, float volumeModifier, float pitch)
	{
		if (soundEnabled && ridingSound != null)
		{
			ridingSound.setVolume(sound, soundVolume * volumeModifier);
				
			ridingSound.setPitch(sound, pitch);
		}		
	}
	
	public void stopRiding(long sound)
	{
		stopSound(sound, ridingSound);
	}
	
	public long loopStartReady()
	{
		return loopSound(readySound, 0.5f);
	}
	
	public void stopStartReady(long lastSound)
	{
		stopSound(lastSound, readySound);
	}
	
	public long playStartSet()
	{
		return playSound(startSound, 1);
	}
	
	public void stopStartSet(long lastSound)
	{
		stopSound(lastSound, startSound);		
	}
	
	public long loopStartSetLoop()
	{
		return loopSound(startSetLoopSound, 1);
	}
	
	public void stopStartSetLoop(long lastSound)
	{
		stopSound(lastSound, startSetLoopSound);		
	}
	
	/**
	 * Played at twice the race sound volume.
	 */
	public long playStartGo()
	{
		return playSound(goSound, 2);
	}
	
	public long loopRiding(float volumeModifier)
	{
		return loopSound(ridingSound, volumeModifier);
	}
	
	public long loopSiren()
	{
		return loopSound(sirenSound, 1);
	}
	
	private long loopRain()
	{
		return loopSound(rainSound, 1);
	}
	
	public long playApplause()
	{
		return playSound(applauseSound, 1);
	}
	
	public long playApplauseBoo()
	{
		return playSound(applauseBooSound, 2); // increased volume
	}
	
	public long playAirHorn()
	{
		return playSound(airHornSound, 1);
	}
	
	public long playWhistling()
	{
		return playSound(whistlingSound, 1);
	}
	
	public long playTape()
	{
		return playSound(tapeSound, 1);
	}
	
	private long loopCrowd()
	{
		return loopSound(crowdSound, 0.5f); // decreased volume
	}
	
	/**
	 * Queued whatever the sound setting; createGarageSounds picks them up once the manager has
	 * loaded them.
	 */
	public void loadGarageSounds()
	{		
		assets.load("audio/garageScrew.wav", Sound.class);
		assets.load("audio/sold.wav", Sound.class);
		assets.load("audio/upgrade.wav", Sound.class);
		assets.load("audio/dress.wav", Sound.class);
	}
	
	public void createGarageSounds()
	{
		garageScrewSound = loadSound("audio/garageScrew.wav");
		soldSound = loadSound("audio/sold.wav");
		upgradeSound = loadSound("audio/upgrade.wav");
		dressSound = loadSound("audio/dress.wav");		
	}

	public void unloadGarageSounds()
	{		
		unloadSound("audio/garageScrew.wav");
		garageScrewSound = null;
		
		unloadSound("audio/sold.wav");
		soldSound = null;
		
		unloadSound("audio/upgrade.wav");
		upgradeSound = null;
		
		unloadSound("audio/dress.wav");
		dressSound = null;
	}
	
	public long playGarageScrew()
	{
		return playSound(garageScrewSound, 1);
	}
	
	public long playSold()
	{
		return playSound(soldSound, 1);
	}
	
	public long playUpgrade()
	{
		return playSound(upgradeSound, 1);
	}
	
	public long playDress()
	{
		return playSound(dressSound, 1);
	}
			
	/**
	 * Returns null instead of failing when the file is not loaded, so every play and stop helper
	 * treats a missing sound as a no-op.
	 */
	private Sound loadSound(String path)
	{
		return assets.isLoaded(path) ? (Sound) assets.get(path) : null;
	}
	
	private void pauseSound(Sound sound)
	{
		if (sound != null)
		{
			sound.pause();
		}
	}
	
	private void resumeSound(Sound sound)
	{
		if (sound != null)
		{
			sound.resume();
		}		
	}
	
	/**
	 * Returns the new instance id, or -1 when sound is off or the sound is missing.
	 */
	private long loopSound(Sound sound, float volumeModifier)
	{
		return soundEnabled && sound != null ? sound.loop(scaleVolume(volumeModifier)) : -1;
	}
	
	private long playSound(Sound sound, float volumeModifier)
	{		
		return soundEnabled && sound != null ? sound.play(scaleVolume(volumeModifier)) : -1;
	}
	
	private float scaleVolume(float modifier)
	{
		return soundVolume * modifier;		
	}
	
	/**
	 * Stops only the instance with the given id; stopSoundNow stops all instances of the sound.
	 */
	private void stopSound(long lastSound, Sound sound)
	{
		if (sound != null)
		{
			sound.stop(lastSound);
		}		
	}
	
	private void stopSoundNow(Sound sound)
	{
		if (sound != null)
		{
			sound.stop();
		}		
	}
	
	/**
	 * Disposes the Sound before unloading the path; a path that is not loaded is skipped.
	 */
	private void unloadSound(String path)
	{
		if (assets.isLoaded(path))
		{
			((Sound) assets.get(path)).dispose();
			
			assets.unload(path);
		}
	}
	
	/**
	 * Any value other than 0, negatives included, enables sound, e.g. 75 enables it at 0.75f.
	 */
	private void applySoundVolume(int raceSoundVolume)
	{
		if (raceSoundVolume == 0)
		{
			soundEnabled = false;
		}
		else
		{
			soundEnabled = true;
		}
		
		soundVolume = ((float)raceSoundVolume) / 100f;
	}
	
	private void applyMusicVolume(int musicVolume)
	{
		if (musicVolume == 0)
		{
			musicEnabled = false;
		}
		else
		{
			musicEnabled = true;
		}
		
		this.musicVolume = ((float)musicVolume) / 100f;
	}
}
