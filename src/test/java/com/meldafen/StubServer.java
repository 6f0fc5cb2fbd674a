/*
 * Starts and talks to the stub HTTP server on local port 80 for the tests. ensureRunning pings
 * /stub/ping and, if nothing answers, starts stubserver.Main as a child JVM on the test class path
 * and polls until it answers. Every other method is one call through call(), which form-encodes
 * name/value pairs, returns the body on status 200 and otherwise throws IllegalStateException.
 * Tests that change shared server state, such as the offered version, must undo it themselves.
 */
package com.meldafen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper for the server stand-in (stubs/server, not the real ECG servers): starts it once per
 * test JVM as a child process when port 80 does not answer yet, and makes the stand-in's own calls
 * (what a phone, a doctor or a new release would do) over HTTP on its /stub/ paths.
 */
public final class StubServer {

    /**
     * The base of every stub call; paths and query strings are appended straight to it.
     */
    private static final String ADMIN = "http://127.0.0.1:80/stub/";
    /**
     * The child started here, kept only so ensureRunning can see whether it is still alive while
     * polling.
     */
    private static Process process;

    private StubServer() {
    }

    /** Starts the stand-in unless it already answers; waits until it does. */
    public static synchronized void ensureRunning() {
        // A server left running by an earlier test or JVM is reused; synchronized keeps two
        // threads from starting two children.
        if (answers()) {
            return;
        }
        try {
            // Surefire's test class path is preferred over java.class.path, so the child sees the
            // same classes as the tests.
            String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            String trust = System.getProperty("javax.net.ssl.trustStore");
            // The TLS folder is the parent of the configured trust store when there is one,
            // otherwise a folder under target.
            String tls = trust != null ? new File(trust).getParent() : "target/stub-tls";
            File log = new File("target/stub-server.log");
            // The child ends once this JVM has gone (its stdin, held here, closes) and requests stop.
            ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", cp, "-Dstub.tls.dir=" + tls, "-Dstub.owned=true", "stubserver.Main");
            // stderr is merged into stdout and both are appended to the log file, so the output of
            // repeated starts accumulates there.
            pb.redirectErrorStream(true);
            pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
            process = pb.start();
            // Polls at most 300 times 100 ms, so 30 s, and stops early once the child has exited.
            for (int i = 0; i < 300 && process.isAlive(); i++) {
                if (answers()) {
                    return;
                }
                Thread.sleep(100);
            }
            // Reached on a timeout or when the child died; the log holds its output.
            throw new IllegalStateException("the server stand-in did not start; see " + log.getAbsolutePath());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An account as if registered through the program; returns the stand-in's record of it (JSON). */
    public static String registerAccount(String loginName, String password) {
        return call("POST", "account", "name", loginName, "pwd", password);
    }

    /** What the stand-in holds for an account (JSON: family, records, uploads, doctorRequests, analyses). */
    public static String account(String loginName) {
        return call("GET", "account?name=" + enc(loginName));
    }

    /** The last SMS code ForgetPwd sent to this phone, as the phone shows it; null if none. */
    public static String smsCode(String phone) {
        try {
            return call("GET", "sms?phone=" + enc(phone));
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /** The doctor's answer to the consult asked for the record with this fid. */
    public static void answerConsult(String fid, String answer) {
        call("POST", "consult", "fid", fid, "answer", answer);
    }

    /** Offers a new version (program's GetVersionInfo and the older getSoftVersion); returns its APK name. */
    public static String offerVersion(int code, String name) {
        return offerVersion(code, name, false);
    }

    /**
     * forced is sent as "1" or "0"; the return value is the body the server answers with.
     */
    public static String offerVersion(int code, String name, boolean forced) {
        return call("POST", "version", "code", String.valueOf(code), "name", name, "force", forced ? "1" : "0", "remark", "");
    }

    /** Back to the version the stand-in started with (the app's own): for a test's @After after offerVersion. */
    public static void resetVersion() {
        // Posts only an empty remark.
        call("POST", "version", "remark", "");
    }

    /** An institution for Instit/AnalysisEcg (InstitID, InstitKey) with its FTP user. */
    public static void registerInstitution(String id, String key, String ftpUser, String ftpPwd) {
        call("POST", "institution", "id", id, "key", key, "ftpUser", ftpUser, "ftpPwd", ftpPwd);
    }

    /** Files an FTP user uploaded: "path from the home folder\tsize" each. */
    public static List<String> ftpFiles(String user) {
        String s = call("GET", "ftp?user=" + enc(user));
        // An empty body gives an empty list rather than a list holding one empty string.
        return s.isEmpty() ? new ArrayList<String>() : Arrays.asList(s.split("\n"));
    }

    private static boolean answers() {
        try {
            // Only the exact body "ecg-stub" counts as running; refused connections and error
            // statuses come back from call as IllegalStateException and read as not running.
            return "ecg-stub".equals(call("GET", "ping"));
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * URLEncoder form encoding; UTF-8 is always supported, so the catch is not expected to run.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * form holds name, value pairs in turn; an odd length throws ArrayIndexOutOfBoundsException. A
     * 2 s connect timeout keeps pings quick when nothing listens.
     */
    private static String call(String method, String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ADMIN + path).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            c.setRequestMethod(method);
            if (form.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < form.length; i += 2) {
                    // Pairs are joined with "&", and both names and values are encoded, so
                    // passwords with "&" or "=" survive.
                    sb.append(i == 0 ? "" : "&").append(enc(form[i])).append('=').append(enc(form[i + 1]));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = c.getOutputStream();
                os.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            int status = c.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The body is read even for error statuses, so the exception below can quote it.
            for (int n; in != null && (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // Any status other than 200, including other 2xx and 3xx codes, throws with the path,
            // status and body.
            if (status != 200) {
                throw new IllegalStateException("stand-in call " + path + ": " + status + " " + body);
            }
            return body;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in call " + path + ": " + e, e);
        }
    }
}
