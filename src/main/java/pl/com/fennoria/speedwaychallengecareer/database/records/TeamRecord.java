/*
 * Plain row holder for a team, with size fields and an integer active flag.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class TeamRecord {
    public int teamId;
    public String name;
    public String code;
    public int width;
    public int height;
    public int active;

    public GameDate toSize() {
        return new GameDate(width, height);
    }

    /**
     * Only the value 1 counts as active.
     */
    public boolean isActive(){
        return active == 1;
    }

}
