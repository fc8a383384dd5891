package pl.com.fennoria.speedwaychallengecareer.others;

/**
 * Reply of the version server, read with libGDX Json: the id of the newest message and whether it
 * announces something new.
 */
public class ServerMessage {

    /**
     * libGDX Json fills these fields by name, so renaming one changes which key of the reply is
     * read into it.
     */
    private int id;

    private boolean isNew;

    /**
     * Only a Json object is worth reading; an empty or error reply is not.
     */
    public static boolean isValid(String result) {
        return result != null && result.trim().startsWith("{");
    }

    public int getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }
}
