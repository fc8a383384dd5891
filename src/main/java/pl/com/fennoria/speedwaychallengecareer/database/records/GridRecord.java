/*
 * Plain row holder with grid id, row, column and size integers.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class GridRecord {
    public int gridId;
    public int row;
    public int column;
    public int size;
}
