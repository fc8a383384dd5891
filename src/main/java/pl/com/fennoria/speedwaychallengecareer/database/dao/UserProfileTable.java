/*
 * Extends the career key/value store with player-profile settings: player id, default bike number,
 * prestige and licence year, each kept as another text_key row. initializeUserProfile creates the
 * base career rows and then three of these keys. Getters on a key with no row return -1.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;

public class UserProfileTable extends CareerOptionsTable {


    public UserProfileTable(Database database) {
        super(database);
    }

    public int getPlayerId() throws DatabaseException {
        return getIntValue("PlayerId");
    }

    public int getDefaultBikeNumber() throws DatabaseException {
        return getIntValue("DefaultBikeNo");
    }

    public float getPrestige() throws DatabaseException {
        // Prestige lives in real_value, so it uses the float helper rather than the int one.
        return getRealValue("Prestige");
    }

    public boolean setPrestige(float value) {
        try {
            return setRealValue("Prestige", value);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to update user prestige", e);
        }
        return false;
    }

    public int getLicensePassedYear() throws DatabaseException {
        return getIntValue("LicensePassedYear");
    }

    public boolean setLicensePassedYear(int value) {
        try {
            // Returns false when no LicensePassedYear row exists, because the update then changes
            // nothing.
            return setIntValue("LicensePassedYear", value);
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to update Pass license exam value", e);
        }
        return false;
    }

    public boolean setDefaultBikeNumber(int bikeNo) {
        try {
            setIntValue("DefaultBikeNo", bikeNo);
            return true;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(getClass(), "Unable to set default bike number", e);
        }
        return false;
    }

    public void initializeUserProfile(int playerId, Difficulty diff, int currentYear) {
        // The base rows are inserted first, then PlayerId, LicensePassedYear and a Prestige of 0
        // widened to float, so the later setters have rows to update.
        super.initializeCareer(diff, currentYear);
        insertIntOption("PlayerId", playerId);
        insertIntOption("LicensePassedYear", 0);
        insertRealOption("Prestige", 0);
    }
}
