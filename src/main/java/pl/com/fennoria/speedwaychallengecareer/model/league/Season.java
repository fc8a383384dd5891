/*
 * Holds the stages of a season in the order they were added.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;

public class Season {

    private ArrayList<Stage2> stages = new ArrayList<Stage2>();

    public void addStage(Stage2 stage2) {
        stages.add(stage2);
    }

    public int getStageCount() {
        return stages.size();
    }

    /**
     * Finds a stage by its own number, not its list position; returns the first match, or null
     * when none matches.
     */
    public Stage2 getStage(int n) {
        for (Stage2 stage : stages) {
            if (stage.getNumber() == n) {
                return stage;
            }
        }
        return null;
    }
}
