package index;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Tells its observers, such as the adapter that binds the rows, which kind of listener was set:
 * 1 title click, 2 content click, 3 title long click, 4 content long click.
 */
public final class ListenerDispatcher {
    private final List<IntConsumer> observers = new ArrayList<>();

    public void addObserver(IntConsumer observer) {
        observers.add(observer);
    }

    public void dispatch(int kind) {
        for (IntConsumer observer : observers) {
            observer.accept(kind);
        }
    }
}
