/*
 * Loads one page through a PageLoader built on the given connection and returns its data,
 * continuation key and sizes as a PageResult, turning any loading failure into a
 * PageFetchException.
 */
package app.core.paging.source.continuation;

import app.core.paging.source.Connection;
import app.core.paging.PageResult;
import app.core.paging.PageFetchException;
import app.core.paging.PageData;
import app.core.paging.util.Messages;

public class Continuation {
    public static PageData fetchPage(Connection connection,
                                     int pageNumber) {

        // Pages are numbered from 1, so zero or negative numbers are rejected before the try block
        // and escape unwrapped.
        if (pageNumber < 1) {
            throw new IllegalArgumentException(Messages.get("the.page.number.must.be.gt.eq.1"));
        }

        try {
            PageLoader loader = new PageLoader(connection);

            loader.prepare();

            PageLoader.LoadResult loadResult = loader.load(pageNumber);

            // The third argument is the loaded page's size and the fourth is the loader's own
            // size.
            return new PageResult(loadResult.data,
                                loadResult.nextKey,
                                loadResult.getSize(true),
                                loader.getSize(true));
        } catch (Exception e) {
            throw new PageFetchException(e);
        }
    }
}
