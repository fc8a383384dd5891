/*
 * Two outcomes of a sync: success or too much data.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum SyncResult {
    SUCCESSFUL, TOO_MUCH_DATA
}
