/*
 * Immutable PageData holder: the four values given to the constructor are returned as they are, so
 * nextKey and both counts are whatever the producer computed. The data list is stored by
 * reference, not copied. Changes made to it later through that reference show up in getData.
 */
package app.core.paging;

import java.util.List;

public class PageResult implements PageData {
    private final List<Object> data;
    private final Integer nextKey;
    private final int pageSize;
    private final int totalSize;

    public PageResult(List<Object> data, Integer nextKey, int pageSize, int totalSize) {
        this.data = data;
        this.nextKey = nextKey;
        this.pageSize = pageSize;
        this.totalSize = totalSize;
    }

    @Override
    public List<Object> getData() {
        return data;
    }

    @Override
    public Integer getNextKey() {
        return nextKey;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }
}
