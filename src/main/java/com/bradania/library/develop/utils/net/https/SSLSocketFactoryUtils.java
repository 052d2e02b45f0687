/*
 * Builds and caches one TLS SSLSocketFactory for the process, in three variants: mutual TLS with a
 * PKCS12 client key plus pinned server certificates, pinned server certificates only, or the
 * platform's default CAs wrapped in a logging trust manager. All three create methods share
 * mSSLSocketFactory behind double-checked locking on the class. The first call that reaches the
 * assignment fixes the factory, and every later call returns that factory whatever its arguments.
 * getTurstManager turns X.509 streams into trust managers over an in-memory key store, and
 * getKeyManagers does the same for the client key store. Failures are logged through WqzLogUtils;
 * some yield null, others a factory built without the missing piece.
 */
package com.bradania.library.develop.utils.net.https;

import android.content.Context;

import com.bradania.library.develop.utils.other.WqzLogUtils;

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
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryUtils {

    /**
     * Shared by all three create methods; it is volatile so that the unsynchronized first null
     * check sees a fully published factory.
     */
    private static volatile SSLSocketFactory mSSLSocketFactory;

    /**
     * Builds a factory that sends a PKCS12 client key and trusts only the server certificate read
     * from the raw resource. Returns null only when no TLS context can be created or the server
     * certificate cannot be loaded.
     */
    public static SSLSocketFactory createDoubleSSLSocketFactory(Context context,
                                                                int rawClientStroreID,
                                                                String clientStorwPW,
                                                                int keyServerStroreID) {
        if (null == mSSLSocketFactory) {
            synchronized (SSLSocketFactoryUtils.class) {
                if (null == mSSLSocketFactory) {
                    // Both raw resources are opened up front. The key stream is closed in the
                    // finally below once key loading ends; the trust stream is closed inside
                    // getTurstManager.
                    InputStream kmInputStream = context.getResources().openRawResource(rawClientStroreID);
                    InputStream tmInputStream = context.getResources().openRawResource(keyServerStroreID);
                    SSLContext sslcontext = null;
                    try {
                        sslcontext = SSLContext.getInstance("TLS");
                    } catch (NoSuchAlgorithmException e) {
                        WqzLogUtils.e("createDoubleSSLSocketFactory", e);
                        return null;
                    }
                    KeyManager[] keyManagers = null;
                    try {
                        // A key failure is only logged. keyManagers stays null, the context is
                        // still initialised without the PKCS12 key, and that factory is cached, so
                        // later calls do not retry.
                        keyManagers = getKeyManagers(clientStorwPW, kmInputStream);
                    } catch (UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
                        WqzLogUtils.e("createDoubleSSLSocketFactory", e);
                    } finally {
                        try {
                            kmInputStream.close();
                        } catch (IOException e) {
                            WqzLogUtils.e("createDoubleSSLSocketFactory", e);
                        }
                    }
                    // Closes the trust stream. A null result leaves the cache unset.
                    TrustManager[] trustManagers = getTurstManager(tmInputStream);
                    if (null == trustManagers) {
                        return null;
                    }
                    try {
                        sslcontext.init(keyManagers, trustManagers, new SecureRandom());
                    } catch (KeyManagementException e) {
                        WqzLogUtils.e("createDoubleSSLSocketFactory", e);
                    }
                    mSSLSocketFactory = sslcontext.getSocketFactory();
                }
            }
        }
        return mSSLSocketFactory;
    }

    /**
     * Loads the stream as a PKCS12 store and uses the same password both to check the store and to
     * recover its private keys, so a key protected by a different password can fail with
     * UnrecoverableKeyException. The stream is not closed here; createDoubleSSLSocketFactory
     * closes it. A null password throws NullPointerException at toCharArray.
     */
    public static KeyManager[] getKeyManagers(String clientStorwPW, InputStream kmInputStream)
            throws
            KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
        KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
        clientKeyStore.load(kmInputStream, clientStorwPW.toCharArray());
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(clientKeyStore, clientStorwPW.toCharArray());
        return factory.getKeyManagers();
    }

    /**
     * Server-authentication-only variant: it sends no client key, and trust is limited to the
     * certificate in the raw resource. It shares the cache and the null rules of
     * createDoubleSSLSocketFactory.
     */
    public static SSLSocketFactory createSingleSSLSocketFactory(Context context, int keyServerStroreID) {
        if (null == mSSLSocketFactory) {
            synchronized (SSLSocketFactoryUtils.class) {
                if (null == mSSLSocketFactory) {
                    InputStream tmInputStream = context.getResources().openRawResource(keyServerStroreID);
                    SSLContext sslcontext = null;
                    try {
                        sslcontext = SSLContext.getInstance("TLS");
                    } catch (NoSuchAlgorithmException e) {
                        WqzLogUtils.e("createSingleSSLSocketFactory", e);
                        return null;
                    }
                    TrustManager[] trustManagers = getTurstManager(tmInputStream);
                    if (null == trustManagers) {
                        return null;
                    }
                    try {
                        sslcontext.init(null, trustManagers, new SecureRandom());
                    } catch (KeyManagementException e) {
                        WqzLogUtils.e("createSingleSSLSocketFactory", e);
                    }
                    mSSLSocketFactory = sslcontext.getSocketFactory();
                }
            }
        }
        return mSSLSocketFactory;
    }

    /**
     * Each non-null stream is parsed as one X.509 certificate and stored under the next alias,
     * starting at "0". Null streams are skipped without using up an alias, so (null, a, b) stores
     * a as "0" and b as "1". Each non-null stream it reaches is closed, even when parsing fails.
     * Any exception, including a bad certificate, is logged and turns the whole result into null.
     */
    public static TrustManager[] getTurstManager(InputStream... serverInputStream) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty in-memory store; setCertificateEntry requires a
            // store that has been loaded.
            keyStore.load(null, null);
            int i = 0;
            for (InputStream input : serverInputStream) {
                if (null != input) {
                    Certificate ca = null;
                    try {
                        ca = cf.generateCertificate(input);
                    } finally {
                        input.close();
                    }
                    String alias = Integer.toString(i++);
                    keyStore.setCertificateEntry(alias, ca);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            // The resulting managers accept only chains that lead to the certificates stored
            // above, not the system CAs.
            tmf.init(keyStore);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            WqzLogUtils.e("SSLSocketFactoryUtils", e);
        }
        // null: the create methods then return null instead of using the default trust managers
        return null;
    }

    /**
     * Despite the method name, server chains are checked against the platform's default trust
     * store through MyX509TrustManager, which adds logging. No client key is sent.
     */
    public static SSLSocketFactory createTrustAllSSLSocketFactory(Context context) {
        if (null == mSSLSocketFactory) {
            synchronized (SSLSocketFactoryUtils.class) {
                if (null == mSSLSocketFactory) {
                    SSLContext sslContext = null;
                    try {
                        sslContext = SSLContext.getInstance("TLS");
                    } catch (NoSuchAlgorithmException e) {
                        WqzLogUtils.e("createTrustAllSSLSocketFactory", e);
                        return null;
                    }
                    // getTurstAllManager always returns a new array, so unlike the other variants
                    // this one has no null check.
                    TrustManager[] trustManagers = getTurstAllManager();
                    try {
                        sslContext.init(null, trustManagers, new SecureRandom());
                    } catch (KeyManagementException e) {
                        WqzLogUtils.e("createTrustAllSSLSocketFactory", e);
                    }
                    mSSLSocketFactory = sslContext.getSocketFactory();
                }
            }
        }
        return mSSLSocketFactory;
    }

    /**
     * Returns a new one-element array on each call; its manager looks up the platform default
     * trust manager when it is constructed.
     */
    public static TrustManager[] getTurstAllManager() {
        return new X509TrustManager[]{new SSLSocketFactoryUtils.MyX509TrustManager()};
    }

    /**
     * Initialising the factory with a null KeyStore selects the platform's default CA store, and
     * the first X509TrustManager it offers is returned. Null means there is no such manager or the
     * lookup failed.
     */
    private static X509TrustManager getDefaultX509TrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            WqzLogUtils.e("SSLSocketFactoryUtils", e);
        }
        return null;
    }

    /**
     * Delegates every check to the default X509TrustManager captured at construction. When none
     * was found, client and server checks throw and getAcceptedIssuers returns an empty array, so
     * no chain is accepted.
     */
    private static class MyX509TrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager = getDefaultX509TrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Logs the leaf certificate and the auth type before the check, so rejected chains are
            // logged too.
            WqzLogUtils.e("cert: " + chain[0].toString() + ", authType: " + authType);
            if (defaultTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager == null
                    ? new X509Certificate[0] : defaultTrustManager.getAcceptedIssuers();
        }
    }
}
