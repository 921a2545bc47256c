package common;

/**
 * Base of the app's plain state holders; flags is kept as given.
 */
public class NullChecks {
    public final int flags;

    public NullChecks(int flags) {
        this.flags = flags;
    }
}
