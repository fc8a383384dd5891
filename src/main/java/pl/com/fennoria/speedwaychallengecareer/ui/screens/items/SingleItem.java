/*
 * List item wrapping exactly one round and titled by that round; ListItem.fromEntries uses it for
 * rounds that are not a matchup, friendly match or bracket.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.items;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class SingleItem extends ListItem {
    private Round entry;

    public SingleItem(GameDate gameDate, Round entry) {
        super(gameDate);
        this.entry = entry;
    }

    public Round getEntry() {
        return entry;
    }

    @Override
    public String getTitle() {
        return entry.getTitle();
    }

    @Override
    protected ArrayList<Round> getEntries() {
        ArrayList<Round> entries = new ArrayList<>();
        entries.add(entry);
        return entries;
    }

    @Override
    public boolean equals(Object object) {
        // The wrapped round is compared by identity after the date, so two different rounds on one
        // date stay separate items.
        return super.equals(object) && object instanceof SingleItem && ((SingleItem) object).getEntry() == entry;
    }
}
