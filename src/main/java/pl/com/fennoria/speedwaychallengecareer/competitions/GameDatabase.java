/*
 * Extends the competition setup with the user's own tables for profile, contracts, equipment and
 * equipment upgrades, all built on the same context passed to the superclass. A new career runs
 * through initialize: the chosen rider is inserted and given a profile first, and then the
 * superclass starts the game with the same difficulty. The difficulty also picks the amount
 * returned by the overridden getSponsorAmount.
 */
package pl.com.fennoria.speedwaychallengecareer.competitions;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CareerOptionsTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ContractTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.EquipmentTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.EquipmentUpgradeTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.UserEquipmentTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.UserEquipmentUpgradeTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.UserProfileTable;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;

public class GameDatabase extends CompetitionCreator {
    private UserProfileTable riderTable2;
    private ContractTable contractTable;
    private EquipmentTable equipmentTable;
    private EquipmentUpgradeTable equipmentUpgradeTable;
    private UserEquipmentTable userEquipmentTable;
    private UserEquipmentUpgradeTable userEquipmentUpgradeTable;


    public GameDatabase(Database context){
        super(context);

        riderTable2 = new UserProfileTable(context);
        contractTable = new ContractTable(context);
        equipmentTable = new EquipmentTable(context);
        equipmentUpgradeTable = new EquipmentUpgradeTable(context);
        userEquipmentTable = new UserEquipmentTable(context);
        userEquipmentUpgradeTable = new UserEquipmentUpgradeTable(context);
    }

    /**
     * Serves the user profile table as the season-state table, so both getters return one and the
     * same object.
     */
    @Override
    public CareerOptionsTable getSeasonState() {
        return riderTable2;
    }

    public EquipmentTable getEquipmentTable() {
        return equipmentTable;
    }

    public EquipmentUpgradeTable getEquipmentUpgradeTable() {
        return equipmentUpgradeTable;
    }

    public UserEquipmentUpgradeTable getUserEquipmentUpgradeTable() {
        return userEquipmentUpgradeTable;
    }

    public UserEquipmentTable getUserEquipmentTable() {
        return userEquipmentTable;
    }

    public UserProfileTable getRiderTable2() {
        return riderTable2;
    }

    public ContractTable getContractTable() {
        return contractTable;
    }

    /**
     * Creates the rider and profile first, then starts the game; startNewGame runs whatever
     * boolean createUserRider returns.
     */
    public void initialize(RiderWithEquipment selectedRider, Difficulty difficulty) {
        createUserRider(selectedRider, difficulty);

        super.startNewGame(difficulty);
    }

    @Override
    int getSponsorAmount(Difficulty difficulty) {
        return difficulty == Difficulty.Normal ? 50000 : (difficulty == Difficulty.Hard ? 25000 : 100000);
    }

    /**
     * A positive id from insertPlayer means the row was stored. That id becomes the rider's number
     * and keys the new profile, whose prestige is then set from the rider's condition. The method
     * returns false for a zero or negative id, and also when the profile calls throw a
     * DatabaseException, which is logged.
     */
    private boolean createUserRider(RiderWithEquipment rider, Difficulty difficulty){
        int riderId = riderTable.insertPlayer(rider.toRecord());
        if(riderId>0){
            rider.setNumber(riderId);
            try {
                riderTable2.initializeUserProfile(riderId,difficulty, 2018);
                riderTable2.setPrestige(rider.getCondition());

                return true;
            } catch (DatabaseException e) {
                SpeedwayGame.logError(getClass(), "Unable to create user rider in db", e);
            }
        }
        return false;
    }
}
