// Stand-in for the app's update service: an FTP server (Apache FtpServer, port 21, the app's user and password)
// holding the version file /APPupd/DS-AIR.json, and an HTTPS server (JDK, port 443, key in stubs/update.p12)
// holding the APKs under /app/DS-AIR/, both served from the directory given (default stubs/update).
// Run: java -cp <test classpath> stubs/UpdateServer.java [dir]; prints "ready" once both listen.
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : "stubs/update");

        FtpServerFactory ftp = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(21);
        ftp.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("FTP_USERNAME");
        user.setPassword("FTP_PASSWORD");
        user.setHomeDirectory(root.getPath());
        ftp.getUserManager().save(user);
        ftp.createServer().start();

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream("stubs/update.p12"), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/app/DS-AIR/", ex -> {
            File f = new File(root, ex.getRequestURI().getPath());
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        https.start();
        System.out.println("ready");
    }
}
