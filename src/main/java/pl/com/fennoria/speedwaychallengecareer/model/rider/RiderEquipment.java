/*
 * Keeps a rider's five gear pieces and four numbered bikes on top of the item bag it extends.
 * Items enter the bag through equip, which also fills an empty gear slot for rider parts, while
 * bike parts are fitted with attachPart. removeItem clears the bag first, then whichever gear
 * field or bike holds the item. Every lookup compares items by identity, so the same object must
 * be used to equip, check and remove.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Bike;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;

public abstract class RiderEquipment extends EquipmentBag {
    protected Helmet helmet;
    protected Kevlar kevlar;
    protected Gloves gloves2;
    protected Boots boots;
    protected ProtectorGear protectors2;

    protected Bike bike;
    /**
     * Built in the constructor as new Bike(1) to new Bike(4); only this list is searched by
     * findById, findOwner and removeItem.
     */
    private ArrayList<Bike> slots;

    protected RiderEquipment() {
        slots = new ArrayList<>();
        for(int i = 0; i < 4; i++) {
            slots.add(new Bike(i + 1));
        }
    }

    /**
     * Rolls 0 to 99 and maps each block of 20 to one field, a one in five chance each; a roll of
     * 45 falls in 40 to 59 and gives the kevlar. An empty field gives null.
     */
    public BaseGear pickRandomPart() {
        int roll = new Random().nextInt(100);
        return roll < 20 ? helmet : roll < 40 ? protectors2
                : roll < 60 ? kevlar : roll < 80 ? gloves2 : boots;
    }

    public Bike findById(int id) {
        for(Bike slot : slots) {
            if(slot.getNumber() == id)
                return slot;
        }
        return null;
    }

    /**
     * Matches the object held in each bike's slot for the part's type; a null part, or one fitted
     * to no bike, gives null.
     */
    public Bike findOwner(Component part) {
        if(part != null) {
            for (Bike slot : slots) {
                if (slot.getPart(part.getType()) == part)
                    return slot;
            }
        }

        return null;
    }

    /**
     * Rider parts must be one of the five gear fields and bike parts must sit on a bike; any other
     * type gives false.
     */
    public boolean isEquipped(Component item) {
        if(item.getType().isRiderPart())
            return protectors2 == item || kevlar == item || helmet == item || boots == item || gloves2 == item;
        else if(item.getType().isBikePart())
            return findOwner(item) != null;
        return false;
    }

    public boolean isUsable(Component item) {
        return item.levelUp();
    }

    /**
     * The divisor stays 2 when a piece is missing, so a helmet weighing 0.8 with no protectors
     * gives 0.4.
     */
    public float getAverageCondition() {
        float total = 0f;

        // only the helmet and the protectors are taken into account
        if(helmet != null)
            total += helmet.getWeight();
        if(protectors2 != null)
            total += protectors2.getWeight();

        return total / 2f;
    }

    @Override
    protected boolean removeItem(Component item) {
        // Nothing is cleared unless the bag removal succeeds; if it does but the item is in no
        // gear field and on no bike, false is still returned.
        if(super.removeItem(item)) {
            if(helmet == item) { helmet = null; return true; }
            else if(gloves2 == item) { gloves2 = null; return true; }
            else if(boots == item) { boots = null; return true; }
            else if(kevlar == item) { kevlar = null; return true; }
            else if(protectors2 == item) { protectors2 = null; return true; }
            else {
                for(Bike slot : slots) {
                    if(slot.hasPart(item)) {
                        slot.removePart(item.getType());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public BaseGear getItemBySlot(EquipmentPart slot) {
        BaseGear item = null;

        switch (slot) {
            case Helmet: item = helmet; break;
            case Kevlar: item = kevlar; break;
            case Gloves: item = gloves2; break;
            case Boots: item = boots; break;
            case Protectors: item = protectors2; break;
        }

        return item;
    }

    /**
     * Replaces any gear already in the slot; the casts require each type to arrive as its matching
     * gear class, and non-gear types return false.
     */
    protected boolean assignItem(Component item) {
        switch (item.getType()) {
            case Helmet: helmet = (Helmet) item; break;
            case Kevlar: kevlar = (Kevlar) item; break;
            case Gloves: gloves2 = (Gloves) item; break;
            case Boots: boots = (Boots) item; break;
            case Protectors: protectors2 = (ProtectorGear) item; break;
            default: return false;
        }

        return true;
    }

    private boolean clearSlot(EquipmentPart slot) {
        switch (slot) {
            case Helmet: helmet = null; break;
            case Kevlar: kevlar = null; break;
            case Gloves: gloves2 = null; break;
            case Boots: boots = null; break;
            case Protectors: protectors2 = null; break;
            default: return false;
        }

        return true;
    }

    public Bike getBike() { return bike; }
    protected void setBike(Bike bike) { this.bike = bike; }

    /**
     * The bike is worn with no null check, so setBike must have run first; each gear piece is worn
     * only when present.
     */
    public void applyWear(int level) {
        bike.wearParts(level);

        if(boots != null)
            boots.addWear(level);
        if(gloves2 != null)
            gloves2.addWear(level);
        if(helmet != null)
            helmet.addWear(level);
        if(kevlar != null)
            kevlar.addWear(level);
        if(protectors2 != null)
            protectors2.addWear(level);
    }

    public void applyDamage(int level, Component item) {
        if(item != null)
            item.addWear(level);
    }

    public boolean equip(Component item) {
        if(addItem(item)) {
            if (item.getType().isRiderPart()) {
                // An occupied slot keeps its gear and the new item stays only in the bag; bike
                // parts are never fitted here, yet true is still returned.
                if (getItemBySlot(item.getType()) == null)
                    setItem(item);
            }
            return true;
        }
        return false;
    }

    public boolean attachPart(Bike destination, BikePart part) {
        return destination.installPart(part);
    }

    public Component detachPart(Bike source, EquipmentPart slot) {
        BikePart result = source.getPart(slot);
        if(result != null)
            source.removePart(slot);
        return result;
    }

    public boolean setItem(Component item) { return assignItem(item); }
    public Component removeItemBySlot(EquipmentPart slot) {
        BaseGear result = getItemBySlot(slot);
        if(result != null)
            clearSlot(slot);
        return result;
    }

    public boolean isFullyEquipped() {
        return gloves2 != null && kevlar != null && helmet != null && boots != null && protectors2 != null;
    }
}
