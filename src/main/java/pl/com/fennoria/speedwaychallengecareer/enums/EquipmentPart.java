/*
 * Equipment parts, split into rider gear and bike parts by a type code, with translated display
 * names.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum EquipmentPart {
    Helmet(1), Protectors(1), Gloves(1), Boots(1), Kevlar(1),
    Frame(0), Engine(0), Clutch(0), ClutchChain(0), Ignition(0),
    RearTire(0), FrontTire(0), Cover(0), Wheels(0), RearWheelCover(0);

    private static final int BIKE = 0;
    private static final int RIDER = 1;

    /**
     * Holds either RIDER (1) or BIKE (0), so the two checks below are exclusive for every
     * constant.
     */
    private int _type;

    EquipmentPart(int type) {
        _type = type;
    }

    public boolean isRiderPart() {
        return _type == RIDER;
    }

    public boolean isBikePart() {
        return _type == BIKE;
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }

    /**
     * Builds translated names in declaration order, so index i matches values()[i]. values()
     * returns a fresh array on each call.
     */
    public static String[] getNames() {
        String[] names = new String[values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = values()[i].toString();
        }
        return names;
    }

}
