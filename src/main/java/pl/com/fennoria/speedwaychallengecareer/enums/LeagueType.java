/*
 * Catalog of league and competition entries. Each carries an image key, a short-name key, its
 * country, a junior flag and a division number. Regular leagues use divisions 1 to 3 per country,
 * while the icc, icjc and sgp entries use division 0.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum LeagueType {
    LEAGUE1_PL("league1_Poland", "league1_Poland_Short", Country.Poland, false, 1),
    LEAGUE2_PL("league2_Poland", "league2_Poland_Short", Country.Poland, false, 2),
    LEAGUE3_PL("league3_Poland", "league3_Poland_Short", Country.Poland, false, 3),
    LEAGUE1_GB("league1_GreatBritain", "league1_GreatBritain_Short", Country.GreatBritain, false, 1),
    LEAGUE2_GB("league2_GreatBritain", "league2_GreatBritain_Short", Country.GreatBritain, false, 2),
    LEAGUE1_SW("league1_Sweden", "league1_Sweden_Short", Country.Sweden, false, 1),
    LEAGUE2_SW("league2_Sweden", "league2_Sweden_Short", Country.Sweden, false, 2),
    LEAGUE1_DN("league1_Denmark", "league1_Denmark_Short", Country.Denmark, false, 1),
    LEAGUE1_DE("league1_Germany", "league1_Germany_Short", Country.Germany, false, 1),
    LEAGUE1_CZ("league1_CzechRepublic", "league1_CzechRepublic_Short", Country.CzechRepublic, false, 1),
    JLEAGUE1_PL("jLeague1_Poland", "jLeague1_Poland_Short", Country.Poland, true, 1),
    JLEAGUE2_PL("jLeague2_Poland", "jLeague2_Poland_Short", Country.Poland, true, 2),
    JLEAGUE3_PL("jLeague3_Poland", "jLeague3_Poland_Short", Country.Poland, true, 3),
    JLEAGUE1_GB("jLeague1_GreatBritain", "jLeague1_GreatBritain_Short", Country.GreatBritain, true, 1),
    JLEAGUE2_GB("jLeague2_GreatBritain", "jLeague2_GreatBritain_Short", Country.GreatBritain, true, 2),
    JLEAGUE1_SW("jLeague1_Sweden", "jLeague1_Sweden_Short", Country.Sweden, true, 1),
    JLEAGUE2_SW("jLeague2_Sweden", "jLeague2_Sweden_Short", Country.Sweden, true, 2),
    ICC_PL("icc_Poland", "icc_Poland_Short", Country.Poland, false, 0),
    ICC_GB("icc_GreatBritain", "icc_GreatBritain_Short", Country.GreatBritain, false, 0),
    ICC_SW("icc_Sweden", "icc_Sweden_Short", Country.Sweden, false, 0),
    ICJC_PL("icjc_Poland", "icjc_Poland_Short", Country.Poland, true, 0),
    ICJC_GB("icjc_GreatBritain", "icjc_GreatBritain_Short", Country.GreatBritain, true, 0),
    ICJC_SW("icjc_Sweden", "icjc_Sweden_Short", Country.Sweden, true, 0),
    IWC("sgp", "IWC_Short", null, false, 0),
    IWC_Q("sgp_Q", "IWC_Q_Short", null, true, 0);

    /**
     * Key used for the entry's image. It has no single format; for example, IWC uses sgp.
     */
    private String _imageName;
    private String _shortName;
    private Country _country;
    /**
     * True for the jLeague, icjc and IWC_Q entries.
     */
    private boolean _junior;
    /**
     * 0 for every icc, icjc and IWC entry. Poland's leagues go down to 3, and those of Great
     * Britain and Sweden go down to 2.
     */
    private int _divisionNo;

    LeagueType(String imageName, String shortName, Country country, boolean junior, int divisionNo) {
        _imageName = imageName;
        _shortName = shortName;
        _country = country;
        _junior = junior;
        _divisionNo = divisionNo;
    }

    public String getImageName() {
        return _imageName;
    }

    /**
     * Returns null for IWC and IWC_Q, so callers must handle that case.
     */
    public Country getCountry() {
        return _country;
    }

    public boolean isJunior() {
        return _junior;
    }

    /**
     * For example, LEAGUE3_PL gives 3 and ICC_SW gives 0.
     */
    public int getDivisionNo() {
        return _divisionNo;
    }
}
