/*
 * PageLoader reads it by index, from 0 to size() minus 1.
 */
package app.core.paging.source;

/**
 * Indexed items a caller hands to Continuation.fetchPage.
 */
public interface Connection {
    int size();

    Object get(int index);
}
