/*
 * Stand-in for the ECG servers the app talks to (not the real service): one small program that
 * answers for every host the code names (pointed at this machine by stubs/server/hosts.sh), on
 * port 80 and, with the certificate made by the build (target/stub-tls), on 443, and runs the
 * institutions' FTP server on 21. State lives in memory. Paths under /stub/ are the stand-in's own
 * calls (what a phone, a doctor or a release would do), used by tests through com.meldafen.StubServer.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main implements HttpHandler {

    static final String PING = "ecg-stub";

    private final Store store = new Store();
    private final ProgramApi program = new ProgramApi(store);
    private final OldApi old = new OldApi(store);
    private final Ftp ftp;
    private final int startVersionCode;
    private final String startVersionName;

    private Main() throws Exception {
        ftp = new Ftp();
        // The version on offer starts as the one the app is built with: nothing newer yet.
        store.versionCode = 1;
        store.versionName = "1.0";
        File manifest = new File("src/main/AndroidManifest.xml");
        if (manifest.exists()) {
            String m = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
            Matcher code = Pattern.compile("versionCode=\"(\\d+)\"").matcher(m);
            Matcher name = Pattern.compile("versionName=\"([^\"]*)\"").matcher(m);
            if (code.find() && name.find()) {
                store.versionCode = Integer.parseInt(code.group(1));
                store.versionName = name.group(1);
            }
        }
        startVersionCode = store.versionCode;
        startVersionName = store.versionName;
    }

    public static void main(String[] args) throws Exception {
        int http = Integer.getInteger("stub.http.port", 80);
        int https = Integer.getInteger("stub.https.port", 443);
        int ftpPort = Integer.getInteger("stub.ftp.port", 21);
        String tls = System.getProperty("stub.tls.dir", "target/stub-tls");
        Main main = new Main();

        HttpServer plain = HttpServer.create(new InetSocketAddress(http), 50);
        plain.createContext("/", main);
        plain.setExecutor(Executors.newCachedThreadPool());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(tls, "server.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(https), 50);
        secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
        secure.createContext("/", main);
        secure.setExecutor(Executors.newCachedThreadPool());

        main.ftp.start(ftpPort);
        plain.start();
        secure.start();
        if (Boolean.getBoolean("stub.owned")) {
            main.quitWhenLeft();
        }
        System.out.println("ECG server stand-in on http " + http + ", https " + https + ", ftp " + ftpPort
                + " (ftp root " + main.ftp.root + ")");
    }

    private volatile long lastRequest = System.currentTimeMillis();

    /**
     * Started by a test JVM (StubServer): once that JVM is gone (its end of stdin closes), the
     * stand-in ends after 20 s without requests, so other test JVMs still using it keep it.
     */
    private void quitWhenLeft() {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    while (System.in.read() != -1) {
                        // the owner writes nothing; only the end of the stream counts
                    }
                    while (System.currentTimeMillis() - lastRequest < 20000) {
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    // ends as if the owner had gone
                }
                System.out.println("owner gone and no requests for 20 s: stopping");
                System.exit(0);
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static final Pattern APK = Pattern.compile(".*/apk/([^/]+)");

    @Override
    public void handle(HttpExchange exchange) {
        lastRequest = System.currentTimeMillis();
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            Http h = new Http(exchange);
            System.out.println(exchange.getRequestMethod() + " " + host + h.path + " " + h.parts.keySet() + h.json);
            Matcher apk = APK.matcher(h.path);
            if (h.path.startsWith("/stub/")) {
                admin(h);
            } else if (h.path.startsWith("/PublicPage/")) {
                program.handle(h.path.substring("/PublicPage/".length()), h);
            } else if (apk.matches() && "GET".equals(exchange.getRequestMethod())) {
                byte[] data = apk(apk.group(1));
                if (data == null) {
                    h.text(404, "没有这个安装包");
                } else {
                    h.reply(200, "application/vnd.android.package-archive", data);
                }
            } else {
                old.handle(h);
            }
        } catch (Throwable e) {
            e.printStackTrace(System.out);
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the reply had already started
            }
        } finally {
            exchange.close();
        }
    }

    /** The package of the version on offer: a zip that names that version. */
    private byte[] apk(String name) throws Exception {
        int code;
        String versionName;
        synchronized (store) {
            code = store.versionCode;
            versionName = store.versionName;
        }
        if (!name.equals(ProgramApi.apkName(code))) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("stand-in package of version " + versionName + " (" + code + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The stand-in's own calls. */
    private void admin(Http h) throws Exception {
        String call = h.path.substring("/stub/".length());
        synchronized (store) {
            switch (call) {
                case "ping":
                    h.text(200, PING);
                    return;
                case "account": {
                    String name = h.has("name") ? h.field("name") : h.query.getOrDefault("name", "");
                    Store.Account a = store.accounts.get(name);
                    if ("POST".equals(h.exchange.getRequestMethod())) {
                        if (a != null || name.isEmpty() || h.field("pwd").isEmpty()) {
                            h.text(409, "account exists or no name/password");
                            return;
                        }
                        a = store.register(name, h.field("pwd"));
                    }
                    if (a == null) {
                        h.text(404, "no such account");
                        return;
                    }
                    h.json(dump(a));
                    return;
                }
                case "sms": {
                    String code = store.smsCodes.get(h.query.getOrDefault("phone", ""));
                    if (code == null) {
                        h.text(404, "no code sent to this phone");
                    } else {
                        h.text(200, code);
                    }
                    return;
                }
                case "consult": {
                    Store.Record r = store.records.get(Integer.parseInt(h.field("fid")));
                    if (r == null || r.status == 0) {
                        h.text(409, "no consult asked for this record");
                        return;
                    }
                    r.status = 2;
                    r.consultResult = h.field("answer");
                    h.text(200, "answered");
                    return;
                }
                case "version":
                    // without a code: back to the version the stand-in started with
                    store.versionCode = h.has("code") ? Integer.parseInt(h.field("code")) : startVersionCode;
                    store.versionName = h.has("code") ? h.field("name") : startVersionName;
                    store.forceUpdate = h.field("force").equals("1") ? 1 : 0;
                    store.versionRemark = h.field("remark");
                    h.text(200, ProgramApi.apkName(store.versionCode));
                    return;
                case "institution": {
                    Store.Institution in = new Store.Institution();
                    in.id = h.field("id");
                    in.key = h.field("key");
                    in.ftpUser = h.field("ftpUser");
                    in.ftpPwd = h.field("ftpPwd");
                    store.institutions.put(in.id, in);
                    if (!in.ftpUser.isEmpty()) {
                        ftp.addUser(in.ftpUser, in.ftpPwd);
                    }
                    h.text(200, "registered");
                    return;
                }
                case "ftp":
                    h.text(200, String.join("\n", ftp.files(h.query.getOrDefault("user", ""))));
                    return;
                default:
                    h.text(404, "no such call");
            }
        }
    }

    /** What the stand-in holds for an account: its patients, records and older-version uploads. */
    private JsonObject dump(Store.Account a) {
        Gson gson = new Gson();
        JsonObject o = new JsonObject();
        o.addProperty("loginName", a.loginName);
        o.addProperty("password", a.password);
        o.addProperty("userID", a.userID);
        o.addProperty("patientId", a.patientId);
        List<Store.Patient> family = new ArrayList<>();
        for (int fid : a.family) {
            family.add(store.patients.get(fid));
        }
        o.add("family", gson.toJsonTree(family));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Store.Record r : store.records.values()) {
            if (r.account.equals(a.loginName)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("fid", r.fid);
                m.put("status", r.status);
                m.put("consultResult", r.consultResult);
                m.put("fileKey", r.fileKey);
                m.put("size", store.files.get(r.fileKey).data.length);
                m.putAll(r.fields);
                records.add(m);
            }
        }
        o.add("records", gson.toJsonTree(records));
        o.add("uploads", gson.toJsonTree(a.uploads));
        o.add("doctorRequests", gson.toJsonTree(a.doctorRequests));
        o.add("analyses", gson.toJsonTree(a.analyses));
        return o;
    }
}
