/*
 * Stores riders by number in a HashMap that subclasses fill through addPlayer, and answers queries
 * over them. getPlayers, getAvailablePlayers and getActivePlayers keep only active riders and
 * treat a null nationality as any country. getActivePlayers also drops riders with sponsors from
 * the getAvailablePlayers result. Results follow HashMap iteration order, which is unspecified.
 * Static helpers pick the lowest or highest rated rider from a list, or find one by number in an
 * array.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public abstract class PlayerRegistry {
    /**
     * No code here creates this map, so a subclass must assign it before any method is called.
     */
    protected HashMap<Integer, Rider> players;

    public Rider getPlayerById(int playerNumber) {
        return players.get(playerNumber);
    }

    public Rider findPlayerByName(String firstName, String lastName) {
        for (Rider player : players.values()) {
            if (player.getFirstName().equals(firstName) && player.getLastName().equals(lastName)) {
                return player;
            }
        }
        // Returns null when no rider matches; with duplicate names, which rider comes back depends
        // on map order.
        return null;
    }

    public ArrayList<Rider> getPlayers(Country nationality) {
        ArrayList<Rider> result = new ArrayList<>();
        Iterator<Rider> iterator = players.values().iterator();
        while (iterator.hasNext()) {
            Rider player = iterator.next();
            if (player.isActive()) {
                if(nationality == null) {
                    result.add(player);
                }else{
                    if (player.getNationality() == nationality) {
                        result.add(player);
                    }
                }
            }
        }
        return result;
    }

    public ArrayList<Rider> getAvailablePlayers(Country nationality, int age) {
        ArrayList<Rider> result = new ArrayList<>();
        Iterator<Rider> iterator = players.values().iterator();
        while (iterator.hasNext()) {
            Rider player = iterator.next();
            if (player.isActive() && (player.isYoung(age))) {
                if(nationality == null) {
                    result.add(player);
                }else{
                    if (player.getNationality() == nationality) {
                        result.add(player);
                    }
                }
            }
        }
        return result;
    }

    public ArrayList<Rider> getActivePlayers(Country nationality, int age) {
        ArrayList<Rider> result = getAvailablePlayers(nationality, age);
        // The i-- after a removal makes the loop recheck slot i, which now holds the next element;
        // for example, after removing index 2, the old index 3 sits at 2.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).hasSponsors()) {
                result.remove(i);
                i--;
            }
        }
        return result;
    }

    public ArrayList<Rider> getAllPlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Keeps a rider unless one of their sponsors is a LeagueTournament whose season country equals
     * nationality. Other sponsor types never exclude a rider, and inactive riders are included.
     */
    public ArrayList<Rider> getPlayersNotOnTeam(Country nationality) {
        ArrayList<Rider> result = new ArrayList<>();
        for (Rider player : players.values()) {
            boolean contains = false;
            for(int i = 0; i < player.getSponsorCount(); i++) {
                Tournament s = player.getSponsor(i);
                if(s instanceof LeagueTournament) {
                    Country team = ((LeagueTournament)s).getSeason().getCountry();
                    if(team == nationality) {
                        contains = true;
                        break;
                    }
                }
            }
            if(!contains) {
                result.add(player);
            }
        }
        return result;
    }

    protected boolean addPlayer(Rider player) {
        // Returns true when a rider with the same number was already stored and has now been
        // replaced, and false for a new number.
        return players.put(player.getNumber(), player) != null;
    }

    /**
     * Returns null for an empty list; on equal ratings the earliest rider is kept because the
     * comparison is strict.
     */
    public static Rider getLowestRated(ArrayList<Rider> players) {
        Rider result = null;
        if (players.size() > 0) {
            result = players.get(0);
            for (int i = 1; i < players.size(); i++) {
                Rider player = players.get(i);
                if (player.getAverageRating() < result.getAverageRating()) {
                    result = player;
                }
            }
        }
        return result;
    }

    /**
     * The list must not be empty, since index 0 is read first; on equal ratings the earliest rider
     * is kept.
     */
    public static Rider getHighestRated(ArrayList<Rider> players) {
        Rider result = players.get(0);
        for (int i = 1; i < players.size(); i++) {
            Rider player = players.get(i);
            if (player.getAverageRating() > result.getAverageRating()) {
                result = player;
            }
        }
        return result;
    }

    /**
     * Skips null slots; returns null when no rider has that number.
     */
    public static Rider findPlayerById(Rider[] players, int playerNumber) {
        for (Rider player : players) {
            if (player != null) {
                if (player.getNumber() == playerNumber) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * Calls clearInjuries on every stored rider, active or not.
     */
    public void resetPlayers() {
        for (Rider player : players.values()) {
            player.clearInjuries();
        }
    }
}
