/*
 * Wraps a response body so each read the caller makes is counted. Type and length are forwarded to
 * the original body. The running totals are reported to the listener registered in
 * ProgressInterceptor for the request URL.
 */
package library.common.framework.http;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private WeakReference<ProgressListener> listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // The listener is looked up once, here; registering a listener for the URL after this has
        // no effect on this response.
        this.listener = ProgressInterceptor.listeners.get(url);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is created once and reused, so the byte count is not reset by
        // repeated calls to source().
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        long totalBytesRead = 0L;

        ProgressSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            final long bytesRead = super.read(sink, byteCount);
            long fullLength = responseBody.contentLength();
            if (bytesRead == -1L) {
                // At end of stream the total is set to the full length, so the last callback
                // reports completion; when the length is unknown both values are -1.
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // Called on every read, including the final one that returns -1, on whichever thread
            // is consuming the body.
            if (listener != null && listener.get() != null) {
                listener.get().onProgress(totalBytesRead, fullLength);
            }
            return bytesRead;
        }
    }
}
