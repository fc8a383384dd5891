/*
 * Holds a league's lookup tables for per-country sessions and round rules, and answers which
 * session or round rule applies to a given case. The protected fields are only read here, so they
 * must hold their tables before any lookup runs. findSession turns a country and a junior flag
 * into a license type and searches the sessions for it, while resolveRound picks a round rule from
 * the kind of tournament it is given.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.LicenseType;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.NationalTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;

public abstract class Catalog {
    protected HashMap<Integer, Settings> sessionsById;
    protected QuadRound ruleset;
    protected Settings firstSession;
    protected ArrayList<LineupRules> finalRounds;
    protected LineupRules defaultRound;
    protected LineupRules fallbackRound;
    protected Settings lastSession;
    protected ArrayList<LineupRules> roundList;
    protected Settings secondSession;
    protected Settings thirdSession;
    protected HashMap<Integer, LineupRules> roundsByIndex;


    /**
     * Returns null when no rule is stored under the index.
     */
    public LineupRules getRound(int leagueIndex) {
        return roundsByIndex.get(leagueIndex);
    }

    public Settings getFirstSession() {
        return firstSession;
    }

    public Settings getLastSession() {
        return lastSession;
    }

    public Settings getSecondSession() {
        return secondSession;
    }

    public Settings findSession(Country country, boolean junior) {
        // Only Poland, Great Britain and Sweden map to a license type. Any other country leaves it
        // null, so no session matches through equals and the method returns null.
        LicenseType track;
        if (country == Country.Poland) {
            track = junior ? LicenseType.ICCPLJ : LicenseType.ICCPL;
        } else if (country == Country.GreatBritain) {
            track = junior ? LicenseType.ICCGBJ : LicenseType.ICCGB;
        } else if (country == Country.Sweden) {
            track = junior ? LicenseType.ICCSWJ : LicenseType.ICCSW;
        } else {
            track = null;
        }

        // Returns the first match in hash-map iteration order. If several sessions share a license
        // type, which one wins does not depend on the order they were added.
        for (Settings entry : sessionsById.values()) {

            if (entry.getTrack().equals(track)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * A league tournament supplies its own rule from the stage at stageIndex: from its results
     * when prefetch is set, and from its schedule otherwise. National tournaments get
     * fallbackRound, and everything else, including a null tournament, gets defaultRound.
     */
    public LineupRules resolveRound(Tournament tournament, int stageIndex, boolean prefetch) {
        LineupRules result;
        if (tournament instanceof LeagueTournament) {
            LeagueTournament league = (LeagueTournament) tournament;

            if (prefetch) {
                result = league.getResult(stageIndex).getTrack();
            } else {
                result = league.getRound(stageIndex).getTrack();
            }
        } else if (tournament instanceof NationalTournament) {
            result = fallbackRound;
        } else {
            result = defaultRound;
        }

        return result;
    }
}
