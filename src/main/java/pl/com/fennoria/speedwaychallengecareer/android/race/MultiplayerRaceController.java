/*
 * Runs a race shared between devices over Google Play Games real-time messages. Riders driven on
 * this device are kept in localRiders, and their positions are broadcast every 100 ms. Every other
 * rider is a RiderPositionFollower fed from incoming RIDER_POSITION and RIDER_STATE messages and
 * found through its Bot team. The device where match.hasLocalPlayer() is true acts as host: it
 * runs phase changes and sends status, start time and results. The other devices apply the phases
 * they receive and pull their scheduler clock to the host's through pings every 5 s. createRiders
 * fills both rider lists, and dispose removes the message listener.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.AndroidGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MatchController;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MultiplayerService;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.listeners.EventListener;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.rider.AiRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.rider.BaseRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.rider.InputRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.rider.RaceController;

public class MultiplayerRaceController extends RaceController {
   private MultiplayerService realtimeClient;
   private MatchController match;
   private ArrayList<BaseRiderAgent> localRiders;
   /**
    * Followers for riders whose movement comes from the network; riderFor searches this list.
    */
   private ArrayList<RiderPositionFollower> botRiders;
   /**
    * Scheduler time of the last position broadcast; at 0, the first broadcast goes out once the
    * clock reaches 100 ms.
    */
   private long lastSendTime;
   /**
    * Starts at -5000 so that realTime - lastPingTime is already at least 5000 at time 0 and the
    * first ping goes out on the first update. It also serves as the send time of the latest ping
    * when the reply is timed.
    */
   private long lastPingTime;
   /**
    * Half of the last measured ping round trip, in milliseconds.
    */
   private long clockOffset;

   public MultiplayerRaceController(GameSession session, Heat2 heat2) {
      super(session, heat2, true);
      this.lastPingTime = -5000L;
      this.realtimeClient = ((AndroidGame)SpeedwayGame.getInstance()).getGameServices();
      this.match = this.realtimeClient.getMatch();
      // Registered on the shared game-services client and cleared again in dispose.
      this.realtimeClient.setRealTimeListener(new RealTimeMessageReceivedListener() {
         @Override
         public void onRealTimeMessageReceived(RealTimeMessage message) {
            Message m = MessageParser.parse(message.getMessageData());
            // Data that MessageParser cannot turn into a message is dropped.
            if (m == null) {
               return;
            }
            switch(m.getType()) {
            case RACE_STATE:
               RaceStage rs = ((RaceStatePacket)m).getState();
               // Calls RaceController's notifyPhase directly, bypassing this class's override, so
               // a received phase is applied even on a device that would not raise it itself.
               MultiplayerRaceController.super.notifyPhase(rs);
               break;
            case RIDER_POSITION:
               RiderPositionMessage rp = (RiderPositionMessage)m;
               // The message carries a player index; the match maps it to a Bot, and riderFor maps
               // that Bot to its follower.
               Bot rider = MultiplayerRaceController.this.match.getPlayerAt(rp.getRiderId());
               MultiplayerRaceController.this.riderFor(rider).setLatestPosition(rp);
               break;
            case RIDER_STATE:
               RiderStateMessage rp2 = (RiderStateMessage)m;
               Bot rp1 = MultiplayerRaceController.this.match.getPlayerAt(rp2.getRiderId());
               RiderPositionFollower follower = MultiplayerRaceController.this.riderFor(rp1);
               Motorcycle finisher = follower.getRider();
               // A finish that comes in before this device sees the rider at the line counts as that crossing
               if (rp2.getState() == RidePhase.Finish && finisher.getRiderState() != RidePhase.Finish) {
                  finisher.setLaneIndex(MultiplayerRaceController.this.getLapCount() + 1);
                  MultiplayerRaceController.this.getRaceModel().addLeader(finisher);
               }
               follower.setState(rp2.getState());
               break;
            case TIME_PING:
               TimePing tp = (TimePing)m;
               long systemTime;
               long systemState;
               // The host answers with its clock; the others take the host clock plus half the round trip
               if (MultiplayerRaceController.this.match.hasLocalPlayer()) {
                  systemTime = MultiplayerRaceController.this.getTimeMillis();
                  // The reply goes only to the participant who sent the ping.
                  MultiplayerRaceController.this.match.sendToPlayer(systemTime, message.getSenderParticipantId());
               } else {
                  systemTime = MultiplayerRaceController.this.getTimeMillis();
                  systemState = MultiplayerRaceController.this.lastPingTime;
                  // Example: a ping sent at 10000 whose reply arrives at 10300 gives an offset of
                  // 150, and a host time of 20000 in the reply sets this scheduler to 20150.
                  MultiplayerRaceController.this.clockOffset = (systemTime - systemState) / 2L;
                  systemState = tp.getTime() + MultiplayerRaceController.this.clockOffset;
                  MultiplayerRaceController.this.scheduler.setTimeMillis(systemState);
               }
               break;
            case START_RACE_TIME:
               StartRaceTimeMessage startMessage = (StartRaceTimeMessage)m;
               systemTime = MultiplayerRaceController.this.getTimeMillis();
               systemState = startMessage.getStartTime();
               // Milliseconds until the start, converted to seconds: a start at 12500 seen at
               // 10000 gives 2.5; it is negative if the start time has already passed.
               float startDelta = (float)(systemState - systemTime) / 1000.0F;
               MultiplayerRaceController.this.startDelay = startDelta;
               // Goes straight to RaceController so the countdown shows on every device, since the
               // override passes only Race when this device is not the host.
               MultiplayerRaceController.super.notifyPhase(RaceStage.Countdown);
               MultiplayerRaceController.this.schedulePhase(RaceStage.Race, MultiplayerRaceController.this.startDelay);
               Iterator riderControl = MultiplayerRaceController.this.localRiders.iterator();

               while(riderControl.hasNext()) {
                  BaseRiderAgent rc = (BaseRiderAgent)riderControl.next();
                  // Local riders are put at the gate at once, without waiting for allRidersReady.
                  rc.setState(RidePhase.ReadyForStart);
               }
               break;
            case RACE_OVER:
               RaceOverPacket raceOver = (RaceOverPacket)m;
               // Results are matched to riders by list index, so every device must keep riders in
               // the same order; the min stops a longer packet from reading past this device's
               // list.
               int overCount = Math.min(raceOver.getCount(), MultiplayerRaceController.this.riders.size());

               for(int i = 0; i < overCount; ++i) {
                  Rider2 rider2 = ((BaseRiderAgent)MultiplayerRaceController.this.riders.get(i)).getRider();
                  rider2.setTime(raceOver.getTime(i));
                  rider2.setStatus(raceOver.getState(i));
               }

               MultiplayerRaceController.super.notifyPhase(RaceStage.Over);
               break;
            case RACE_STOPPED:
               RaceStoppedPacket raceStopped = (RaceStoppedPacket)m;
               int stoppedCount = Math.min(raceStopped.getCount(), MultiplayerRaceController.this.riders.size());

               for(int i = 0; i < stoppedCount; ++i) {
                  ((BaseRiderAgent)MultiplayerRaceController.this.riders.get(i)).getRider().setStatus(raceStopped.getState(i));
               }

               MultiplayerRaceController.super.notifyPhase(RaceStage.Stopped);
            }

         }
      });
   }

   @Override
   protected void notifyPhase(RaceStage rs) {
      Iterator iterator;
      BaseRiderAgent rc;
      // On the host every phase goes through; elsewhere only Race, which the schedulePhase call
      // made on START_RACE_TIME raises locally, and all other phases arrive by message.
      if (this.match.hasLocalPlayer()) {
         // With fewer than two riders left a stopped race ends instead
         if (rs == RaceStage.Stopped && this.rankFinishers() < 2) {
            rs = RaceStage.Over;
            iterator = this.riders.iterator();

            while(iterator.hasNext()) {
               rc = (BaseRiderAgent)iterator.next();
               Motorcycle r = rc.getRider();
               if (r.getStatus() == RiderStatus.ReadyForStart && !r.isFinished()) {
                  rc.getRider().setStatus(RiderStatus.Finish1);
                  break;
               }
            }
         }

         super.notifyPhase(rs);

         // The room is left only once the last heat's results have gone out to the others.
         if (rs == RaceStage.Over && this.raceModel.getRound().isLastHeat(this.raceModel)) {
            this.realtimeClient.pauseSession();
         }
      } else if (rs == RaceStage.Race) {
         super.notifyPhase(rs);
      }

   }

   @Override
   public void onViewUpdated(RaceStage viewUpdated) {
      super.onViewUpdated(viewUpdated);
      // Both host and other devices tell the match that the race has ended.
      if (viewUpdated == RaceStage.Over || viewUpdated == RaceStage.Stopped) {
         this.realtimeClient.getMatch().finishRace();
      }

      if (this.match.hasLocalPlayer()) {
         switch(viewUpdated) {
         case Stopped:
            this.match.sendResults(this.riders);
            break;
         // Over sends the tracks and then falls through to the Race case, so no status is sent for
         // Over or Race.
         case Over:
            this.match.sendTracks(this.riders);
         case Race:
            break;
         case Countdown:
            long i2 = this.getTimeMillis();
            // Sends the absolute start time: with startDelay 3.0 at time 40000 it sends 43000,
            // which receivers turn back into a delay.
            this.match.sendTimeUpdate(i2 + (long)(this.startDelay * 1000.0F));
            break;
         default:
            this.match.sendStatus(viewUpdated);
         }
      }

   }

   /**
    * Counts riders whose status is still ReadyForStart and who have not finished; notifyPhase uses
    * the count to decide whether a stopped race ends instead.
    */
   private int rankFinishers() {
      int i = 0;

      for(Iterator iterator = this.riders.iterator(); iterator.hasNext(); ) {
         BaseRiderAgent rc = (BaseRiderAgent)iterator.next();
         Motorcycle r = rc.getRider();
         if (r.getStatus() == RiderStatus.ReadyForStart && !r.isFinished()) {
            ++i;
         }
      }

      return i;
   }

   @Override
   protected boolean allRidersStopped() {
      boolean stopped;
      // Past a race-model score of 100, every rider still ReadyForStart and not at Finish is
      // marked NotFinish, and the race counts as stopped without asking the base class.
      if (this.raceModel.getScore() > 100.0F) {
         Iterator iterator = this.riders.iterator();

         while(iterator.hasNext()) {
            BaseRiderAgent rc = (BaseRiderAgent)iterator.next();
            Motorcycle r = rc.getRider();
            if (r.getStatus() == RiderStatus.ReadyForStart && r.getRiderState() != RidePhase.Finish) {
               r.setStatus(RiderStatus.NotFinish);
            }
         }

         stopped = true;
      } else {
         stopped = super.allRidersStopped();
      }

      return stopped;
   }

   /**
    * Linear search by object identity on each follower's team; returns null when no follower has
    * that Bot.
    */
   private RiderPositionFollower riderFor(Bot id) {
      Iterator iterator = this.botRiders.iterator();

      RiderPositionFollower out;
      do {
         if (!iterator.hasNext()) {
            out = null;
            return out;
         }

         out = (RiderPositionFollower)iterator.next();
      } while(out.getRider().getTeam() != id);

      return out;
   }

   @Override
   public void pause() {
   }

   @Override
   protected void createRiders(boolean sound) {
      // The lists must exist before super.createRiders, because it calls createRider for each
      // rider and that adds to them.
      this.botRiders = new ArrayList();
      this.localRiders = new ArrayList();
      super.createRiders(sound);
   }

   @Override
   protected BaseRiderAgent createRider(Motorcycle rider, boolean gps) {
      // Every rider's team must be a Bot, or this cast throws.
      Bot p = (Bot)rider.getTeam();
      BaseRiderAgent out;
      // Riders neither retired nor crashed are followed from the network. Retired riders get the
      // sound controller for their slot, and crashed ones get an AI agent; both are driven on this
      // device.
      if (!p.isRetired() && !p.isCrashed()) {
         out = new RiderPositionFollower(this, rider);
         this.botRiders.add((RiderPositionFollower)out);
      } else {
         if (p.isRetired()) {
            int v1 = this.raceModel.getSlotIndex(rider);
            out = SpeedwayGame.getInstance().createSoundController(this, rider, gps, v1);
         } else {
            out = new AiRiderAgent(this, rider, gps, new Random());
         }

         ((BaseRiderAgent)out).addListener(new EventListener() {
            @Override
            public void onEventSelectedWithDetail(Rider2 selection, RidePhase menuEntry) {
               if (MultiplayerRaceController.isRunningState(menuEntry)) {
                  // Phase changes of locally driven riders are sent to the others only when
                  // isRunningState accepts them.
                  MultiplayerRaceController.this.match.sendProgress((Bot) selection.getTeam(), menuEntry);
               }

            }

            @Override
            public void onEventSelected(Rider2 selection) {
            }
         });
         this.localRiders.add(out);
      }

      return (BaseRiderAgent)out;
   }

   /**
    * The set of ride phases that are broadcast for local riders.
    */
   private static boolean isRunningState(RidePhase s1) {
      return s1 == RidePhase.ReadyForStart || s1 == RidePhase.Starting || s1 == RidePhase.FalseStart || s1 == RidePhase.Defect || s1 == RidePhase.Downfall || s1 == RidePhase.GrassRiding || s1 == RidePhase.Finish;
   }

   @Override
   protected void markDownfall(Motorcycle riderId) {
      // Only riders held by an InputRiderAgent in playerRiders get the base downfall handling; a
      // downfall for any other rider is ignored here.
      Iterator iterator = this.playerRiders.iterator();

      while(iterator.hasNext()) {
         InputRiderAgent scene = (InputRiderAgent)iterator.next();
         if (scene.getRider() == riderId) {
            super.markDownfall(riderId);
            break;
         }
      }

   }

   @Override
   public boolean isPositioning() {
      return false;
   }

   @Override
   protected void updateRiders(float delta) {
      super.updateRiders(delta);
      long realTime = this.getTimeMillis();
      Iterator iterator;
      BaseRiderAgent rc;
      // Only non-hosts ping, at most once every 5000 ms, sending their own current time.
      if (!this.match.hasLocalPlayer() && realTime - this.lastPingTime >= 5000L) {
         this.lastPingTime = realTime;
         this.match.sendDelay(realTime);
      }

      // Positions are stamped with the scheduler time, which on non-hosts follows the host clock
      // after the first ping reply.
      if (realTime - this.lastSendTime >= 100L) {
         this.lastSendTime = realTime;
         iterator = this.localRiders.iterator();

         while(iterator.hasNext()) {
            rc = (BaseRiderAgent)iterator.next();
            Motorcycle i = rc.getRider();
            this.match.sendPosition((Bot) i.getTeam(), realTime, i.getBodyPosition(), i.getOrientation(), i.getLinearVelocity2());
         }
      }

   }

   public long getTimeMillis() {
      // Reads the scheduler, whose time a non-host overwrites on each ping reply.
      return this.scheduler.getTimeMillis();
   }

   @Override
   public void dispose() {
      super.dispose();
      this.realtimeClient.clearRealTimeListener();
   }

   @Override
   protected boolean allRidersReady() {
      boolean ready;
      // After 5 s of scheduler time, every local rider is forced to ReadyForStart and the start
      // goes ahead without the base check.
      if (this.scheduler.getElapsed() > 5.0F) {
         Iterator iterator = this.localRiders.iterator();

         while(iterator.hasNext()) {
            BaseRiderAgent rc = (BaseRiderAgent)iterator.next();
            rc.setState(RidePhase.ReadyForStart);
         }

         ready = true;
      } else {
         ready = super.allRidersReady();
      }

      return ready;
   }
}
