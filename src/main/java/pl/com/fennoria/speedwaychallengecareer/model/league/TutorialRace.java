/*
 * A single-heat tutorial round: it takes its riders straight from the given list, rejects every
 * heat index, creates no events and no results view, and scores zero. createScreen drives the
 * flow. For a heat that is not stopped, it sets Easy difficulty, puts the selected rider in slot
 * 1, prepares the heat, and builds the race screen around a new SequencedRiderAgent and a tutorial
 * overlay. Once the heat is stopped, the same call returns the end screen, which reads the agent's
 * step; the agent must therefore already have been set by an earlier createScreen or by setAgent.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import com.badlogic.gdx.Screen;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.core.ScreenManager;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RaceStage;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.render.TutorialOverlay;
import pl.com.fennoria.speedwaychallengecareer.rider.SequencedRiderAgent;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.TutorialScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.TutorialEndScreen;

public class TutorialRace extends Round{
    private SequencedRiderAgent agent;

    /**
     * Passes false to Round and sets the round's state to nextRace.
     */
    public TutorialRace(League league, pl.com.fennoria.speedwaychallengecareer.model.track.Rider nextRace) {
        super(league, false);
        setState(nextRace);
    }

    @Override
    public int getTypeCode() {
        return 0;
    }

    @Override
    public void assignRiders(ArrayList<Rider> players) {
        // Replaces the riders array with a copy of the given list; selectRiders later ignores its
        // registry and returns these same riders as a new list.
        riders = players.toArray(new Rider[0]);
    }

    @Override
    protected boolean isValidHeat(int index) {
        // Reports false for every index.
        return false;
    }

    @Override
    public ArrayList<Outcome> createEvents(Heat run, Rider2 current) {
        return null;
    }

    @Override
    public Outcome createEvent(Heat run, Rider2 current) {
        return null;
    }

    @Override
    protected ArrayList<Outcome> createHeatEvents(Heat run) {
        return null;
    }

    @Override
    protected boolean hasSelectedRider() {
        // Always reports that a rider is selected.
        return true;
    }

    @Override
    public ArrayList<Rider> selectRiders(PlayerRegistry teams) {
        ArrayList<Rider> players = new ArrayList<>(Arrays.asList(riders));
        return players;
    }

    @Override
    public String getTitle() {
        return SpeedwayGame.translate("Tutorial");
    }

    @Override
    public int computeScore(AbstractItemRoster scheme, Rider player) {
        return 0;
    }

    @Override
    public String toString() {
        // The settings text is prefixed only when settings is set.
        return (settings != null ? "" + settings.toString() : "") + SpeedwayGame.translate("Tutorial");
    }

    /**
     * A stopped heat shows the end screen. Any other heat is set up and raced: the selected rider
     * is set to slot 1 before prepareHeat, so the team-mate check sees that slot. With no heat,
     * the parent screen is used.
     */
    @Override
    public Screen createScreen(GameSession session) {
        // The tutorial's only heat, also once a finished attempt has moved the index past it, so
        // a retry's stop ends on the end screen. This cast requires it to be a Heat2.
        Heat2 run = (Heat2) getHeat(1);
        if (run != null) {
            if (run.getState() == RaceStage.Stopped) {
                return createHeatView(session, run);
            } else {
                Difficulty difficulty = Difficulty.Easy;
                // Difficulty is set against the first rider of getRiders(), so at least one rider
                // must already be assigned.
                this.setDifficulty(getRiders()[0], difficulty);
                run.assignSlot(getSelectedRider(), 1);
                run.prepareHeat();
                // The session must be a CareerScreen; the agent is kept in a field because
                // createHeatView later reads its step.
                CareerScreen ragged = (CareerScreen) session;
                agent = new SequencedRiderAgent(ragged, run);
                ScreenManager screenManager = SpeedwayGame.getInstance().getScreenManager();
                TutorialOverlay overlay = screenManager.createTutorialOverlay(agent);
                return screenManager.createRaceScreen(ragged, agent, overlay);
            }
        } else {
            return super.createScreen(session);
        }
    }
    public void setAgent(SequencedRiderAgent agent) {
        this.agent = agent;
    }

    @Override
    public BaseScreen createHeatView(GameSession session, Heat before) {
        Heat2 run = (Heat2) before;
        // Uses the agent stored by the earlier createScreen or by setAgent; without one, this call
        // fails.
        return new TutorialEndScreen((CareerScreen) session, run, agent.getStep());
    }
    @Override
    public RaceInfoScreen createTable(GameSession session) {
        return new TutorialScreen((CareerScreen) session, this);
    }
    @Override
    public CompetitionResultsBase createResultsView(GameSession session) {
        // The tutorial has no results view, so null is returned.
        return null;
    }
}
