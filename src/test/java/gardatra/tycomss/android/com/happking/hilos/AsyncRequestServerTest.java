/*
 * Runs AsyncRequestServer against a local HttpServer whose reply depends on the request path. It
 * records the code and the JSON handed to the callback. request() clears the code, starts the
 * task, and spins the main looper until the callback fires, so each request finishes before the
 * next begins. The code and result fields are shared between the callback and the assertions.
 */
package gardatra.tycomss.android.com.happking.hilos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ways a server reply can fail, each with the code the callback is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncRequestServerTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path without its leading slash chooses the reply. "empty" gives no body and
            // "nofield" gives JSON without rpta. "refused" gives rpta 0 with code 77, "ok" gives
            // rpta 1, and any other path gives a body that is not JSON.
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = (path.equals("empty") ? "" : path.equals("nofield") ? "{\"x\":1}"
                    : path.equals("refused") ? "{\"rpta\":\"0\",\"code\":\"77\"}"
                    : path.equals("ok") ? "{\"rpta\":\"1\",\"v\":5}" : "not json").getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            // With HttpServer, a length of -1 means no body follows, while 0 would mean a chunked
            // body; an empty reply therefore uses -1.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * One-element arrays let the lambda callback store values that the test reads after the loop.
     */
    String[] code = new String[1];
    JSONObject[] result = new JSONObject[1];

    void request(String url) throws InterruptedException {
        // Only code is reset, because the loop waits on code alone; the callback sets code and
        // result together.
        code[0] = null;
        new AsyncRequestServer(RuntimeEnvironment.getApplication(), url,
                new Uri.Builder().appendQueryParameter("tag", "t"),
                (c, json) -> { code[0] = c; result[0] = json; }, false).execute();
        // The wait fails after 10 seconds. Each pass idles the main looper so the task's result,
        // delivered there, can reach the callback.
        long end = System.currentTimeMillis() + 10000;
        while (code[0] == null) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Test
    public void replyCodes() throws Exception {
        request(url("ok"));
        // Per the assertions: success gives an empty code and the parsed JSON, an empty body gives
        // -10008, and a missing rpta gives -10002. rpta 0 passes the server's own code through
        // with null JSON, and an unparseable body gives -10005.
        assertEquals("", code[0]);
        assertEquals(5, result[0].getInt("v"));

        request(url("empty"));
        assertEquals("-10008", code[0]);
        assertNull(result[0]);

        request(url("nofield"));
        assertEquals("-10002", code[0]);

        request(url("refused"));
        assertEquals("77", code[0]);
        assertNull(result[0]);

        request(url("bad"));
        assertEquals("-10005", code[0]);
    }

    @Test
    public void noServerGivesReadError() throws Exception {
        int port = server.getAddress().getPort();
        // Stopping the server makes the connection fail; finally starts a fresh server, whose port
        // url() reads again.
        server.stop(0);
        try {
            request("http://127.0.0.1:" + port + "/ok");
            assertEquals("-10004", code[0]);
            assertNull(result[0]);
        } finally {
            startServer();
        }
    }
}
