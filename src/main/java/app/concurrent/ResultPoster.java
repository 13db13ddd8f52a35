/*
 * Runnable that hands a stored result to a Consumer; CallableResultTask posts it to a Handler so
 * accept runs on that handler's thread.
 */
package app.concurrent;

import androidx.core.util.Consumer;

public final class ResultPoster implements Runnable {
    public final Consumer callback;
    public final Object result;

    public ResultPoster(Consumer callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.accept(result);
    }
}
