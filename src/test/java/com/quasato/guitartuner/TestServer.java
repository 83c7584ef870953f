package com.quasato.guitartuner;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Starts the stand-in of the app's server from stubs/ and points the JVM's HTTP proxy at it, so
 * the app's own http://tuner.example/ addresses reach it.
 */
final class TestServer {
    private TestServer() {
    }

    /** The server on the data of stubs/server. */
    static HttpServer start() throws IOException {
        return start(new File("stubs/server"));
    }

    static HttpServer start(File dataDir) throws IOException {
        HttpServer server = ApiServer.start(0, dataDir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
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
