package app.core.paging;

import java.util.List;

/**
 * One fetched page.
 */
public interface PageData {
    /** The page's items. */
    List<Object> getData();

    /** The next page number, null on the last page. */
    Integer getNextKey();

    /** Items on this page, nulls not counted. */
    int getPageSize();

    /** Items of the whole connection, nulls not counted. */
    int getTotalSize();
}
