/*
 * Fills the inherited catalog with match lineup rules and individual-event settings, each tied to
 * a heat-set Season taken from the given map. loadRules reads match rules before individual rules.
 * Both steps throw a DatabaseException as soon as a rule points at a heat-set id missing from the
 * map. Match rules are indexed by id and sorted into lists or single slots by match type.
 * Individual rules become Settings indexed by id, with one slot per license type, while a Training
 * rule becomes the ruleset instead.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.IndividualRulesDao;
import pl.com.fennoria.speedwaychallengecareer.database.dao.MatchRuleDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.IndividualRule;
import pl.com.fennoria.speedwaychallengecareer.database.records.MatchRule;
import pl.com.fennoria.speedwaychallengecareer.enums.LicenseType;
import pl.com.fennoria.speedwaychallengecareer.enums.MatchType;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.QuadRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Season;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;

public class RulesLoader extends Catalog
    {
        private MatchRuleDao matchSource;
        private IndividualRulesDao individualSource;

        public RulesLoader(MatchRuleDao matchSource, IndividualRulesDao individualSource)
        {
            this.matchSource = matchSource;
            this.individualSource = individualSource;
        }

        /**
         * Each call replaces the maps and lists the helpers create. The single-slot fields (the
         * four sessions, ruleset, default and fallback rounds) are only overwritten when a
         * matching rule is read, so otherwise they keep earlier values.
         */
        public void loadRules(HashMap<Integer, Season> map) throws DatabaseException
        {
            loadMatchRules(map);
            loadIndividualRules(map);
        }

        private void loadIndividualRules(HashMap<Integer, Season> map) throws DatabaseException
        {
            sessionsById = new HashMap<Integer, Settings>();

            // The map's value order is not defined, so when two rules share a license type, the
            // slot ends up holding whichever comes last.
            HashMap<Integer, IndividualRule> rules = individualSource.findAllRules();
            for(IndividualRule rule : rules.values())
            {
                Season season = map.get(rule.heatSetsId);

                if(season == null) throw new DatabaseException("Reading individual rules from base - Cant find heats sets (id: " + rule.heatSetsId + ")");

                // Each flag is true only for the stored value 1; any other number reads as false.
                boolean juniorsAllowed = (rule.onlyNatives == 1);
                boolean youngAllowed = (rule.onlyJuniors == 1);

                // valueOf throws IllegalArgumentException for a rulesType that names no
                // LicenseType constant; it is not caught, so the remaining rules are not loaded.
                LicenseType licenseType = LicenseType.valueOf(rule.rulesType);

                // A Training rule is not put in sessionsById, so a lookup by its id finds nothing;
                // it only becomes the ruleset, wrapped in a QuadRound over its season.
                if(licenseType == LicenseType.Training)  ruleset = new QuadRound(season);
                else
                {
                    Settings settings = new Settings(season, 4, juniorsAllowed, youngAllowed, licenseType, rule.ridersCount, rule.reserveRidersCount, rule.riderStarts);
                    sessionsById.put(rule.id, settings);

                    if(licenseType == LicenseType.License) firstSession = settings;
                    else if(licenseType == LicenseType.SGP) secondSession = settings;
                    else if(licenseType == LicenseType.LocalInd) thirdSession = settings;
                    else if(licenseType == LicenseType.MultiplayerInd) lastSession = settings;
                }
            }
        }

        private void loadMatchRules(HashMap<Integer, Season> map) throws DatabaseException
        {
            roundsByIndex = new HashMap<Integer, LineupRules>();
            roundList = new ArrayList<LineupRules>();
            finalRounds = new ArrayList<LineupRules>();

            HashMap<Integer, MatchRule> matchRules = matchSource.findAllById();

            for(MatchRule rule : matchRules.values())
            {
                Season season = map.get(rule.heatSetsId);
                if(season == null) throw new DatabaseException("Reading match rules from base - Cant find heats sets (id: " + rule.heatSetsId + ")");

                ArrayList<Integer> positions = new ArrayList<Integer>();

                // Reserve positions form the inclusive range first to last; for example, first 8
                // and last 9 give [8, 9]. A first number of 0 or less gives an empty list, and so
                // does a last number below the first.
                if(rule.reserveRiderFirstNo > 0)
                {
                    for(int i=rule.reserveRiderFirstNo; i <= rule.reserveRiderLastNo; i++)
                        positions.add(i);
                }

                boolean juniorsMandatory = false;
                if(rule.onlyNatives == 1) juniorsMandatory = true;

                boolean awayMatch = false;
                if(rule.onlyJuniors == 1) awayMatch = true;

                boolean nativeMandatory = false;
                if(rule.bestOnReserves == 1) nativeMandatory = true;

                boolean youngMandatory = false;
                if(rule.juniorReserve == 1) youngMandatory = true;

                boolean hasOptionalSlot = false;
                if(rule.nativeReserve == 1) hasOptionalSlot = true;

                boolean noSubstitutes = false;
                if(rule.youngPlayer == 1) noSubstitutes = true;

                // An unknown rulesType throws here in the same way and stops the loading of the
                // remaining match rules.
                MatchType type = MatchType.valueOf(rule.rulesType);

                LineupRules lineupRules = new LineupRules(rule.id, season, 4, type, rule.teamsCount, rule.firstNominateHeatNo, rule.teamDeficitToTacticalRide, rule.firstHeatNoToTacticalRide, rule.lastHeatNoToTacticalRide,
                        rule.playersCountInTeam, rule.maxReserveRides, rule.maxForeignPlayersCount, rule.maxSinglePlayerRides, positions, awayMatch, juniorsMandatory, nativeMandatory,
                        youngMandatory, hasOptionalSlot, rule.firstHomeRiderNo, rule.firstAwayRiderNo, rule.minPlayersCountInTeam, noSubstitutes);
                // Every match rule is indexed by id whatever its type, so types outside the four
                // below can be reached by id alone.
                roundsByIndex.put(rule.id, lineupRules);

                // League and junior league rules are appended in map iteration order; friendly and
                // national matches each keep only the last rule seen.
                if(type == MatchType.LeagueMatch) roundList.add(lineupRules);
                else if(type == MatchType.JuniorLeagueMatch) finalRounds.add(lineupRules);
                else if(type == MatchType.FriendlyMatch) defaultRound = lineupRules;
                else if(type == MatchType.NationalMatch) fallbackRound = lineupRules;
            }
        }
    }
