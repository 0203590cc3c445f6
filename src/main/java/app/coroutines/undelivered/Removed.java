package app.coroutines.undelivered;

/**
 * Holds one node; toString renders it as Removed[node].
 */
public final class Removed {
    public final Node node;

    public Removed(Node node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return "Removed[" + this.node + "]";
    }
}
