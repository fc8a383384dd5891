/*
 * Plain row holder for a rider profile: nickname, age, experience, speed, country and skill.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class RiderProfileRecord {
    public int profileId;
    public int riderId;
    public String nickname;
    public int age;
    public int experience;
    public int speed;
    public String country;
    public int skill;

}
