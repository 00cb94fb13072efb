/*
 * Callback that receives running byte counts during an upload or download.
 */
package library.common.framework.http;

public interface ProgressListener {
    /**
     * contentLength is whatever the body reports, which is -1 for a response whose length is
     * unknown.
     */
    void onProgress(long currentBytes, long contentLength);
}
