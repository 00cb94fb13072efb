/*
 * SSLSocketFactory wrapper that passes socket creation to a delegate and enables TLS 1.1 and 1.2
 * on every SSL socket it returns; SslUtils uses it on Android 4.4 and below.
 */
package library.common.framework.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This layered form wraps an already connected plain socket, which is how OkHttp starts
        // TLS connections, so it gets the same protocol setting.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    /**
     * setEnabledProtocols replaces the enabled list, so protocols not listed, such as TLS 1.0, are
     * off on these sockets. It throws IllegalArgumentException if the platform does not support a
     * listed protocol.
     */
    private Socket enableTls(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Callers asking this factory for suite lists get empty arrays; the suites enabled on
        // created sockets still come from the delegate.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }
}
