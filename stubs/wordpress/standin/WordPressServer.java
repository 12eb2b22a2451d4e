// Stand-in for the WordPress "JSON API" plugin server that the app reads (http://www.news-portal.example/wp/),
// used by the Robolectric tests and the start command. Data: stubs/wordpress/site.json, images: stubs/wordpress/uploads/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.json.*;

public class WordPressServer {
    private final HttpServer http;
    private final JSONObject site;
    private final File uploads;

    private WordPressServer(File siteJson) throws IOException {
        try {
            site = new JSONObject(new String(Files.readAllBytes(siteJson.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        uploads = new File(siteJson.getAbsoluteFile().getParentFile(), "uploads");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public static WordPressServer start() throws IOException {
        return start(new File("stubs/wordpress/site.json"));
    }

    public static WordPressServer start(File siteJson) throws IOException {
        return new WordPressServer(siteJson);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        File png = new File(uploads, path.substring(path.lastIndexOf('/') + 1));
        // Only two kinds of request get an answer here: an API call on /wp with a json parameter,
        // and a PNG under the uploads path. Any other path, including a page's or a post's own
        // URL, gets 404, whereas a real WordPress site serves that page.
        if ((path.equals("/wp/") || path.equals("/wp")) && q.containsKey("json")) {
            send(ex, 200, "application/json; charset=UTF-8", api(q).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/wp/wp-content/uploads/[\\w.-]+\\.png") && png.isFile()) {
            send(ex, 200, "image/png", Files.readAllBytes(png.toPath()));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private JSONObject api(Map<String, String> q) throws JSONException {
        String method = q.get("json");
        JSONObject out = new JSONObject().put("status", "ok");
        if (method.equals("get_category_index")) {
            JSONArray cats = site.getJSONArray("categories");
            JSONArray list = new JSONArray();
            for (int i = 0; i < cats.length(); i++) list.put(category(cats.getJSONObject(i).getInt("id")));
            return out.put("count", list.length()).put("categories", list);
        } else if (method.equals("get_page_index")) {
            JSONArray pages = site.getJSONArray("pages");
            JSONArray list = new JSONArray();
            for (int i = 0; i < pages.length(); i++) list.put(expand(pages.getJSONObject(i), q));
            return out.put("pages", list);
        } else if (method.equals("get_recent_posts") || method.equals("get_category_posts")) {
            JSONObject cat = null;
            if (method.equals("get_category_posts")) {
                JSONArray cats = site.getJSONArray("categories");
                for (int i = 0; i < cats.length(); i++) {
                    JSONObject c = cats.getJSONObject(i);
                    if (String.valueOf(c.getInt("id")).equals(q.get("category_id")) || c.optString("slug").equals(q.get("category_slug"))) cat = category(c.getInt("id"));
                }
                if (cat == null) return new JSONObject().put("status", "error").put("error", "Not found.");
            }
            List<JSONObject> posts = posts(cat == null ? -1 : cat.getInt("id"));
            int count = number(q.get("count"), 10), page = Math.max(1, number(q.get("page"), 1)), total = posts.size();
            if (count <= 0) count = Math.max(1, total);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(total, page * count); i++) list.put(expand(posts.get(i), q));
            out.put("count", list.length());
            if (cat == null) out.put("count_total", total);
            out.put("pages", (total + count - 1) / count);
            if (cat != null) out.put("category", cat);
            return out.put("posts", list);
        }
        return new JSONObject().put("status", "error").put("error", "Unknown method '" + method + "'.");
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private List<JSONObject> posts(int categoryId) throws JSONException {
        JSONArray all = site.getJSONArray("posts");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONArray cats = all.getJSONObject(i).getJSONArray("categories");
            for (int j = 0; j < cats.length(); j++) if (categoryId < 0 || cats.getInt(j) == categoryId) {
                list.add(all.getJSONObject(i));
                break;
            }
        }
        list.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return list;
    }

    private JSONObject category(int id) throws JSONException {
        JSONArray cats = site.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).getInt("id") == id) return new JSONObject(cats.getJSONObject(i).toString()).put("post_count", posts(id).size());
        }
        throw new JSONException("No category " + id);
    }

    private JSONObject expand(JSONObject item, Map<String, String> q) throws JSONException {
        JSONObject post = new JSONObject(item.toString());
        JSONArray ids = item.getJSONArray("categories"), cats = new JSONArray();
        for (int i = 0; i < ids.length(); i++) cats.put(category(ids.getInt(i)));
        JSONArray authors = site.getJSONArray("authors");
        for (int i = 0; i < authors.length(); i++) if (authors.getJSONObject(i).getInt("id") == item.getInt("author")) post.put("author", authors.getJSONObject(i));
        JSONObject fields = item.getJSONObject("custom_fields"), kept = new JSONObject();
        String wanted = q.containsKey("custom_fields") ? "," + q.get("custom_fields") + "," : null;
        for (Iterator<?> it = fields.keys(); it.hasNext(); ) {
            String k = (String) it.next();
            if (wanted == null ? !k.startsWith("_") : wanted.contains("," + k + ",")) kept.put(k, fields.getJSONArray(k));
        }
        return post.put("categories", cats).put("custom_fields", kept);
    }
}
