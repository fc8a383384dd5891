package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * An inbox entry with a title, a body, a game date and a read flag; order stays 0 until setOrder
 * assigns it.
 */
public class Message {

    private int order;

    private String title;

    private String body;

    private GameDate date;

    private boolean read;

    public Message(String title, String body, GameDate date, boolean read) {
        this.title = title;
        this.body = body;
        this.date = date;
        this.read = read;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public GameDate getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Returns true only on the change from unread to read, so a second call returns false and
     * callers can tell whether the unread count dropped.
     */
    public boolean markRead() {
        if (!read) {
            read = true;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Unread messages start with " -> " so they stand out when listed.
        String s = "";
        if (!read) {
            s += " -> ";
        }
        s += date.toString() + " - " + title + " - " + body;
        return s;
    }
}
