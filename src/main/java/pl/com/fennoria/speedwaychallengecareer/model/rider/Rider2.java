/*
 * Holds one rider's entry in a heat: team, colour, number, status, timing and peak speed, with
 * helpers that turn the status into points, labels and start eligibility. Status starts as
 * ReadyForStart. Injury checks, injury draws and display names reach the round settings through
 * gear, so setGear must precede isInjured, canStart, drawRandomResult and getDisplayName.
 */
package pl.com.fennoria.speedwaychallengecareer.model.rider;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Injury;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;

public class Rider2 {
    private Tournament motorcycle;
    private Heat gear;
    private RiderStatus status;

    private int number;

    private float time;
    private float lastTime;
    /**
     * Starts high, so the first lap under 100 becomes the best.
     */
    private float bestTime = 100f;
    protected float speed;
    /**
     * Highest speed passed to updateMaxSpeedTrack; it is never lowered.
     */
    private float maxSpeedTrack;

    protected int lane;

    private boolean hasSpecialFinish;

    private Rider team;
    private Color color;
    private boolean injuriesEnabled;
    private float startTime;


    public Rider2(Rider team, Color color, int number, boolean injuriesEnabled) {
        this.team = team;
        this.color = color;
        setNumber(number);
        this.status = RiderStatus.ReadyForStart;
        this.injuriesEnabled = injuriesEnabled;
    }

    public void setGear(Heat gear) {
        this.gear = gear;
    }

    public Heat getGear() {
        return gear;
    }

    public void setMotorcycle(Tournament motorcycle) {
        this.motorcycle = motorcycle;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public RiderStatus getStatus() {
        return status;
    }

    public boolean isInjuredByFall() {
        // A fall injures only where injuries are enabled, and only when team.failsFitnessRoll()
        // holds.
        return injuriesEnabled ? team.failsFitnessRoll() : false;
    }

    /**
     * Draws a random Injury, and a SpineInjury gets one redraw, so with n values it stays only
     * with chance 1/n squared. The injury is built from the round settings, added to the team and
     * returned.
     */
    public Contract2 drawRandomResult() {
        Injury type;
        var rnd = new Random();
        type = Injury.values()[rnd.nextInt(Injury.values().length)];
        if (type == Injury.SpineInjury)
            type = Injury.values()[rnd.nextInt(Injury.values().length)];

        var injury = Contract2.create(team, type, gear.getRound().getSettings(), rnd);
        team.addInjury(injury);
        return injury;
    }

    public void setStatus(RiderStatus status) {
        this.status = status;
    }

    public int getFinishPoints() {
        return switch (status) {
            // Finish1 scores 3, or 6 when hasSpecialFinish is set.
            case Finish1 -> hasSpecialFinish ? 6 : 3;
            case Finish2 -> 2;
            case Finish3 -> 1;
            default -> 0;
        };
    }

    public boolean isInjured() {
        return team.isInjuredOn(gear.getRound().getSettings());
    }

    /**
     * Finish4 shows 0 points, ReadyForStart a dash, and anything else its enum name.
     */
    public String getStatusShort() {
        switch (status) {
            case Finish1:
            case Finish2:
            case Finish3:
            case Finish4:
                return "" + getFinishPoints();
            case ReadyForStart:
                return "-";
            default:
                return status.toString();
        }
    }

    public String getStatusDetail() {
        switch (status) {
            case Finish1:
            case Finish2:
            case Finish3:
            case Finish4:
                return "" + getFinishPoints();
            case ReadyForStart:
                return "-";
            case ExcludedForFalseStart:
            case ExcludedForDefect:
                return status.toString();
            // These exclusions and NotFinish share one translated short label.
            case ExcludedForDownfall:
            case ExcludedForDownfallCause:
            case ExcludedForPushingOnGrass:
            case ExcludedForGrassRiding:
            case ExcludedForOpposedDirectionRiding:
            case ExcludedFor2Minutes:
            case ExcludedDidNotStart:
            case NotFinish:
                return SpeedwayGame.translate("Excluded_Short");
            default:
                return status.toString();
        }
    }

    /**
     * NotFinish is not counted here, although getStatusDetail labels it like an exclusion.
     */
    public boolean isExcluded() {
        return switch (status) {
            case ExcludedForFalseStart,
                    ExcludedForDefect,
                    ExcludedForDownfall,
                    ExcludedForDownfallCause,
                    ExcludedForPushingOnGrass,
                    ExcludedForGrassRiding,
                    ExcludedForOpposedDirectionRiding,
                    ExcludedFor2Minutes,
                    ExcludedDidNotStart -> true;
            default -> false;
        };

    }

    public boolean canStart() {
        // Every condition must pass: still ReadyForStart, not isInjured, team isForSale, and
        // machine ready.
        return !(status != RiderStatus.ReadyForStart
                || isInjured()
                || !getTeam().isForSale()
                || !getTeam().getMachine().isReliable());
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    /**
     * The heat time of a ridden heat runs from the start to the finish.
     */
    public void setFinishTime(float finishTime) {
        // Call setStartTime first; otherwise startTime is 0 and the finish time is stored as is.
        setTime(finishTime - startTime);
    }

    public float getBestTimeFromStart() {
        return time;
    }

    public boolean hasResult() {
        return switch (status) {
            case Finish1, Finish2, Finish3, Finish4 -> true;
            default -> false;
        };
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getNumber() {
        return number;
    }

    public float getTime() {
        return time;
    }

    public Rider getTeam() {
        return team;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Records a lap time; bestTime only ever decreases.
     */
    public void setLastTime(float time) {
        lastTime = time;
        if (time < bestTime)
            bestTime = time;
    }

    public void updateMaxSpeedTrack(float speed) {
        if (speed > maxSpeedTrack)
            maxSpeedTrack = speed;

    }

    public float getMaxSpeedTrack() {
        return maxSpeedTrack;
    }

    public float getBestTime() {
        return bestTime;
    }

    public float getLastTime() {
        return lastTime;
    }

    public Tournament getMotorcycle() {
        return motorcycle;
    }

    /**
     * Empty when team is null; excluded riders get their status appended in brackets.
     */
    public String getDisplayName() {
        String name = "";
        if (team != null) {
            name = gear.getRound().getRiderLabel(team);
            if (isExcluded())
                name += " (" + status.toString() + ")";
        }
        return name;
    }
}
