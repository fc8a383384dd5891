/*
 * Builds one random licence candidate. The country picks a pair of name lists, and a single Random
 * supplies the birth year, the rating range and both names, in a fixed order. A Random with the
 * same seed, with the same country and year, gives the same rider as long as the draws keep this
 * order.
 */
package pl.com.fennoria.speedwaychallengecareer.generator;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RandomRider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * Makes up licence-exam candidates: young riders (16 to 18 years old in the given year) of one
 * nationality, with low ratings. They are not stored anywhere, so they all get number 0.
 */
public class RiderGenerator {

    /**
     * Each first-name list pairs with the last-name list of the same country. The two names are
     * drawn separately, so any first name can meet any last name.
     */
    private static final String[] POLISH_FIRST = {"Jakub", "Kacper", "Szymon", "Mateusz", "Bartosz", "Dawid"};
    private static final String[] POLISH_LAST = {"Nowak", "Kowalski", "Wiśniewski", "Wójcik", "Kamiński", "Lewandowski"};
    private static final String[] BRITISH_FIRST = {"Jack", "Harry", "Charlie", "Thomas", "Oliver", "George"};
    private static final String[] BRITISH_LAST = {"Smith", "Jones", "Taylor", "Brown", "Wilson", "Evans"};
    private static final String[] SWEDISH_FIRST = {"Erik", "Lars", "Oskar", "Anton", "Filip", "Viktor"};
    private static final String[] SWEDISH_LAST = {"Andersson", "Johansson", "Karlsson", "Nilsson", "Eriksson", "Larsson"};
    private static final String[] DANISH_FIRST = {"Mads", "Rasmus", "Mikkel", "Frederik", "Jonas", "Emil"};
    private static final String[] DANISH_LAST = {"Jensen", "Nielsen", "Hansen", "Pedersen", "Andersen", "Christensen"};
    private static final String[] GERMAN_FIRST = {"Lukas", "Felix", "Jonas", "Leon", "Paul", "Max"};
    private static final String[] GERMAN_LAST = {"Müller", "Schmidt", "Schneider", "Fischer", "Weber", "Becker"};
    private static final String[] CZECH_FIRST = {"Jan", "Petr", "Tomáš", "Jakub", "Lukáš", "Ondřej"};
    private static final String[] CZECH_LAST = {"Novák", "Svoboda", "Dvořák", "Černý", "Procházka", "Kučera"};
    private static final String[] OTHER_FIRST = {"Alex", "Daniel", "David", "Martin", "Michael", "Robert"};
    private static final String[] OTHER_LAST = {"Martin", "Muller", "Novak", "Peterson", "Horvat", "Ivanov"};

    public static Rider generate(Country country, int year, Random random) {
        String[] first;
        String[] last;
        switch (country) {
            case Poland: first = POLISH_FIRST; last = POLISH_LAST; break;
            case GreatBritain: first = BRITISH_FIRST; last = BRITISH_LAST; break;
            case Sweden: first = SWEDISH_FIRST; last = SWEDISH_LAST; break;
            case Denmark: first = DANISH_FIRST; last = DANISH_LAST; break;
            case Germany: first = GERMAN_FIRST; last = GERMAN_LAST; break;
            case CzechRepublic: first = CZECH_FIRST; last = CZECH_LAST; break;
            // Only the six countries above have their own lists; every other Country value gets
            // the mixed OTHER lists.
            default: first = OTHER_FIRST; last = OTHER_LAST; break;
        }
        // nextInt(3) gives 0 to 2, so for the year 2020 the birth year is 2004, 2003 or 2002,
        // which is 16 to 18 years old that year.
        int born = year - 16 - random.nextInt(3);
        // minRating falls in [0.1, 0.2).
        float minRating = 0.1f + random.nextFloat() * 0.1f;
        // maxRating lies 0.05 to 0.15 above minRating and so stays below 0.35. With both floats at
        // 0.5, min is 0.15 and max is 0.25.
        float maxRating = minRating + 0.05f + random.nextFloat() * 0.1f;
        // The first name is drawn before the last, and both come after the ratings; reordering
        // these calls changes which rider a given seed yields.
        return new RandomRider(0, first[random.nextInt(first.length)], last[random.nextInt(last.length)], country, born, minRating, maxRating);
    }
}
