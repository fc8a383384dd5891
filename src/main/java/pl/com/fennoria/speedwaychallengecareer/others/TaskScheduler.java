package pl.com.fennoria.speedwaychallengecareer.others;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Runs tasks after a delay measured in game time, which advances only through update. It also
 * keeps a clock in milliseconds that can be set to another machine's time.
 */
public class TaskScheduler {

    private static class Task {
        private final Runnable runnable;
        /**
         * Absolute game time, not a delay: a delay of 1.5 scheduled at elapsed 10 runs on the
         * first update that reaches 11.5.
         */
        private final float runAt;

        private Task(Runnable runnable, float runAt) {
            this.runnable = runnable;
            this.runAt = runAt;
        }
    }

    private final Array<Task> tasks = new Array<Task>();

    private float elapsed;

    private long clockOffset;

    public void schedule(Runnable runnable, float delay) {
        tasks.add(new Task(runnable, elapsed + delay));
    }

    public void update(float delta) {
        elapsed += delta;
        // Tasks due are taken out before they run, so a task may schedule new ones.
        Array<Task> due = new Array<Task>();
        // Walking backwards keeps the remaining indices valid while removing, and inserting at 0
        // keeps due tasks in the order they were scheduled.
        for (int i = tasks.size - 1; i >= 0; i--) {
            if (tasks.get(i).runAt <= elapsed) {
                due.insert(0, tasks.removeIndex(i));
            }
        }
        // A task scheduled from here, even with delay 0, waits for the next update because the due
        // list is already built.
        for (Task task : due) {
            task.runnable.run();
        }
    }

    /**
     * Seconds of game time since the scheduler was created.
     */
    public float getElapsed() {
        return elapsed;
    }

    public long getTimeMillis() {
        return TimeUtils.millis() + clockOffset;
    }

    public void setTimeMillis(long time) {
        // The offset is kept rather than the time, so the clock keeps running: set to 5000 at
        // local 1000 gives offset 4000.
        clockOffset = time - TimeUtils.millis();
    }
}
