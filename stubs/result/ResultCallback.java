package result;

/**
 * Stand-in for the UI engine's handle for an answer to one of its calls.
 */
public interface ResultCallback {
    void deliver(Object result);
}
