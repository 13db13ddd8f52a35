package core;

/**
 * What the keys ask of the calculator logic.
 */
public interface LogicCallback {
    void reset();

    void parseInput(String input);

    void dealOperator(HistoryItem operation);

    void addKeyCode(int code);
}
