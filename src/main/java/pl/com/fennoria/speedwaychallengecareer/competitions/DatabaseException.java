package pl.com.fennoria.speedwaychallengecareer.competitions;

/**
 * Exception for database failures that callers are expected to handle. It is unchecked, since
 * callers catch it around calls that may or may not reach the database.
 */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message){
        super(message);
    }

    public DatabaseException(Throwable e) {
        super(e);
    }
}
