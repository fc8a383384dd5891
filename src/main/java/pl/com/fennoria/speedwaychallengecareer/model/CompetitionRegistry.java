/*
 * Keeps per-country competitions and answers lookups across all of them: a listing sorted by
 * translated country name, and searches by country, by stage id, or by a rider id within a round's
 * heat. pickRandomTeam picks a team for a rider from the competition of the rider's nationality
 * group. It prefers qualifiers and falls back to a random slot in a heat. Subclasses must fill the
 * competitions map, because the constructor leaves it unset.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public abstract class CompetitionRegistry {
    /**
     * Keyed by year, as hasCompetition and getCompetition show; it stays null until a subclass
     * assigns it, so every lookup before that fails.
     */
    protected HashMap<Integer, CountryCompetition> competitions;

    protected CompetitionRegistry() {
    }

    public Collection<CountryCompetition> getCompetitions() {
        return competitions.values();
    }

    /**
     * Copies the map values into a new list and sorts that list by translated country name, so the
     * order follows the current language and the map itself is untouched.
     */
    public CountryCompetition[] getSortedCompetitions() {
        Collection<CountryCompetition> countries = getCompetitions();
        List<CountryCompetition> listCountries = new ArrayList<CountryCompetition>(countries);
        Collections.sort(listCountries, new Comparator() {

            @Override
            public int compare(Object a, Object b) {
                return compareByName((CountryCompetition) a, (CountryCompetition) b);
            }

            public int compareByName(CountryCompetition a, CountryCompetition b) {
                String nameA = SpeedwayGame.translate(a.getCountry().name());
                String nameB = SpeedwayGame.translate(b.getCountry().name());
                return nameA.compareTo(nameB);
            }
        });
        CountryCompetition[] tournaments = listCountries.toArray(new CountryCompetition[listCountries.size()]);
        return tournaments;
    }

    /**
     * Latvian riders get their country's team directly, or null when it is missing. Otherwise
     * candidates are the last group's qualifiers for heatNumber (onlyQualified) or the qualifiers
     * of every group, narrowed to Polish-league teams for Polish riders. With no candidates, a
     * random heat slot is taken; slots start at 1, so nextInt(count) + 1 with count 4 yields 1 to
     * 4. The last-group lookup needs at least one group.
     */
    public LeagueTournament pickRandomTeam(Rider rider, int heatNumber, boolean onlyQualified) {
        CountryCompetition competition = findCompetition(rider.getNationalityGroup());

        if (rider.getNationality() == Country.Latvia) {
            // Latvian riders are placed in the Latvian team
            LeagueTournament team = competition.findTeamByCountry(Country.Latvia);
            if (team == null) {
                SpeedwayGame.reportError(getClass(), "Cannot find Daugavpils team");
                return null;
            }
            return team;
        }

        // Candidates come from the last group only, or from all groups
        JuniorLeague group = competition.getLastGroup();
        ArrayList<LeagueTournament> candidates;
        if (onlyQualified) {
            candidates = group.getQualifiers(heatNumber);
        } else {
            candidates = competition.collectTeams(heatNumber);
        }

        if (rider.getNationality() == Country.Poland) {
            // If the rider is Polish, filter out any teams from countries other than Poland
            for (int i = 0; i < candidates.size(); i++) {
                LeagueTournament team = candidates.get(i);
                if (team.getLeague() != Country.Poland) {
                    // Removing shifts later items left by one, so i steps back to examine the item
                    // that moved into this slot; removing index 2 of 5 puts the old index 3 at 2.
                    candidates.remove(team);
                    i--;
                }
            }
        }

        Random random = new Random();
        int candidateCount = candidates.size();
        if (candidateCount > 0) {
            // Pick one of the candidates
            return candidates.get(random.nextInt(candidateCount));
        } else if (onlyQualified) {
            // No candidates: pick a random team from the heat of the last group
            Heat heat = group.findHeat(heatNumber);
            return heat.getRider(random.nextInt(heat.getRiderCount()) + 1);
        } else {
            // No candidates: pick a random team from the heat of a random group
            ArrayList<JuniorLeague> groups = competition.getGroups();
            Heat heat = groups.get(random.nextInt(groups.size())).findHeat(heatNumber);
            return heat.getRider(random.nextInt(heat.getRiderCount()) + 1);
        }
    }

    /**
     * A linear scan that returns the first competition with this country in map iteration order,
     * or null when none matches.
     */
    public CountryCompetition findCompetition(Country country) {
        for (CountryCompetition competition : competitions.values()) {
            if (competition.getCountry().equals(country)) {
                return competition;
            }
        }
        return null;
    }

    public boolean hasCompetition(int year) {
        return competitions.containsKey(year);
    }

    public CountryCompetition getCompetition(int year) {
        return competitions.get(year);
    }

    /**
     * Returns the first stage with this id found while walking the competitions, or null when none
     * has it.
     */
    public AbstractMeeting findStageById(int id) {
        for (CountryCompetition competition : competitions.values()) {
            AbstractMeeting stage = competition.findStage(id);
            if (stage != null) {
                return stage;
            }
        }

        return null;
    }

    /**
     * Walks every round of every competition and returns the first round whose heat with
     * heatNumber holds a rider with this id, or null.
     */
    public AbstractMeeting findStageByRace(int heatNumber, int id) {
        for (CountryCompetition competition : competitions.values()) {
            for (Track round : competition.getRounds()) {
                Heat heat = round.findHeat(heatNumber);
                if (heat.hasRiderWithId(id)) {
                    return round;
                }
            }
        }

        return null;
    }
}
