package pl.com.fennoria.speedwaychallengecareer.competitions;

/**
 * Checked exception for database failures that callers are expected to handle.
 */
public class DatabaseException extends Exception {
    public DatabaseException(String message){
        super(message);
    }

    public DatabaseException(Throwable e) {
        super(e);
    }
}
