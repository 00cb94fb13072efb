package library.common.framework.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ac;
import okhttp3.internal.c_2;
import okhttp3.x;

/**
 * Streams a file in 10 KiB chunks and reports progress after each chunk.
 */
public class ProgressRequestBody extends ac {

    private File file;
    private x contentType;
    private long contentLength;
    private long bytesWritten = 0;
    /**
     * Held weakly so an upload does not keep its listener alive. Once the listener is collected,
     * the upload continues without reports.
     */
    private WeakReference<ProgressListener> listener;

    public ProgressRequestBody(x contentType, File file, ProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        // The length is captured here, so later changes to the file are not reflected in b().
        this.contentLength = file.length();
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public x a() {
        return contentType;
    }

    @Override
    public long b() {
        return contentLength;
    }

    @Override
    public void a(final okio.d sink) throws IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read;
            byte[] buffer = new byte[10 * 1024];
            while ((read = in.read(buffer)) != -1) {
                sink.c(buffer, 0, read);
                if (listener != null && listener.get() != null) {
                    // Bytes are counted only while the listener is still reachable.
                    bytesWritten += read;
                    listener.get().onProgress(bytesWritten, b());
                }
            }
        } finally {
            c_2.a(in);
        }
    }
}
