/*
 * Serves chosen bytes with a chosen Content-Type from a local HttpServer and reads them back as
 * text through the app's ComicApi.getHtml. It shows how the converter picks a charset: a usable
 * header charset first, then the meta tag, then a byte order mark, then GBK. Each expected text
 * ends with a newline the body did not contain.
 */
package com.pelrevex.comic.network.converter;

import static org.junit.Assert.assertEquals;

import com.pelrevex.comic.AppTestCase;
import com.pelrevex.comic.network.ApiClient;
import com.pelrevex.comic.usecase.remote.ComicApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;

/**
 * Pages fetched through the app's own Retrofit (TextConverterFactory.createDefault) from a server on
 * 127.0.0.1, which the site stand-in's proxy leaves alone.
 */
public class CharsetDetectingConverterTest extends AppTestCase {

    private HttpServer server;
    private String contentType;
    private byte[] body;

    @Before
    public void startServer() throws Exception {
        // The handler reads contentType and body when each request arrives, so every fetch can
        // change the reply without restarting the server.
        server = serve(exchange -> reply(exchange, contentType, body));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Joins the parts into one body, so hand-written bytes such as a byte order mark can precede
     * encoded text. A null type makes reply send no Content-Type.
     */
    private String fetch(String type, byte[]... parts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            bytes.write(part);
        }
        contentType = type;
        body = bytes.toByteArray();
        // A fresh Retrofit is built per fetch, and toBlocking().first() waits for the single page
        // the call emits.
        return new ApiClient().createRetrofitWithDefaults(urlOf(server) + "/")
                .create(ComicApi.class).getHtml("page.html").toBlocking().first();
    }

    private static byte[] b(String text, String charset) throws Exception {
        return text.getBytes(charset);
    }

    @Test
    public void headerCharsetWinsElseMetaTag() throws Exception {
        String page = "<meta charset=\"gbk\">海贼";
        // The header names UTF-8 while the meta tag says gbk, and the UTF-8 body decodes
        // correctly, so the header wins.
        assertEquals(page + "\n", fetch("text/html; charset=UTF-8", b(page, "UTF-8")));
        assertEquals(page + "\n", fetch(null, b(page, "GBK")));
        assertEquals(page + "\n", fetch("text/html", b(page, "GBK")));
        // A header charset name that Java does not know is passed over, and the meta tag decides
        // instead of the fetch failing.
        assertEquals(page + "\n", fetch("text/html; charset=x-none", b(page, "GBK")));
    }

    @Test
    public void byteOrderMarkElseGbk() throws Exception {
        // A UTF-8 mark is detected and kept in the decoded text as U+FEFF.
        assertEquals("\uFEFF海贼\n", fetch(null, b("\uFEFF海贼", "UTF-8")));
        assertEquals("\uFEFF海贼\n", fetch(null, b("\uFEFF海贼", "UTF-16BE")));
        // The little-endian mark is written by hand because Java's UTF-16LE encoder adds none;
        // here the decoded text drops it.
        assertEquals("海贼\n", fetch(null, new byte[]{(byte) 0xFF, (byte) 0xFE}, b("海贼", "UTF-16LE")));
        // With no header, meta tag or mark, the bytes are read as GBK.
        assertEquals("海贼王\n", fetch(null, b("海贼王", "GBK")));
    }
}
