/*
 * Stores a league's fixed settings (heat count, qualifying and final-round flags) and the Season
 * that supplies its stages.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

public abstract class League {
    private boolean qualifying;
    private Season format;
    private boolean finalRound;
    private int heatCount;

    public League(Season format, int heatCount, boolean qualifying, boolean finalRound) {
        this.format = format;
        this.heatCount = heatCount;
        this.qualifying = qualifying;
        this.finalRound = finalRound;
    }


    public boolean isQualifying() {
        return qualifying;
    }

    public boolean isFinalRound() {
        return finalRound;
    }

    public int getHeatCount() {
        return heatCount;
    }


    /**
     * Counts zero stages when no Season is attached, so Round skips drawing a random stage.
     */
    public int getRaceCount() {
        return format != null ? format.getStageCount() : 0;
    }

    public Stage2 getRound(int leagueIndex) {
        return format.getStage(leagueIndex);
    }

}
