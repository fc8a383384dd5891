/*
 * Single-method contract that callers poll for a yes or no readiness answer.
 */
package pl.com.fennoria.speedwaychallengecareer.listeners;

public interface ReadyCheck {

    public boolean isReady();
}
