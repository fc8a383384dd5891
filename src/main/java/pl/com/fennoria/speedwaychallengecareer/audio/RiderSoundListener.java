/*
 * Plays one rider's start and engine sounds. As an EventListener it starts and stops sounds on
 * ride events and keeps their instance ids. updateSound, called every frame, turns the rider's
 * distance from the listener into a volume for the riding loop. Events about other riders fail the
 * identity check and are ignored. Applause, boos and the air horn depend on this rider leading a
 * team round and on whether the first team contains the rider's team.
 */
package pl.com.fennoria.speedwaychallengecareer.audio;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.listeners.EventListener;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;

public class RiderSoundListener implements EventListener
{
	private Motorcycle rider;
	
	private AudioManager audio;

	/**
	 * Instance ids from the AudioManager, used to stop or adjust only the instances this rider
	 * started; -1 when nothing was played.
	 */
	private long startReadySoundId;
	
	private long startSetSoundId, startSetLoopSoundId, ridingSoundId;
	
	private boolean countdownPlayed;
	
	/**
	 * countdownTime adds up seconds since the countdown began; volume is recomputed on each
	 * updateSound call and reused when the riding loop starts.
	 */
	private float countdownTime, volume;
	
	public RiderSoundListener(Motorcycle rider)
	{
		this.rider = rider;
		
		audio = SpeedwayGame.getInstance().getPreferences().getSimulationResources();
	}
	
	public void updateSound(float delta, Vector2 listenerLocation)
	{
		// calculate distance to listener and update sound volume accordingly
		float distance = listenerLocation.dst(rider.getBodyPosition());

		// Within 1 unit the volume is 0.5; beyond that it drops 0.01 per unit and reaches 0 at 50,
		// e.g. distance 20 gives (50 - 20) / 100 = 0.3.
		if (distance < 1f)  // range of best sound
		{
			volume = 0.5f;		
		}
		else
		{
			volume = (50f - distance) / 100f;
						
			if (volume < 0)
			{
				volume = 0;
			}						
		}
		
		// update sound properties
		switch (rider.getRiderState())
		{
		case ReadyForStart:
			if (rider.getRider().getState() == RaceStage.Countdown)
			{
				// on the first countdown frame switch from the ready sound to the set sound
				if (countdownTime == 0)
				{
					audio.stopStartReady(startReadySoundId);
					
					startSetSoundId = audio.playStartSet();
				}
				
				countdownTime += delta;
				
				if (countdownTime >= 2 && !countdownPlayed)
				{
					// after two seconds of countdown start looping the set sound
					startSetLoopSoundId = audio.loopStartSetLoop();
					
					countdownPlayed = true;
				}
			}			
			break;
		case Riding:
			// Pitch rises linearly with speed from 0.7 at standstill, e.g. speed 17 gives 0.85 and
			// speed 34 gives 1.0.
			float pitch = 0.7f + (rider.getSpeed() / 34f * 0.3f);
			
			audio.setRidingVolumeAndPitch(ridingSoundId, volume, pitch);
			
			break;
		case Finish:		
			// After the finish the distance volume is lowered by 0.3 and the pitch held at 0.5,
			// e.g. 0.5 close by becomes 0.2.
			volume = volume - 0.3f;

			if (volume < 0)
			{
				volume = 0;
			}
			
			audio.setRidingVolumeAndPitch(ridingSoundId, volume, 0.5f);
			break;
		}
	}
	
	@Override
	public void onEventSelectedWithDetail(Rider2 rider, RidePhase detail)
	{
		if (rider == this.rider)
		{
			switch (detail)
			{			
			case Riding:
				Heat2 race = this.rider.getRider();
				
				ArrayList<Motorcycle> leaders = race.getLeaders();
				
				// While riding, applause plays only when this rider leads a team round and the
				// first team contains the rider's team.
				if (leaders.size() > 0 && leaders.get(0) == rider && race.getRound() instanceof TeamTournament)
				{
					TeamTournament tRound = (TeamTournament)race.getRound();
					
					if (tRound.getTeamState(tRound.getFirstTeam()).containsPlayer(rider.getTeam()))
					{
						audio.playApplause();
					}					
				}
			
				break;
			case BeforePositioning:
				startReadySoundId = audio.loopStartReady();
				
				break;
				
			case Starting:
				audio.stopStartSet(startSetSoundId);
				
				audio.stopStartSetLoop(startSetLoopSoundId);
				
				audio.playStartGo();
				
				// The loop starts at the volume from the last updateSound call; later frames
				// adjust it through ridingSoundId.
				ridingSoundId = audio.loopRiding(volume);
				
				break;
				
			// Only the leader's listener reacts: applause when the first team contains the
			// leader's team, boos otherwise, and nothing outside a team round.
			case Finish:
				race = this.rider.getRider();
				
				leaders = race.getLeaders();
				
				if (leaders.size() > 0)
				{
					Rider2 leader = leaders.get(0);
					
					if (rider == leader)
					{
						Round round = race.getRound();
						
						if (round instanceof TeamTournament)
						{
							TeamTournament tRound = (TeamTournament)round;
							
							if (tRound.getTeamState(tRound.getFirstTeam()).containsPlayer(leader.getTeam()))
							{
								audio.playApplause();
							}
							else
							{
								audio.playApplauseBoo();
							}	
						}
					}
				}
				
				break;
				
			// Defect and downfall both stop only this rider's riding loop.
			case Defect:
				audio.stopRiding(ridingSoundId);
				
				break;
			case Downfall:
				audio.stopRiding(ridingSoundId);
				
				break;
			}
		}
	}

	/**
	 * Sounds the air horn only when this rider leads a team round and the first team contains the
	 * rider's team.
	 */
	@Override
	public void onEventSelected(Rider2 rider)
	{
		if (rider == this.rider)
		{
			Heat2 race = this.rider.getRider();
			
			ArrayList<Motorcycle> leaders = race.getLeaders();
			
			if (leaders.size() > 0)
			{
				Rider2 leader = leaders.get(0);
				
				if (this.rider == leader)
				{
					Round round = race.getRound();
					
					if (round instanceof TeamTournament)
					{
						TeamTournament tRound = (TeamTournament)round;
						
						if (tRound.getTeamState(tRound.getFirstTeam()).containsPlayer(rider.getTeam()))
						{
							audio.playAirHorn();
						}						
					}	
				}
			}			
		}		
	}
}
