// Stand-in for the app's business server: the Mine tab's calls (own profile UserApi.changeUserInfo, business
// card and company preferences in CompanyApi) and the WeChat marketing messages (WxMsgApi): the messages sent
// to departments (kind "wxMsg", type 0 marketing, 1 assistant), who shared them, and each staff's card (kind
// "businessCard"). A message's picUrl in seed.json is a path under this server; its cover picture is a
// one-colour placeholder image kept at that path. It is also the update server that the Umeng update SDK's
// stand-in asks (update/check.do): the releases published for the app are records of kind "release".
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import standin.StandInServer.Auth;

final class MineEndpoints {

    /** The preference names that company/config/set.do takes. */
    private static final List<String> PREFERENCES = Arrays.asList("fiscalStartTime", "fiscalEndTime", "moneyType", "dot");
    /** The most unshared staff that wxMsgSend/get.do lists (the app says "目前最多显示20个"). */
    private static final int UNSHARED_SHOWN = 20;

    private MineEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbb/user/edit.do", Auth.SIGNED_ENC, MineEndpoints::editUser);
        s.route("API/xbb/businessCard/item.do", Auth.SIGNED_ENC, MineEndpoints::businessCard);
        s.route("API/xbb/businessCard/edit.do", Auth.SIGNED_ENC, MineEndpoints::editBusinessCard);
        s.route("API/xbb/company/config/get.do", Auth.SIGNED, MineEndpoints::preferences);
        s.route("API/xbb/company/config/set.do", Auth.SIGNED_ENC, MineEndpoints::setPreferences);
        s.route("API/xbb/wxMsgSend/list.do", Auth.SIGNED_ENC, MineEndpoints::messageList);
        s.route("API/xbb/wxMsgSend/get.do", Auth.SIGNED_ENC, MineEndpoints::message);
        s.route("API/xbb/wxMsg/share.do", Auth.SIGNED_ENC, MineEndpoints::share);
        s.route("update/check.do", Auth.DATA, MineEndpoints::checkUpdate);
        for (JSONObject msg : s.store().records("wxMsg")) {
            String picture = msg.getString("picUrl");
            if (picture != null && picture.startsWith(FileEndpoints.FILES) && s.store().file(picture) == null) {
                s.store().putFile(picture, new Store.StoredFile(picture, "image/png", placeholderPng(), 0, "image"));
            }
        }
    }

    /**
     * data: versionCode of the installed app. ret: update (whether a release with a higher versionCode is
     * published) and, if so, the newest one's version (its versionName), versionCode and updateLog.
     */
    static Reply checkUpdate(Call call) throws Refusal {
        int installed = call.requiredInt("versionCode");
        JSONObject newest = null;
        for (JSONObject release : call.store.records("release")) {
            if (release.getIntValue("versionCode") > (newest == null ? installed : newest.getIntValue("versionCode"))) {
                newest = release;
            }
        }
        JSONObject ret = new JSONObject(true);
        ret.put("update", newest != null);
        if (newest != null) {
            ret.put("version", newest.getString("versionName"));
            ret.put("versionCode", newest.getIntValue("versionCode"));
            ret.put("updateLog", newest.getString("updateLog"));
        }
        return Reply.ok(newest == null ? "没有新版本" : "发现新版本", ret);
    }

    /** data: realname, avatar (fileIndex of upload.do), sex (1 male, 2 female). ret: staff, user. */
    static Reply editUser(Call call) throws Refusal {
        String realname = call.optional("realname");
        if (realname == null || realname.trim().isEmpty()) {
            throw new Refusal("姓名不能为空");
        }
        Integer sex = call.data.getInteger("sex");
        if (sex != null && (sex < 0 || sex > 2)) {
            throw new Refusal("性别不正确");
        }
        JSONObject staff = call.staff;
        staff.put("realname", realname.trim());
        staff.put("avatar", call.optional("avatar") == null ? "" : call.optional("avatar").trim());
        staff.put("sex", sex == null ? 0 : sex);
        staff.put("updateTime", Store.now());
        JSONObject user = call.store.user(staff.getIntValue("userId"));
        user.put("realname", realname.trim());
        JSONObject ret = new JSONObject();
        ret.put("staff", call.store.staffView(staff));
        ret.put("user", call.store.userView(user));
        return Reply.ok("个人信息已保存", ret);
    }

    /** The caller's card, or null. */
    private static JSONObject cardOf(Call call) {
        for (JSONObject card : call.store.records("businessCard")) {
            if (card.getIntValue("staffId") == call.staffId()) {
                return card;
            }
        }
        return null;
    }

    /** ret: businessCard, the caller's own. */
    static Reply businessCard(Call call) throws Refusal {
        JSONObject card = cardOf(call);
        if (card == null) {
            throw new Refusal("您还没有名片");
        }
        JSONObject ret = new JSONObject();
        ret.put("businessCard", card);
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: id (0 for a new card), realname, mobilePhone, telephone, fax, companyName, department, position,
     * email, address, website, logo. A staff has one card: it is made or changed. ret: businessCard.
     */
    static Reply editBusinessCard(Call call) throws Refusal {
        String realname = call.required("realname");
        String mobilePhone = call.required("mobilePhone");
        JSONObject card = cardOf(call);
        Integer id = call.data.getInteger("id");
        if (id != null && id != 0 && (card == null || card.getIntValue("id") != id)) {
            throw new Refusal("名片不存在");
        }
        boolean created = card == null;
        if (created) {
            card = new JSONObject(true);
            card.put("staffId", call.staffId());
            card.put("companyId", call.companyId());
        }
        card.put("realname", realname);
        card.put("mobilePhone", mobilePhone);
        for (String key : new String[] {"telephone", "fax", "companyName", "department", "position", "email",
                "address", "website", "logo"}) {
            card.put(key, call.optional(key) == null ? "" : call.optional(key).trim());
        }
        if (created) {
            call.store.addRecord("businessCard", card);
        } else {
            card.put("updateTime", Store.now());
        }
        call.staff.put("hasBusinessCard", 1);
        JSONObject ret = new JSONObject();
        ret.put("businessCard", card);
        return Reply.ok("名片已保存", ret);
    }

    /** ret: companyConfig_List (capital L), the caller's company's settings {configName, configValue, type}. */
    static Reply preferences(Call call) {
        JSONObject ret = new JSONObject();
        ret.put("companyConfig_List", call.store.companyLists(call.companyId()).getJSONArray("companyConfig_list"));
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: configs, a JSON text of one-key objects [{fiscalStartTime}, {fiscalEndTime}, {moneyType}, {dot}].
     * Only a boss or admin changes the company's settings; they are what login and config/get.do answer after.
     */
    static Reply setPreferences(Call call) throws Refusal {
        if (!CommonEndpoints.managesAll(call.staff)) {
            throw new Refusal("只有管理员可以修改偏好设置");
        }
        JSONArray configs;
        try {
            configs = JSON.parseArray(call.required("configs"));
        } catch (JSONException | ClassCastException e) {
            throw new Refusal("configs 格式不正确");
        }
        JSONArray list = call.store.companyLists(call.companyId()).getJSONArray("companyConfig_list");
        for (Object o : configs) {
            for (String name : ((JSONObject) o).keySet()) {
                String value = ((JSONObject) o).getString(name);
                if (!PREFERENCES.contains(name) || value == null || value.trim().isEmpty()) {
                    throw new Refusal("设置项 " + name + " 不正确");
                }
                JSONObject entry = null;
                for (Object c : list) {
                    if (name.equals(((JSONObject) c).getString("configName"))) {
                        entry = (JSONObject) c;
                    }
                }
                if (entry == null) {
                    entry = new JSONObject(true);
                    entry.put("configName", name);
                    entry.put("type", 1);
                    entry.put("companyId", call.companyId());
                    list.add(entry);
                }
                entry.put("configValue", value.trim());
            }
        }
        return Reply.ok("偏好设置已保存");
    }

    /** True when the message was sent to the caller: their company, and a boss/admin or in the department's tree. */
    static boolean sentTo(Call call, JSONObject msg) {
        return msg.getIntValue("companyId") == call.companyId() && (CommonEndpoints.managesAll(call.staff)
                || CommonEndpoints.departmentTree(call.store, call.companyId(), msg.getIntValue("depId"))
                .contains(call.staff.getIntValue("depId")));
    }

    /** The message as WxMsgEntity reads it: the picture as a URL of this server. */
    private static JSONObject entity(Call call, JSONObject msg) {
        JSONObject view = msg.clone();
        view.remove("sharedStaffIds");
        String picture = msg.getString("picUrl");
        if (picture != null && picture.startsWith(FileEndpoints.FILES)) {
            view.put("picUrl", call.server.url() + picture);
        }
        return view;
    }

    /**
     * data: type (0 marketing, 1 assistant), page, pageSize. The messages sent to the caller, newest page
     * first, each page oldest first (the app shows the newest at the bottom and pulls older pages in above).
     * ret: wxMsgSend_list [{wxMsgEntity, addTime (sent), depId}], totalCount.
     */
    static Reply messageList(Call call) throws Refusal {
        int type = call.requiredInt("type");
        List<JSONObject> sent = new ArrayList<JSONObject>();
        for (JSONObject msg : call.store.records("wxMsg")) {
            if (msg.getIntValue("type") == type && sentTo(call, msg)) {
                sent.add(msg);
            }
        }
        sent.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("sendTime")).reversed());
        List<JSONObject> page = new ArrayList<JSONObject>(call.page(sent));
        Collections.reverse(page);
        JSONArray list = new JSONArray();
        for (JSONObject msg : page) {
            JSONObject send = new JSONObject(true);
            send.put("wxMsgEntity", entity(call, msg));
            send.put("addTime", msg.getIntValue("sendTime"));
            send.put("depId", msg.getIntValue("depId"));
            list.add(send);
        }
        JSONObject ret = new JSONObject();
        ret.put("wxMsgSend_list", list);
        ret.put("totalCount", sent.size());
        return Reply.ok("获取成功", ret);
    }

    private static JSONObject sentMessage(Call call) throws Refusal {
        JSONObject msg = call.store.record("wxMsg", call.requiredInt("msgId"));
        if (msg == null || !sentTo(call, msg)) {
            throw new Refusal("消息不存在");
        }
        return msg;
    }

    /**
     * data: msgId, depId. ret: wxMsgEntity, unShareCount (the staff it was sent to who have not shared it),
     * unSharedStaffs (the first 20 of them).
     */
    static Reply message(Call call) throws Refusal {
        JSONObject msg = sentMessage(call);
        JSONArray shared = msg.getJSONArray("sharedStaffIds");
        List<JSONObject> unshared = new ArrayList<JSONObject>();
        for (JSONObject s : CommonEndpoints.colleagues(call)) {
            if (CommonEndpoints.departmentTree(call.store, call.companyId(), msg.getIntValue("depId")).contains(s.getIntValue("depId"))
                    && (shared == null || !shared.contains(s.getIntValue("id")))) {
                unshared.add(s);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("wxMsgEntity", entity(call, msg));
        ret.put("unShareCount", unshared.size());
        ret.put("unSharedStaffs", unshared.subList(0, Math.min(UNSHARED_SHOWN, unshared.size())));
        return Reply.ok("获取成功", ret);
    }

    /** data: msgId. One more share of the message, by the caller. */
    static Reply share(Call call) throws Refusal {
        JSONObject msg = sentMessage(call);
        JSONArray shared = msg.getJSONArray("sharedStaffIds");
        if (shared == null) {
            shared = new JSONArray();
            msg.put("sharedStaffIds", shared);
        }
        if (!shared.contains(call.staffId())) {
            shared.add(call.staffId());
        }
        msg.put("shareCount", msg.getIntValue("shareCount") + 1);
        return Reply.ok("分享成功");
    }

    /** A small one-colour PNG: the placeholder cover picture of a seeded message. */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0x3F8FD2);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
