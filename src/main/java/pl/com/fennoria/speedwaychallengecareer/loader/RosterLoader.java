/*
 * Keeps a registry of riders in tournaments in step with the lineup and transfer tables.
 * loadLineups and loadTransfers resolve each stored row's ids against the given catalog and player
 * registry, and throw DatabaseException at the first id that does not resolve. signUp and withdraw
 * write the lineup change and a transfer record before updating the registry itself.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.PairRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.RiderStatsRecord;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TeamLineupTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.TransferTable;
import pl.com.fennoria.speedwaychallengecareer.model.EntryRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TournamentCatalog;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Team lineups and transfers read from and stored in the database.
 */

public class RosterLoader extends EntryRegistry {
    private TeamLineupTable lineups;
    private TransferTable   transfers;
    public RosterLoader(TeamLineupTable lineups, TransferTable transfers){
        super();
        this.lineups = lineups;
        this.transfers = transfers;
    }
    public void loadLineups(TournamentCatalog catalog, PlayerRegistry players) throws DatabaseException{
        // In a lineup row, first is the tournament id and second is the player id. Rows linked
        // before a failing row remain linked.
        for (PairRecord record : lineups.findAll()){
            Rider rider = players.getPlayerById(record.second);
            if (rider == null)
                throw new DatabaseException("Reading team lineups - Setting players to teams - cannot find player (id: " + record.second + ")");
            Tournament tournament = catalog.getById(record.first);
            if (tournament == null)
                throw new DatabaseException("Reading team lineups - Setting players to teams - cannot find team (id: " + record.first + ")");
            // linkRider only builds the in-memory link and writes nothing back to the tables.
            linkRider(tournament,rider);
        }
    }
    public void loadTransfers(TournamentCatalog catalog, PlayerRegistry players) throws DatabaseException{
        for (RiderStatsRecord record : transfers.findAll()){
            Rider rider = players.getPlayerById(record.riderId);
            if (rider == null)
                throw new DatabaseException("Reading transfers from base - Setting transfers - cannot find player (id: " + record.riderId + ")");
            Tournament tournament = catalog.getById(record.meetingId);
            if (tournament == null)
                throw new DatabaseException("Reading transfers from base - Setting transfers - cannot find team (id: " + record.meetingId + ")");
            // Each transfer row adds one entry carrying its position, rider, tournament and active
            // flag.
            addEntry(record.toPosition(),rider, tournament, record.isActive());

        }
    }
    @Override
    public boolean signUp(GameDate date, Tournament tournament, Rider rider) {
        // The && chain stops at the first false. If the lineup insert fails, no arrival is
        // recorded and the registry is unchanged. If addArrival fails, the lineup row already
        // added stays in the base.
        return lineups.addPlayerToTeam(tournament.getId(),rider.getNumber()) &&
               transfers.addArrival(date,rider,tournament) &&
               super.signUp(date, tournament, rider);
    }

    @Override
    public boolean withdraw(GameDate date, Tournament tournament, Rider rider) {
        // Withdrawal follows the same short-circuit order: lineup removal, then departure record,
        // then the in-memory withdrawal.
        return lineups.removePlayerFromTeam(tournament.getId(),rider.getNumber()) &&
               transfers.addDeparture(date,rider,tournament) &&
               super.withdraw(date,tournament,rider);
    }
}
