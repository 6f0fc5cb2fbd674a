/*
 * Stand-in for the ECG servers the app talks to (not the real service): the program's JSON API
 * (api/ZrqApi, base http://open.heart-portal.example/PublicPage/), only the endpoints the app
 * calls. Names of the fields are those of model/request and model/response; every reply carries
 * result (1 = done) and resultCode ("1" = done) and msg.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ProgramApi {

    private final Store store;

    ProgramApi(Store store) {
        this.store = store;
    }

    void handle(String name, Http h) throws IOException {
        JsonObject reply;
        synchronized (store) {
            switch (name) {
                case "GetVersionInfo": reply = versionInfo(); break;
                case "Login": reply = login(h); break;
                case "Register": reply = register(h); break;
                case "GetPatientInfo": reply = patientInfo(h); break;
                case "GetFamily": reply = family(h); break;
                case "UpdatePatientInfo": reply = updatePatient(h); break;
                case "AddFamily": reply = addFamily(h); break;
                case "DeleteFamily": reply = deleteFamily(h); break;
                case "UpdatePwd": reply = updatePwd(h); break;
                case "ForgetPwd": reply = forgetPwd(h); break;
                case "AddEcgRp": reply = addEcgRp(h); break;
                case "GetFileList": reply = fileList(h); break;
                case "DeleteEcgRp": reply = deleteEcgRp(h); break;
                case "ApplyConsult": reply = applyConsult(h); break;
                case "GetFileForKey": {
                    Store.StoredFile f = fileForKey(h);
                    if (f == null) {
                        h.text(404, "没有这个文件");
                    } else {
                        h.reply(200, "application/octet-stream", f.data);
                    }
                    return;
                }
                default:
                    h.text(404, "no such endpoint: " + name);
                    return;
            }
        }
        h.json(reply);
    }

    static JsonObject result(boolean ok, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result", ok ? 1 : 0);
        r.addProperty("resultCode", ok ? "1" : "0");
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        return result(false, msg);
    }

    static String apkName(int versionCode) {
        return "EcgMonitor_" + versionCode + ".apk";
    }

    private JsonObject versionInfo() {
        JsonObject r = result(true, "");
        r.addProperty("version", String.valueOf(store.versionCode));
        r.addProperty("apkPath", apkName(store.versionCode));
        r.addProperty("isForceUpdate", store.forceUpdate);
        return r;
    }

    private static String vCode(String vKey) {
        String hex = Store.hex("SHA-256", vKey.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return hex.substring(0, 10) + hex.substring(20, 30);
    }

    private static boolean signed(Http h) {
        String vKey = h.field("vKey");
        return !vKey.isEmpty() && vCode(vKey).equals(h.field("vCode"));
    }

    private JsonObject session(Store.Account a, String msg) {
        String token = store.newToken();
        a.tokens.add(token);
        JsonObject r = result(true, msg);
        r.addProperty("ID", String.valueOf(a.patientId));
        r.addProperty("token", token);
        r.addProperty("UserID", a.userID);
        r.addProperty("OrgID", 0);
        return r;
    }

    private JsonObject login(Http h) {
        Store.Account a = store.accounts.get(h.field("loginName"));
        if (a == null) {
            return fail("账号不存在");
        }
        String pwd = h.field("password");
        // The code ForgetPwd sent by SMS also opens the account, until the password is changed.
        if (pwd.isEmpty() || !(pwd.equals(a.password) || pwd.equals(store.smsCodes.get(a.loginName)))) {
            return fail("密码错误");
        }
        return session(a, "登录成功");
    }

    private JsonObject register(Http h) {
        String name = h.field("loginName");
        String pwd = h.field("password");
        if (!signed(h)) {
            return fail("校验码错误");
        }
        if (name.isEmpty() || pwd.isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (store.accounts.containsKey(name)) {
            return fail("该账号已注册");
        }
        return session(store.register(name, pwd), "注册成功");
    }

    private JsonObject patientInfo(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null || !a.loginName.equals(h.field("loginName"))) {
            return fail("登录已失效，请重新登录");
        }
        Store.Patient p = store.patients.get(a.patientId);
        JsonObject info = patientJson(p);
        info.addProperty("patientId", p.fid);
        info.addProperty("userID", a.userID);
        info.addProperty("patientAccount", a.loginName);
        info.addProperty("orgID", 0);
        info.addProperty("orgName", "");
        JsonObject r = result(true, "");
        r.add("patientInfo", info);
        return r;
    }

    private static JsonObject patientJson(Store.Patient p) {
        JsonObject o = new JsonObject();
        o.addProperty("patientName", p.patientName);
        o.addProperty("patientSex", p.patientSex);
        o.addProperty("birthday", p.birthday);
        o.addProperty("height", p.height);
        o.addProperty("weight", p.weight);
        o.addProperty("mobile", p.mobile);
        o.addProperty("email", p.email);
        o.addProperty("picturePath", p.picturePath);
        return o;
    }

    private JsonObject family(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        if (!String.valueOf(a.patientId).equals(h.field("PatientId"))) {
            return fail("无权查看该用户的家庭成员");
        }
        JsonArray list = new JsonArray();
        for (int fid : a.family) {
            JsonObject m = patientJson(store.patients.get(fid));
            m.addProperty("fid", fid);
            list.add(m);
        }
        JsonObject r = result(true, "");
        r.add("familyMemberList", list);
        return r;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void fill(Store.Patient p, Http h) {
        p.patientName = h.field("patientName");
        p.patientSex = toInt(h.field("patientSex"));
        p.birthday = h.field("birthday");
        p.height = toInt(h.field("height"));
        p.weight = toInt(h.field("weight"));
        p.mobile = h.field("mobile");
        p.email = h.field("email");
    }

    private JsonObject updatePatient(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null || !a.loginName.equals(h.field("loginName"))) {
            return fail("登录已失效，请重新登录");
        }
        int fid = toInt(h.field("patientId"));
        if (!a.family.contains(fid)) {
            return fail("没有这个用户");
        }
        Store.Patient p = store.patients.get(fid);
        fill(p, h);
        if (h.has("picturePath")) {
            p.picturePath = h.field("picturePath");
        }
        return result(true, "修改成功");
    }

    private JsonObject addFamily(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        if (!String.valueOf(a.patientId).equals(h.field("patientId"))) {
            return fail("无权添加家庭成员");
        }
        if (h.field("patientName").isEmpty()) {
            return fail("姓名不能为空");
        }
        Store.Patient p = store.newPatient(a.loginName);
        fill(p, h);
        a.family.add(p.fid);
        JsonObject r = result(true, "添加成功");
        r.addProperty("ID", String.valueOf(p.fid));
        return r;
    }

    private JsonObject deleteFamily(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        int fid = toInt(h.field("fid"));
        if (fid == a.patientId) {
            return fail("主账号不能删除");
        }
        if (!a.family.remove(Integer.valueOf(fid))) {
            return fail("没有这个成员");
        }
        store.patients.remove(fid);
        return result(true, "删除成功");
    }

    private JsonObject updatePwd(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null || !a.userID.equals(h.field("userID"))) {
            return fail("登录已失效，请重新登录");
        }
        String old = h.field("oldPwd");
        if (!(old.equals(a.password) || old.equals(store.smsCodes.get(a.loginName)))) {
            return fail("原密码错误");
        }
        if (h.field("password").isEmpty()) {
            return fail("新密码不能为空");
        }
        a.password = h.field("password");
        store.smsCodes.remove(a.loginName);
        return result(true, "密码修改成功");
    }

    private JsonObject forgetPwd(Http h) {
        if (!signed(h)) {
            return fail("校验码错误");
        }
        Store.Account a = store.accounts.get(h.field("loginName"));
        if (a == null) {
            return fail("该手机号未注册");
        }
        store.smsCodes.put(a.loginName, store.newCode(6));
        return result(true, "验证码已发送，请查收短信");
    }

    /** Upload of a record with its file (fid "0"), or an update of remark and tag of record fid. */
    private JsonObject addEcgRp(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        Http.Part file = h.file("FileData");
        if (file == null) {
            Store.Record r = store.records.get(toInt(h.field("fid")));
            if (r == null || !r.account.equals(a.loginName)) {
                return fail("没有这条记录");
            }
            for (String k : new String[]{"Remark", "isMmportance"}) {
                if (h.has(k)) {
                    r.fields.put(k, h.field(k));
                }
            }
            return result(true, "修改成功");
        }
        if (h.has("md5") && !h.field("md5").equalsIgnoreCase(Store.hex("MD5", file.data))) {
            return fail("文件校验失败");
        }
        String patient = h.field("PatientID");
        if (patient.isEmpty()) {
            patient = String.valueOf(a.patientId);
        } else if (!a.family.contains(toInt(patient))) {
            return fail("没有这个用户");
        }
        Store.Record r = new Store.Record();
        r.fid = store.newRecordId();
        r.account = a.loginName;
        for (Map.Entry<String, Http.Part> e : h.parts.entrySet()) {
            if (e.getValue().data == null && !Arrays.asList("token", "uPlatform", "md5", "fid").contains(e.getKey())) {
                r.fields.put(e.getKey(), e.getValue().value);
            }
        }
        r.fields.put("PatientID", patient);
        if (r.fields.getOrDefault("fileName", "").isEmpty()) {
            r.fields.put("fileName", file.fileName);
        }
        r.fileKey = store.newToken();
        store.files.put(r.fileKey, new Store.StoredFile(r.fields.get("fileName"), file.data));
        store.records.put(r.fid, r);
        JsonObject reply = result(true, "上传成功");
        reply.addProperty("ID", String.valueOf(r.fid));
        return reply;
    }

    private JsonObject fileList(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        String patient = h.field("patientID");
        if (!patient.isEmpty() && !a.family.contains(toInt(patient))) {
            return fail("没有这个用户");
        }
        List<String> types = Arrays.asList(h.field("fileType").split(","));
        int status = h.has("status") ? toInt(h.field("status")) : -1;
        String from = h.field("collectTimeS"), to = h.field("collectTimeE"), remark = h.field("remark");
        JsonArray list = new JsonArray();
        for (Store.Record r : store.records.values()) {
            Map<String, String> f = r.fields;
            String day = f.getOrDefault("collectTime", "");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (!r.account.equals(a.loginName)
                    || (!patient.isEmpty() && !patient.equals(f.get("PatientID")))
                    || (!h.field("fileType").isEmpty() && !types.contains(f.getOrDefault("FileType", "")))
                    || (status != -1 && status != r.status)
                    || (!from.isEmpty() && day.compareTo(from) < 0)
                    || (!to.isEmpty() && day.compareTo(to) > 0)
                    || (!remark.isEmpty() && !f.getOrDefault("Remark", "").contains(remark))) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("fid", r.fid);
            e.addProperty("PatientID", f.get("PatientID"));
            e.addProperty("userID", f.getOrDefault("userID", a.userID));
            e.addProperty("channel", f.getOrDefault("channel", ""));
            e.addProperty("collectTime", f.getOrDefault("collectTime", ""));
            e.addProperty("ConsultResult", r.consultResult);
            e.addProperty("DGSResult", f.getOrDefault("DGSResult", ""));
            e.addProperty("HeartRate", f.getOrDefault("HeartRate", ""));
            e.addProperty("NormalECG", f.getOrDefault("NormalECG", ""));
            e.addProperty("Remark", f.getOrDefault("Remark", ""));
            e.addProperty("fileName", f.get("fileName"));
            e.addProperty("fileCode", f.getOrDefault("fileCode", ""));
            e.addProperty("fileKey", r.fileKey);
            e.addProperty("length", String.valueOf(store.files.get(r.fileKey).data.length));
            e.addProperty("status", r.status);
            list.add(e);
        }
        JsonObject reply = result(true, "");
        reply.add("List", list);
        return reply;
    }

    private Store.Record ownRecord(Store.Account a, int fid) {
        Store.Record r = store.records.get(fid);
        return a != null && r != null && r.account.equals(a.loginName) ? r : null;
    }

    private JsonObject deleteEcgRp(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        Store.Record r = ownRecord(a, toInt(h.field("id")));
        if (r == null) {
            return fail("没有这条记录");
        }
        store.records.remove(r.fid);
        store.files.remove(r.fileKey);
        return result(true, "删除成功");
    }

    /** isQuery 1 reads the consult's state; otherwise the record is put before the doctor (status 1). */
    private JsonObject applyConsult(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        Store.Record r = ownRecord(a, toInt(h.field("id")));
        if (r == null) {
            return fail("没有这条记录");
        }
        if (toInt(h.field("isQuery")) != 1 && r.status == 0) {
            r.status = 1;
        }
        JsonObject reply = result(true, r.status == 2 ? "医生已回复" : r.status == 1 ? "等待医生回复" : "未申请咨询");
        reply.addProperty("status", r.status);
        reply.addProperty("consultResult", r.consultResult);
        return reply;
    }

    private Store.StoredFile fileForKey(Http h) {
        Store.Account a = store.byToken(h.field("token"));
        for (Store.Record r : store.records.values()) {
            if (a != null && r.account.equals(a.loginName) && r.fileKey.equals(h.field("fileKey"))) {
                return store.files.get(r.fileKey);
            }
        }
        return null;
    }
}
