/*
 * Keeps a rider's gear and bike parts twice. Every part goes in the shared list all, which serves
 * lookups by serial and wear scans, and also in a per-type list chosen by the part's
 * EquipmentPart. addItem and removeItem update both views together, so changing one list directly
 * leaves the other out of step. getItemsByType returns the per-type list for a kind. The static
 * createItem builds the concrete part for a TeamDetailRecord, which subclasses can then add.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamDetailRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Clutch;
import pl.com.fennoria.speedwaychallengecareer.model.bike.ClutchChain;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Cover;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Engine;
import pl.com.fennoria.speedwaychallengecareer.model.bike.FramePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.FrontTirePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.IgnitionPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.RearTirePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.RearWheelCoverPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.WheelsPart;

/**
 * Combination of multiply inventories in one that describes rider gear and equipment available,
 * and allows to add/remove parts efficiently
 */
public abstract class EquipmentBag
{
    /**
     * Every stored part in insertion order; subclasses can reach it, but adding or removing here
     * alone skips the per-type lists.
     */
    protected ArrayList<Component> all = new ArrayList<>();

    /**
     * Each per-type list holds the parts of all whose getType() selects it in addItem, cast to the
     * concrete class.
     */
    private ArrayList<Helmet> helmets = new ArrayList<>();
    private ArrayList<Kevlar> kevlars = new ArrayList<>();
    private ArrayList<Gloves> gloves = new ArrayList<>();
    private ArrayList<Boots> boots = new ArrayList<>();
    private ArrayList<ProtectorGear> protectors = new ArrayList<>();

    /**
     * Bike part lists follow the same rule as the gear lists above.
     */
    private ArrayList<RearTirePart> rearTires = new ArrayList<>();
    private ArrayList<FrontTirePart> frontTires = new ArrayList<>();
    private ArrayList<Clutch> clutches = new ArrayList<>();
    private ArrayList<ClutchChain> clutchChains = new ArrayList<>();
    private ArrayList<Engine> engines = new ArrayList<>();
    private ArrayList<FramePart> frames = new ArrayList<>();
    private ArrayList<WheelsPart> wheels = new ArrayList<>();
    private ArrayList<Cover> covers = new ArrayList<>();
    private ArrayList<RearWheelCoverPart> rearWheelCovers = new ArrayList<>();
    private ArrayList<IgnitionPart> ignitions = new ArrayList<>();

    /**
     * Protected and empty: the bag starts with no parts and subclasses fill it through addItem.
     */
    protected EquipmentBag() {}

