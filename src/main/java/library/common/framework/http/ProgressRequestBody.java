/*
 * Request body that streams a file in 10 KB chunks for uploads. After each chunk it reports the
 * total bytes written so far to a weakly held listener.
 */
package library.common.framework.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private File file;
    private MediaType contentType;
    private long contentLength;
    private long bytesWritten = 0;
    /**
     * Held weakly so the body does not keep the listener alive; once the listener is collected,
     * progress is no longer reported.
     */
    private WeakReference<ProgressListener> listener;

    public ProgressRequestBody(MediaType contentType, File file, ProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        // The length is captured here, so later changes to the file are not reflected in contentLength().
        this.contentLength = file.length();
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        FileInputStream in = null;
        // Counted afresh on each write: a logging interceptor or a retry writes the body again.
        bytesWritten = 0;
        try {
            in = new FileInputStream(file);
            int read;
            byte[] buffer = new byte[10 * 1024];
            // Example: a 25 KB file typically gives three callbacks, with 10240, 20480 and 25600
            // bytes out of 25600.
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                if (listener != null && listener.get() != null) {
                    bytesWritten += read;
                    listener.get().onProgress(bytesWritten, contentLength());
                }
            }
        } finally {
            // Closes the file even when writing to the sink throws.
            Util.closeQuietly(in);
        }
    }
}
