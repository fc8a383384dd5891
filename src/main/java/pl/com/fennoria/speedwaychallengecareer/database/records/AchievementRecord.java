/*
 * Plain row holder for an achievement: ids, title and description fields.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class AchievementRecord {
    public int achievementId;
    public int riderId;
    public String title;
    public String description;

}
