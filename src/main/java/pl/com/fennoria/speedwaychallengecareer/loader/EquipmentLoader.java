/*
 * Mirrors the career rider's equipment model against the equipment, user equipment, upgrade and
 * profile tables. loadEquipment rebuilds every owned component from stored rows, applies stored
 * upgrade values, reinstalls equipped gear and bike parts, then selects the profile's default
 * bike. It should run once after construction, before other calls. equip, removeItem, setBike,
 * attachPart and setItem write to the database first and change the in-memory model only when that
 * write reports success. isUsable, detachPart and removeItemBySlot change memory first and then
 * write.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.CareerStatsRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.SeasonEntryRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamDetailRecord;
import pl.com.fennoria.speedwaychallengecareer.database.dao.EquipmentTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.UserEquipmentTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.UserEquipmentUpgradeTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.UserProfileTable;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerList;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Upgrade;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Bike;
import pl.com.fennoria.speedwaychallengecareer.model.rider.BaseGear;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderEquipment;

/**
 * Equipment of the career rider, kept in sync with the equipment tables of the database.
 */
public class EquipmentLoader extends RiderEquipment{

    private EquipmentTable equipmentRepository;
    private UserEquipmentTable userEquipmentRepository;
    private UserProfileTable careerState;
    private UserEquipmentUpgradeTable upgradeRepository;
    private PlayerList partsList;

    public EquipmentLoader(EquipmentTable repository, UserEquipmentTable userEquipment, UserProfileTable careerSatte, UserEquipmentUpgradeTable equipmentUpgrade, PlayerList upgradeSet){
        super();
        this.equipmentRepository = repository;
        this.userEquipmentRepository = userEquipment;
        this.careerState = careerSatte;
        this.partsList = upgradeSet;
        this.upgradeRepository = equipmentUpgrade;
    }

    //region LOAD METHODS

    public void loadEquipment() throws DatabaseException{
        // The owned rows are kept in a list because they are walked twice: once to build items,
        // and again after upgrades are applied to install the equipped ones.
        ArrayList<CareerStatsRecord> ownedItems = userEquipmentRepository.findAll();

        for (CareerStatsRecord record : ownedItems){
            // The row's losses value is the equipment definition id. A missing definition aborts
            // the load with DatabaseException, and items added before it stay in the model.
            TeamDetailRecord definition = equipmentRepository.findById(record.losses);
            if(definition == null)
                throw new DatabaseException("Reading user equipment from base - Cannot find user equipment for equipment id: " + record.losses);
            Component item = createItem(definition);

            // The row's wins value becomes the serial. getItemById looks items up by it, and every
            // later database update is keyed on it.
            item.setSerial(record.wins);
            item.setSlot(record.podiums);
            item.setWear(record.average);

            item.setLevel(record.crashes);
            // The upgrades offered for this component are the entries of partsList found by the
            // definition's teamId.
            for (Upgrade setting : partsList.findByLevel(definition.teamId))
                item.addUpgrade(setting);
            addItem(item);
        }
        // Stored upgrade values are applied only after every item has been added, because
        // getItemById must be able to find the component named by entryId.
        for (SeasonEntryRecord record : upgradeRepository.findAll()){
            Component item = this.getItemById(record.entryId);
            item.applyStatValue(record);
        }
        // A races value of zero or more marks an equipped row. For bike parts that value is also
        // the bike number, while gear is assigned whatever the value is. Components that are
        // neither BaseGear nor BikePart are skipped.
        for(CareerStatsRecord record : ownedItems)
            //see if it is equipped
            if (record.races>=0){
                Component part = getItemById(record.wins);
                if (part instanceof BaseGear)
                    assignItem(part);
                else if (part instanceof BikePart){
                    // The part goes straight onto the bike rather than through the overridden
                    // attachPart, so loading does not write setBikeNo back to the base.
                    findById(record.races).installPart((BikePart) part);
                }
            }
        // The active bike is the default bike stored in the career profile, and going through
        // setBike writes that choice back to the base.
        setBike(findById(careerState.getDefaultBikeNumber()));
    }

    //endregion

    //region OVERRIDEN EQUIPMENT METHODS

    /**
     * On success the upgrades and the level of the component are stored in the base.
     */
    @Override
    public boolean isUsable(Component olpItem){
        // Only when the inherited check returns true are the component's stat values and level
        // written under its serial. A DatabaseException is reported through SpeedwayGame and the
        // method returns false.
        if (super.isUsable(olpItem)){
            try{
                this.upgradeRepository.replaceUpgrades(olpItem.getSerial(),olpItem.toStatValues());
                this.userEquipmentRepository.updateUpgradeLevel(olpItem.getSerial(), olpItem.getLevel());
                return true;
            }catch(DatabaseException e){
                SpeedwayGame.reportError(getClass(),"Reading upgrade equipment component - Unable to upgrade equipment, userEquipmentId: " + olpItem.getSerial());
            }
        }
        return false;
    }

