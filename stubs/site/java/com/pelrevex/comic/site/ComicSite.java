// Stands in for the comic website (m.gufengmh.com) that can't be had here. A small HTTP server on a
// loopback port that answers as an HTTP proxy would, building every page per request from
// catalog.tsv: the home page, category lists, rank, update and search lists, comic detail pages,
// chapter picture pages, and plain-colour PNG pictures (covers, banners, pages). Anything else is 404.
package com.pelrevex.comic.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ComicSite {
    public static final String HOST = "m.gufengmh.com";
    public static final String BASE = "http://" + HOST;
    static final int CATEGORY_PAGE_SIZE = 36;
    static final int SEARCH_PAGE_SIZE = 5;
    static final int SECTION_SIZE = 6;

    private static ComicSite instance;

    private final HttpServer server;
    private final List<Comic> comics = new ArrayList<>();

    static class Group {
        String title;
        int first; // number of its first chapter; a comic numbers its chapters from 1 across groups
        List<String> names = new ArrayList<>();
        int pages;
    }

    static class Comic {
        int id;
        String title, author, type, posted, updated, desc;
        List<String> categories;
        long clicks;
        List<Group> groups = new ArrayList<>();

        String url() { return BASE + "/manhua/" + id + "/"; }
        String chapterPath(int k) { return "/manhua/" + id + "/" + k + ".html"; }
        String cover() { return BASE + "/images/cover/" + id + ".png"; }
        String latestName() { Group g = groups.get(0); return g.names.get(g.names.size() - 1); }
        int latest() { Group g = groups.get(0); return g.first + g.names.size() - 1; }

        Group groupOf(int k) {
            for (Group g : groups) if (k >= g.first && k < g.first + g.names.size()) return g;
            return null;
        }
    }

    /**
     * Starts the site once per JVM (class loader) and points http.proxyHost/http.proxyPort at it,
     * which OkHttp's default ProxySelector and HttpURLConnection (Glide) follow.
     */
    public static synchronized ComicSite start() {
        if (instance == null) {
            try {
                instance = new ComicSite();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private ComicSite() throws IOException {
        loadCatalog();
        // Headers and body go out in two writes; without TCP_NODELAY each response waits ~40 ms.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "comic-site");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts the server, so
        // starting it from a daemon thread keeps the site from holding the JVM open.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void loadCatalog() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ComicSite.class.getResourceAsStream("/catalog.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                Comic c = new Comic();
                c.id = Integer.parseInt(f[0]);
                c.title = f[1];
                c.author = f[2];
                c.type = f[3];
                c.categories = Arrays.asList(f[4].split(" "));
                c.posted = f[5];
                c.updated = f[6];
                c.clicks = Long.parseLong(f[7]);
                c.desc = f[9];
                int k = 1;
                for (String spec : f[8].split(";")) {
                    String[] s = spec.split("/");
                    Group g = new Group();
                    g.title = s[0];
                    g.first = k;
                    for (int i = 1; i <= Integer.parseInt(s[2]); i++, k++) g.names.add(String.format(s[1], i));
                    g.pages = Integer.parseInt(s[3]);
                    c.groups.add(g);
                }
                comics.add(c);
            }
        }
    }

    // ---- requests ----

    private static final Pattern LIST = Pattern.compile("/list/(?:([a-z]+)/)??(?:(click|update|post)/)?(?:(\\d+)/)?");
    private static final Pattern DETAIL = Pattern.compile("/manhua/(\\d+)/");
    private static final Pattern CHAPTER = Pattern.compile("/manhua/(\\d+)/(\\d+)(?:-(\\d+))?\\.html");
    private static final Pattern PICTURE = Pattern.compile("/images/(cover|banner)/(\\d+)\\.png|/images/page/(\\d+)/(\\d+)/(\\d+)\\.png");

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // A proxy request carries the absolute URL; a direct one has only the path and a Host header.
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = uri.getRawPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            byte[] body = null;
            String type = "text/html; charset=utf-8";
            if (HOST.equalsIgnoreCase(host) && "GET".equals(ex.getRequestMethod())) {
                Matcher m;
                if (path.equals("/")) body = page(indexPage());
                else if (path.equals("/rank/")) body = page(itemPage("排行榜", sorted(comics, BY_CLICKS), 0, 0, null));
                else if (path.equals("/update") || path.equals("/update/")) body = page(itemPage("最近更新", sorted(comics, BY_UPDATED), 0, 0, null));
                else if (path.equals("/search/")) body = page(searchPage(query));
                else if ((m = LIST.matcher(path)).matches()) body = page(categoryPage(m, query));
                else if ((m = DETAIL.matcher(path)).matches()) body = page(detailPage(comic(m.group(1))));
                else if ((m = CHAPTER.matcher(path)).matches()) body = page(chapterPage(comic(m.group(1)), num(m.group(2)), m.group(3) == null ? 1 : num(m.group(3))));
                else if ((m = PICTURE.matcher(path)).matches()) {
                    body = picture(m, path);
                    type = "image/png";
                }
            }
            int status = 200;
            if (body == null) {
                status = 404;
                body = "404 Not Found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static byte[] page(String html) {
        return html == null ? null : html.getBytes(StandardCharsets.UTF_8);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Comic comic(String id) {
        int n = num(id);
        for (Comic c : comics) if (c.id == n) return c;
        return null;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static int pageParam(Map<String, String> query, String fromPath) {
        int p = fromPath != null ? num(fromPath) : query.containsKey("page") ? num(query.get("page")) : 1;
        return Math.max(p, 1);
    }

    private static final Comparator<Comic> BY_CLICKS = (a, b) -> Long.compare(b.clicks, a.clicks);
    private static final Comparator<Comic> BY_UPDATED = (a, b) -> b.updated.compareTo(a.updated);
    private static final Comparator<Comic> BY_POSTED = (a, b) -> b.posted.compareTo(a.posted);

    private static List<Comic> sorted(List<Comic> list, Comparator<Comic> order) {
        List<Comic> copy = new ArrayList<>(list);
        copy.sort(order);
        return copy;
    }

    private static <T> List<T> slice(List<T> list, int page, int size) {
        int from = Math.min((page - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    // ---- pages ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String doc(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + " - 古风漫画网</title></head>\n<body>\n"
                + body + "</body></html>\n";
    }

    private String indexPage() {
        StringBuilder b = new StringBuilder("<mip-carousel autoplay defer=\"4000\" layout=\"responsive\" width=\"640\" height=\"320\">\n");
        for (Comic c : slice(sorted(comics, BY_POSTED), 1, 5)) {
            b.append("<a href=\"").append(c.url()).append("\"><mip-img src=\"").append(BASE).append("/images/banner/").append(c.id)
                    .append(".png\"></mip-img><div class=\"mip-carousle-subtitle\">").append(esc(c.title)).append("</div></a>\n");
        }
        b.append("</mip-carousel>\n");
        section(b, "w1", "推荐漫画", comics); // the catalog's own order is the editors' order
        section(b, "w2", "热门漫画", sorted(comics, BY_CLICKS));
        section(b, "w3", "最近更新", sorted(comics, BY_UPDATED));
        section(b, "w4", "国产漫画", sorted(inCategory("guochanmanhua"), BY_CLICKS));
        section(b, "w5", "日本漫画", sorted(inCategory("ribenmanhua"), BY_CLICKS));
        return doc("首页", b.toString());
    }

    private void section(StringBuilder b, String id, String title, List<Comic> list) {
        b.append("<div class=\"index-section\" id=\"").append(id).append("\"><h2>").append(title).append("</h2>\n<ul>\n");
        for (Comic c : slice(list, 1, SECTION_SIZE)) listComic(b, c);
        b.append("</ul></div>\n");
    }

    /** One list-comic item: cover link, title link, latest chapter link, in that order. */
    private static void listComic(StringBuilder b, Comic c) {
        b.append("<li class=\"list-comic\"><a class=\"ImgA\" href=\"").append(c.url()).append("\"><mip-img src=\"").append(c.cover())
                .append("\"></mip-img></a><a class=\"txtA\" href=\"").append(c.url()).append("\">").append(esc(c.title))
                .append("</a><span class=\"info\"><a href=\"").append(BASE).append(c.chapterPath(c.latest())).append("\">")
                .append(esc(c.latestName())).append("</a></span></li>\n");
    }

    private List<Comic> inCategory(String name) {
        List<Comic> list = new ArrayList<>();
        for (Comic c : comics) if (name == null || c.categories.contains(name)) list.add(c);
        return list;
    }

    private String categoryPage(Matcher m, Map<String, String> query) {
        String name = m.group(1);
        List<Comic> list = inCategory(name);
        if (name != null && list.isEmpty()) return null;
        String sort = m.group(2) == null ? "click" : m.group(2);
        list = sorted(list, sort.equals("update") ? BY_UPDATED : sort.equals("post") ? BY_POSTED : BY_CLICKS);
        StringBuilder b = new StringBuilder("<ul class=\"cat-list\">\n");
        for (Comic c : slice(list, pageParam(query, m.group(3)), CATEGORY_PAGE_SIZE)) listComic(b, c);
        return doc(name == null ? "全部" : name, b.append("</ul>\n").toString());
    }

    private String searchPage(Map<String, String> query) {
        String key = query.containsKey("keywords") ? query.get("keywords") : "";
        List<Comic> found = new ArrayList<>();
        for (Comic c : comics) if (c.title.contains(key)) found.add(c);
        int page = pageParam(query, null);
        return itemPage("搜索 " + key, found, page, SEARCH_PAGE_SIZE, key);
    }

    /** ComicItemParser's itemBox list; size 0 means the whole list on one page without pagination. */
    private String itemPage(String title, List<Comic> list, int page, int size, String key) {
        StringBuilder b = new StringBuilder("<div class=\"itemList\">\n");
        for (Comic c : size == 0 ? list : slice(list, page, size)) {
            b.append("<div class=\"itemBox\"><div class=\"itemImg\"><a href=\"").append(c.url()).append("\"><mip-img src=\"")
                    .append(c.cover()).append("\"></mip-img></a></div>\n<div class=\"itemTxt\"><a class=\"title\" href=\"")
                    .append(c.url()).append("\">").append(esc(c.title)).append("</a>\n<p class=\"txtItme\">").append(esc(c.author))
                    .append("</p>\n<p class=\"txtItme\"><span class=\"pd\">").append(esc(c.type))
                    .append("</span></p>\n<p class=\"txtItme\"><span class=\"date\">").append(c.updated).append("</span></p></div></div>\n");
        }
        b.append("</div>\n");
        int pages = size == 0 ? 1 : (list.size() + size - 1) / size;
        if (pages > 1) {
            String base = BASE + "/search/?keywords=" + urlEncode(key) + "&amp;page=";
            b.append("<ul class=\"pagination\">\n<li><a href=\"").append(base).append(Math.max(page - 1, 1)).append("\">上一页</a></li>\n");
            for (int p = 1; p <= pages; p++) {
                b.append("<li").append(p == page ? " class=\"active\"" : "").append("><a href=\"").append(base).append(p).append("\">")
                        .append(p).append("</a></li>\n");
            }
            b.append("<li><a href=\"").append(base).append(Math.min(page + 1, pages)).append("\">下一页</a></li>\n</ul>\n");
        }
        return doc(title, b.toString());
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String detailPage(Comic c) {
        if (c == null) return null;
        StringBuilder b = new StringBuilder("<div class=\"comic-view clearfix\">\n<h1 class=\"title\">").append(esc(c.title)).append("</h1>\n");
        b.append("<div class=\"pic\"><mip-img src=\"").append(c.cover()).append("\"></mip-img>\n");
        String[][] rows = {{"最新", c.latestName()}, {"作者", c.author}, {"类型", c.type}, {"更新", c.updated}};
        for (String[] row : rows) {
            b.append("<dl class=\"pic_zi fs15\"><dt>").append(row[0]).append("：</dt><dd>").append(esc(row[1])).append("</dd></dl>\n");
        }
        b.append("</div>\n<div class=\"comic-info\">人气：").append(c.clicks).append("　发布：").append(c.posted).append("</div>\n");
        b.append("<a id=\"Subscribe_bak\" href=\"").append(c.chapterPath(c.latest())).append("\">阅读最新</a>\n");
        b.append("<div class=\"txtDesc autoHeight\">简介：").append(esc(c.desc)).append("</div>\n");
        for (Group g : c.groups) {
            b.append("<div class=\"comic-chapters\"><div class=\"chapter-title clearfix\"><span class=\"left title1_1\">")
                    .append(esc(g.title)).append("</span></div>\n<ul class=\"list\">\n");
            for (int i = 0; i < g.names.size(); i++) {
                b.append("<li><a href=\"").append(c.chapterPath(g.first + i)).append("\"><span>").append(esc(g.names.get(i)))
                        .append("</span></a></li>\n");
            }
            b.append("</ul></div>\n");
        }
        return doc(c.title, b.append("</div>\n").toString());
    }

    private String chapterPage(Comic c, int k, int p) {
        Group g = c == null ? null : c.groupOf(k);
        if (g == null || p < 1 || p > g.pages) return null;
        String name = g.names.get(k - g.first);
        return doc(c.title + " " + name, "<h1>" + esc(c.title) + " " + esc(name) + "</h1>\n<div class=\"chapter-content\"><img src=\""
                + BASE + "/images/page/" + c.id + "/" + k + "/" + p + ".png\"></div>\n<div class=\"page-nav\"><span id=\"current-page\">"
                + p + "</span>/<span id=\"total-page\">" + g.pages + "</span></div>\n");
    }

    // ---- pictures ----

    private byte[] picture(Matcher m, String path) throws IOException {
        // The real site answers these picture paths with drawn covers, banners and comic pages,
        // not the single flat colour made here.
        Comic c = comic(m.group(1) != null ? m.group(2) : m.group(3));
        if (c == null) return null;
        if ("banner".equals(m.group(1))) return png(160, 80, path);
        if ("cover".equals(m.group(1))) return png(60, 80, path);
        Group g = c.groupOf(num(m.group(4)));
        int p = num(m.group(5));
        return g == null || p < 1 || p > g.pages ? null : png(60, 90, path);
    }

    /** A plain-colour RGB PNG whose colour is derived from the path. */
    private static byte[] png(int w, int h, String path) throws IOException {
        int hash = path.hashCode() * 0x9E3779B1;
        byte[] rgb = {(byte) (hash >>> 16), (byte) (hash >>> 8), (byte) hash};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) z.write(rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(w);
        i.writeInt(h);
        i.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
