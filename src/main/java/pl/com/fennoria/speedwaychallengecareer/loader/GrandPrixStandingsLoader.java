/*
 * Holds the world championship qualifications model built from the catalog's second session
 * settings and moves each year's qualification round to and from the challenge lineup table. load
 * must run first, since the round methods all reach rounds through getStage on the standings it
 * creates. saveRound inserts the lineups, saveFinishedRound later writes each rider's position
 * into those rows, and loadRound refills a round from stored rows. getFinalPosition reads one
 * player's stored position directly.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.ChallengeLineupDao;
import pl.com.fennoria.speedwaychallengecareer.database.records.OvertakeRecord;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualificationRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.WorldChampionshipQualifications;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class GrandPrixStandingsLoader
    {
        private WorldChampionshipQualifications standings;
        private ChallengeLineupDao source;

        public GrandPrixStandingsLoader(ChallengeLineupDao source)
        {
            this.source = source;
        }

        public WorldChampionshipQualifications getStandings()
        {
            return standings;
        }

        public void load(Catalog catalog)
        {
            standings = new WorldChampionshipQualifications(catalog.getSecondSession());
        }

        /**
         * Positions come from the round itself and are keyed by year and rider number; empty
         * (null) seats are skipped.
         */
        public void saveFinishedRound(WorldChampionshipQualificationRound round)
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
            // The cast requires the year's stage to be a WorldChampionshipQualificationRound,
            // otherwise ClassCastException is thrown.
            WorldChampionshipQualificationRound round = (WorldChampionshipQualificationRound) standings.getStage(year);
            ArrayList<OvertakeRecord> records = round.toRecords();
            source.insertAllLineups(records);
        }

        public void loadRound(int year, PlayerRegistry players) throws DatabaseException
        {
            // The round is filled from every row of that year.
            ArrayList<OvertakeRecord> records = source.findByYear(year);
            WorldChampionshipQualificationRound round = (WorldChampionshipQualificationRound) standings.getStage(year);
            round.fromRecords(records, players);
        }

        /**
         * A DatabaseException is logged and turned into -1, so callers get -1 rather than an
         * exception when the read fails.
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