    public void equipDefaults(){
        // Each equipped item goes through the overridden removeItem, so its row and upgrades are
        // deleted from the base as well.
        for (Component item : getEquipped())
            removeItem(item);
        // Each call stores the wear of one slot. saveEquipmentSlot ignores null, so gear slots or
        // bike parts that are empty are skipped.
        saveEquipmentSlot(helmet);
        saveEquipmentSlot(boots);
        saveEquipmentSlot(gloves2);
        saveEquipmentSlot(kevlar);
        saveEquipmentSlot(bike.getPart(EquipmentPart.Cover));
        saveEquipmentSlot(bike.getPart(EquipmentPart.Clutch));
        saveEquipmentSlot(bike.getPart(EquipmentPart.ClutchChain));
        saveEquipmentSlot(bike.getPart(EquipmentPart.Engine));
        saveEquipmentSlot(bike.getPart(EquipmentPart.Frame));
        saveEquipmentSlot(bike.getPart(EquipmentPart.FrontTire));
        saveEquipmentSlot(bike.getPart(EquipmentPart.RearTire));
        saveEquipmentSlot(bike.getPart(EquipmentPart.RearWheelCover));
        saveEquipmentSlot(bike.getPart(EquipmentPart.Wheels));
    }


    /*
    Deletes the equipment and its upgrades from the base before removing it
     */
    @Override
    public boolean removeItem(Component item){
        // The upgrades are deleted and the item removed from memory only after the equipment row
        // is deleted. If that delete fails, false is returned and nothing changes.
        if (this.userEquipmentRepository.deleteEquipment(item.getSerial())){
            this.upgradeRepository.deleteUpgradesFor(item.getSerial());
            return super.removeItem(item);
        }else
            return false;
    }

    private void saveEquipmentSlot(Component part){
        if (part!=null)
            this.userEquipmentRepository.updateDestruction(part.getSerial(),part.getWear());
    }





    /*
    Inserting new equipment into base, the new id becomes its serial
     */
    @Override
    public boolean equip(Component component){
        // insertEquipment returns the new row id. Any value of zero or less counts as failure, and
        // the component is then neither renumbered nor equipped.
        int eqID = this.userEquipmentRepository.insertEquipment(component);


        if (eqID>0){
            component.setSerial(eqID);
            return super.equip(component);
        }else
            return false;
    }

    @Override
    public void setBike(Bike newBike){
        // The loaded bike in loadEquipment also goes through here, so the active bike changes only
        // if the profile write succeeds.
        if (this.careerState.setDefaultBikeNumber(newBike.getNumber()))
            super.setBike(newBike);
    }

    @Override
    public boolean attachPart(Bike bike, BikePart part){
        // The part currently in that slot is detached first, which also unassigns it in the base.
        // If setBikeNo then fails, the old part stays detached and false is returned.
        detachPart(bike, part.getType());
        if (this.userEquipmentRepository.setBikeNo(part.getSerial(),bike.getNumber()))
            return super.attachPart(bike,part);
        else
            return false;
    }

    @Override
    public Component detachPart(Bike bike, EquipmentPart slot){
        // Null means the slot was empty, and the base is then left untouched. Null is also
        // returned when unassignBike fails after the in-memory detach.
        Component olpPart = super.detachPart(bike, slot);
        if (olpPart == null)
            return null;
        else{
            if (this.userEquipmentRepository.unassignBike(olpPart.getSerial()))
                return olpPart;
            else
                return null;
        }
    }

    @Override
    /*
    Frees the slot of the part's type first, then resets the part's bike in the base.
     */
    public boolean setItem(Component part){
        // Goes through the overridden removeItemBySlot, so the previous item's bike is cleared in
        // the base before this part's bike number is reset.
        removeItemBySlot(part.getType());
        if (this.userEquipmentRepository.resetBikeNo(part.getSerial()))
            return super.setItem(part);
        else
            return false;
    }

    @Override
    public Component removeItemBySlot(EquipmentPart slot){
        // Same pattern as detachPart: memory first, then clearBike. A failed clear makes the
        // method return null.
        Component olpPart = super.removeItemBySlot(slot);
        if (olpPart == null)
            return null;
        else
            if (this.userEquipmentRepository.clearBike(olpPart.getSerial()))
                return olpPart;
            else
                return null;
    }

    //endregion
}
