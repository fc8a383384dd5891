/*
 * Track regions with fixed lists of track names for Poland, Great Britain and Sweden.
 * getTrackIndex finds a rider's nickname in its region's list, and toString translates the
 * constant name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public enum TrackRegion {
    Poland, GreatBritain, Sweden, RestOfTheWorld;

    /**
     * 22 names. A match returns its index, so reordering the list shifts results.
     */
    private static final String[] POLISH_TRACKS = new String[] {"Leszno", "Wrocław", "Gorzów Wlkp.", "Zielona Góra", "Częstochowa",
            "Grudziądz", "Toruń", "Tarnów", "Rybnik", "Gdańsk", "Łódź", "Piła", "Kraków", "Lublin", "Gniezno", "Bydgoszcz",
            "Rzeszów", "Ostrów Wlkp.", "Poznań", "Krosno", "Opole", "Rawicz" };

    private static final String[] BRITISH_TRACKS = new String[] {"Swindon", "Wolverhampton", "Belle Vue", "Poole", "Rye House",
            "Somerset", "Kings Lynn", "Leicester", "Sheffield", "Ipswich", "Glasgow", "Edinburgh", "Redcar", "Peterborough", "Newcastle",
            "Workington", "Scunthorpe", "Berwick" };

    private static final String[] SWEDISH_TRACKS = new String[] {"Vetlanda", "Avesta", "Malilla", "Gislaved", "Eskilstuna", "Hallstavik",
            "Kumla", "Motala", "Vastervik", "Norrkoeping", "Nykoeping", "Mariestad" };

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }

    /**
     * Uses an exact, case-sensitive match on the nickname. With no match the list length comes
     * back: 22 for Poland, 18 for Great Britain, 12 for Sweden. RestOfTheWorld keeps the empty
     * array and so returns 0 for every rider. The rider must not be null.
     */
    public int getTrackIndex(Rider rider) {
        String[] tracks = new String[0];
       if (this == Poland) {
            tracks = POLISH_TRACKS;
       } else if (this == GreatBritain) {
            tracks = BRITISH_TRACKS;
       } else if (this == Sweden) {
           tracks = SWEDISH_TRACKS;
       }

       for (int i = 0; i < tracks.length; i++) {
           if (tracks[i].equals(rider.getNickname())) {
               return i;
           }
       }
       return tracks.length;
    }
}
