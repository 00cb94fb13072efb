package library.common.framework.http;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ae;
import okhttp3.x;

import okio.o;
import okio.w;

/**
 * Wraps a body so that reads report progress to the listener that was registered for the URL when
 * this object was constructed.
 */
public class ProgressResponseBody extends ae {
    private ae responseBody;
    private WeakReference<ProgressListener> listener;
    private okio.e bufferedSource;

    public ProgressResponseBody(String url, ae responseBody) {
        this.responseBody = responseBody;
        this.listener = ProgressInterceptor.listeners.get(url);
    }

    @Override
    public x a() {
        return responseBody.a();
    }

    @Override
    public long b() {
        return responseBody.b();
    }

    @Override
    public okio.e c() {
        // The wrapping source is created once, so every read shares one running total.
        if (bufferedSource == null) {
            bufferedSource = o.a(new ProgressSource(responseBody.c()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends okio.h {
        long totalBytesRead = 0L;

        ProgressSource(w delegate) {
            super(delegate);
        }

        @Override
        public long a(okio.c sink, long byteCount) throws IOException {
            final long bytesRead = super.a(sink, byteCount);
            long fullLength = responseBody.b();
            // At end of stream the total is set to the full length, so the last callback reports
            // completion. For example, reads of 4096 and 1000 bytes from a 5096-byte body report
            // 4096, 5096, then 5096.
            if (bytesRead == -1L) {
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            if (listener != null && listener.get() != null) {
                listener.get().onProgress(totalBytesRead, fullLength);
            }
            return bytesRead;
        }
    }
}
