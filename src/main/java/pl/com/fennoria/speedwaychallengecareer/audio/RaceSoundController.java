/*
 * Links a race's riders to the shared AudioManager by giving each rider who is ready at the start
 * a RiderSoundListener. Each listener is registered with that rider's controller so it receives
 * ride events. updateRiders must be called every frame with the listener position, so each rider's
 * volume follows its distance. Race stage changes play the tape, whistle and siren.
 */
package pl.com.fennoria.speedwaychallengecareer.audio;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;

public class RaceSoundController
{
	private RiderSoundListener[] riders;
	
	private Heat2 race;
	
	private AudioManager audio;
	
	public RaceSoundController(RaceController raceController)
	{
		race = raceController.getRaceModel();
		
		audio = SpeedwayGame.getInstance().getPreferences().getSimulationResources();
		
		createRiderSounds(raceController);
	}
	
	/**
	 * The array has one slot per entry in the race's rider list; riders not ready for start leave
	 * a null slot that updateRiders skips.
	 */
	private void createRiderSounds(RaceController raceController)
	{
		ArrayList<Rider2> list = race.getRiders();
				
		riders = new RiderSoundListener[list.size()];
		
		for (int i = 0; i < riders.length; i++)
		{
			Rider2 rider = list.get(i);
			
			// only riders ready at the start get their own sounds
			if (rider != null && rider.getStatus() == RiderStatus.ReadyForStart)
			{
				Motorcycle bike = (Motorcycle)rider;
				
				RiderSoundListener sound = new RiderSoundListener(bike);				
				
				riders[i] = sound;
				
				raceController.getRiderController(bike).addListener(sound);
			}
		}
	}
	
	public void updateRiders(float delta, Vector2 listenerPosition)
	{				
		for (RiderSoundListener rider : riders)
		{
			if (rider != null)
			{
				rider.updateSound(delta, listenerPosition);
			}
		}
	}
	
	/**
	 * The siren's handle is discarded, so only stopRaceSounds, which stops every siren instance,
	 * ends that loop.
	 */
	public void onRaceStateChanged(RaceStage state)
	{
		if (state == RaceStage.Race)
		{
			audio.playTape();
		}
		else if (state == RaceStage.Stopped)
		{
			audio.playWhistling();
			audio.loopSiren();
		}
	}
	
	public void setRaceSoundsPaused(boolean paused)
	{
		if (paused)
		{
			audio.pauseRaceSounds();
		}
		else
		{
			audio.resumeRaceSounds();
		}
	}
}
