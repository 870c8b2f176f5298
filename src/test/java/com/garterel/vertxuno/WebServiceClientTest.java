/*
 * Starts one Vert.x HTTPS server for the class; its handler counts the requests in flight and
 * answers each after a 50 ms timer. The tests send GETs through WebServiceClient inside a Session,
 * with a TlsConfig read from an ssl_config parameter. They check how each verify mode treats the
 * self-signed certificate, that a concurrency cap bounds the server's peak in flight, and that
 * Throttler turns a throwing task into a failed future. inFlight and mostInFlight are static and
 * shared by every request the server handles.
 */
package com.garterel.vertxuno;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.stubs.SelfSignedCertificate;

import io.vertx.core.Future;
import io.vertx.core.Promise;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpMethod;
import io.vertx.core.http.HttpServer;
import io.vertx.core.http.HttpServerOptions;
import io.vertx.core.net.PfxOptions;
import io.vertx.ext.web.client.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.SSLHandshakeException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * GETs through WebServiceClient, as the OneView collector makes them, to an HTTPS server on 127.0.0.1 with a
 * self-signed certificate made at start, which answers 200 "hello" after 50 ms.
 */
class WebServiceClientTest {

    /**
     * The server runs on its own Vert.x instance, separate from the one each Session provides to
     * the client.
     */
    private static Vertx serverVertx;
    private static InetSocketAddress address;
    /**
     * Incremented when a request arrives and decremented when its timer fires; mostInFlight keeps
     * the highest value seen.
     */
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static final AtomicInteger mostInFlight = new AtomicInteger();

    @BeforeAll
    static void startServer(@TempDir Path dir) throws Exception {
        // A new key store is made in the temporary directory on every run.
        Path store = SelfSignedCertificate.keyStore(dir.resolve("server.p12"));

        serverVertx = Vertx.vertx();
        HttpServer server = serverVertx.createHttpServer(new HttpServerOptions().setSsl(true).setHost("127.0.0.1")
                        .setKeyCertOptions(new PfxOptions().setPath(store.toString()).setPassword(SelfSignedCertificate.PASSWORD)))
                .requestHandler(request -> {
                    // accumulateAndGet with Math::max raises the peak only when the new in-flight
                    // count exceeds it.
                    mostInFlight.accumulateAndGet(inFlight.incrementAndGet(), Math::max);
                    // The 50 ms delay keeps requests overlapping, so a missing cap would show as a
                    // peak above 2.
                    serverVertx.setTimer(50, id -> {
                        inFlight.decrementAndGet();
                        request.response().end("hello");
                    });
                })
                .listen(0).toCompletionStage().toCompletableFuture().get();
        // createUnresolved keeps the name and port without a DNS lookup.
        address = InetSocketAddress.createUnresolved("127.0.0.1", server.actualPort());
    }

    @AfterAll
    static void stopServer() throws Exception {
        serverVertx.close().toCompletionStage().toCompletableFuture().get();
    }

    @Test
    void getIsAnsweredUnderNoVerifyAndRefusedUnderVerify() throws Throwable {
        // "No Verify" accepts the self-signed certificate.
        assertEquals("hello", get("No Verify").bodyAsString());

        // "Verify" rejects the self-signed certificate during the handshake, and that failure is
        // wrapped as the cause.
        HttpClient.Exception refused = assertThrows(HttpClient.Exception.class, () -> get("Verify"));
        assertInstanceOf(SSLHandshakeException.class, refused.getCause());

        // An ssl_config value that is neither mode is rejected with ExUnoException.
        assertThrows(ExUnoException.class, () -> get("Sometimes"));
    }

    @Test
    void maxConcurrentRequestsBoundsTheRequestsInFlight() throws Throwable {
        // Reset because the counter is static and also grows from the other test's requests.
        mostInFlight.set(0);
        TlsConfig tlsConfig = tlsConfig("No Verify");
        try (Session session = new Session()) {
            List<HttpResponse<Buffer>> responses = session.run(vertx -> {
                // Six 50 ms requests with a cap of 2 must run at most two at a time, and a peak of
                // exactly 2 shows both that the cap holds and that requests overlap.
                WebServiceClient client = new WebServiceClient(vertx, address, Duration.ofSeconds(5), 2, tlsConfig);
                List<Future<HttpResponse<Buffer>>> futures = new ArrayList<>();
                for (int i = 0; i < 6; i++) {
                    futures.add(request(client));
                }
                // Future.all fails if any request fails; the client is closed once all have
                // completed, in either outcome.
                return Future.all(futures).map(all -> all.<HttpResponse<Buffer>>list()).onComplete(ar -> client.close());
            });
            assertEquals(6, responses.size());
        }
        assertEquals(2, mostInFlight.get());
    }

    @Test
    void aTaskThatThrowsFailsAndGivesBackItsPermit() {
        // One permit, so a second task waits until the first completes.
        Throttler<String> throttler = new Throttler<>(1);
        Promise<String> first = Promise.promise();
        // The first task holds the only permit until its promise is completed.
        throttler.execute("first", first::future);
        Future<String> queued = throttler.execute("queued", () -> {
            throw new IllegalStateException("no request made");
        });
        first.complete("first");
        // Completing the first task runs the queued one before this assertion, and its exception
        // becomes the queued future's failure.
        assertInstanceOf(IllegalStateException.class, queued.cause());

        // With the permit free, this task runs at once, and its throw is returned as a failed
        // future instead of propagating.
        Future<String> thrown = throttler.execute("throws", () -> {
            throw new IllegalStateException("no request made");
        });
        assertInstanceOf(IllegalStateException.class, thrown.cause());
        // The result is there immediately only if both throwing tasks gave their permit back;
        // otherwise "next" would queue and result() would be null.
        assertEquals("next", throttler.execute("next", () -> Future.succeededFuture("next")).result());
    }

    private static HttpResponse<Buffer> get(String sslConfig) throws ExUnoException {
        TlsConfig tlsConfig = tlsConfig(sslConfig);
        try (Session session = new Session()) {
            return session.run(vertx -> {
                // Passes null for the concurrency limit, where the other test passes 2.
                WebServiceClient client = new WebServiceClient(vertx, address, Duration.ofSeconds(5), null, tlsConfig);
                return request(client).onComplete(ar -> client.close());
            });
        }
    }

    private static TlsConfig tlsConfig(String sslConfig) throws ExUnoException {
        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.add("ssl_config", sslConfig);
        return TlsConfig.fromConnectionInfo(connectionInfo);
    }

    private static Future<HttpResponse<Buffer>> request(WebServiceClient client) {
        return client.request(HttpMethod.GET, new RequestUri("/ok", null, null), Collections.emptyList(), Set.of(200),
                Collections.emptySet());
    }
}
