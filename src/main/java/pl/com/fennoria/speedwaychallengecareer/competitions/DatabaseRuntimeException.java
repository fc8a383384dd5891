/*
 * Unchecked libGDX runtime exception that wraps the cause of a database failure.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import com.badlogic.gdx.utils.GdxRuntimeException;

public class DatabaseRuntimeException extends GdxRuntimeException {
    public DatabaseRuntimeException(Throwable cause){
        super(cause);
    }
}
