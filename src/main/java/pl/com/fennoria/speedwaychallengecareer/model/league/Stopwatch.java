/*
 * Keeps a numbered timing record with start and end marks set separately. It also tracks whether a
 * start mark was set, and a one-shot started flag that tryStart sets.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

public class Stopwatch
{
    private boolean hasStart;
    private boolean hasEnd;
    private float start;
    private float end;
    private int number;
    private boolean started;

    public Stopwatch(int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    public void setStart(float start)
    {
        this.start = start;
        hasStart = true;
    }

    public void setEnd(float end)
    {
        this.end = end;
        hasEnd = true;
    }

    public boolean hasStart()
    {
        return hasStart;
    }

    public float getDuration()
    {
        // Both marks default to 0, so the difference is only a duration once setStart and setEnd
        // have both run.
        return end - start;
    }

    /**
     * Returns true only on the first call; every later call leaves started set and returns false.
     */
    public boolean tryStart()
    {
        boolean flag = true;
        if (!started)
        {
            started = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public boolean isStarted()
    {
        return started;
    }
}
