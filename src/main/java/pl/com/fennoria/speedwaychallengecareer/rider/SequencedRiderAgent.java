/*
 * Steps a race through a fixed numbered sequence that follows the heat's leader. Certain events
 * pause the race and advance the step: the leader entering Riding, its lane index becoming 2, the
 * view entering Positioning or WaitingForRiders, and at step 24 a return to full throttle after a
 * player has finished. At some steps the race resumes and player keys are released. isActiveStep
 * marks the steps on which togglePause does nothing and isSpectating advances, while isReplay
 * enables isSpectating and resumes the race at step 17.
 */
package pl.com.fennoria.speedwaychallengecareer.rider;

import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;

public class SequencedRiderAgent extends RaceController {

    /**
     * Current position in the sequence, starting at 0; only rankFinishers moves it on.
     */
    private int step;
    private RidePhase lastState;
    private int lastMode;
    private boolean finishPending;
    private boolean canAdvance;
    private Motorcycle riderModel;

    public SequencedRiderAgent(GameSession session, Heat2 race) {
        super(session, race, false);
        riderModel = race.getLeader();
        // The race is paused from the start, at step 0.
        restartRound();
    }

    public int getStep() {
        return step;
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        // stateChanged and laneChanged store the new value as a side effect, so each change is
        // reported exactly once.
        if (stateChanged())
            if (lastState == RidePhase.Riding) {
                restartRound();
                rankFinishers();
            }
        if (laneChanged())
            if (lastMode == 2) {
                restartRound();
                rankFinishers();
            }

        if (lastState == RidePhase.Riding)
            if (step == 24) {
                // At step 24 the first frame with a finished player only sets finishPending; the
                // advance waits for a later frame at full throttle.
                if (finishPending && riderModel.getThrottle() == 1f) {
                    restartRound();
                    rankFinishers();
                } else if (anyPlayerFinished()) {
                    finishPending = true;
                }
            }
    }

    private boolean stateChanged() {
        boolean result = false;
        if (lastState != riderModel.getRiderState()) {
            lastState = riderModel.getRiderState();
            result = true;
        }
        return result;
    }

    private boolean laneChanged() {
        boolean result = false;
        if (lastMode != riderModel.getLaneIndex()) {
            lastMode = riderModel.getLaneIndex();
            result = true;
        }

        return result;
    }

    public void rankFinishers() {
        step = step + 1;
        // At steps 15, 19, 22, 24 and 27 the race resumes and player keys are released, so held
        // inputs do not carry into the next stretch.
        if (step == 15 || step == 19 || step == 22 || step == 24 || step == 27) {
            resume();
            resetMarkers();
        }
    }

    private void resetMarkers() {
        for (InputRiderAgent agent : playerRiders) {
            agent.releaseKeys();
        }
    }

    public boolean isActiveStep() {
        boolean result = false;
        // Steps 15, 17, 19, 22 and 24, and every step from 27 on, are inactive.
        switch (step) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 18:
            case 20:
            case 21:
            case 23:
            case 25:
            case 26: {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onViewUpdated(RaceStage stage) {
        super.onViewUpdated(stage);
        // Entering Positioning or WaitingForRiders pauses the race and advances a step.
        if (raceModel.getState() == RaceStage.Positioning) {
            restartRound();
            rankFinishers();
        } else if (raceModel.getState() == RaceStage.WaitingForRiders) {
            restartRound();
            rankFinishers();
        }
    }

    @Override
    public void togglePause() {
        if (!isActiveStep()) {
            pause();
        }
    }

    @Override
    public boolean isReplay() {
        canAdvance = true;
        return checkActiveStep();
    }

    @Override
    public boolean isSpectating() {
        // Advances one step when called on an active step, but only after isReplay has run once.
        return canAdvance && advanceIfActive();
    }

    private boolean checkActiveStep() {
        if (getStep() == 17)
            resume();
        return isActiveStep();
    }

    private boolean advanceIfActive() {
        boolean result = false;
        if (this.isActiveStep()) {
            rankFinishers();
            result = true;
        }
        return result;
    }

    private void restartRound() {
        super.setPaused(true);
    }
}
