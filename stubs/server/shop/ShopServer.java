/*
 * Serves app.php and /avatar/ on port 80. start empties users and calls each time but creates the
 * server only once. handle merges query params with form or multipart body fields, stores them in
 * calls under the action name "a", and finds the user by "token". It replies with code/msg/data
 * JSON, and code 1 when no user has that token. answer changes that user's openid, tbUid or
 * avatar, and avatar bytes are later served by token.
 */
package shop;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Stand-in of the shop's server (app.php?c=…&a=…) on port 80: keeps users by token. */
public class ShopServer {

    public static class User {
        public String openid;
        public String tbUid;
        public String avatar = "";
        public byte[] avatarBytes;
    }

    public static final Map<String, User> users = new ConcurrentHashMap<>();
    /** the params of each action's last call */
    public static final Map<String, Map<String, String>> calls = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        users.clear();
        calls.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(80), 0);
            server.createContext("/app.php", ShopServer::handle);
            server.createContext("/avatar/", x -> reply(x, users.get(x.getRequestURI().getPath().substring(8)).avatarBytes));
            server.start();
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        Map<String, String> q = params(x.getRequestURI().getRawQuery());
        String body = new String(x.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            // each part as ISO-8859-1 text, so that a file's bytes come back unchanged
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (name.find()) {
                    q.put(name.group(1), part.substring(part.indexOf("\r\n\r\n") + 4, part.length() - 2));
                }
            }
        } else {
            q.putAll(params(new String(body.getBytes(ISO_8859_1), UTF_8)));
        }
        calls.put(q.get("a"), q);
        User user = users.get(String.valueOf(q.get("token")));
        reply(x, new Gson().toJson(user == null ? answer(1, "请先登录", "") : answer(q, user)).getBytes(UTF_8));
    }

    private static Map<String, Object> answer(Map<String, String> q, User user) {
        String openid = q.get("openid");
        String tbUid = q.get("tb_uid");
        switch (q.get("a")) {
            case "getUserMsg":
                return answer(0, "获取成功", Map.of("user_detail", Map.of("avatar", user.avatar)));
            case "checkRegisterOauthInApp":
                return answer(0, "", Map.of("is_bind", user.openid != null ? "Y" : "N"));
            case "loginOauthInApp":
                if (users.values().stream().anyMatch(u -> u != user && openid.equals(u.openid))) {
                    return answer(1, "该微信已绑定其他账号", "");
                }
                user.openid = openid;
                return answer(0, "微信绑定成功", "");
            case "editUserAvatar":
                user.avatarBytes = q.get("user_avatar").getBytes(ISO_8859_1);
                user.avatar = "http://www.shop.example/avatar/" + q.get("token");
                return answer(0, "头像修改成功", "");
            case "bindingTaobao":
                if (users.values().stream().anyMatch(u -> u != user && tbUid.equals(u.tbUid))) {
                    return answer(1, "该淘宝账号已绑定其他用户", "");
                }
                user.tbUid = tbUid;
                return answer(0, "绑定成功", "");
            case "unbindTaobao":
                if (user.tbUid == null) {
                    return answer(1, "未绑定淘宝账号", "");
                }
                user.tbUid = null;
                return answer(0, "解绑成功", "");
            case "unbindTbRid":
                return answer(0, "", "");
            default:
                return answer(1, "未知接口", "");
        }
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        return Map.of("code", code, "msg", msg, "data", data);
    }

    public static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
        return params;
    }

    public static void reply(HttpExchange x, byte[] body) throws IOException {
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
