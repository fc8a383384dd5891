/*
 * Loads speedway tracks from the tracks table as TrackEntry objects: all of them, those of one
 * country, or one by id. Every query goes through the same cursor walk and the shared mapRow, so a
 * column read there reaches all lookups at once. Each method closes its ConfigReader after the
 * walk and before returning.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TrackEntry;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class TrackTable extends BaseDao {
    public TrackTable(Database database) {
        super(database);
    }

    /**
     * Filters on the enum constant's name wrapped in single quotes, so the country column must
     * hold that exact text. A country with no tracks gives an empty list.
     */
    public ArrayList<TrackEntry> findByCountry(Country country) throws DatabaseException {
        ArrayList<TrackEntry> tracks = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName() + " WHERE country = '" + country.name() + "'");
        if (configReader.moveToFirst()) {
            do {
                TrackEntry track = mapRow(configReader);
                tracks.add(track);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return tracks;
    }

    @Override
    public String getTableName() {
        return "tracks";
    }

    /**
     * Returns every track in cursor order, or an empty list for an empty table.
     */
    public ArrayList<TrackEntry> findAll() throws DatabaseException {
        ArrayList<TrackEntry> tracks = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName());
        if (configReader.moveToFirst()) {
            do {
                TrackEntry track = mapRow(configReader);
                tracks.add(track);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return tracks;
    }

    /**
     * Returns null when no track has this _id; otherwise it maps only the first matching row.
     */
    public TrackEntry findById(int trackId) throws DatabaseException {
        TrackEntry track = null;
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName() + " WHERE _id = " + trackId);
        if (configReader.moveToFirst()) {
            track = mapRow(configReader);
        }
        configReader.close();
        return track;
    }

    /**
     * Same query and mapping as findAll, building a new list on each call.
     */
    public ArrayList<TrackEntry> listAll() throws DatabaseException {
        ArrayList<TrackEntry> tracks = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName());
        if (configReader.moveToFirst()) {
            do {
                TrackEntry track = mapRow(configReader);
                tracks.add(track);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return tracks;
    }

    /**
     * Copies fourteen columns into one TrackEntry. name, city, country, street, file_name and
     * track_prestige are read as strings; price, capacity, length, the two widths and the map
     * positions are read as ints.
     */
    private TrackEntry mapRow(ConfigReader configReader) {
        TrackEntry track = new TrackEntry();
        track.trackId = configReader.getInt("_id");
        track.price = configReader.getInt("price");
        track.name = configReader.getString("name");
        track.city = configReader.getString("city");
        track.country = configReader.getString("country");
        track.street = configReader.getString("street");
        track.capacity = configReader.getInt("capacity");
        track.fileName = configReader.getString("file_name");
        track.trackPrestige = configReader.getString("track_prestige");
        track.length = configReader.getInt("length");
        track.straightWidth = configReader.getInt("straight_width");
        track.arcWidth = configReader.getInt("arc_width");
        track.mapPositionX = configReader.getInt("map_position_x");
        track.mapPositionY = configReader.getInt("map_position_y");
        return track;
    }
}
