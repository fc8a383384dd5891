/*
 * Pairs one Motorcycle with an integer count; the count is fixed at construction, while the
 * motorcycle can be replaced through setItem.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

//holds a motorcycle together with a count
public class Assignment
{
    private Motorcycle item;
    private int count;

    public Assignment(Motorcycle item, int count)
    {
        this.item = item;
        this.count = count;
    }

    public Motorcycle getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setItem(Motorcycle item) {
        this.item = item;
    }
}
