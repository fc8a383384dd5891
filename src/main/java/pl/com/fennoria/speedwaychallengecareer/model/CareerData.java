/*
 * Keeps a player's career progress and saves it through libGDX Json under fixed keys. Three long
 * balances live in fields named unlockedTeams, unlockedTracks and unlockedLogos, which the getters
 * expose as points, lifetime points total and stars. addScore raises the first two, and purchases
 * lower the first and third. A purchase goes through tryPay and then appends an id to one of the
 * unlocked-id arrays. Completed challenges are kept in one id list per Difficulty, and
 * onRaceFinished feeds the race count, place and exclusion tallies and the per-track best times.
 * write and read must agree on every key, since read looks each value up by name.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Motorcycle;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class CareerData implements Json.Serializable {
    /**
     * Spendable points balance: returned by getPoints, raised by addScore, addPoints and
     * dismissRateDialog, lowered by tryPay, saved as scPoints.
     */
    private long unlockedTeams;
    /**
     * Lifetime points total returned by getPointsTotal; only addScore raises it and no method here
     * lowers it, so spending never reduces it.
     */
    private long unlockedTracks;
    /**
     * Star balance returned by getStars: raised by addStars, lowered by spendStars and tryPay,
     * saved as scStars.
     */
    private long unlockedLogos;

    /**
     * All-time ad count; hasWatchedEnoughAds compares it against 500.
     */
    private int adsWatchedCount;
    /**
     * Ads counted for the day held in adsWatchedDate; updateAdsCounter caps it at 50.
     */
    private int adsWatchedToday;
    private long adsWatchedDate;

    private int raceCount, firstPlaces, secondPlaces, thirdPlaces, fourthPlaces;
    private int defectCount, falseStartCount, excludedTwoMinutesCount, didNotStartCount, downfallCauseCount,
            pushOnGrassCount, grassRidingCount, wrongDirectionCount, downfallCount, notFinishCount;

    private boolean tutorialCompleted;

    /**
     * Each successful unlock call appends here without a duplicate check; teams store getId,
     * tracks getRiderId and logos getLevel.
     */
    private Array<Integer> unlockedTeamIds = new Array<>();
    private Array<Integer> unlockedTrackIds = new Array<>();
    private Array<Integer> unlockedPlayerIds = new Array<>();
    private Array<Integer> unlockedLogoIds = new Array<>();

    /**
     * Completed challenge ids, one list per Difficulty, chosen by getChallengeIds.
     */
    private Array<Integer> challengesEasy = new Array<>();
    private Array<Integer> challengesNormal = new Array<>();
    private Array<Integer> challengesHard = new Array<>();

    /**
     * updateTrackRecord keeps this to one entry per difficulty and track id by removing the old
     * entry before adding a faster one.
     */
    private Array<TrackRecord> trackRecords = new Array<>();

    /**
     * Both flags start true for a new career; read overwrites them from saved data.
     */
    private boolean showTutorialQuery = true, showRateDialogQuery = true;

    public Array<Integer> getUnlockedTeams() {
        return unlockedTeamIds;
    }

    public Array<Integer> getUnlockedTracks() {
        return unlockedTrackIds;
    }

    public Array<Integer> getUnlockedLogos() {
        return unlockedLogoIds;
    }

    public int getAdsWatchedCount() {
        return adsWatchedCount;
    }

    public long getPoints() {
        return unlockedTeams;
    }

    public long getPointsTotal() {
        return unlockedTracks;
    }

    public long getStars() {
        return unlockedLogos;
    }

    public int getRaceCount() {
        return raceCount;
    }

    public int getFirstPlaces() {
        return firstPlaces;
    }

    public int getSecondPlaces() {
        return secondPlaces;
    }

    public int getThirdPlaces() {
        return thirdPlaces;
    }

    public int getFourthPlaces() {
        return fourthPlaces;
    }

    public double getAverageScore() {
        // Places score 3, 2, 1 and 0, averaged over all races, exclusions included. Example: 10
        // races with 2 firsts, 3 seconds and 1 third give (6 + 6 + 1) / 10 = 1.3. With no races it
        // returns 0 rather than dividing by zero.
        return raceCount != 0 ? (firstPlaces * 3 + secondPlaces * 2 + thirdPlaces) / (double) raceCount : 0;
    }

    public int getDefectCount() {
        return defectCount;
    }

    public int getFalseStartCount() {
        return falseStartCount;
    }

    public int getExcludedTwoMinutesCount() {
        return excludedTwoMinutesCount;
    }

    public int getDownfallCauseCount() {
        return downfallCauseCount;
    }

    public int getGrassRidingCount() {
        return grassRidingCount;
    }

    public int getDownfallCount() {
        return downfallCount;
    }

    /**
     * Adds to both the spendable balance and the lifetime total, unlike addPoints.
     */
    public void addScore(long score) {
        unlockedTeams += score;
        unlockedTracks += score;
    }

    /**
     * Returns true only the first time an id is completed for a difficulty; repeats leave the list
     * unchanged and return false.
     */
    public boolean completeChallenge(Integer challengeId, Difficulty difficulty) {
        boolean result = false;
        if (!isChallengeCompleted(challengeId, difficulty)) {
            Array<Integer> challenges = getChallengeIds(difficulty);
            challenges.add(challengeId);
            result = true;
        }
        return result;
    }

    public boolean isChallengeCompleted(Integer id, Difficulty difficulty) {
        Array<Integer> challenges = getChallengeIds(difficulty);
        // contains with identity false compares by equals, so boxed Integer ids match by value.
        return challenges.contains(id, false);
    }

    /**
     * Any difficulty other than Normal or Hard, including null, maps to the easy list.
     */
    private Array<Integer> getChallengeIds(Difficulty difficulty) {
        return difficulty == Difficulty.Normal ?
                challengesNormal :
                difficulty == Difficulty.Hard ? challengesHard : challengesEasy;
    }

    /**
     * Raises only the spendable balance; the lifetime total is unchanged.
     */
    public void addPoints(long count) {
        unlockedTeams += count;
    }

    public void spendStars(long count) {
        unlockedLogos -= count;
    }
    public void addStars(long count) {
        unlockedLogos += count;
    }

    /**
     * True when a GameDate built from adsWatchedDate equals a new GameDate; updateAdsCounter and
     * canWatchAd treat that as still the same ad day.
     */
    private boolean isAdsDateDefault() {
        GameDate adsDate = new GameDate(adsWatchedDate);
        GameDate currentDate = new GameDate();
        return currentDate.equals(adsDate);
    }

    public void updateAdsCounter() {
        GameDate currentDate = new GameDate();

        // Resetting before the cap check lets the first ad of a new day count even if yesterday
        // reached 50.
        if (!isAdsDateDefault()) {
            // next day, new date
            adsWatchedDate = currentDate.getTime();
            adsWatchedToday = 0;
        }

        // Once 50 ads are counted for the day, further calls that day change nothing, including
        // the all-time count.
        if (adsWatchedToday < 50) {
            adsWatchedToday++;
            adsWatchedCount++;
        }
    }

    public boolean canWatchAd() {
        // Also true when the stored day no longer matches, because the next updateAdsCounter call
        // will reset the daily count to 0.
        return adsWatchedToday < 50 || !isAdsDateDefault();
    }

    /**
     * Checks both prices before deducting either, so a purchase is paid in full or not at all. In
     * debug mode both checks pass, so balances can go below zero.
     */
    private boolean tryPay(Entity entity) {
        boolean result = false;
        boolean hasPoints = hasPoints(entity.getPrice());
        boolean hasStars = hasStars(entity.getStarsPrice());
        if (hasPoints && hasStars) {
            unlockedTeams -= entity.getPrice();
            unlockedLogos -= entity.getStarsPrice();
            entity.unlock();
            result = true;
        }
        return result;
    }

    /**
     * Records the team id only after tryPay succeeds; on failure nothing changes and false is
     * returned.
     */
    public boolean unlockTeam(Tournament team) {
        boolean result = tryPay(team);
        if (result) {
            unlockedTeamIds.add(team.getId());
        }
        return result;
    }

    public boolean unlockTrack(Rider track) {
        boolean result = tryPay(track);
        if (result) {
            unlockedTrackIds.add(track.getRiderId());
        }
        return result;
    }

    public boolean unlockLogo(Tier logo) {
        boolean result = tryPay(logo);
        if (result) {
            unlockedLogoIds.add(logo.getLevel());
        }
        return result;
    }

    public boolean hasPoints(long count) {
        // In debug mode this is true for any amount.
        return SpeedwayGame.debugMode || count <= unlockedTeams;
    }

    public boolean hasStars(long count) {
        return SpeedwayGame.debugMode || count <= unlockedLogos;
    }

    public boolean hasWatchedEnoughAds() {
        return 500 <= adsWatchedCount;
    }

    /**
     * The race counts and the bonus is added only when heat.getRiderAt(1) is non-null, and the
     * tally uses that rider's status. The track record check runs in every case.
     */
    public void onRaceFinished(Heat2 heat) {
        Motorcycle firstPlaceRider = heat.getRiderAt(1);
        if (firstPlaceRider != null) {
            raceCount++;
            recordResult(firstPlaceRider.getStatus());

            addScore(heat.getBonus());
        }

        updateTrackRecord(heat);
    }

    /**
     * With no computed record nothing happens. With no stored record for the round's difficulty
     * and rider id the new one is added. Otherwise it replaces the stored one only when strictly
     * faster. Only an added record is passed back through heat.setBestRecord.
     */
    private void updateTrackRecord(Heat2 heat) {
        boolean isNewRecord = true;

        TrackRecord newRecord = heat.computeBestRecord();

        if (newRecord != null) {
            TrackRecord oldRecord = findTrackRecord(heat.getRound().getDifficulty(), heat.getRound().getState().getRiderId());
            if (oldRecord != null) {
                // Strict comparison, so an equal time keeps the existing record.
                isNewRecord = newRecord.getFinishTimeInMS() < oldRecord.getFinishTimeInMS();
                if (isNewRecord) {
                    trackRecords.removeValue(oldRecord, true);
                }
            }
        } else {
            isNewRecord = false;
        }
        if (isNewRecord) {
            trackRecords.add(newRecord);
            heat.setBestRecord(newRecord);
        }
    }

    /**
     * Linear scan that returns the first matching record, or null when none matches.
     */
    public TrackRecord findTrackRecord(Difficulty difficulty, int trackId) {
        for (TrackRecord rec : trackRecords) {
            if (rec.hasTrackRecord(difficulty, trackId)) {
                return rec;
            }
        }
        return null;
    }

    /**
     * Each call grants 1000 to both balances, so calling it twice pays twice.
     */
    public void markTutorialCompleted() {
        tutorialCompleted = true;
        showTutorialQuery = false;
        addScore(1000);
    }

    public void hideTutorial() {
        showTutorialQuery = false;
    }

    public boolean shouldShowTutorial() {
        return showTutorialQuery;
    }

    public boolean isTutorialCompleted() {
        return tutorialCompleted;
    }

    public boolean shouldShowRateDialog() {
        // Needs more than 40 races, so it first turns true after the 41st counted race.
        return showRateDialogQuery && raceCount > 40;
    }

    /**
     * Agreeing adds 2000 to the spendable balance only, not the lifetime total. Either choice
     * stops the dialog from showing again.
     */
    public void dismissRateDialog(boolean rate) {
        if (rate) {
            unlockedTeams += 2000;
        }
        showRateDialogQuery = false;
    }

    /**
     * Statuses not listed here leave every tally unchanged.
     */
    private void recordResult(RiderStatus status) {
        switch (status) {
            case Finish1:
                firstPlaces++;
                break;
            case Finish2:
                secondPlaces++;
                break;
            case Finish3:
                thirdPlaces++;
                break;
            case Finish4:
                fourthPlaces++;
                break;
            case ExcludedDidNotStart:
                didNotStartCount++;
                break;
            case ExcludedFor2Minutes:
                excludedTwoMinutesCount++;
                break;
            case ExcludedForDefect:
                defectCount++;
                break;
            case NotFinish:
                notFinishCount++;
                break;
            case ExcludedForDownfall:
                downfallCount++;
                break;
            case ExcludedForDownfallCause:
                downfallCauseCount++;
                break;
            case ExcludedForPushingOnGrass:
                pushOnGrassCount++;
                break;
            case ExcludedForFalseStart:
                falseStartCount++;
                break;
            case ExcludedForGrassRiding:
                grassRidingCount++;
                break;
            case ExcludedForOpposedDirectionRiding:
                wrongDirectionCount++;
                break;
        }
    }

    /**
     * Fixed rate of 10000 points per star; for example 3 stars give 30000.
     */
    public static long starsToPoints(long starCount) {
        return starCount * 10000;
    }

    @Override
    public void write(Json json) {
        json.writeValue("scPoints", unlockedTeams);
        json.writeValue("scPointsTotal", unlockedTracks);
        json.writeValue("scStars", unlockedLogos);
        json.writeValue("unlockedTeams", unlockedTeamIds);
        json.writeValue("unlockedTracks", unlockedTrackIds);
        json.writeValue("unlockedPlayers", unlockedPlayerIds);
        json.writeValue("adsCountWatchedForCareerMode", adsWatchedCount);
        json.writeValue("adsCountWatchedInOneDay", adsWatchedToday);
        json.writeValue("adsCountWatchedDate", adsWatchedDate);
        json.writeValue("racesCount", raceCount);
        json.writeValue("places1Count", firstPlaces);
        json.writeValue("places2Count", secondPlaces);
        json.writeValue("places3Count", thirdPlaces);
        json.writeValue("places4Count", fourthPlaces);
        json.writeValue("defectsCount", defectCount);
        json.writeValue("notFinishCount", notFinishCount);
        json.writeValue("tapesCount", falseStartCount);
        json.writeValue("ex2MinCount", excludedTwoMinutesCount);
        json.writeValue("exDownCauseCount", downfallCauseCount);
        json.writeValue("exPushOnGrassCount", pushOnGrassCount);
        json.writeValue("exGrassRidingCount", grassRidingCount);
        json.writeValue("exWrongDirectionRidingCount", wrongDirectionCount);
        json.writeValue("exDidNotStartCount", didNotStartCount);
        json.writeValue("downfallsCount", downfallCount);
        json.writeValue("challengesCompletedIdsEasy", challengesEasy);
        json.writeValue("challengesCompletedIdsNormal", challengesNormal);
        json.writeValue("challengesCompletedIdsHard", challengesHard);
        json.writeValue("tutorialCompleted", tutorialCompleted);
        json.writeValue("showTutorialQuery", showTutorialQuery);
        json.writeValue("showRateDialogQuery", showRateDialogQuery);
        json.writeValue("trackRecords", trackRecords);
        json.writeValue("unlockedMultiplayerLogos", unlockedLogoIds);
    }

    @Override
    public void read(Json json, JsonValue jsonMap) {
        // Every key except the two checked with has() below is read without a presence check.
        unlockedTeams = json.readValue("scPoints", Long.class, jsonMap);
        unlockedTracks = json.readValue("scPointsTotal", Long.class, jsonMap);
        unlockedLogos = json.readValue("scStars", Long.class, jsonMap);
        unlockedTeamIds = json.readValue("unlockedTeams", Array.class, jsonMap);
        unlockedTrackIds = json.readValue("unlockedTracks", Array.class, jsonMap);
        unlockedPlayerIds = json.readValue("unlockedPlayers", Array.class, jsonMap);
        adsWatchedCount = json.readValue("adsCountWatchedForCareerMode", Integer.class, jsonMap);
        adsWatchedToday = json.readValue("adsCountWatchedInOneDay", Integer.class, jsonMap);
        adsWatchedDate = json.readValue("adsCountWatchedDate", Long.class, jsonMap);
        raceCount = json.readValue("racesCount", Integer.class, jsonMap);
        firstPlaces = json.readValue("places1Count", Integer.class, jsonMap);
        secondPlaces = json.readValue("places2Count", Integer.class, jsonMap);
        thirdPlaces = json.readValue("places3Count", Integer.class, jsonMap);
        fourthPlaces = json.readValue("places4Count", Integer.class, jsonMap);
        defectCount = json.readValue("defectsCount", Integer.class, jsonMap);
        notFinishCount = json.readValue("notFinishCount", Integer.class, jsonMap);
        falseStartCount = json.readValue("tapesCount", Integer.class, jsonMap);
        excludedTwoMinutesCount = json.readValue("ex2MinCount", Integer.class, jsonMap);
        downfallCauseCount = json.readValue("exDownCauseCount", Integer.class, jsonMap);
        grassRidingCount = json.readValue("exGrassRidingCount", Integer.class, jsonMap);
        wrongDirectionCount = json.readValue("exWrongDirectionRidingCount", Integer.class, jsonMap);
        didNotStartCount = json.readValue("exDidNotStartCount", Integer.class, jsonMap);
        downfallCount = json.readValue("downfallsCount", Integer.class, jsonMap);
        challengesEasy = json.readValue("challengesCompletedIdsEasy", Array.class, jsonMap);
        challengesNormal = json.readValue("challengesCompletedIdsNormal", Array.class, jsonMap);
        challengesHard = json.readValue("challengesCompletedIdsHard", Array.class, jsonMap);
        tutorialCompleted = json.readValue("tutorialCompleted", Boolean.class, jsonMap);
        showTutorialQuery = json.readValue("showTutorialQuery", Boolean.class, jsonMap);
        showRateDialogQuery = json.readValue("showRateDialogQuery", Boolean.class, jsonMap);
        trackRecords = json.readValue("trackRecords", Array.class, jsonMap);

        // These keys may be missing from saved data; when absent, pushOnGrassCount keeps 0 and
        // unlockedLogoIds keeps its initial empty Array.
        if (jsonMap.has("exPushOnGrassCount")) {
            pushOnGrassCount = json.readValue("exPushOnGrassCount", Integer.class, jsonMap);
        }
        if (jsonMap.has("unlockedMultiplayerLogos")) {
            unlockedLogoIds = json.readValue("unlockedMultiplayerLogos", Array.class, jsonMap);
        }
    }
}
