package library.common.framework.ui.paging;

/**
 * a page counter whose index advances by the page size,<br>
 * rolling back never goes below {@link #getStartIndex()} minus the page size
 */
public abstract class ClampedPageCounter extends PageCounter {

    @Override
    public int computeNextIndex(int index, int ps) {
        // From the "nothing loaded" position, the first step lands on the start index. After that
        // it steps by page size, e.g. 0, 10, 20 with size 10.
        return index == getStartIndex() - 1 ? getStartIndex() : index + ps;
    }

    @Override
    protected int computeLastIndex(int startIndex, int pageSize) {
        // Inclusive end index, e.g. start 10 with size 10 gives 19.
        return startIndex + pageSize - 1;
    }

    @Override
    public void onRollback() {
        current -= pageSize;
        clampCurrent();
    }

    @Override
    public void skipPages(int count) {
        current -= count * pageSize;
        clampCurrent();
    }

    private void clampCurrent() {
        // The lower bound is start minus page size, e.g. -10 for start 0 and size 10.
        if (current < getStartIndex() - pageSize) current = getStartIndex() - pageSize;
    }
}
