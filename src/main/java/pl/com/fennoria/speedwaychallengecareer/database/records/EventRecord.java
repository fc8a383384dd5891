/*
 * Plain row holder for an event, whose date is kept as a string.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class EventRecord {
    public int eventId;
    public String title;
    public String date;
    public String notes;
    public int attendance;
    public String place;
}
