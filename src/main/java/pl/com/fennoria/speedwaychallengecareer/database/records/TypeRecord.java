/*
 * Plain row holder for a type name and its priority.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.enums.Country;

public class TypeRecord {
    public int typeId;
    public String typeName;
    public int priority;

    /**
     * typeName must exactly match a Country constant.
     */
    public Country getType() {
        return Country.valueOf(typeName);
    }

    /**
     * Zero and negative priorities both count as having no priority.
     */
    public boolean hasPriority() {
        return priority > 0;
    }

}
