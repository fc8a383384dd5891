/*
 * Builds the inherited item list of equipment upgrades: one object per row from the upgrade query,
 * to which every stat row the table returns for that row's equipment id and level is then applied.
 * On the upgrade rows the points field picks the upgrade class, while on the stat rows points,
 * average and best are the values passed to applyStat.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.EquipmentUpgradeTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.TeamStatsRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerList;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Upgrade;
import pl.com.fennoria.speedwaychallengecareer.model.bike.EngineUpgrade;
import pl.com.fennoria.speedwaychallengecareer.model.bike.ClutchUpgrade;
import pl.com.fennoria.speedwaychallengecareer.model.bike.InjuryProtectionPart;

public class StatsLoader extends PlayerList
    {
        private EquipmentUpgradeTable dataSource;

        public StatsLoader(EquipmentUpgradeTable dataSource)
        {
            this.dataSource = dataSource;
        }

        public void loadStats() throws DatabaseException
        {
            // Replaces any earlier list, so loading twice does not duplicate items.
            items = new ArrayList<Upgrade>();

            ArrayList<TeamStatsRecord> records = dataSource.findUpgrades();

            for(TeamStatsRecord record : records)
            {
                Upgrade stat = createStat(record);

                // teamId and wins serve as the equipment id and level here, and one extra query
                // runs per upgrade row.
                ArrayList<TeamStatsRecord> upgrades = dataSource.findByEquipmentAndLevel(record.teamId, record.wins);
                for(TeamStatsRecord upgrade : upgrades)
                {
                    // The stat name must match an UpgradeStat constant exactly, or valueOf throws
                    // IllegalArgumentException and loading stops.
                    UpgradeStat type = UpgradeStat.valueOf(upgrade.name);

                    stat.applyStat(type, upgrade.points, upgrade.average, upgrade.best);
                }

                // An item is added only after all its stats are applied, so the list never holds a
                // partly built upgrade from a finished loop.
                items.add(stat);
            }
        }

        // Picks the equipment class by the record's kind code; unknown codes give null
        private static Upgrade createStat(TeamStatsRecord record)
        {
            Upgrade stat = null;
            switch(record.points)
            {
                case 0:
                    stat = new EngineUpgrade(record.teamId, record.wins);
                    break;
                case 1:
                    stat = new ClutchUpgrade(record.teamId, record.wins);
                    break;
                case 2:
                    stat = new InjuryProtectionPart(record.teamId, record.wins);
                    break;
            }

            return stat;
        }
    }
