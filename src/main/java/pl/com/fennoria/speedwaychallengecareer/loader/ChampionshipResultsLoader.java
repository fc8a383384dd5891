/*
 * Builds the inherited list of per-country individual championships from the results table and
 * moves their yearly rounds to and from the lineup table. load must run first, because loadRound
 * walks the stages it fills. saveRound inserts a round's lineup rows, and saveFinishedRound later
 * sets final positions on those rows. findResults and findPosition read a player's lineup rows and
 * either map them to championships or pick out one final position, logging database errors instead
 * of throwing.
 */
package pl.com.fennoria.speedwaychallengecareer.loader;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryChampionshipLineupTable;
import pl.com.fennoria.speedwaychallengecareer.database.dao.CountryChampionshipTable;
import pl.com.fennoria.speedwaychallengecareer.database.records.CoordRecord;
import pl.com.fennoria.speedwaychallengecareer.database.records.TypeRecord;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.model.PlayerRegistry;
import pl.com.fennoria.speedwaychallengecareer.model.championships.ChampionshipStageList;
import pl.com.fennoria.speedwaychallengecareer.model.championships.CountryChampionshipRound;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.Settings;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class ChampionshipResultsLoader extends ChampionshipStageList
{
    private CountryChampionshipTable resultsSource;
    private CountryChampionshipLineupTable positionSource;

    public ChampionshipResultsLoader(CountryChampionshipTable resultsSource, CountryChampionshipLineupTable positionSource)
    {
        this.resultsSource = resultsSource;
        this.positionSource = positionSource;
    }

    /**
     * Replaces any earlier stages list, so a second call leaves one championship per results row
     * rather than duplicates. The record's priority flag feeds both the session lookup and the
     * championship constructor, so the two stay consistent.
     */
    public void load(Catalog catalog) throws DatabaseException
    {
        stages = new ArrayList<IndividualCountryChampionship>();

        for(TypeRecord record : resultsSource.findAll())
        {
            Country country = record.getType();
            Settings season = catalog.findSession(country, record.hasPriority());
            IndividualCountryChampionship championship = new IndividualCountryChampionship(record.typeId, season, country, record.hasPriority());
            stages.add(championship);
        }
    }

    /**
     * The round's index is used as the year and its championship's number as the key, so only rows
     * that saveRound inserted for that same pair get updated. Null seats are empty and are
     * skipped.
     */
    public void saveFinishedRound(CountryChampionshipRound round)
    {
        Rider[] riders = round.getRiders();
        int year = round.getIndex();
        int rule = round.getChampionship().getNumber();

        for(int i=0; i<riders.length; i++)
        {
            Rider rider = riders[i];
            if(rider == null) continue;

            int position = round.positionOf(rider);
            positionSource.updateFinalPosition(year, rule, rider.getNumber(), position);
        }
    }

    public void saveRound(int year, IndividualCountryChampionship championship)
    {
        // The cast requires the year's stage to be a CountryChampionshipRound; any other stage
        // type throws ClassCastException.
        CountryChampionshipRound round = (CountryChampionshipRound) championship.getStage(year);
        ArrayList<CoordRecord> records = round.toRecords();
        positionSource.insertLineup(records);
    }

    /**
     * Fails on a null stages list if load has not run. Each championship's round is filled only
     * from rows that carry its own number.
     */
    public void loadRound(int year, PlayerRegistry players) throws DatabaseException
    {
        for(IndividualCountryChampionship championship : stages)
        {
            ArrayList<CoordRecord> records = positionSource.findByChampionshipAndYear(year, championship.getNumber());
            CountryChampionshipRound round = (CountryChampionshipRound) championship.getStage(year);

            round.fromRecords(records, players);
        }
    }

    /**
     * playerAge is passed where the lookup takes a year. One entry is added per matching row. On a
     * DatabaseException the error is logged and the entries gathered so far are returned.
     */
    public ArrayList<IndividualCountryChampionship> findResults(int playerId, int playerAge)
    {
        ArrayList<IndividualCountryChampionship> result = new ArrayList<IndividualCountryChampionship>();

        try
        {
            ArrayList<CoordRecord> records = positionSource.findByPlayerAndYear(playerId, playerAge);

            for(CoordRecord record : records)
            {
                IndividualCountryChampionship round = findStageByNumber(record.countryChampionshipId);
                result.add(round);
            }
        }
        catch(DatabaseException error)
        {
            SpeedwayGame.logError(getClass(), "Error while reading country championship results", error);
        }

        return result;
    }

    /**
     * Returns the final position of the first row whose championship id equals finalStage; -1
     * covers both no match and a read error, which callers cannot tell apart.
     */
    public Integer findPosition(int playerId, int playerAge, int finalStage)
    {
        try
        {
            ArrayList<CoordRecord> records = positionSource.findByPlayerAndYear(playerId, playerAge);

            for(CoordRecord record : records)
            {
                if(record.countryChampionshipId == finalStage) return record.finalPosition;
            }
        }
        catch(DatabaseException error)
        {
            SpeedwayGame.logError(getClass(), "Error while reading country championship results", error);
        }

        return -1;
    }
}
