package app.scroll;

/**
 * Interface for fragments that need to be refreshed
 */
public interface Refreshable {

    /**
     * Implementations may leave this empty when there is nothing to reload.
     */
    void refresh();
}
