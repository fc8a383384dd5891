/*
 * Track-side rider record: identity and team data, bike and handling stats, a start grid, surface
 * model and AI paths assigned after construction, a current speed and a list of trail lanes. Speed
 * and grip factors are looked up through the rider's Country using stored indexes, and riders are
 * ordered by the rank their region gives them.
 */
package pl.com.fennoria.speedwaychallengecareer.model.track;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.enums.CareerMode;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.TrackRegion;
import pl.com.fennoria.speedwaychallengecareer.model.Entity;

public class Rider extends Entity {
    private float speed;

    /**
     * Orders riders by their category rank.
     */
    public static Comparator<Rider> CATEGORY_ORDER = new Comparator() {
        @Override
        public int compare(Object rider1, Object rider2)
        {
            return compareByCategory((Rider) rider1, (Rider) rider2);
        }

        public int compareByCategory(Rider rider1, Rider rider2)
        {
            // A negative difference sorts rider1 first, so lower category ranks come earlier;
            // non-Rider arguments fail the cast in compare.
            return rider1.getCategoryRank() - rider2.getCategoryRank();
        }
    };
    /**
     * Start grid, surface model and AI paths are not set by the constructor; their getters return
     * null until the setters run.
     */
    private StartGrid startGrid;
    private SurfaceModel stats;
    private TrackPaths paths;
    private int riderId;
    private String name;
    private String nickname;
    private Country country;
    private String team;
    private int startSlot;

    private String bikeName;
    private CareerMode skill;
    private int weight;
    private int power;
    private int aggression;
    private int speedIndex;
    private int gripIndex;

    /**
     * One entry per lane added through addTrail; clearTrail empties it, and getTrail hands out
     * this same list.
     */
    private ArrayList<ArrayList<Vector2>> trail;

    public Rider(int riderId, int index, String name, String nick, Country country, String team, int start, String bikeName, CareerMode skill, int weight, int power, int agression, int speedIx, int gripIx)
    {
        // Entity gets the given index and 0 as its second argument; riderId is kept separately.
        super(index, 0);
        this.riderId = riderId;
        this.name = name;
        this.nickname = nick;

        this.country = country;
        this.team = team;
        this.startSlot = start;

        this.bikeName = bikeName;
        this.skill = skill;
        this.weight = weight;
        this.power = power;
        this.aggression = agression;
        this.speedIndex = speedIx;
        this.gripIndex = gripIx;

        trail = new ArrayList<>();
    }

    /**
     * @return the performance of the rider in terms of acceleration
     */
    public float getSpeedFactor()
    {
        // The factor comes from the country's X progress at speedIndex, so equal indexes in
        // different countries can give different factors.
        return this.country.getXProgress(speedIndex);
    }

    /**
     * @return the performance of the rider in terms of grip of road
     */
    public float getGripFactor()
    {
        // Same lookup as the speed factor, using the country's Y progress at gripIndex.
        return this.country.getYProgress(gripIndex);
    }

    public Country getCountry()
    {
        return this.country;
    }

    public String getNickname()
    {
        return this.nickname;
    }

    public String getTeam()
    {
        return team;
    }

    public int getPower()
    {
        return power;
    }

    public int getAggression()
    {
        return aggression;
    }

    public String getName()
    {
        return name;
    }

    public int getWeight()
    {
        return weight;
    }

    public int getStartSlot()
    {
        return startSlot;
    }

    public SurfaceModel getStats()
    {
        return this.stats;
    }

    public void setStats(SurfaceModel stats)
    {
        this.stats = stats;
    }

    public StartGrid getStartGrid()
    {
        return this.startGrid;
    }

    public void setStartGrid(StartGrid startGrid)
    {
        this.startGrid = startGrid;
    }

    /**
     * @return Paths for riders AI
     */
    public TrackPaths getPaths()
    {
        return this.paths;
    }

    public void setPaths(TrackPaths aiMap)
    {
        this.paths = aiMap;
    }

    public int getRiderId()
    {
        return this.riderId;
    }

    public String getFileName()
    {
        // Returns the bike name passed to the constructor.
        return this.bikeName;
    }

    public void addTrail(ArrayList<Vector2> trailLane)
    {
        this.trail.add(trailLane);
    }

    public ArrayList<ArrayList<Vector2>> getTrail()
    {
        return this.trail;
    }

    public void clearTrail()
    {
        this.trail.clear();
    }

    /**
     * @return region of the rider's country
     */
    public TrackRegion getCategory()
    {
        // Poland, GreatBritain and Sweden map to their own regions; every other country falls into
        // RestOfTheWorld.
        return country.equals(Country.Poland) ?
                TrackRegion.Poland :
                country.equals(Country.GreatBritain) ?
                        TrackRegion.GreatBritain :
                        (country.equals(Country.Sweden) ?
                                TrackRegion.Sweden :
                                TrackRegion.RestOfTheWorld);
    }

    public int getCategoryRank()
    {
        // The rank is the rider's index as reported by its region, which is what CATEGORY_ORDER
        // sorts on.
        return this.getCategory().getTrackIndex(this);
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }

    public float getSpeed()
    {
        return speed;
    }

    @Override
    public String toString()
    {
        // Prints the nickname, not the full name.
        return nickname;
    }
}
