/*
 * Individual competition built from a list of Bot riders on a given track, reusing the Standings
 * machinery while supplying multiplayer screens for the lobby, waiting, countdown and results
 * views. Its shared settings (rules stage, weather, start order and the track state's speed) are
 * read by the MatchMessage constructor and applied back from a received message through
 * advanceHeat, so both places must keep the same field mapping.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import com.badlogic.gdx.Screen;

import java.util.ArrayList;
import java.util.Arrays;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.CompetitionResultsScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.MatchLobbyScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.RaceCountdownScreen;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer2.WaitingRoomScreen;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.BaseScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.race.RaceInfoScreen;
import pl.com.fennoria.speedwaychallengecareer.screens.tables.CompetitionResultsBase;

public class LocalCompetition extends Standings {

    /**
     * Holds the same objects as the inherited riders array, kept with their Bot type for
     * MatchMessage.
     */
    private Bot[] bots;

    public LocalCompetition() {
        // Leaves bots null, so getBots returns null.
        super(null, null);
    }

    public LocalCompetition(Settings settings, pl.com.fennoria.speedwaychallengecareer.model.track.Rider track, ArrayList<Bot> riders) {
        super(settings, null);
        // The list is copied into arrays, so later changes to the list are not seen; riders holds
        // the same Bot objects in the same order.
        this.bots = riders.toArray(new Bot[0]);
        this.riders = new Rider[this.bots.length];
        for (int i=0; i < riders.size(); i++)
            this.riders[i] = bots[i];

        setState(track);
        // This constructor turns hardMode off for the competition.
        hardMode = false;
    }

    /**
     * Applies the match settings received from the host: the random state the host drew in
     * initRandomState (rules stage, weather, start order, track condition), so that every device
     * runs the same heats.
     */
    public void advanceHeat(MatchMessage message) {
        // Mapping mirrors the MatchMessage constructor: matchId into leagueIndex, category into
        // conditions, laps into startOrder and trackLength into the state's speed.
        leagueIndex = message.getMatchId();
        conditions = message.getCategory();
        startOrder = message.getLaps();

        getState().setSpeed(message.getTrackLength());
    }

    /**
     * The rules stage the host drew; it goes over the wire as the match id.
     */
    public int getMatchId() {
        return leagueIndex;
    }

    /**
     * Takes the riders as the competition's entrants, as the other competitions do once set up.
     */
    public void initialize() {
        // selectRiders ignores its argument, which is why null is passed.
        assignRiders(selectRiders(null));
    }

    public Bot[] getBots() {
        return bots;
    }

    @Override
    public RaceInfoScreen createTable(GameSession game) {
        // game must be a CareerScreen, otherwise this cast throws ClassCastException.
        return new MatchLobbyScreen((CareerScreen)game, this, getState());
    }

    @Override
    protected Screen buildHeatScreen(GameSession game, Heat heat) {
        return new WaitingRoomScreen(game, heat);
    }

    @Override
    public CompetitionResultsBase createResultsView(GameSession game) {
        return new CompetitionResultsScreen(game, this);
    }

    @Override
    public BaseScreen createHeatView(GameSession game, Heat heat) {
        return new RaceCountdownScreen(game, heat);

    }

    @Override
    public int getTypeCode() {
        return 0;
    }

    @Override
    public String getTitle() {
        return SpeedwayGame.translate("LocalIndividualCompetition");
    }

    @Override
    public int computeScore(AbstractItemRoster roster, Rider rider) {
        // Every rider scores 0 here, whatever the roster.
        return 0;
    }

    protected boolean isLocal() {
        return true;
    }

    @Override
    public ArrayList<Rider> selectRiders(PlayerRegistry playerRegistry) {
        // Returns a fresh list on each call, so callers may change it without touching riders;
        // with riders null the list is empty.
        return riders != null ? new ArrayList<Rider>(Arrays.asList(riders)) : new ArrayList<Rider>();
    }
}
