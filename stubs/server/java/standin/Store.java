// Stand-in for the app's business server: its data, in memory, loaded from stubs/server/seed.json and
// then changed only by the app's calls. Records are fastjson objects holding the keys the app reads.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    /** The lists the login reply carries for a company, besides department_list. */
    static final String[] COMPANY_LISTS = {"salesStage_list", "companyConfig_list", "dataDictionary_list",
            "template_List", "customerApproval_list"};

    /** A file kept by upload.do. */
    public static final class StoredFile {
        public final String fileName;
        public final String contentType;
        public final byte[] content;
        public final int staffId;
        public final String type;

        StoredFile(String fileName, String contentType, byte[] content, int staffId, String type) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
            this.staffId = staffId;
            this.type = type;
        }
    }

    private final SecureRandom random = new SecureRandom();

    final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    /** SHA-256 hex of each user's password, as the app sends it. */
    final Map<Integer, String> passwords = new HashMap<Integer, String>();
    final Map<Integer, JSONObject> staff = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, String> staffRoles = new HashMap<Integer, String>();
    final Map<Integer, JSONObject> companies = new LinkedHashMap<Integer, JSONObject>();
    /** Per company: department_list and the COMPANY_LISTS. */
    final Map<Integer, JSONObject> companyLists = new HashMap<Integer, JSONObject>();
    /** Role name to {manageSub, aliases}. */
    final JSONObject roles;
    final JSONObject companyDefaults;
    final JSONObject trial;
    /** staffId to its current session code; absent when logged out. */
    final Map<Integer, String> sessions = new HashMap<Integer, String>();
    /** "type:mobile" to the last code sent and not yet used. */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** "type:mobile" whose code was verified and whose registration/reset is not yet done. */
    final Set<String> verified = new HashSet<String>();
    final List<JSONObject> smsLog = new ArrayList<JSONObject>();
    /** Mobile that asked for a trial to {loginName, loginPwd}. */
    final Map<String, JSONObject> trialAccounts = new HashMap<String, JSONObject>();
    final Map<Integer, String> inviteCodes = new HashMap<Integer, String>();
    final List<JSONObject> feedback = new ArrayList<JSONObject>();
    /** Path under the server (e.g. "files/3.jpg") to its content. */
    final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    /** The areas' records by kind ("customer", "comment", ...), from seed.json's "records" and then the app's calls. */
    final Map<String, Map<Integer, JSONObject>> records = new HashMap<String, Map<Integer, JSONObject>>();
    /** The last id given to a record of each kind (removed records keep theirs). */
    final Map<String, Integer> lastIds = new HashMap<String, Integer>();

    Store(Path seedFile) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        roles = seed.getJSONObject("roles");
        companyDefaults = seed.getJSONObject("companyDefaults");
        trial = seed.getJSONObject("trial");
        for (JSONObject c : seed.getJSONArray("companies").toJavaList(JSONObject.class)) {
            JSONObject company = new JSONObject(true);
            company.put("id", c.getInteger("id"));
            company.put("name", c.getString("name"));
            company.put("addTime", now());
            companies.put(company.getInteger("id"), company);
            JSONArray departments = new JSONArray();
            for (JSONObject d : c.getJSONArray("department_list").toJavaList(JSONObject.class)) {
                departments.add(department(d.getIntValue("id"), company.getIntValue("id"), d.getString("name"), d.getIntValue("parentId")));
            }
            companyLists.put(company.getInteger("id"), defaultLists(company.getIntValue("id"), departments));
        }
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
            JSONObject user = new JSONObject(true);
            user.put("id", u.getInteger("id"));
            user.put("mobile", u.getString("mobile"));
            user.put("realname", u.getString("realname"));
            user.put("companyId", u.getIntValue("companyId"));
            users.put(user.getInteger("id"), user);
            passwords.put(user.getInteger("id"), sha256(u.getString("password")));
        }
        for (JSONObject s : seed.getJSONArray("staff").toJavaList(JSONObject.class)) {
            JSONObject user = users.get(s.getInteger("userId"));
            JSONObject record = newStaff(s.getIntValue("id"), user, s.getIntValue("companyId"), s.getIntValue("depId"));
            for (String key : s.keySet()) {
                if (!key.equals("role")) {
                    record.put(key, s.get(key));
                }
            }
            staff.put(record.getInteger("id"), record);
            staffRoles.put(record.getInteger("id"), s.getString("role"));
        }
        JSONObject seeded = seed.getJSONObject("records");
        for (String kind : seeded.keySet()) {
            for (JSONObject r : seeded.getJSONArray(kind).toJavaList(JSONObject.class)) {
                table(kind).put(r.getInteger("id"), r);
                lastIds.put(kind, Math.max(r.getIntValue("id"), lastIds.getOrDefault(kind, 0)));
            }
        }
    }

    // ---- users, staff, companies

    public synchronized List<JSONObject> users() {
        return new ArrayList<JSONObject>(users.values());
    }

    public synchronized List<JSONObject> staff() {
        return new ArrayList<JSONObject>(staff.values());
    }

    public synchronized List<JSONObject> companies() {
        return new ArrayList<JSONObject>(companies.values());
    }

    public synchronized JSONObject userByMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (user.getString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized JSONObject user(int id) {
        return users.get(id);
    }

    public synchronized JSONObject staff(int id) {
        return staff.get(id);
    }

    /** The staff record of a user in a company, or null. */
    public synchronized JSONObject staffOf(int userId, int companyId) {
        for (JSONObject s : staff.values()) {
            if (s.getIntValue("userId") == userId && s.getIntValue("companyId") == companyId) {
                return s;
            }
        }
        return null;
    }

    /** The staff with this mobile in a company, or null. */
    public synchronized JSONObject staffByMobile(int companyId, String mobile) {
        for (JSONObject s : staff.values()) {
            if (s.getIntValue("companyId") == companyId && mobile.equals(s.getString("mobile"))) {
                return s;
            }
        }
        return null;
    }

    public synchronized String role(int staffId) {
        return staffRoles.get(staffId);
    }

    public synchronized JSONObject company(int id) {
        return companies.get(id);
    }

    public synchronized JSONObject companyByName(String name) {
        for (JSONObject company : companies.values()) {
            if (company.getString("name").equals(name)) {
                return company;
            }
        }
        return null;
    }

    /** Department list and the other login lists of a company. */
    public synchronized JSONObject companyLists(int companyId) {
        return companyLists.get(companyId);
    }

    synchronized JSONObject createUser(String mobile, String realname, String passwordSha256) {
        JSONObject user = new JSONObject(true);
        user.put("id", nextId(users));
        user.put("mobile", mobile);
        user.put("realname", realname);
        user.put("companyId", 0);
        users.put(user.getInteger("id"), user);
        passwords.put(user.getInteger("id"), passwordSha256);
        return user;
    }

    /** A new company with the default lists and one department named after it. */
    synchronized JSONObject createCompany(String name) {
        JSONObject company = new JSONObject(true);
        company.put("id", nextId(companies));
        company.put("name", name);
        company.put("addTime", now());
        companies.put(company.getInteger("id"), company);
        JSONArray departments = new JSONArray();
        departments.add(department(nextListId("department_list"), company.getIntValue("id"), name, 0));
        companyLists.put(company.getInteger("id"), defaultLists(company.getIntValue("id"), departments));
        return company;
    }

    /**
     * Makes the user a staff member of the company (in its first department), with the role's
     * permissions, and sets the user's company.
     */
    synchronized JSONObject addStaff(JSONObject user, int companyId, String role) {
        JSONObject firstDepartment = companyLists.get(companyId).getJSONArray("department_list").getJSONObject(0);
        JSONObject record = newStaff(nextId(staff), user, companyId, firstDepartment.getIntValue("id"));
        boolean boss = "boss".equals(role);
        record.put("isBoss", boss ? 1 : 0);
        record.put("isAdmin", boss ? 1 : 0);
        record.put("hasParent", boss ? 0 : 1);
        staff.put(record.getInteger("id"), record);
        staffRoles.put(record.getInteger("id"), role);
        user.put("companyId", companyId);
        return record;
    }

    public synchronized boolean passwordMatches(int userId, String passwordSha256) {
        return passwordSha256 != null && passwordSha256.equalsIgnoreCase(passwords.get(userId));
    }

    /** True when the plain password is the user's (for tests). */
    public synchronized boolean hasPassword(String mobile, String plainPassword) {
        JSONObject user = userByMobile(mobile);
        return user != null && passwordMatches(user.getIntValue("id"), sha256(plainPassword));
    }

    synchronized void setPassword(int userId, String passwordSha256) {
        passwords.put(userId, passwordSha256.toLowerCase());
    }

    // ---- sessions

    /** A new session for the staff; any earlier one (another device) ends. */
    synchronized String openSession(int staffId) {
        String code = hex(randomBytes(16));
        sessions.put(staffId, code);
        staff.get(staffId).put("isLogin", 1);
        return code;
    }

    public synchronized String sessionCode(int staffId) {
        return sessions.get(staffId);
    }

    public synchronized void endSession(int staffId) {
        sessions.remove(staffId);
        staff.get(staffId).put("isLogin", 0);
    }

    // ---- SMS codes

    /** "Sends" a 6-digit code: logs it and keeps it for codeVerify. */
    synchronized String sendSms(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + mobile, code);
        JSONObject sms = new JSONObject(true);
        sms.put("mobile", mobile);
        sms.put("type", type);
        sms.put("code", code);
        sms.put("time", now());
        smsLog.add(sms);
        System.out.println("[stand-in] SMS to " + mobile + ": 验证码 " + code + " (type " + type + ")");
        return code;
    }

    /** The last code sent to the mobile (any type), or null. */
    public synchronized String lastSmsCode(String mobile) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            if (smsLog.get(i).getString("mobile").equals(mobile)) {
                return smsLog.get(i).getString("code");
            }
        }
        return null;
    }

    /** Every SMS "sent": mobile, type, code, time. */
    public synchronized List<JSONObject> smsLog() {
        return new ArrayList<JSONObject>(smsLog);
    }

    /** Checks and uses up the code of that type sent to the mobile. */
    synchronized boolean useCode(String mobile, int type, String code) {
        String key = type + ":" + mobile;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    synchronized void markVerified(String mobile, int type) {
        verified.add(type + ":" + mobile);
    }

    /** True (once) when the mobile passed codeVerify for that type. */
    synchronized boolean useVerified(String mobile, int type) {
        return verified.remove(type + ":" + mobile);
    }

    synchronized boolean isVerified(String mobile, int type) {
        return verified.contains(type + ":" + mobile);
    }

    // ---- trial, invite, feedback, files

    /** The trial account made for the mobile that asked for it, or null. */
    public synchronized JSONObject trialAccount(String requestingMobile) {
        return trialAccounts.get(requestingMobile);
    }

    /** A new trial user+staff in the seed's trial company; loginName is an unused mobile number. */
    synchronized JSONObject createTrialAccount(String requestingMobile) {
        String prefix = trial.getString("loginNamePrefix");
        String loginName;
        int n = 1;
        do {
            loginName = prefix + String.format("%08d", n++);
        } while (userByMobile(loginName) != null);
        String loginPwd = hex(randomBytes(4));
        JSONObject user = createUser(loginName, "体验用户" + requestingMobile.substring(requestingMobile.length() - 4), sha256(loginPwd));
        addStaff(user, trial.getIntValue("companyId"), trial.getString("role"));
        JSONObject account = new JSONObject(true);
        account.put("loginName", loginName);
        account.put("loginPwd", loginPwd);
        trialAccounts.put(requestingMobile, account);
        return account;
    }

    public synchronized String inviteCode(int companyId) {
        String code = inviteCodes.get(companyId);
        if (code == null) {
            do {
                code = String.format("%06d", random.nextInt(1000000));
            } while (inviteCodes.containsValue(code));
            inviteCodes.put(companyId, code);
        }
        return code;
    }

    public synchronized List<JSONObject> feedback() {
        return new ArrayList<JSONObject>(feedback);
    }

    synchronized JSONObject addFeedback(JSONObject entry) {
        entry.put("id", feedback.size() + 1);
        entry.put("addTime", now());
        feedback.add(entry);
        return entry;
    }

    synchronized String nextFilePath(String ext) {
        return "files/" + (files.size() + 1) + (ext.isEmpty() ? "" : "." + ext);
    }

    synchronized void putFile(String path, StoredFile file) {
        files.put(path, file);
    }

    /** A kept file by its path under the server (e.g. "files/1.jpg"), or null. */
    public synchronized StoredFile file(String path) {
        return files.get(path);
    }

    public synchronized Map<String, StoredFile> files() {
        return new LinkedHashMap<String, StoredFile>(files);
    }

    // ---- the areas' records

    private Map<Integer, JSONObject> table(String kind) {
        Map<Integer, JSONObject> table = records.get(kind);
        if (table == null) {
            table = new LinkedHashMap<Integer, JSONObject>();
            records.put(kind, table);
        }
        return table;
    }

    /** The records of a kind, oldest first. */
    public synchronized List<JSONObject> records(String kind) {
        return new ArrayList<JSONObject>(table(kind).values());
    }

    /** A record of a kind by id, or null. */
    public synchronized JSONObject record(String kind, int id) {
        return table(kind).get(id);
    }

    /** Keeps a new record of a kind under the next id, with addTime and updateTime now. */
    synchronized JSONObject addRecord(String kind, JSONObject record) {
        int id = lastIds.getOrDefault(kind, 0) + 1;
        lastIds.put(kind, id);
        record.put("id", id);
        record.put("addTime", now());
        record.put("updateTime", now());
        table(kind).put(id, record);
        return record;
    }

    /** Publishes a release of the app, which update/check.do then offers to older installs. */
    public synchronized JSONObject publishRelease(String versionName, int versionCode, String updateLog) {
        JSONObject release = new JSONObject(true);
        release.put("versionName", versionName);
        release.put("versionCode", versionCode);
        release.put("updateLog", updateLog);
        return addRecord("release", release);
    }

    /** Takes a record of a kind out; returns it, or null when there was none. */
    synchronized JSONObject removeRecord(String kind, int id) {
        return table(kind).remove(id);
    }

    // ---- views sent to the app

    /** The user as the app's User bean reads it. */
    synchronized JSONObject userView(JSONObject user) {
        JSONObject view = user.clone();
        JSONObject company = companies.get(user.getIntValue("companyId"));
        view.put("companyName", company == null ? "" : company.getString("name"));
        return view;
    }

    /** The staff as the app's Staff bean reads it, with depName and companyName. */
    synchronized JSONObject staffView(JSONObject record) {
        JSONObject view = record.clone();
        view.put("companyName", companies.get(record.getIntValue("companyId")).getString("name"));
        for (Object d : companyLists.get(record.getIntValue("companyId")).getJSONArray("department_list")) {
            if (((JSONObject) d).getIntValue("id") == record.getIntValue("depId")) {
                view.put("depName", ((JSONObject) d).getString("name"));
            }
        }
        return view;
    }

    /** The staff's permissions as the app's Permission beans read them (alias, manageSub). */
    synchronized JSONArray permissions(int staffId) {
        JSONObject role = roles.getJSONObject(staffRoles.get(staffId));
        JSONArray list = new JSONArray();
        for (Object alias : role.getJSONArray("aliases")) {
            JSONObject permission = new JSONObject(true);
            permission.put("alias", alias);
            permission.put("name", alias);
            permission.put("manageSub", role.getIntValue("manageSub"));
            list.add(permission);
        }
        return list;
    }

    /**
     * What the login (and company set) reply carries: the user, and when the user is in a company
     * its staff, a new session, the company pointing at this server, the permissions and lists.
     */
    synchronized JSONObject loginPayload(JSONObject user, String serverUrl) {
        JSONObject ret = new JSONObject(true);
        ret.put("user", userView(user));
        int companyId = user.getIntValue("companyId");
        if (companyId > 0) {
            JSONObject record = staffOf(user.getIntValue("id"), companyId);
            String sessionCode = openSession(record.getIntValue("id"));
            ret.put("staff", staffView(record));
            JSONObject session = new JSONObject(true);
            session.put("staffId", record.getIntValue("id"));
            session.put("sessionCode", sessionCode);
            ret.put("staffSession", session);
            JSONObject company = companies.get(companyId).clone();
            company.put("serverUrl", serverUrl);
            company.put("centerUrl", serverUrl + "center/");
            ret.put("company", company);
            ret.put("permission_list", permissions(record.getIntValue("id")));
            JSONObject lists = companyLists.get(companyId);
            ret.put("department_list", lists.getJSONArray("department_list"));
            for (String key : COMPANY_LISTS) {
                ret.put(key, lists.getJSONArray(key));
            }
        }
        return ret;
    }

    // ---- helpers

    private JSONObject defaultLists(int companyId, JSONArray departments) {
        JSONObject lists = new JSONObject(true);
        lists.put("department_list", departments);
        for (String key : COMPANY_LISTS) {
            JSONArray copy = new JSONArray();
            for (Object o : companyDefaults.getJSONArray(key)) {
                JSONObject entry = ((JSONObject) o).clone();
                entry.put("companyId", companyId);
                if (!entry.containsKey("id")) {
                    entry.put("id", nextListId(key) + copy.size());
                }
                copy.add(entry);
            }
            lists.put(key, copy);
        }
        return lists;
    }

    private static JSONObject department(int id, int companyId, String name, int parentId) {
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("companyId", companyId);
        d.put("name", name);
        d.put("parentId", parentId);
        d.put("addTime", now());
        d.put("updateTime", now());
        d.put("del", 0);
        return d;
    }

    private JSONObject newStaff(int id, JSONObject user, int companyId, int depId) {
        JSONObject s = new JSONObject(true);
        s.put("id", id);
        s.put("companyId", companyId);
        s.put("userId", user.getIntValue("id"));
        s.put("realname", user.getString("realname"));
        s.put("mobile", user.getString("mobile"));
        s.put("telToken", "");
        s.put("telPlatform", "android");
        s.put("depId", depId);
        s.put("isDismission", 0);
        s.put("sex", 0);
        s.put("email", "");
        s.put("avatar", "");
        s.put("roleIds", "");
        s.put("position", "");
        s.put("hasSub", 0);
        s.put("hasParent", 0);
        s.put("isAdmin", 0);
        s.put("isBoss", 0);
        s.put("isLogin", 0);
        s.put("addTime", now());
        s.put("updateTime", now());
        s.put("del", 0);
        s.put("hasBusinessCard", 0);
        s.put("performanceType", 1);
        return s;
    }

    /** Next id for a record kept in one of the maps above. */
    static int nextId(Map<Integer, ?> table) {
        int max = 0;
        for (int id : table.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    /** Next id for entries of a per-company list, unique over all companies. */
    private int nextListId(String key) {
        int max = 0;
        for (JSONObject lists : companyLists.values()) {
            for (Object o : lists.getJSONArray(key)) {
                max = Math.max(max, ((JSONObject) o).getIntValue("id"));
            }
        }
        return max + 1;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Start (seconds) of the local day that holds the time. */
    static int dayStart(long seconds) {
        ZoneId zone = ZoneId.systemDefault();
        return (int) Instant.ofEpochSecond(seconds).atZone(zone).toLocalDate().atStartOfDay(zone).toEpochSecond();
    }

    static int dayStart(LocalDate day) {
        return (int) day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    static String md5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
