package library.common.framework.ui.paging;

/**
 * a page counter no matter what the resource is, more suitable for simple sequence similar to adapter position
 * <p/>
 * if the startIndex is 0,the first page will be 0,and the second page will be 1 and more
 */

public abstract class PlainPageCounter extends PageCounter {
    @Override
    public int computeNextIndex(int index, int ps) {
        // Steps by one regardless of page size: 0, 1, 2.
        return index + 1;
    }

    /**
     * in this implementation, lastIndex means size of the resource
     */
    @Override
    protected int computeLastIndex(int startIndex, int pageSize) {
        return pageSize;//for example, if current index = 0, then request a load of [0, pageSize]
    }
}
