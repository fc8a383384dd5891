/*
 * Keeps contracts in active and inactive lists inherited from the roster base class and mirrors
 * every change in the contract table. loadContracts fills both lists from stored rows. Each
 * overridden mutator first calls the matching table operation and changes the in-memory lists only
 * if that call reports success, so a failed write leaves the lists as they were.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ContractTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.ContractRecord;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TournamentCatalog;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;

public class ContractManager extends AbstractItemRoster
    {
        private ContractTable contracts;

        public ContractManager(ContractTable contracts)
        {
            this.contracts = contracts;
        }

        /**
         * Throws on the first row whose team id is not in the catalog, with the contracts read
         * before it already added. A row with accepted equal to 1 goes to the inactive list and
         * any other value to the active list; refuseJuniorStarts is true only for the stored value
         * 1. Returns true whenever it finishes.
         */
        public boolean loadContracts(TournamentCatalog tournaments) throws DatabaseException
        {
            for(ContractRecord record : contracts.findAll())
            {
                Tournament team = tournaments.getById(record.teamId);
                if(team == null) throw new DatabaseException("Reading contracts - cannot find team (id: " + record.teamId + ")");

                boolean refuseJuniorStarts = false;
                if(record.refuseJuniorStarts == 1) refuseJuniorStarts = true;

                Contract contract = new Contract(record.id, team, record.cashForPoint, record.cashForWin, record.startingSeasonFee, record.juniorCashForPoint, record.juniorCashForWin, refuseJuniorStarts);

                if(record.accepted == 1) inactiveItems.add(contract);
                else activeItems.add(contract);
            }

            return true;
        }

        @Override
        public boolean addActive(Contract item)
        {
            // The insert does not pass the refuse-junior-starts flag. An id above zero counts as
            // success, and the item takes that id before joining the active list so later delete
            // and update calls can address its row.
            int id = contracts.insertContract(item.getTournament().getId(), item.getWageForPoint(), item.getWageForWin(), item.getStartingFee(), item.getJuniorWageForPoint(), item.getJuniorWageForWin());

            boolean added = false;
            if(id > 0)
            {
                item.setId(id);
                added = super.addActive(item);
            }

            return added;
        }

        @Override
        public boolean removeActive(Contract item)
        {
            if(contracts.deleteContract(item.getId()))
            {
                return super.removeActive(item);
            }

            return false;
        }

        /**
         * Flips isEnabled and routes through setItemEnabled, which writes the new value to the
         * refuse-junior-starts column before updating the in-memory state.
         */
        public boolean toggleContract(Contract item)
        {
            return setItemEnabled(item, !item.isEnabled());
        }

        @Override
        public boolean setItemEnabled(Contract item, boolean enabled)
        {
            if(contracts.setRefuseJuniorStarts(item.getId(), enabled))
            {
                return super.setItemEnabled(item, enabled);
            }

            return false;
        }

        @Override
        public boolean deactivate(Contract item)
        {
            // Marking the row accepted is what moves the contract to the inactive list, which
            // matches loadContracts placing accepted rows in the inactive list on the next load.
            if(contracts.acceptContract(item.getId()))
            {
                return super.deactivate(item);
            }

            return false;
        }

        @Override
        public boolean removeInactive(Contract item)
        {
            if(contracts.deleteContract(item.getId()))
            {
                return super.removeInactive(item);
            }

            return false;
        }
    }
