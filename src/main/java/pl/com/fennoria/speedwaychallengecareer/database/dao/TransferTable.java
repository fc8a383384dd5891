/*
 * Records rider moves in the transfers table and reads them back as RiderStatsRecord objects. A
 * move is stamped with the in-game year and day of year from GameDate, the rider number and the
 * tournament id. addDeparture and addArrival build the same record and differ only in the
 * player_is_out flag before handing it to insertTransfer, which logs database errors and returns
 * false instead of throwing.
 */
package pl.com.fennoria.speedwaychallengecareer.database.dao;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.ConfigReader;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderStatsRecord;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class TransferTable extends BaseDao {
    public TransferTable(Database database) {
        super(database);
    }

    public ArrayList<RiderStatsRecord> findAll() throws DatabaseException {
        ArrayList<RiderStatsRecord> transfers = new ArrayList<>();
        ConfigReader configReader = database.query("SELECT * FROM " + getTableName());
        if (configReader.moveToFirst()) {
            do {
                RiderStatsRecord transfer = mapRow(configReader);
                transfers.add(transfer);
            } while (configReader.moveToNext());
        }
        configReader.close();
        return transfers;
    }

    @Override
    public String getTableName() {
        return "transfers";
    }

    /**
     * Column mapping shared with insertTransfer: startX is year, startY is day_of_year, riderId is
     * player_id, meetingId is team_id and isActive is player_is_out.
     */
    private RiderStatsRecord mapRow(ConfigReader configReader) {
        RiderStatsRecord transfer = new RiderStatsRecord();
        transfer.startX = configReader.getInt("year");
        transfer.startY = configReader.getInt("day_of_year");
        transfer.riderId = configReader.getInt("player_id");
        transfer.meetingId = configReader.getInt("team_id");
        transfer.isActive = configReader.getInt("player_is_out");
        return transfer;
    }

    /**
     * Leaves isActive at its default, so each caller must set the player_is_out flag before
     * inserting.
     */
    private RiderStatsRecord buildTransfer(GameDate date, Rider rider, Tournament tournament) {
        RiderStatsRecord transfer = new RiderStatsRecord();
        transfer.startX = date.getYear();
        transfer.startY = date.getDayOfYear();
        transfer.riderId = rider.getNumber();
        transfer.meetingId = tournament.getId();
        return transfer;
    }

    /**
     * Writes player_is_out as 1. For example, day 150 of year 5 gives the row (5, 150, rider
     * number, tournament id, 1).
     */
    public boolean addDeparture(GameDate date, Rider rider, Tournament tournament) {
        RiderStatsRecord transfer = buildTransfer(date, rider, tournament);
        transfer.isActive = 1;
        return insertTransfer(transfer);
    }

    /**
     * Writes player_is_out as 0; otherwise the row is identical to the one addDeparture writes.
     */
    public boolean addArrival(GameDate date, Rider rider, Tournament tournament) {
        RiderStatsRecord transfer = buildTransfer(date, rider, tournament);
        transfer.isActive = 0;
        return insertTransfer(transfer);
    }

    /**
     * Returns true only when insert gives a positive id; on DatabaseException the error is logged
     * and false is returned.
     */
    public boolean insertTransfer(RiderStatsRecord transfer) {
        boolean result = false;
        HashMap<String, Object> values = new HashMap<>();
        values.put("year", transfer.startX);
        values.put("day_of_year", transfer.startY);
        values.put("player_id", transfer.riderId);
        values.put("team_id", transfer.meetingId);
        values.put("player_is_out", transfer.isActive);
        try {
            long newId = database.insert("transfers", values);
            result = newId > 0;
        } catch (DatabaseException e) {
            SpeedwayGame.logError(this.getClass(), "Unable to add transfer entity to base", e);
        }
        return result;
    }
}
