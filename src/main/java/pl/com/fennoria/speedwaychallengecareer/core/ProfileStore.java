/*
 * Holds the loaded CareerData and exposes it to the game: most getters forward to one profile
 * query, and each mutator changes the profile and then writes it to local storage at once. The
 * profile is stored as JSON encoded in Base64, in a main file and an optional backup. loadProfile
 * must succeed or createProfile must run before any other call, because every forwarding method
 * dereferences profile. Reading rewrites stale class names to TrackRecord and retries once when
 * the JSON names a class that cannot be found.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.CareerData;
import pl.com.fennoria.speedwaychallengecareer.model.Challenge;
import pl.com.fennoria.speedwaychallengecareer.model.Entity;
import pl.com.fennoria.speedwaychallengecareer.model.Tier;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TrackRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public class ProfileStore {
    /**
     * Null until loadProfile or createProfile assigns it; isLoaded reports that, and a failed load
     * can set it back to null.
     */
    private CareerData profile;

    public long getMoney(){
        return profile.getPoints();
    }

    public long getPoints(){
        return profile.getPointsTotal();
    }

    public Array<Integer> getRiderIds(){
        return profile.getUnlockedTeams();
    }

    public Array<Integer> getTeamIds()
    {
        return profile.getUnlockedTracks();
    }

    public Array<Integer> getSponsorIds(){
        return profile.getUnlockedLogos();
    }

    public boolean isUnlocked(int contractId, Difficulty difficulty)
    {
        return profile.isChallengeCompleted(contractId, difficulty);
    }

    public long getTotalTime() { return profile.getStars(); }

    public int getLevel() { return profile.getAdsWatchedCount(); }

    public int getDefectCount() { return profile.getDefectCount();}

    public int getRaceCount() { return profile.getRaceCount();}
    public int getDownfallCount() { return profile.getDownfallCount();}

    public int getFirstPlaces(){ return profile.getFirstPlaces(); }
    public int getSecondPlaces(){ return profile.getSecondPlaces(); }
    public int getThirdPlaces(){ return profile.getThirdPlaces(); }
    public int getFourthPlaces(){ return profile.getFourthPlaces(); }

    public double getAverage() { return profile.getAverageScore(); }
    public TrackRecord findTrackRecord(Difficulty difficulty, Rider rider)
    {
        return profile.findTrackRecord(difficulty, rider.getRiderId());
    }

    public int getFalseStartCount() { return profile.getFalseStartCount(); }
    public int getExcludedTwoMinutesCount() { return profile.getExcludedTwoMinutesCount(); }
    public int getDownfallCauseCount() { return profile.getDownfallCauseCount(); }
    public int getGrassRidingCount() { return profile.getGrassRidingCount();}

    public void addRider(Heat2 heat)
    {
        profile.onRaceFinished(heat);
        saveProfile();
    }


    public void addCash(long money) {
        profile.addPoints(money);
        saveProfile();
    }

    public void deductCash(long money) {
        profile.addStars(money);
        saveProfile();
    }

    public void addPoints(long points) {
        profile.spendStars(points);
        saveProfile();
    }

    public boolean isFinished()
    {
        return profile.canWatchAd();
    }

    public void nextDay()
    {
        profile.updateAdsCounter();
        saveProfile();
    }

    /**
     * Only Tournament and Rider entries are unlocked; other Entity types are passed over. The file
     * is written once at the end, and only if at least one unlock call returned true, so a list of
     * already-unlocked items causes no write.
     */
    public void updateEntries(ArrayList<Entity> items)
    {
        boolean performedUpdate = false;
        for (Entity entity : items){
            if ( entity instanceof Tournament) {
                Tournament team = (Tournament)entity;
                if (profile.unlockTeam(team)) {
                    performedUpdate = true;
                }
            } else if (entity instanceof Rider) {
                Rider track = (Rider)entity;
                if (profile.unlockTrack(track)) {
                    performedUpdate = true;
                }
            }
        }
        if (performedUpdate) {
            saveProfile();
        }
    }

    /**
     * updateRace, updateTrack and updateSponsor save only when the unlock call returns true.
     */
    public void updateRace(Tournament team) {
        if (profile.unlockTeam(team)) {
            saveProfile();
        }
    }

    public void updateTrack(Rider track) {
        if (profile.unlockTrack(track)) {
            saveProfile();
        }
    }

    public void updateSponsor(Tier logo) {
        if (profile.unlockLogo(logo)) {
            saveProfile();
        }
    }

    /**
     * Returns true and saves only when isTutorialCompleted is false beforehand; otherwise nothing
     * changes and false is returned.
     */
    public boolean tryStartSeason() {
        boolean started=false;
        if (!profile.isTutorialCompleted())
        {
            profile.markTutorialCompleted();
            saveProfile();
            started=true;
        }
        return started;
    }

    public void resetSeason() {
        profile.hideTutorial();
        saveProfile();
    }

    public boolean hasPendingOffers(){
        return profile.shouldShowRateDialog();
    }

    public void setAutoManaged(boolean value){
        profile.dismissRateDialog(value);
        saveProfile();
    }

    public boolean isGameOver()
    {
        return profile.shouldShowTutorial();
    }

    public boolean canAfford(long points){
        return profile.hasPoints(points);
    }

    /**
     * Adds up getPrice of every entry and checks the sum with canAfford; an empty list sums to 0.
     */
    public boolean canAffordAll(ArrayList<Entity> items) {
        int total=0;
        for (Entity entity : items) {
            total += entity.getPrice();
        }
        return canAfford(total);
    }

    public boolean hasEnough(long cost) {
        return profile.hasStars(cost);
    }

    public boolean hasActiveSeason(){
        return profile.hasWatchedEnoughAds();
    }

    /**
     * Score is added and the file written only when completeChallenge returns true; the score is
     * the challenge's value scaled for the chosen difficulty.
     */
    public void applyContract(Challenge challenge, Difficulty difficulty)
    {
        if (profile.completeChallenge(challenge.getId(), difficulty)) {
            profile.addScore(challenge.scaleForDifficulty(difficulty));
            saveProfile();
        }
    }

    public boolean isLoaded() {
        return profile!=null;
    }

    public boolean createProfile()
    {
        profile = new CareerData();
        return saveProfile();
    }

    /**
     * Both files live in the app's local storage under fixed names; the backup is written only by
     * saveBackup and read only when the main file is missing or unreadable.
     */
    public FileHandle getProfileFile()
    { return Gdx.files.local("SpeedwayChallengeProfile"); }

    public FileHandle getBackupFile()
    { return Gdx.files.local("SpeedwayChallengeProfileBackup"); }

    public boolean loadProfile()
    {
        FileHandle file = getProfileFile();
        FileHandle backup = getBackupFile();
        // With no files at all a fresh profile is created and saved, and the method returns true
        // even if that save fails.
        if (!file.exists() && !backup.exists())
        {
            profile = new CareerData();
            saveProfile();
        } else {
            if (file.exists()) {
                profile = readProfile(file);
                if (profile!=null)
                    return true;
            }

            // Reached when the main file is missing or readProfile returned null; if the backup is
            // missing too, profile stays null and false is returned.
            if (backup.exists()) {
                profile = readProfile(backup);
                if (profile!=null)
                    return true;
            }

            return false;
        }

        return true;
    }

    private boolean saveProfile(){
        return writeProfile(getProfileFile());
    }

    public boolean saveBackup() {
        return writeProfile(getBackupFile());
    }

    /**
     * Serialises the whole profile with libGDX Json, Base64-encodes it and overwrites the file
     * (append is false); any write exception is swallowed and reported only as a false return.
     */
    private boolean writeProfile(FileHandle file)
    {
        boolean success=false;
        String content = new Json().toJson(profile);
        String encodedContent= Base64Coder.encodeString(content);

        try {
            file.writeString(encodedContent, false);
            success=true;
        } catch (Exception e) { }
        return success;
    }

    /**
     * Returns null instead of throwing for JSON problems, but readString and decodeString run
     * outside the try blocks, so their exceptions propagate out of loadProfile.
     */
    private CareerData readProfile(FileHandle file)
    {
        CareerData profile = null;
        Json json = new Json();
        String content = file.readString();
        content = content.trim();
        // older profiles refer to TrackRecord under its former class names
        content= Base64Coder.decodeString(content).replace("pl.com.fennoria.speedwaychallengecareer.i.ag", TrackRecord.class.getCanonicalName());
        content = content.replace("pl.com.fennoria.speedwaychallengecareer.i.af", TrackRecord.class.getCanonicalName());
        try {
            profile = json.fromJson(CareerData.class, content);
        } catch (SerializationException e) {
            // Only the chain SerializationException, then ReflectionException, then
            // ClassNotFoundException leads to the retry; any other SerializationException leaves
            // profile null without a report.
            Throwable cause = e.getCause();
            if (cause != null && cause instanceof ReflectionException) {
                cause = cause.getCause();
                if (cause != null && cause instanceof ClassNotFoundException) {
                    // retry with the unknown class name replaced by TrackRecord
                    String wrongClassName = cause.getMessage();
                    if (wrongClassName!=null && wrongClassName.length()>0)  {
                        String newContent = content.replace(wrongClassName, TrackRecord.class.getCanonicalName());
                        try {
                            profile = json.fromJson(CareerData.class,newContent);
                        } catch (Exception ee) {
                            SpeedwayGame.reportError(getClass(), "Unable to read profile after trackRecord refactoring: " + ee.toString());
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any non-serialization failure while parsing is reported and null is returned.
            SpeedwayGame.reportError(getClass(), "Unable to read profile: "+e.toString());
        }
        return profile;
    }
}