    /**
     * Adds component to proper storage
     * @param item component to store
     */
    protected boolean addItem(Component item) {
        // ArrayList.add always returns true, so every item reaches the switch, and a duplicate is
        // stored again in both lists.
        if(all.add(item))        {
            // The cast must match the reported type: a part reporting Helmet that is not a Helmet
            // throws ClassCastException. A type with no case is kept only in all.
            switch (item.getType())
            {
                case Helmet:      helmets.add((Helmet) item);break;
                case Protectors:  protectors.add((ProtectorGear) item); break;
                case Gloves:      gloves.add((Gloves) item);    break;
                case Kevlar:      kevlars.add((Kevlar)item); break;
                case Boots:       boots.add((Boots)item);break;
                case RearTire:    rearTires.add((RearTirePart)item);break;
                case FrontTire:   frontTires.add((FrontTirePart)item);break;
                case Clutch:      clutches.add((Clutch)item);break;
                case ClutchChain: clutchChains.add((ClutchChain)item);break;
                case Engine:      engines.add((Engine)item);break;
                case Frame:       frames.add((FramePart)item);break;
                case Wheels:      wheels.add((WheelsPart)item);break;
                case Ignition:    ignitions.add((IgnitionPart)item);break;
                case Cover:       covers.add((Cover)item);break;
                case RearWheelCover: rearWheelCovers.add((RearWheelCoverPart)item);break;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes given component
     * @param item part of equipment to remove
     */
    protected boolean removeItem(Component item)
    {
        // ArrayList.remove drops only the first element equal to item and returns false when it is
        // absent, so the per-type list is touched only when all held the item.
        if(all.remove(item)) {
            // The switch uses the item's current type, so the item must report the same type it
            // had when added, or its per-type entry stays behind.
            switch (item.getType()) {
                case Helmet:      helmets.remove(item);break;
                case Protectors:  protectors.remove(item);break;
                case Gloves:      gloves.remove(item);break;
                case Kevlar:      kevlars.remove(item);break;
                case Boots:       boots.remove(item);break;

                case RearTire:    rearTires.remove(item);break;
                case FrontTire:   frontTires.remove(item);break;
                case Clutch:      clutches.remove(item);break;
                case ClutchChain: clutchChains.remove(item);break;
                case Engine:      engines.remove(item);break;
                case Frame:       frames.remove(item);break;
                case Wheels:      wheels.remove(item);break;
                case Ignition:    ignitions.remove(item);break;
                case Cover:       covers.remove(item);break;
                case RearWheelCover: rearWheelCovers.remove(item);break;
            }
            return true;
        }
        return false;
    }

    /**
     * @return list of parts for which isWornOut() holds
     */
    public ArrayList<Component> getEquipped() {
        ArrayList<Component> list = new ArrayList<>();
        // Scans all in insertion order and builds a new list, so the caller can change the result
        // without affecting the bag.
        for (Component item: all)
            if(item.isWornOut())
                list.add(item);
        return list;
    }

    /**
     * @param type to filter by
     * @return list of equipment of given type
     */
    public ArrayList<? extends Component> getItemsByType(EquipmentPart type)
    {
        ArrayList list;
        // Known types return the bag's own per-type list, not a copy, so changes made through it
        // do not reach all; any other type gets a fresh empty list.
        switch (type)
        {
            case Helmet   :  list = helmets;         break;
            case Protectors: list = protectors;      break;
            case Gloves   :  list = gloves;          break;
            case Kevlar   :  list = kevlars;         break;
            case Boots    :  list = boots;           break;

            case RearTire   :list = rearTires;      break;
            case FrontTire  :list = frontTires;     break;
            case Clutch     :list = clutches;       break;
            case ClutchChain:list = clutchChains;   break;
            case Engine     :list = engines;        break;
            case Frame      :list = frames;         break;
            case Wheels     :list = wheels;         break;
            case Ignition   :list = ignitions;      break;
            case Cover      :list = covers;         break;
            case RearWheelCover: list = rearWheelCovers; break;
            default: list = new ArrayList<>();    break;
        }
        return list;
    }

    /**
     * @param id to lookup
     * @return part with given identifier
     */
    public Component getItemById(int id) {
        // Linear scan of all by getSerial(); with duplicate serials the earliest added part wins,
        // and null means no match.
        for (Component item : all)
            if (item.getSerial() == id)
                return item;
        return null;
    }

    /**
     * Creates instance of part class from database record
     * @param record to copy properties from
     * @return instance of part
     * @throws DatabaseException when the equipment type is not handled
     */
    protected static Component createItem(TeamDetailRecord record) throws DatabaseException {
        // valueOf needs record.name to be the exact name of an EquipmentPart constant, otherwise
        // it throws IllegalArgumentException before the switch runs.
        EquipmentPart type = EquipmentPart.valueOf(record.name);
        Component item;
        // Gear constructors receive 0.0f as their wear argument, so gear loaded here starts
        // unworn; Gloves, Kevlar, Boots, Cover and RearWheelCoverPart are built without
        // record.rating.
        switch (type) {
                // For gear, record.teamId becomes the serial, record.city the name, record.founded
                // the cost, record.rank the styles count, record.sponsor the code and
                // record.budget the wear per use; Helmet also takes record.rating as its weight.
                case Helmet: item = new Helmet(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating ,0.0f); break;
                case Protectors: item = new ProtectorGear(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating,0.0f); break;
                case Gloves: item = new Gloves(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget, 0.0f); break;
                case Kevlar: item = new Kevlar(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget, 0.0f); break;
                case Boots: item = new Boots(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget, 0.0f); break;

                // RearTirePart and Clutch also receive record.reputation after the 0.0f.
                case RearTire: item = new RearTirePart(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating, 0.0f,record.reputation); break;
                case FrontTire: item = new FrontTirePart(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating, 0.0f); break;
                case Clutch: item = new Clutch(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating, 0.0f,record.reputation); break;
                case ClutchChain: item = new ClutchChain(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating, 0.0f); break;
                case Engine: item = new Engine(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating, 0.0f); break;
                case Frame: item = new FramePart(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating, 0.0f); break;
                case Wheels: item = new WheelsPart(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,record.rating, 0.0f); break;
                case Ignition: item = new IgnitionPart(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget, record.rating, 0.0f); break;
                case Cover: item = new Cover(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,0.0f); break;
                case RearWheelCover: item = new RearWheelCoverPart(record.teamId,record.city,record.founded,record.rank,record.sponsor,record.budget,0.0f); break;
                // Reached only for an EquipmentPart constant with no case above, and reported to
                // the caller as a DatabaseException.
                default: throw new DatabaseException("Cannot find equipment type: "+type);
        }
        return item;
    }
}
