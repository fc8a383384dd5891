/*
 * Plain row holder with rider details and a status stored by its name.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;

public class RiderRecordExt {
    public int riderId;
    public int teamId;
    public int number;
    public String statusName;
    public int age;
    public String nationality;
    public int rating;


    /**
     * An empty statusName yields null; any other value must exactly name a RiderStatus constant.
     */
    public RiderStatus getStatus(){
        return (statusName.length() > 0) ? RiderStatus.valueOf(statusName) : null;
    }


}
