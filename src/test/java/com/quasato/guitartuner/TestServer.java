package com.quasato.guitartuner;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import server.ApiServer;

/**
 * Starts the stand-in of the app's server from stubs/ and points the JVM's HTTP and HTTPS proxies
 * at it, so the app's own http:// and https://tuner.example/ addresses reach it; the JVM trusts
 * the stand-in's key, made for this run.
 */
final class TestServer {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static File keyStore;
    private static SSLSocketFactory trusting;
    private static ServerSocket tlsProxy;

    private TestServer() {
    }

    /** The server on the data of stubs/server. */
    static HttpServer start() throws Exception {
        return start(new File("stubs/server"));
    }

    static HttpServer start(File dataDir) throws Exception {
        HttpServer server = ApiServer.start(0, dataDir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        if (keyStore == null) {
            keyStore = new File(Files.createTempDirectory("tuner-key").toFile(), "tuner.p12");
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                    keyStore.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD), "-alias", "tuner",
                    "-keyalg", "RSA", "-dname", "CN=tuner.example", "-ext", "SAN=dns:tuner.example", "-validity", "2")
                    .inheritIO().start().waitFor();
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keyStore)) {
                trusted.load(in, PASSWORD);
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trust.getTrustManagers(), null);
            trusting = client.getSocketFactory();
        }
        // Each sandbox has its own key; the trust is the JVM's, so it is set at every start.
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
        if (tlsProxy != null) {
            tlsProxy.close();
        }
        tlsProxy = ApiServer.startTls(0, server, keyStore, PASSWORD);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsProxy.getLocalPort()));
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's threads answer; 8 s at most. */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** A copy of stubs/server whose release.properties and ads.properties are the given texts. */
    static File dataDir(String release, String ads) throws IOException {
        Path dir = Files.createTempDirectory("tuner-server");
        Files.createDirectories(dir.resolve("images"));
        for (String image : new String[] {"banner.jpg", "myad.jpg"}) {
            Files.copy(new File("stubs/server/images/" + image).toPath(), dir.resolve("images/" + image));
        }
        Files.writeString(dir.resolve("release.properties"), release);
        Files.writeString(dir.resolve("ads.properties"), ads);
        return dir.toFile();
    }
}
