/*
 * Stand-in for the ECG servers the app talks to (not the real service): the endpoints of the
 * older version (utils/HttpUtil, utils/UpLoadFile, version/VersionManager and the root package's
 * threads): ClientLogin, the analysis of an uploaded record (Mobile/ECG, Instit/AnalysisEcg),
 * Mobile/UploadFile, His/ApplyDrByEcg and DownLoad/getSoftVersion.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class OldApi {

    private final Store store;

    OldApi(Store store) {
        this.store = store;
    }

    void handle(Http h) throws IOException {
        JsonObject reply;
        synchronized (store) {
            if (h.path.equals("/Mobile/ClientLogin")) {
                reply = clientLogin(h);
            } else if (h.path.equals("/Mobile/ECG")) {
                reply = personalAnalysis(h);
            } else if (h.path.equals("/Instit/AnalysisEcg")) {
                reply = institAnalysis(h);
            } else if (h.path.equals("/Mobile/UploadFile")) {
                reply = uploadFile(h);
            } else if (h.path.equals("/His/ApplyDrByEcg")) {
                reply = applyDoctor(h);
            } else if (h.path.equals("/DownLoad/getSoftVersion/android194") || h.path.equals("/DownLoad/getSoftVersion/EcgInstit")) {
                reply = softVersion(h);
            } else {
                h.text(404, "no such endpoint");
                return;
            }
        }
        h.json(reply);
    }

    private static JsonObject answer(boolean ok, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", ok ? "True" : "False");
        r.addProperty("msg", msg);
        return r;
    }

    private Store.Account login(Http h) {
        Store.Account a = store.accounts.get(h.field("uName"));
        return a != null && Store.oldHash(a.password).equals(h.field("uPwd")) ? a : null;
    }

    private Store.Account session(Http h) {
        Store.Account a = store.accounts.get(h.field("uName"));
        return a != null && a.uCode != null && a.uCode.equals(h.field("uCode")) ? a : null;
    }

    private JsonObject clientLogin(Http h) {
        Store.Account a = login(h);
        if (a == null) {
            return answer(false, "用户名或密码错误");
        }
        a.uCode = store.newToken();
        return answer(true, a.uCode);
    }

    /** The analysis reply: RepCode "0" with the measured heart rate and its rhythm; the rest empty. */
    private JsonObject analyse(byte[] data, String name, Map<String, Map<String, String>> log, Map<String, String> sent) {
        EcgAnalysis an = EcgAnalysis.of(data);
        JsonObject r = new JsonObject();
        if (an.error != null) {
            r.addProperty("RepCode", "1");
            r.addProperty("ResultCode", "1");
            r.addProperty("msg", an.error);
            return r;
        }
        String code = store.newToken();
        store.files.put(code, new Store.StoredFile(name, data));
        r.addProperty("RepCode", "0");
        r.addProperty("ResultCode", "0");
        r.addProperty("PHPSESSID", store.newToken());
        r.addProperty("FileCode", code);
        r.addProperty("HeartRate", String.valueOf(an.heartRate));
        r.addProperty("DGSResult", an.conclusion);
        for (String unmeasured : new String[]{"NormalECG", "PwaveT", "QRSwaveT", "PwaveAxis", "TwaveAxis", "QT", "QTc", "PR"}) {
            r.addProperty(unmeasured, "");
        }
        Map<String, String> entry = new LinkedHashMap<>(sent);
        entry.put("fileName", name);
        entry.put("HeartRate", String.valueOf(an.heartRate));
        entry.put("DGSResult", an.conclusion);
        entry.put("beats", String.valueOf(an.beats));
        log.put(code, entry);
        return r;
    }

    private JsonObject personalAnalysis(Http h) {
        Store.Account a = login(h);
        Http.Part file = h.file("ecgData");
        if (a == null) {
            JsonObject r = new JsonObject();
            r.addProperty("RepCode", "2");
            r.addProperty("msg", "用户名或密码错误");
            return r;
        }
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("uLkey", h.field("uLkey"));
        return analyse(file == null ? null : file.data, file == null ? "" : file.fileName, a.analyses, sent);
    }

    private JsonObject institAnalysis(Http h) {
        Store.Institution in = store.institutions.get(h.field("InstitID"));
        if (in == null || !in.key.equals(h.field("InstitKey"))) {
            return answer(false, "机构号或机构密码错误");
        }
        Http.Part file = h.file("FileData");
        Map<String, String> sent = new LinkedHashMap<>();
        for (String k : new String[]{"UserID", "UserName", "UserAge", "UserSex", "Platform"}) {
            sent.put(k, h.field(k));
        }
        JsonObject r = analyse(file == null ? null : file.data, file == null ? "" : file.fileName, in.analyses, sent);
        if (!"0".equals(r.get("RepCode").getAsString())) {
            return answer(false, r.get("msg").getAsString());
        }
        return answer(true, r.toString());
    }

    private JsonObject uploadFile(Http h) {
        Store.Account a = session(h);
        if (a == null) {
            return answer(false, "登录已失效，请重新登录");
        }
        Http.Part file = h.file("FileData");
        if (file == null || file.data.length == 0) {
            return answer(false, "没有收到文件");
        }
        String code = store.newToken();
        store.files.put(code, new Store.StoredFile(file.fileName, file.data));
        Map<String, String> entry = new LinkedHashMap<>();
        for (String k : new String[]{"FileGroupCode", "FileGroup", "FileType", "Remark", "Title"}) {
            if (h.has(k)) {
                entry.put(k, h.field(k));
            }
        }
        entry.put("fileName", file.fileName);
        entry.put("size", String.valueOf(file.data.length));
        a.uploads.put(code, entry);
        return answer(true, code);
    }

    private JsonObject applyDoctor(Http h) {
        Store.Account a = session(h);
        if (a == null) {
            return answer(false, "登录已失效，请重新登录");
        }
        String fileCode = h.field("FileCode");
        Http.Part file = h.file("FileData");
        if (file != null) {
            // the record sent with the request itself (the older result screen's UploadThread)
            fileCode = store.newToken();
            store.files.put(fileCode, new Store.StoredFile(file.fileName, file.data));
        } else if (!a.uploads.containsKey(fileCode) && !a.analyses.containsKey(fileCode)) {
            return answer(false, "请先上传报告");
        }
        String drEcgCode = store.newCode(12);
        Map<String, String> entry = new LinkedHashMap<>();
        for (String k : new String[]{"FileCode", "FileGroupCode", "Remark", "Name", "Sex", "Age"}) {
            entry.put(k, h.field(k));
        }
        entry.put("FileCode", fileCode);
        a.doctorRequests.put(drEcgCode, entry);
        return answer(true, drEcgCode);
    }

    private JsonObject softVersion(Http h) {
        JsonObject r = new JsonObject();
        r.addProperty("VersionCode", store.versionCode);
        r.addProperty("VersionName", store.versionName);
        r.addProperty("SoftPath", "http://www.ecg-update.example/ftproot/apk/" + ProgramApi.apkName(store.versionCode));
        r.addProperty("Remark", store.versionRemark);
        return r;
    }
}
