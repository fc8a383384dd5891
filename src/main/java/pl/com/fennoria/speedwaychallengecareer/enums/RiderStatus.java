/*
 * Rider heat outcomes: a ready state, exclusion reasons and finishing places Finish1 to Finish4.
 * The enum checks the order of places and builds display text from a _Short translation key.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum RiderStatus {
    ReadyForStart, NotFinish, ExcludedForFalseStart, ExcludedDidNotStart, ExcludedFor2Minutes, ExcludedForDefect,
    ExcludedForDownfall, ExcludedForDownfallCause, ExcludedForPushingOnGrass, ExcludedForGrassRiding,
    ExcludedForOpposedDirectionRiding, Finish1, Finish2, Finish3, Finish4;

    /**
     * Only finishing places can return true, and a place may follow any status except a better
     * place. Finish3.canFinishAfter(Finish2) is false, Finish3.canFinishAfter(Finish4) is true,
     * and every exclusion returns false.
     */
    public boolean canFinishAfter(RiderStatus riderStatus) {
        switch (this) {
            case Finish1: return true;
            case Finish2: return riderStatus != Finish1;
            case Finish3: return riderStatus != Finish1 && riderStatus != Finish2;
            case Finish4: return riderStatus != Finish1 && riderStatus != Finish2 && riderStatus != Finish3;
        }
        return false;
    }

    /**
     * Moves by declaration order, so ExcludedForOpposedDirectionRiding.next() is Finish1 and
     * Finish4.next() is null.
     */
    public RiderStatus next() {
        return getByIndex(ordinal() + 1);
    }

    private RiderStatus getByIndex(int index) {
        RiderStatus[] riderStatuses = values();
        if (index >= 0 && index < riderStatuses.length) {
            return riderStatuses[index];
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Looks up the name plus _Short, for example Finish1_Short, rather than the bare name.
        return SpeedwayGame.translate(name() + "_Short");
    }
}
