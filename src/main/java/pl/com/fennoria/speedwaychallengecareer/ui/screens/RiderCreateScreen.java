/*
 * Starts a new career with a newly created rider. The constructor loads two SQL texts from the
 * preferences. buildHeader and buildFooter each append one of them and then unload it, so they
 * must run after construction, once each. saveRider initializes a GameDatabase with the rider and
 * the chosen Difficulty, and the info panel is a career loading screen.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.loading.CareerLoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.loading.LoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;

public class RiderCreateScreen extends RiderScreenBase {

    private RiderWithEquipment rider;
    /**
     * Despite its name, this holds the chosen Difficulty, which saveRider passes to the database
     * initialization.
     */
    private Difficulty team;

    public RiderCreateScreen(Database database,String firstName,String lastName,Country nationality,int bornYear,float skill,Difficulty team) {
        super(database);
        game.getPreferences().loadCreateCareerSql();
        game.getPreferences().loadInitCareerSql();
        // The rider starts with id 0 and 0 for the last constructor value; the other values come
        // from the creation form.
        rider = new RiderWithEquipment(0,firstName,lastName,nationality,bornYear,skill,0);
        this.team = team;
    }

    @Override
    protected String buildHeader() {
        String text = super.buildHeader();
        text = text + game.getPreferences().readCreateCareerSql();
        // The text is unloaded right after being read, so a second buildHeader call would read it
        // after it was released.
        game.getPreferences().unloadCreateCareerSql();
        return text;
    }

    @Override
    protected String buildFooter() {
        String text = super.buildFooter();
        text = text + game.getPreferences().readInitCareerSql();
        // The same read-then-unload order applies to the initialization text as to the header
        // text.
        game.getPreferences().unloadInitCareerSql();
        return text;
    }

    @Override
    protected void saveRider() {
        new GameDatabase(database).initialize(rider,team);
    }

    @Override
    protected LoadingScreen createInfoPanel() {
        return new CareerLoadingScreen(database);
    }
}
