/*
 * Plain holder of six integer settings, named settingA through settingF.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class SettingsRecord {
    public int settingA;
    public int settingB;
    public int settingC;
    public int settingD;
    public int settingE;
    public int settingF;

}
