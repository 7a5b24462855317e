package callbacks;

/**
 * Stand-in for the UI engine's handler that an owner attaches to its bridge; nothing calls it.
 */
public final class Callback {
    public final Object owner;
    public final int id;

    public Callback(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }
}
