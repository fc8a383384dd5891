package pl.com.fennoria.speedwaychallengecareer.others;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import pl.com.fennoria.speedwaychallengecareer.enums.WeekDay;

/**
 * A calendar day of the game: a year and a day of that year (1-based), kept as a UTC calendar so
 * that weekdays and day counts follow the real calendar. The season is the year.
 */
public class GameDate {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Calendar calendar = new GregorianCalendar(UTC, Locale.ROOT);

    /** Today. */
    public GameDate() {
        this(System.currentTimeMillis());
    }

    public GameDate(long millis) {
        calendar.setTimeInMillis(millis);
        // Every date is held at midnight UTC, so equal days have equal millis and daysBetween
        // divides whole days.
        clearTime();
    }

    public GameDate(int year, int dayOfYear) {
        // clear leaves the time fields unset, so the day starts at midnight UTC.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        // Forces Calendar to compute the date now, so later sets and adds start from a resolved
        // day.
        calendar.getTimeInMillis();
    }

    /** The given weekday of the given week of the year (weeks start on Monday). */
    public GameDate(int year, int week, WeekDay weekDay) {
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        // WeekDay has Monday at 0, while Calendar's Monday is 2: Monday gives (0+1)%7+1 = 2, and
        // Sunday (6) gives 1.
        calendar.set(Calendar.DAY_OF_WEEK, (weekDay.ordinal() + 1) % 7 + 1);
        calendar.getTimeInMillis();
    }

    private void clearTime() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public GameDate copy() {
        return new GameDate(getMillis());
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
        calendar.getTimeInMillis();
    }

    public int getSeason() {
        return getYear();
    }

    public int getDayOfYear() {
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** The day number stored with the date (the day of the year). */
    public int getDay() {
        return getDayOfYear();
    }

    public int getDayIndex() {
        return getDayOfYear();
    }

    public int getSeasonDay() {
        return getDayOfYear();
    }

    /** The week of the year, counted as the week constructor counts it (weeks start on Monday). */
    public int getWeek() {
        // Works on a clone, so setting the first weekday leaves this date's calendar as it was.
        Calendar week = (Calendar) calendar.clone();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        return week.get(Calendar.WEEK_OF_YEAR);
    }

    public WeekDay getWeekDay() {
        // Calendar counts Sunday as 1; WeekDay starts on Monday.
        return WeekDay.values()[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    /** True on the last day of the year. */
    public boolean isSeasonEnd() {
        // getActualMaximum is 366 in a leap year and 365 otherwise.
        return getDayOfYear() == calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    public void addDays(int days) {
        // Adding crosses year ends: day 365 of a non-leap year plus 1 is day 1 of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, days);
    }

    /** Whole days from this date to the other one (negative when the other is earlier). */
    public int daysBetween(GameDate other) {
        // In UTC every day is DAY_MS long, so two midnights a week apart give exactly 7.
        return (int) Math.round((other.getMillis() - getMillis()) / (double) DAY_MS);
    }

    public long getMillis() {
        return calendar.getTimeInMillis();
    }

    public long getTime() {
        return getMillis();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameDate && ((GameDate) o).getYear() == getYear()
                && ((GameDate) o).getDayOfYear() == getDayOfYear();
    }

    @Override
    public int hashCode() {
        // A day of the year never reaches 400, so no two dates share a hash.
        return getYear() * 400 + getDayOfYear();
    }

    @Override
    public String toString() {
        // The format gets the UTC zone too; without it, the device zone could show the day before.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
        format.setTimeZone(UTC);
        return format.format(calendar.getTime());
    }
}
