/*
 * Cuts a Connection into pages. prepare() caches connection.size(), and load() and both getSize
 * methods work from that cached count, so later changes to the connection's length are not seen
 * until prepare() runs again.
 */
package app.core.paging.source.continuation;

import java.util.ArrayList;
import java.util.List;

import app.core.paging.source.Connection;

/**
 * Loads fixed-size pages (PAGE_SIZE items, 1-based page numbers) from a Connection.
 */
public class PageLoader {
    public static final int PAGE_SIZE = 20;

    private final Connection connection;
    /**
     * The value -1 marks "not prepared"; load checks for it.
     */
    private int size = -1;

    public PageLoader(Connection connection) {
        this.connection = connection;
    }

    /** Reads the connection's size; must run before load. */
    public void prepare() {
        size = connection.size();
    }

    public LoadResult load(int pageNumber) {
        if (size < 0) {
            throw new IllegalStateException("prepare() must run before load");
        }
        // The offset is computed in long and clamped to size before the cast, so a huge page
        // number cannot overflow. With size 45, page 2 spans 20 to 40 with nextKey 3. Page 3 spans
        // 40 to 45 and returns five items with nextKey null, because 45 is not below 45. Page 4
        // starts at 45 and returns an empty list with nextKey null.
        int from = (int) Math.min((pageNumber - 1L) * PAGE_SIZE, size);
        int to = Math.min(from + PAGE_SIZE, size);
        List<Object> data = new ArrayList<>();
        for (int i = from; i < to; i++) {
            data.add(connection.get(i));
        }
        return new LoadResult(data, to < size ? Integer.valueOf(pageNumber + 1) : null);
    }

    /** Items of the whole connection; nulls are not counted when skipNulls. */
    public int getSize(boolean skipNulls) {
        if (!skipNulls) {
            return size;
        }
        // Calls connection.get for every index on each call; the result is not cached.
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (connection.get(i) != null) {
                count++;
            }
        }
        return count;
    }

    public static class LoadResult {
        public final List<Object> data;
        public final Integer nextKey;

        LoadResult(List<Object> data, Integer nextKey) {
            this.data = data;
            this.nextKey = nextKey;
        }

        /** Items on this page; nulls are not counted when skipNulls. */
        public int getSize(boolean skipNulls) {
            // With skipNulls false this is just the list size.
            int count = 0;
            for (Object item : data) {
                if (!skipNulls || item != null) {
                    count++;
                }
            }
            return count;
        }
    }
}
