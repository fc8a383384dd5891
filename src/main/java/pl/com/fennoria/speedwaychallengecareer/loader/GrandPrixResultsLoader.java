/*
 * Holds a world championship model built from the catalog's second session settings and moves its
 * yearly rounds to and from the Grand Prix lineup table. load must run before any round method,
 * because each of them reads results through getStage. saveRound inserts a round's lineups,
 * saveFinishedRound later updates that year's rows with final positions, and loadRound rebuilds a
 * round from stored rows. getFinalPosition queries the table directly.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.GrandPrixLineupDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.BoundsRecord;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualWorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class GrandPrixResultsLoader
    {
        private IndividualWorldChampionship results;
        private GrandPrixLineupDao source;

        public GrandPrixResultsLoader(GrandPrixLineupDao source)
        {
            this.source = source;
        }

        public IndividualWorldChampionship getResults()
        {
            return results;
        }

        public void load(Catalog catalog)
        {
            results = new IndividualWorldChampionship(catalog.getSecondSession());
        }

        /**
         * Rows are identified by year and rider number alone, with no championship key, and null
         * seats are skipped.
         */
        public void saveFinishedRound(WorldChampionshipRound round)
        {
            Rider[] riders = round.getRiders();
            int year = round.getIndex();

            for(int i=0; i<riders.length; i++)
            {
                Rider rider = riders[i];
                if(rider == null) continue;

                int position = round.positionOf(rider);
                source.updateFinalPosition(year, rider.getNumber(), position);
            }
        }

        public void saveRound(int year)
        {
            // The cast requires the stage for this year to be a WorldChampionshipRound, otherwise
            // ClassCastException is thrown.
            WorldChampionshipRound round = (WorldChampionshipRound) results.getStage(year);
            ArrayList<BoundsRecord> records = round.toRecords();
            source.insertAllLineups(records);
        }

        public void loadRound(int year, PlayerRegistry players) throws DatabaseException
        {
            ArrayList<BoundsRecord> records = source.findByYear(year);
            WorldChampionshipRound round = (WorldChampionshipRound) results.getStage(year);
            // Player lookups for the rows go through the given registry, so it must already hold
            // the riders the rows refer to.
            round.fromRecords(records, players);
        }

        /**
         * -1 marks a read failure that was logged; any other value comes straight from the table
         * lookup.
         */
        public int getFinalPosition(int playerId, int year)
        {
            int position;

            try
            {
                position = source.findFinalPosition(playerId, year);
            }
            catch(DatabaseException error)
            {
                SpeedwayGame.logError(getClass(), "Unable to read player Grand Prix final position", error);
                position = -1;
            }

            return position;
        }
    }
