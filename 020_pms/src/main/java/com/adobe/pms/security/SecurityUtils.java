/*
 * Loads a keystore from a file path or classpath resource and builds a TLS SSLContext from it.
 * loadKeyStore tries PKCS12 first and falls back to JKS. Failures while loading or building the
 * context become null rather than exceptions. The exception is a path that cannot be opened, which
 * throws RuntimeException. canLoadKeyStore turns both outcomes into false.
 */
package com.adobe.pms.security;

import com.adobe.pms.UndertowServer;
import com.adobe.pms.bean.SSLConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SecurityUtils {
    private static final String KEYSTORE_JKS = "JKS";
    private static final String KEYSTORE_PKCS12 = "PKCS12";

    public static KeyStore loadKeyStore(SSLConfig config) throws Exception {
        KeyStore keystore = getPKCS12KeyStore(getInputStream(config.getKeystorePath()), config);
        if (keystore == null) {
            // A fresh stream is opened because the PKCS12 attempt has already read the first one;
            // if JKS also fails, null is returned.
            keystore = getJKSKeyStore(getInputStream(config.getKeystorePath()), config);
        }
        return keystore;
    }

    private static KeyStore getPKCS12KeyStore(InputStream stream, SSLConfig config) {
        try {
            KeyStore loadedKeystore = KeyStore.getInstance(KEYSTORE_PKCS12);
            // Any failure here, such as a wrong password, a different format or a null password,
            // yields null instead of an exception.
            loadedKeystore.load(stream, config.getKeystorePassword().toCharArray());
            return loadedKeystore;
        } catch (Exception e) {
            return null;
        }
    }

    private static InputStream getInputStream(String file) throws Exception {
        InputStream stream;
        if (file == null) {
            stream = null;
        } else if (Files.exists(Paths.get(file))) {
            stream = Files.newInputStream(Paths.get(file));
        } else {
            stream = UndertowServer.class.getResourceAsStream(file);
        }
        // A null path or a missing resource throws here, so loadKeyStore propagates it instead of
        // returning null.
        if (stream == null) {
            throw new RuntimeException("Could not load keystore");
        }
        return stream;
    }

    private static KeyStore getJKSKeyStore(InputStream stream, SSLConfig config) {
        try {
            KeyStore loadedKeystore = KeyStore.getInstance(KEYSTORE_JKS);
            loadedKeystore.load(stream, config.getKeystorePassword().toCharArray());
            return loadedKeystore;
        } catch (Exception e) {
            return null;
        }
    }

    public static SSLContext createSSLContext(final KeyStore keyStore, SSLConfig config) {
        if (keyStore == null) {
            return null;
        }
        KeyManager[] keyManagers;
        KeyManagerFactory keyManagerFactory;
        try {
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        try {
            // The keystore password is also used as the key password, so a key protected by a
            // different password makes this fail and null is returned.
            keyManagerFactory.init(keyStore, config.getKeystorePassword().toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null trust managers and a null random source makes the context use the
            // platform defaults for both.
            sslContext.init(keyManagers, null, null);
            return sslContext;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false both when neither format loads and when the path cannot be opened at all.
     */
    public static boolean canLoadKeyStore(String file, String password) {
        try {
            SSLConfig config = new SSLConfig(0, file, password);
            KeyStore ks = SecurityUtils.loadKeyStore(config);
            if (ks == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean keystoreFileExists(final String filename) {
        File keyStoreFile = new File(filename);
        // A directory at the path counts as not existing.
        if (keyStoreFile.exists() && !keyStoreFile.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }
}
