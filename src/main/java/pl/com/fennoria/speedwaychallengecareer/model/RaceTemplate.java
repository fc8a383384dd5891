package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.ChallengeMatch;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * A challenge built around a fixed set of tournament entries, one of which is the primary entry
 * paired with the player. start builds a challenge match from those entries. getRewards lists the
 * entries that are still locked, plus the inherited schedule if it is locked too. Subclasses
 * decide which team tournament rounds are acceptable.
 */
public abstract class RaceTemplate extends Challenge {
    protected Tournament[] entries;

    private Tournament primaryEntry;

    public RaceTemplate(int baseReward, int index, Rider rider, Tournament[] entries, int index1) {
        super(baseReward, index, rider);
        this.entries = entries;
        // index1 must be a valid index into entries. The array is stored as passed, not copied, so
        // later changes to it show here.
        primaryEntry = this.entries[index1];
    }

    @Override
    public boolean isAcceptable(Round race) {
        // Casts to TeamTournament, so any other Round type throws ClassCastException before the
        // subclass check runs.
        return isAcceptable((TeamTournament) race);
    }

    @Override
    public ArrayList<Entity> getRewards() {
        ArrayList<Entity> rewards = new ArrayList<>();
        for (Tournament entry : entries) {
            if (!entry.isUnlocked()) {
                rewards.add(entry);
            }
        }
        if (!schedule.isUnlocked()) {
            rewards.add(schedule);
        }
        return rewards;
    }

    @Override
    public Round start(Catalog registry, PlayerRegistry players, Difficulty difficulty) {
        // The year is set to 2018 whatever year the new GameDate holds. Round settings come from
        // the first entry, so entries must not be empty.
        GameDate settings = new GameDate();
        if (settings.getYear() != 2018) {
            settings.setYear(2018);
        }
        LineupRules config = registry.resolveRound(entries[0], settings.getYear(), false);
        ChallengeMatch match = new ChallengeMatch(id, config, entries);
        match.setState(schedule);
        match.addPairing(primaryEntry, difficulty, 1);
        match.initRandomState();
        match.setSettings(settings);
        match.assignRiders(match.selectRiders(players));
        return match;
    }

    protected abstract boolean isAcceptable(TeamTournament race);

}
