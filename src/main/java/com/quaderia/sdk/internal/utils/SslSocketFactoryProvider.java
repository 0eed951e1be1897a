/*
 * Builds, once, an SSLSocketFactory whose TLS context checks server certificates only against one
 * X.509 certificate embedded as PEM text, and caches it in a static field. getSocketFactory is the
 * entry point and calls createSocketFactory lazily under the class lock. The embedded bytes must
 * match an exact length and an MD5 digest before they are parsed. If they don't, or if any
 * certificate, key store or TLS setup step throws, the result is null.
 */
package com.quaderia.sdk.internal.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Helper class to provide an {@link SSLSocketFactory} that trusts the
 * embedded CA certificate.
 */
public final class SslSocketFactoryProvider {
    /**
     * Cached result. It stays null until a build succeeds, so a failed build is retried on every
     * later call.
     */
    private static SSLSocketFactory sslSocketFactory = null;

    /**
     * Retrieves an SSLSocketFactory that is considered valid by the app.
     */
    public static synchronized SSLSocketFactory getSocketFactory() {
        // Both methods lock the class, so concurrent first callers build the factory once. A null
        // result leaves the field null for the next call to try again.
        if (sslSocketFactory == null) {
            sslSocketFactory = createSocketFactory();
        }

        // May be null, so callers must handle that case.
        return sslSocketFactory;
    }

