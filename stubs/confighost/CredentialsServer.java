// Stand-in for the app's remote config host (config-host.example): a small HTTPS file server on
// 127.0.0.1:443 that serves files from a folder, such as AIModel/IP_Key/credentials.json written
// by the run or the test. The host name is pointed here by -Djdk.net.hosts.file=stubs/confighost/hosts,
// and the client trusts its certificate by -Djavax.net.ssl.trustStore=stubs/confighost/confighost.p12.
package confighost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CredentialsServer {
    // One file is both the server's key store and the client's trust store.
    public static final String KEYSTORE = System.getProperty("javax.net.ssl.trustStore", "stubs/confighost/confighost.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** Serves the files under root at https://config-host.example/; stop with stop(0). */
    public static HttpsServer start(File root) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "target/confighost"));
    }
}
