package library.common.framework.ui.paging;

/**
 * help the caller to prepare the next page properly
 */

public abstract class PageCounter {

    public static final int START_INDEX = 0;
    public static final int DEFAULT_PAGE_SIZE = 10;
    boolean loading;
    protected int current;
    int backup;
    protected int pageSize;
    /**
     * Guards the loading flag and the restore in finishLoad; requestPage changes current outside it.
     */
    Object lock = new Object();

    public PageCounter() {
        resetState();
    }

    private void resetState() {
        // One before the first page means nothing is loaded yet, e.g. start 0 gives -1.
        current = getStartIndex() - 1;
        backup = current;
        pageSize = getDefaultPageSize();
        loading = false;
    }

    /**
     * first page id
     */
    protected int getStartIndex() {
        return START_INDEX;
    }

    protected int getDefaultPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    /**
     * need pageSize and lastIndex info to compute next index
     */
    public abstract int computeNextIndex(int lastIndex, int pageSize);

    /**
     * compute the value passed to {@link #onLoad(int, int)} along with the start index of the page
     */
    protected abstract int computeLastIndex(int startIndex, int pageSize);

    /**
     * Called by {@link #requestPage(boolean)} on the calling thread.
     * Pair every call with {@link #finishLoad(boolean)}, otherwise further loading is blocked.
     */
    public abstract void onLoad(int startIndex, int lastIndex);

    /**
     * set the page id so that the next page requested is startPage
     *
     * @param startPage startIndex of the first page
     */
    public PageCounter setStartPage(int startPage) {
        // backup is left unchanged, so a failed load afterwards restores the older value.
        this.current = startPage - 1;
        return this;
    }

    public PageCounter setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * @return true if the current pageID is already at first page
     */
    public boolean isAtStart() {
        // Also true before any load, since current then sits below the start index.
        return this.current <= getStartIndex();
    }

    /**
     * Note: it's safe to call this function on any threads.<br>
     * The caller must call {@link #finishLoad(boolean)} when the load is done, otherwise the next loading
     * is blocked.
     *
     * @param refresh true if onLoad first Page
     */
    public void requestPage(boolean refresh) {
        // A request made while one is in flight is dropped, not queued.
        synchronized (lock) {
            if (loading)
                return;
            loading = true;
        }
        // A refresh always jumps to the first page; otherwise the subclass derives the next index
        // from current.
        if (refresh) this.current = getStartIndex();
        else this.current = computeNextIndex(current, pageSize);
        onLoad(current, computeLastIndex(current, pageSize));
    }

    /**
     * end the current load; on success the current page id is kept as the save point,
     * otherwise it is rolled back to the last save point
     *
     * @param success true if the load succeeded
     */
    public void finishLoad(boolean success) {
        synchronized (lock) {
            loading = false;
            // On success, current becomes the restore point. On failure, current returns to it, e.g.
            // a failed page 2 goes back to 1. Done under the lock, so a request that starts at once
            // waits for it.
            if (success)
                this.backup = this.current;
            else this.current = backup;
        }
    }

    /**
     * step back by one page, does nothing by default
     */
    public void onRollback() {
    }

    /**
     * step back by the given number of pages, does nothing by default
     */
    public void skipPages(int count) {

    }
}
