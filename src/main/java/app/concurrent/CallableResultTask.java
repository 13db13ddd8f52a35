/*
 * Runs a Callable on whatever thread executes this Runnable, then posts the result to the given
 * Handler through a ResultPoster, so the Consumer is called on that handler's thread. If the call
 * throws, null is delivered instead of a value.
 */
package app.concurrent;

import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;

public final class CallableResultTask<T> implements Runnable {
    public Callable<T> callable;

    public Consumer<T> callback;

    public Handler handler;

    public CallableResultTask(Handler handler, Callable<T> callable, Consumer<T> callback) {
        this.callable = callable;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        T result = null;
        try {
            result = callable.call();
        } catch (Exception e) {
            // A failed call delivers a null result.
        }
        // The callback is read once here and captured in the poster, so reassigning the public
        // field afterwards does not change which Consumer receives this result.
        Consumer<T> callerCallback = callback;
        handler.post(new ResultPoster(callerCallback, result));
    }
}
