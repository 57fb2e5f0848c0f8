/*
 * Sends requests through the call factory of the app's own Retrofit to a local server that answers
 * /old with a 302 to /new. The server records each request's method, path and client port. A
 * redirected GET is simply followed. A redirected POST ends with the POST resent to the new
 * address after OkHttp's own GET. A direct POST is sent once.
 */
package com.pelrevex.comic.network2;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Requests go through the client ApiClient builds to a server on 127.0.0.1 that moves /old to /new. */
public class RedirectInterceptorTest extends AppTestCase {

    private HttpServer server;
    /**
     * Synchronized because the server's handler thread appends while the test thread reads and
     * clears.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> ports = Collections.synchronizedList(new ArrayList<>());
    private Call.Factory client;
    private String base;

    @Before
    public void startServer() throws Exception {
        // /old gets a 302 with a relative Location and no body (length -1). Every other path
        // echoes the method, so each answer shows which request produced it.
        server = serve(exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            seen.add(method + " " + path);
            ports.add(exchange.getRemoteAddress().getPort());
            if (path.equals("/old")) {
                exchange.getResponseHeaders().set("Location", "/new");
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            reply(exchange, null, (method + " new").getBytes("UTF-8"));
        });
        base = urlOf(server);
        // callFactory() returns the client with whatever interceptors ApiClient installs, so plain
        // OkHttp requests take the same path as Retrofit calls.
        client = new ApiClient().createRetrofitWithDefaults(base + "/").callFactory();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The records are cleared first, so each send's assertions see only its own requests. POST
     * needs a body in OkHttp, so it sends a one-character text body, and GET sends none.
     * try-with-resources closes the response.
     */
    private String send(String method, String path) throws Exception {
        seen.clear();
        ports.clear();
        RequestBody body = method.equals("POST") ? RequestBody.create(MediaType.parse("text/plain"), "x") : null;
        try (Response response = client.newCall(new Request.Builder().url(base + path).method(method, body).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void redirectedRequestIsAnsweredByTheNewAddress() throws Exception {
        assertEquals("GET new", send("GET", "/old"));
        assertEquals(Arrays.asList("GET /old", "GET /new"), seen);

        // OkHttp follows a redirected POST as a GET; the interceptor sends the POST itself again.
        assertEquals("POST new", send("POST", "/old"));
        // Trace: POST /old gets the 302, OkHttp follows it as GET /new, then the interceptor sends
        // POST /new. That last answer, "POST new", is the one returned.
        assertEquals(Arrays.asList("POST /old", "GET /new", "POST /new"), seen);
        // The first answer is closed, so the resend goes over the same connection.
        assertEquals(ports.get(1), ports.get(2));

        assertEquals("POST new", send("POST", "/new"));
        // Without a redirect, only one request is made.
        assertEquals(Collections.singletonList("POST /new"), seen);
    }
}
