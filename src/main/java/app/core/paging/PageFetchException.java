/*
 * Unchecked wrapper, so page fetch failures need no throws clause.
 */
package app.core.paging;

/**
 * Any failure while fetching a page; the cause is kept.
 */
public class PageFetchException extends RuntimeException {
    public PageFetchException(Throwable cause) {
        super(cause);
    }
}
