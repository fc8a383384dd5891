package pl.com.fennoria.speedwaychallengecareer.others;

/**
 * An action handed to a dialog, a store or a service, run when it completes. It may carry one
 * object for the code that runs it.
 */
public class Callback {
    private Object data;

    public Callback() {
    }

    public Callback(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /*
     * Its users fire it and override it under several names. Each name by default passes on to
     * the next one, in the order call, invoke, onChanged, run, onConfirm, execute, onSuccess, so
     * firing it under any name reaches the one method a user overrides below that name.
     */
    public void call() {
        invoke();
    }

    public void invoke() {
        onChanged();
    }

    public void onChanged() {
        run();
    }

    public void run() {
        onConfirm();
    }

    public void onConfirm() {
        execute();
    }

    public void execute() {
        onSuccess();
    }

    /**
     * The end of the chain: with no override, firing the callback under any name does nothing.
     */
    public void onSuccess() {
    }

    /**
     * onFailure is outside the chain, so it runs only when a caller fires it by name.
     */
    public void onFailure() {
    }
}
