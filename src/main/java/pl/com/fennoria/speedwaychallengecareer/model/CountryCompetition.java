/*
 * One year's competition for a country, holding its teams, rounds and groups. addRound and
 * addGroup also append to a shared stages list, so findStage searches both kinds in insertion
 * order. Team lookups ask each round or group for its heat with the given number, then check that
 * heat for the team's id. collectTeams and getLastGroup read the groups in the order they were
 * added.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class CountryCompetition {
    private int year;

    private Country country;

    private ArrayList<LeagueTournament> teams;

    private ArrayList<Track> rounds;

    private ArrayList<JuniorLeague> groups;

    /**
     * Rounds and groups in the order addRound and addGroup were called; only those two methods
     * fill it.
     */
    private ArrayList<AbstractMeeting> stages;

    public CountryCompetition(int year, Country country) {
        this.year = year;
        this.country = country;
        teams = new ArrayList<>();
        rounds = new ArrayList<>();
        groups = new ArrayList<>();
        stages = new ArrayList<>();
    }

    public LeagueTournament findTeamByCountry(Country country) {
        for (LeagueTournament team : teams) {
            if (team.getLeague() == country) {
                return team;
            }
        }
        return null;
    }

    /**
     * Skips rounds with no heat of this number and returns the first round whose heat holds the
     * team's id, or null.
     */
    public Track findRoundForTeam(int heatNumber, LeagueTournament team) {
        for (Track round : rounds) {
            Heat heat = round.findHeat(heatNumber);
            if (heat != null && heat.hasRiderWithId(team.getId())) {
                return round;
            }
        }
        return null;
    }

    /**
     * Returns the first group whose heat with heatNumber holds the team's id, or null when no
     * group matches.
     */
    public JuniorLeague findGroupForTeam(int heatNumber, LeagueTournament team) {
        for (JuniorLeague group : groups) {
            Heat heat = group.findHeat(heatNumber);
            if (heat.hasRiderWithId(team.getId())) {
                return group;
            }
        }
        return null;
    }

    public void addTeam(LeagueTournament team) {
        teams.add(team);
    }

    public void addRound(Track round) {
        rounds.add(round);
        stages.add(round);
    }

    public void addGroup(JuniorLeague group) {
        groups.add(group);
        stages.add(group);
    }

    public AbstractMeeting findStage(Integer id) {
        for (AbstractMeeting stage : stages) {
            if (stage.getId() == id) {
                return stage;
            }
        }
        return null;
    }

    /**
     * Matches on a group's heat count, not its position in the list, and returns the first group
     * whose heat count equals number.
     */
    public JuniorLeague findGroup(int number) {
        for (JuniorLeague group : groups) {
            if (group.getHeatCount() == number) {
                return group;
            }
        }
        return null;
    }

    /**
     * These getters hand out the live lists, so a caller's changes go straight into this
     * competition.
     */
    public ArrayList<AbstractMeeting> getStages() {
        return stages;
    }

    public ArrayList<Track> getRounds() {
        return rounds;
    }

    public ArrayList<JuniorLeague> getGroups() {
        return groups;
    }

    public Track findRound(int number) {
        for (Track round : rounds) {
            if (round.getHeatCount() == number) {
                return round;
            }
        }
        return null;
    }

    /**
     * Takes the most recently added group; with no groups the index is -1 and ArrayList throws, so
     * callers can check hasGroups first.
     */
    public JuniorLeague getLastGroup() {
        return groups.get(groups.size() - 1);
    }

    /**
     * Concatenates the qualifiers for place from each group, group by group, into a new list the
     * caller may change.
     */
    public ArrayList<LeagueTournament> collectTeams(int place) {
        ArrayList<LeagueTournament> teams = new ArrayList<>();
        for (JuniorLeague group : groups) {
            teams.addAll(group.getQualifiers(place));
        }
        return teams;
    }

    public boolean hasGroups() {
        return groups.size() > 0;
    }

    public ArrayList<LeagueTournament> getTeams() {
        return teams;
    }

    public Country getCountry() {
        return country;
    }

    @Override
    public String toString() {
        return country.toString();
    }
}
