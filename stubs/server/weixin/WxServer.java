/*
 * Over TLS on port 443, accepts each code once, replying with a token and openid built from it.
 */
package weixin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import shop.ShopServer;

/** Plain stand-in of WeChat's sign-in (api.weixin.qq.com/sns/oauth2/access_token) on port 443. */
public class WxServer {

    private static final Set<String> used = ConcurrentHashMap.newKeySet();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        used.clear();
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("target/test.jks"), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Unlike WeChat, appid and secret go unchecked; no refresh_token is returned.
        server.createContext("/sns/oauth2/access_token", x -> {
            String code = ShopServer.params(x.getRequestURI().getRawQuery()).getOrDefault("code", "");
            String answer = code.isEmpty() || !used.add(code)
                    ? "{\"errcode\":40163,\"errmsg\":\"code been used\"}"
                    : "{\"access_token\":\"at_" + code + "\",\"expires_in\":7200,\"openid\":\"o_" + code + "\",\"scope\":\"snsapi_userinfo\"}";
            ShopServer.reply(x, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }
}
