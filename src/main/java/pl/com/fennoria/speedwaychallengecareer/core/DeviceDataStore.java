/*
 * Keeps one DeviceData record per device in a local file, stored as Base64-encoded JSON, and gives
 * access to the stored GDPR consent and a way to change it. getInstance builds the single instance
 * and loads the file right away, so every later call finds data set. loadData falls back to a
 * fresh DeviceData, and writes it out, when the file is absent or cannot be read. recordConsent
 * changes the record and rewrites the whole file at once.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Personalization;
import pl.com.fennoria.speedwaychallengecareer.others.DeviceData;
import pl.com.fennoria.speedwaychallengecareer.others.GDPRConsent;

/**
 * Singleton class
 */
public class DeviceDataStore {

    private static final String DEVICE_DATA_FILE_NAME = "SpeedwayChallengeDeviceData";

    /**
     * Created lazily by getInstance. The private constructor leaves data unset, which is why
     * loadData runs right after construction there.
     */
    private static DeviceDataStore instance;

    private DeviceData data;

    public static DeviceDataStore getInstance() {
        if (instance == null) {
            instance = new DeviceDataStore();
            instance.loadData();
        }
        return instance;
    }

    private DeviceDataStore() {
    }

    public GDPRConsent getGdprConsent() {
        return data.getGdprConsent();
    }

    public void recordConsent(Personalization personalization) {
        data.setPersonalization(personalization);
        saveData();
    }

    private FileHandle getDataFile() {
        return Gdx.files.local(DEVICE_DATA_FILE_NAME);
    }

    private void loadData() {
        FileHandle dataFile = getDataFile();
        if (dataFile.exists()) {
            // readData returns null on any decoding or parsing failure, so a damaged file is
            // replaced by defaults in the next step.
            data = readData(dataFile);
        }
        if (data == null) {
            data = new DeviceData();
            // Writing the defaults at once means the next start reads this file instead of
            // building the record again.
            saveData();
        }
    }

    /**
     * loadData and recordConsent ignore this result, so a failed save goes unnoticed by them.
     */
    private boolean saveData() {
        return writeData(getDataFile());
    }


    private boolean writeData(FileHandle dataFile) {
        boolean complete = false;

        Json json = new Json();
        String content = Base64Coder.encodeString(json.toJson(data));
        try {
            // false means overwrite rather than append, so a successful write replaces the
            // previous record.
            dataFile.writeString(content, false);
            complete = true;
        } catch (Exception e) {
            // ignore errors
        }
        return complete;
    }

    private DeviceData readData(FileHandle dataFile) {
        DeviceData result = null;

        Json json = new Json();
        try {
            // trim drops surrounding whitespace, such as a trailing newline, which Base64 decoding
            // could otherwise reject.
            String content = Base64Coder.decodeString(dataFile.readString().trim());
            result = json.fromJson(DeviceData.class, content);
        } catch (Exception e) {
            SpeedwayGame.reportError(getClass(), "Unable to readOrCreate device data: " + e.toString());
        }
        return result;
    }
}
