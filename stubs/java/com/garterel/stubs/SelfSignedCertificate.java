package com.garterel.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Part of the stand-ins, not of the program: the self-signed certificate that the HTTPS stand-ins of the targets
 * (and the tests' own HTTPS servers) make at start, with the JDK's keytool, for 127.0.0.1 and localhost.
 */
public class SelfSignedCertificate {

    /** The password of the key store and of its key. */
    public static final String PASSWORD = "stand-in";

    /** Makes a PKCS12 key store holding a new self-signed certificate and its key at the given file. */
    public static Path keyStore(Path file) throws IOException, InterruptedException {
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        return file;
    }

    /** An SSL context that serves a new self-signed certificate. */
    public static SSLContext sslContext() throws Exception {
        Path file = Files.createTempFile("stand-in", ".p12");
        Files.delete(file);
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore(file))) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } finally {
            Files.deleteIfExists(file);
        }
    }
}
