package app.concurrent;

import callback.ResultCallback;

/**
 * Hands one stored result to its callback when the posted message runs.
 */
public final class ResultPoster implements Runnable {
    public final ResultCallback callback;
    public final Object result;

    public ResultPoster(ResultCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onResult(result);
    }
}
