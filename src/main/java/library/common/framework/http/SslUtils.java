/*
 * Builds trust managers, key managers and TLS socket factories for the HTTP client. Trust comes
 * either from the platform's default store or from a key store filled with X.509 certificates read
 * from streams. An optional client key store supplies keys for mutual authentication. On Android
 * 4.4 and below, both socket factory methods wrap their result in TlsSocketFactory.
 */
package library.common.framework.http;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    public static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        try {
            // A null key manager array means this context offers no client keys of its own; the
            // trust manager alone decides which servers are accepted.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // KITKAT is API 19; on those versions TLS 1.1 and 1.2 are supported but not enabled by
            // default, so the wrapper turns them on for each socket.
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? new TlsSocketFactory(sslContext.getSocketFactory()) : sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Reached only when the context could not be created or initialized.
        return null;
    }

    public static SSLSocketFactory createSslSocketFactoryWithKeys(InputStream bks, String password, TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManager[] keyManagers = createKeyManagers(bks, password);
            // Same as createSslSocketFactory, but the key managers from the client store let the
            // server ask for and check a client certificate.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? new TlsSocketFactory(sslContext.getSocketFactory()) : sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the platform's default X509 trust manager.
     */
    public static X509TrustManager getDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initializing with a null KeyStore loads the platform's default trusted CAs.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // Requires exactly one X509TrustManager; anything else throws IllegalStateException, which
        // is unchecked and is not among the exceptions the callers in RetrofitManager catch.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Returns a trust manager that trusts the X.509 certificates read from the given streams.
     */
    public static X509TrustManager getTrustManager(InputStream... certificates) throws CertificateException
            , NoSuchAlgorithmException, KeyStoreException, IOException {
        KeyStore keyStore = createKeyStore(certificates);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A trust manager built from this store accepts only server chains that lead to these
        // certificates, not to the system CAs.
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    private static KeyManager[] createKeyManagers(InputStream bks, String password) {
        try {
            KeyStore clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // The stream must be in the format named by KeyStore.getDefaultType(), which is BKS on
            // Android. The same password opens the store and recovers its private keys.
            clientKeyStore.load(bks, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKeyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static KeyStore createKeyStore(InputStream... certificates) throws KeyStoreException
            , CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty store; a KeyStore must be loaded before entries can be
        // set.
        keyStore.load(null, null);
        List<Certificate> certificatesList = parseCertificates(certificates);
        // Entries are named 0, 1, 2 and so on by position; with no streams the store stays empty.
        for (int i = 0; certificatesList != null && i < certificatesList.size(); i++) {
            keyStore.setCertificateEntry(Integer.toString(i), certificatesList.get(i));
        }
        return keyStore;
    }

    private static List<Certificate> parseCertificates(InputStream... certificates) throws CertificateException
            , IOException {
        List<Certificate> certificateList = new ArrayList<>();
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        for (InputStream inputStream : certificates) {
            // Each stream must hold one PEM or DER encoded X.509 certificate. Each stream is
            // closed once its certificate is read, so callers must not reuse it.
            Certificate certificate = certificateFactory.generateCertificate(inputStream);
            inputStream.close();
            certificateList.add(certificate);
        }
        return certificateList;
    }
}
