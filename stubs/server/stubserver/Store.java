/*
 * Stand-in for the ECG servers the app talks to (not the real service): everything the stand-in
 * knows, kept in memory for as long as it runs. Callers lock on the store.
 */
package stubserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class Account {
        String loginName;
        String password;
        String userID;
        int patientId;
        /** Tokens of the program's JSON API, a new one at each login or registration. */
        final List<String> tokens = new ArrayList<>();
        /** uCode of the older version's ClientLogin, new at each such login. */
        String uCode;
        final List<Integer> family = new ArrayList<>();
        /** Files sent to the older version's Mobile/UploadFile, by their file code. */
        final Map<String, Map<String, String>> uploads = new LinkedHashMap<>();
        /** Requests to the older version's His/ApplyDrByEcg, by their drEcgCode. */
        final Map<String, Map<String, String>> doctorRequests = new LinkedHashMap<>();
        /** Analyses asked of Mobile/ECG, by their file code. */
        final Map<String, Map<String, String>> analyses = new LinkedHashMap<>();
    }

    static final class Patient {
        int fid;
        String account;
        String patientName = "";
        int patientSex = 1;
        String birthday = "";
        int height;
        int weight;
        String mobile = "";
        String email = "";
        String picturePath = "";
    }

    /** An ECG record of the program's cloud list (AddEcgRp). */
    static final class Record {
        int fid;
        String account;
        /** The fields of the upload as sent, e.g. Remark, HeartRate, collectTime, fileName. */
        final Map<String, String> fields = new LinkedHashMap<>();
        String fileKey;
        int status;
        String consultResult = "";
    }

    static final class StoredFile {
        final String name;
        final byte[] data;

        StoredFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    static final class Institution {
        String id;
        String key;
        String ftpUser;
        String ftpPwd;
        final Map<String, Map<String, String>> analyses = new LinkedHashMap<>();
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Patient> patients = new HashMap<>();
    final Map<Integer, Record> records = new LinkedHashMap<>();
    /** Uploaded files by their key (records' fileKey, analyses' file code, old uploads' file code). */
    final Map<String, StoredFile> files = new HashMap<>();
    /** The last SMS code ForgetPwd sent to each phone (login name). */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Institution> institutions = new HashMap<>();

    int versionCode;
    String versionName;
    String versionRemark = "";
    int forceUpdate;

    private int nextPatient = 10001;
    private int nextUser = 501;
    private int nextRecord = 1;
    private final SecureRandom random = new SecureRandom();

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    int newRecordId() {
        return nextRecord++;
    }

    /** A new account with its own patient (named after the account until the profile is edited). */
    Account register(String loginName, String password) {
        Account a = new Account();
        a.loginName = loginName;
        a.password = password;
        a.userID = String.valueOf(nextUser++);
        Patient p = newPatient(loginName);
        p.patientName = loginName;
        p.mobile = loginName;
        a.patientId = p.fid;
        a.family.add(p.fid);
        accounts.put(loginName, a);
        return a;
    }

    Patient newPatient(String account) {
        Patient p = new Patient();
        p.fid = nextPatient++;
        p.account = account;
        patients.put(p.fid, p);
        return p;
    }

    Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.tokens.contains(token)) {
                return a;
            }
        }
        return null;
    }

    /** The password as the older version sends it: Base64 of SHA-256, characters 0-9 and 20-29. */
    static String oldHash(String pwd) {
        try {
            String b64 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(pwd.getBytes()));
            return b64.substring(0, 10) + b64.substring(20, 30);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