    /**
     * Generates an SSLSocketFactory whose trust store holds only the embedded
     * CA certificate. Returns null if the certificate fails its integrity
     * check or the factory cannot be built.
     */
    private static synchronized SSLSocketFactory createSocketFactory() {
        // Stays null unless every step below succeeds.
        SSLSocketFactory factory = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The PEM text is encoded as US-ASCII, so the byte count and digest checked next
            // depend only on these characters.
            byte[] data = ("-----BEGIN CERTIFICATE-----\n" +
"MIIE0DCCA7igAwIBAgIJAOdtKbM8BpqfMA0GCSqGSIb3DQEBBQUAMIGgMQswCQYD\n" +
"VQQGEwJVUzELMAkGA1UECBMCQ0ExIjAgBgNVBAcTGTE0NTAgRWwgQ2FtaW5vIE1l\n" +
"bmxvIFBhcmsxFzAVBgNVBAoTDklkZGljdGlvbiBJbmMuMQswCQYDVQQLEwJDQTEX\n" +
"MBUGA1UEAxMOSWRkaWN0aW9uIEluYy4xITAfBgkqhkiG9w0BCQEWEmluZm9AaWRk\n" +
"aWN0aW9uLmNvbTAeFw0xNDAxMjAxNDM4NTZaFw0zNDAxMTUxNDM4NTZaMIGgMQsw\n" +
"CQYDVQQGEwJVUzELMAkGA1UECBMCQ0ExIjAgBgNVBAcTGTE0NTAgRWwgQ2FtaW5v\n" +
"IE1lbmxvIFBhcmsxFzAVBgNVBAoTDklkZGljdGlvbiBJbmMuMQswCQYDVQQLEwJD\n" +
"QTEXMBUGA1UEAxMOSWRkaWN0aW9uIEluYy4xITAfBgkqhkiG9w0BCQEWEmluZm9A\n" +
"aWRkaWN0aW9uLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKwd\n" +
"qUbGzLMPjaGGI3f2HstL5uNyhkJKnpfUrYjxH+hCRUpZqxbzxeHcZ86YZiZtSniN\n" +
"kLj7pfoC3SK19hrUJP3S864DD97Lbp6EkRqSKc7jVTPa4o0jvAW4iVZRtgVc4Tg2\n" +
"n+cmxRPoxHNfzmmOR1jPbNu0Mn334RjdU6KHsxg8MpCUEEOWBKz83cAW0CVHWGPW\n" +
"2+aMlMhHXLVnhvjXCfYDAzGOro9XSafaylDWRPTkB1DSyBREvlKfGpiRJYNInX+C\n" +
"6/dke1OFqaA4zKaIgPJrj7s65+Sp36e36+MH0Gl1i7aaRc9H6dx4Ztw3lsqGUTgo\n" +
"UAODCxT1j+Dhgd48UssCAwEAAaOCAQkwggEFMB0GA1UdDgQWBBRHzy+XI3nEMu1L\n" +
"XBUJX1CnIX+TDTCB1QYDVR0jBIHNMIHKgBRHzy+XI3nEMu1LXBUJX1CnIX+TDaGB\n" +
"pqSBozCBoDELMAkGA1UEBhMCVVMxCzAJBgNVBAgTAkNBMSIwIAYDVQQHExkxNDUw\n" +
"IEVsIENhbWlubyBNZW5sbyBQYXJrMRcwFQYDVQQKEw5JZGRpY3Rpb24gSW5jLjEL\n" +
"MAkGA1UECxMCQ0ExFzAVBgNVBAMTDklkZGljdGlvbiBJbmMuMSEwHwYJKoZIhvcN\n" +
"AQkBFhJpbmZvQGlkZGljdGlvbi5jb22CCQDnbSmzPAaanzAMBgNVHRMEBTADAQH/\n" +
"MA0GCSqGSIb3DQEBBQUAA4IBAQBnx/yVqw6A/9b/uC2iNDK8bke5SeMJyEOVvLRb\n" +
"ScDCnBNgb/C3w/odT2Oc7D0kazqNr50ualtmRib2HfdFdlMF8vHCdspVBQQ2kKXE\n" +
"qAfVMjC9GtWf1T6l2zYGE8OLtsRPR1tGlj4+P0hH1LaMTCT+FwhvQkRtnK3110FJ\n" +
"BLZzPFUuWEhK8SaR2tZeBipCUt0kmdqMRWNEl5spQbwJDD/uLL+00mOgw7AdzzUO\n" +
"5JZnyIJJ/8kUrdq9eInvJ5pCUb4AE18f/PEmG5962sXgfeiWLZL0qM9drqOAcq0W\n" +
"nr5am/RzKR2XRdQ9VoAFXII4cBs4yNwfx2VL96Gn8E0yCMfV\n" +
"-----END CERTIFICATE-----").getBytes("US-ASCII");

            // only use the certificate if it has not been tampered with
            if (data.length == 1727 && HashUtils.digestHex(data, "md5").equals("e79da00840c3582bfa7c3d1f5f537d3a")) {
                // Reached only when the length and the MD5 digest both match. A mismatch skips
                // straight to returning null, with nothing logged.
                Certificate ca = cf.generateCertificate(new ByteArrayInputStream(data));

                // Create a KeyStore containing our trusted CAs
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream and password creates an empty key store, which has to
                // happen before any entry can be set.
                keyStore.load(null, null);
                // This is the store's only entry, so the trust managers built from it accept only
                // chains that lead to this certificate.
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and a null SecureRandom
                // selects the platform default.
                context.init(null, trustManagerFactory.getTrustManagers(), null);

                factory = context.getSocketFactory();
            }

        } catch (CertificateException ce) {
            // Each exception type is only logged at debug level, and the method then returns null.
            Logger.debug("Exception create SSLSocketFactory: "+ ce.getMessage());
        } catch (IOException ioe) {
            Logger.debug("Exception create SSLSocketFactory: "+ ioe.getMessage());
        } catch (NoSuchAlgorithmException nsae) {
            Logger.debug("Exception create SSLSocketFactory: "+ nsae.getMessage());
        } catch (KeyStoreException kse) {
            Logger.debug("Exception create SSLSocketFactory: "+ kse.getMessage());
        } catch (KeyManagementException kme) {
            Logger.debug("Exception create SSLSocketFactory: "+ kme.getMessage());
        }

        return factory;
    }

}
