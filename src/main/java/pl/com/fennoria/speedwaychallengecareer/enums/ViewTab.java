/*
 * Three view tabs, table, stats and schedule, as plain constants.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum ViewTab {
    Table, Stats, Schedule;
}
