// Stand-in for the app's business server: customers, the public customer pool, followed customers,
// contacts and call records (CustomerApi, ContactApi). Records: kind "customer" (owner staffId, isPublic,
// focusStaffIds, the custom field values under redundantField), "contact" (owner staffId, customerId) and
// "callRecord" (contactId, customerId, staffId). A staff sees the records owned in their reach: all of the
// company for a boss or admin, their department's tree when they have subordinates, else their own.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer.Auth;

final class CustomerEndpoints {

    /** The customer's keys that the app sends with customer/item.do and that are kept as sent. */
    private static final String[] CUSTOMER_KEYS = {"name", "nameShort", "scale", "type", "importantDegree", "industry",
            "province", "city", "country", "district", "address", "longitude", "latitude", "zipCode", "website",
            "isIndividual", "fax", "instruction", "phone", "templateId"};
    /** The contact's keys that the app sends with contact/item.do. */
    private static final String[] CONTACT_KEYS = {"name", "phone", "department", "position", "level", "importantDegree",
            "email", "qq", "address", "sex", "hobbies", "birthday", "relationship", "intimateDegree", "memo", "zipCode",
            "honorificTitle"};
    /** distance filter 1..4 of the list: within 1, 3, 5, 10 km. */
    private static final int[] DISTANCES = {1000, 3000, 5000, 10000};
    /** notVisitTimeType 1..4: not followed for a week, half a month, a month, three months. */
    private static final int[] NOT_VISITED_DAYS = {7, 15, 30, 90};

    private CustomerEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbb/customer/list.do", Auth.SIGNED_ENC, CustomerEndpoints::customers);
        s.route("API/xbb/customer/focus/list.do", Auth.SIGNED_ENC, CustomerEndpoints::followed);
        s.route("API/xbb/customer/focus/addAndCancel.do", Auth.SIGNED_ENC, CustomerEndpoints::follow);
        s.route("API/xbb/customer/item.do", Auth.SIGNED_ENC, CustomerEndpoints::saveCustomer);
        s.route("API/xbb/customer/get.do", Auth.SIGNED_ENC, CustomerEndpoints::customer);
        s.route("API/xbb/customer/contact/list.do", Auth.SIGNED_ENC, CustomerEndpoints::customerContacts);
        s.route("API/xbb/customer/trace/list.do", Auth.SIGNED_ENC, CustomerEndpoints::trace);
        s.route("API/xbb/customer/public/add.do", Auth.SIGNED_ENC, CustomerEndpoints::claim);
        s.route("API/xbb/customer/public/cancel.do", Auth.SIGNED_ENC, CustomerEndpoints::giveBack);
        s.route("API/xbb/contact/list.do", Auth.SIGNED_ENC, CustomerEndpoints::contacts);
        s.route("API/xbb/contact/item.do", Auth.SIGNED_ENC, CustomerEndpoints::saveContact);
        s.route("API/xbb/contact/item/scan.do", Auth.SIGNED_ENC, CustomerEndpoints::saveScannedContact);
        s.route("API/xbb/contact/get.do", Auth.SIGNED_ENC, CustomerEndpoints::contact);
        s.route("API/xbb/contact/delete.do", Auth.SIGNED_ENC, CustomerEndpoints::deleteContact);
        s.route("API/xbb/call/record/list.do", Auth.SIGNED_ENC, CustomerEndpoints::callRecords);
        s.route("API/xbb/call/record/add.do", Auth.SIGNED_ENC, CustomerEndpoints::addCallRecord);
    }

    // ---- customers

    /**
     * data: isPublic (1 = the company's public pool, else the customers in the caller's reach), name (part of
     * the name or short name), scale, type, importantDegree, industry (JSON arrays of codes, "[]" = any),
     * departmentId (owner in that department's tree), staffIds (owners, JSON array), sId (one owner),
     * timeType (followed today 1, this week 2, this month 3), notVisitTimeType (1..4), distance (1..4, from
     * latitude/longitude), reportTime with workReportType (a report's day 1, week 2 or month 3: the customers
     * added in it), page, pageSize. ret: customer_list (newest first), totalCount, cIdsList (the
     * followed ids among them).
     */
    static Reply customers(Call call) {
        boolean pool = Integer.valueOf(1).equals(call.data.getInteger("isPublic"));
        String name = call.optional("name");
        Set<String> scales = codes(call.optional("scale"));
        Set<String> types = codes(call.optional("type"));
        Set<String> degrees = codes(call.optional("importantDegree"));
        Set<String> industries = codes(call.optional("industry"));
        Set<Integer> owners = owners(call);
        Integer timeType = call.data.getInteger("timeType");
        Integer notVisited = call.data.getInteger("notVisitTimeType");
        Integer distance = call.data.getInteger("distance");
        Integer reportType = call.data.getInteger("workReportType");
        int[] reported = reportType == null || call.data.getInteger("reportTime") == null ? null
                : period(reportType, call.data.getIntValue("reportTime"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray focused = new JSONArray();
        for (JSONObject c : newestFirst(call.store.records("customer"))) {
            if (c.getIntValue("companyId") != call.companyId() || (c.getIntValue("isPublic") == 1) != pool
                    || (!pool && !inReach(call, c))) {
                continue;
            }
            JSONObject view = customerView(call, c);
            int lastConnect = view.getIntValue("lastConnectTime");
            if ((name == null || contains(c, "name", name) || contains(c, "nameShort", name))
                    && (scales == null || scales.contains(c.getString("scale")))
                    && (types == null || types.contains(c.getString("type")))
                    && (degrees == null || degrees.contains(c.getString("importantDegree")))
                    && (industries == null || industries.contains(c.getString("industry")))
                    && (owners == null || owners.contains(c.getIntValue("staffId")))
                    && (timeType == null || timeType < 1 || timeType > 3 || lastConnect >= period(timeType, Store.now())[0])
                    && (reported == null || (c.getIntValue("addTime") >= reported[0] && c.getIntValue("addTime") < reported[1]))
                    && (notVisited == null || notVisited < 1 || notVisited > 4
                        || lastConnect < Store.now() - NOT_VISITED_DAYS[notVisited - 1] * 86400)
                    && (distance == null || distance < 1 || distance > 4
                        || (view.getIntValue("distance") >= 0 && view.getIntValue("distance") <= DISTANCES[distance - 1]))) {
                list.add(view);
                if (view.getIntValue("isFocus") == 1) {
                    focused.add(view.getIntValue("id"));
                }
            }
        }
        JSONObject ret = call.listReply("customer_list", list);
        ret.put("cIdsList", focused);
        return Reply.ok("获取成功", ret);
    }

    /** data: page, pageSize, latitude, longitude. ret: customer_list, the customers the caller follows, totalCount. */
    static Reply followed(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : newestFirst(call.store.records("customer"))) {
            if (c.getIntValue("companyId") == call.companyId() && follows(c, call.staffId())) {
                list.add(customerView(call, c));
            }
        }
        return Reply.ok("获取成功", call.listReply("customer_list", list));
    }

    /** data: customerId, type (1 follow, 0 stop following). */
    static Reply follow(Call call) throws Refusal {
        JSONObject c = visibleCustomer(call, call.requiredInt("customerId"));
        boolean on = call.requiredInt("type") == 1;
        JSONArray followers = c.getJSONArray("focusStaffIds");
        if (followers == null) {
            followers = new JSONArray();
            c.put("focusStaffIds", followers);
        }
        followers.remove(Integer.valueOf(call.staffId()));
        if (on) {
            followers.add(call.staffId());
        }
        return Reply.ok(on ? "关注成功" : "已取消关注");
    }

    /**
     * data: the customer's keys, id (0 or absent = a new customer of the caller), attrsObject (the custom
     * field values as JSON text). The name is required and unique in the company. ret: customer, redundantField.
     */
    static Reply saveCustomer(Call call) throws Refusal {
        String name = call.required("name");
        Integer id = call.data.getInteger("id");
        JSONObject c = id == null || id == 0 ? null : visibleCustomer(call, id);
        for (JSONObject other : call.store.records("customer")) {
            if (other.getIntValue("companyId") == call.companyId() && other != c && name.equals(other.getString("name"))) {
                throw new Refusal("客户名称已存在");
            }
        }
        JSONObject values = c == null ? new JSONObject(true) : c;
        for (String key : CUSTOMER_KEYS) {
            if (call.data.containsKey(key)) {
                values.put(key, call.data.get(key));
            }
        }
        values.put("name", name);
        String attrs = call.optional("attrsObject");
        if (attrs != null && !attrs.trim().isEmpty()) {
            try {
                values.put("redundantField", JSON.parseObject(attrs));
            } catch (JSONException | ClassCastException e) {
                throw new Refusal("attrsObject 不是 JSON 对象");
            }
        }
        if (c == null) {
            values.put("companyId", call.companyId());
            values.put("staffId", call.staffId());
            values.put("creatorId", call.staffId());
            values.put("isPublic", 0);
            values.put("lastConnectTime", 0);
            values.put("focusStaffIds", new JSONArray());
            c = call.store.addRecord("customer", values);
        } else {
            c.put("updateTime", Store.now());
        }
        JSONObject ret = new JSONObject();
        ret.put("customer", customerView(call, c));
        ret.put("redundantField", customFields(c));
        return Reply.ok(id == null || id == 0 ? "添加成功" : "修改成功", ret);
    }

    /**
     * data: customerId. ret: customer, redundantField, and the counts of its opportunities (salesCount),
     * contracts (contractCount) and payments (paymentCount).
     */
    static Reply customer(Call call) throws Refusal {
        JSONObject c = visibleCustomer(call, call.requiredInt("customerId"));
        JSONObject ret = new JSONObject();
        ret.put("customer", customerView(call, c));
        ret.put("redundantField", customFields(c));
        ret.put("salesCount", ofCustomer(call.store, "opportunity", c).size());
        ret.put("contractCount", ofCustomer(call.store, "contract", c).size());
        ret.put("paymentCount", ofCustomer(call.store, "payment", c).size());
        return Reply.ok("获取成功", ret);
    }

    /** data: customerId, page, pageSize. ret: contact_list, totalCount. */
    static Reply customerContacts(Call call) throws Refusal {
        List<JSONObject> list = ofCustomer(call.store, "contact", visibleCustomer(call, call.requiredInt("customerId")));
        return Reply.ok("获取成功", call.listReply("contact_list", list));
    }

    /**
     * data: customerId, page, pageSize. ret: trace_list [{content, addTime, staffName}], newest first: the
     * customer's creation, its contacts, visits, opportunities and contracts, and the calls to its contacts.
     */
    static Reply trace(Call call) throws Refusal {
        JSONObject c = visibleCustomer(call, call.requiredInt("customerId"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(traceEntry(call.store, c.getIntValue("addTime"), c.getIntValue("creatorId"), "新建客户 " + c.getString("name")));
        for (JSONObject r : ofCustomer(call.store, "contact", c)) {
            list.add(traceEntry(call.store, r.getIntValue("addTime"), r.getIntValue("staffId"), "添加联系人 " + r.getString("name")));
        }
        for (JSONObject r : ofCustomer(call.store, "visit", c)) {
            list.add(traceEntry(call.store, r.getIntValue("addTime"), r.getIntValue("staffId"), "拜访客户 " + nonNull(r.getString("memo"))));
        }
        for (JSONObject r : ofCustomer(call.store, "opportunity", c)) {
            list.add(traceEntry(call.store, r.getIntValue("addTime"), r.getIntValue("staffId"), "新建销售机会 " + nonNull(r.getString("name"))));
        }
        for (JSONObject r : ofCustomer(call.store, "contract", c)) {
            list.add(traceEntry(call.store, r.getIntValue("addTime"), r.getIntValue("staffId"), "签订合同 " + nonNull(r.getString("name"))));
        }
        for (JSONObject r : ofCustomer(call.store, "callRecord", c)) {
            list.add(traceEntry(call.store, r.getIntValue("addTime"), r.getIntValue("staffId"), "致电联系人 " + nonNull(r.getString("contactName"))));
        }
        list.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("addTime")).reversed());
        return Reply.ok("获取成功", call.listReply("trace_list", list));
    }

    /** data: customerIdList, a JSON array of ids in the public pool; the caller takes them over. */
    static Reply claim(Call call) throws Refusal {
        JSONArray ids;
        try {
            ids = JSON.parseArray(call.required("customerIdList"));
        } catch (JSONException e) {
            throw new Refusal("customerIdList 不是 JSON 数组");
        }
        List<JSONObject> claimed = new ArrayList<JSONObject>();
        for (Object id : ids) {
            JSONObject c = call.store.record("customer", Integer.parseInt(String.valueOf(id)));
            if (c == null || c.getIntValue("companyId") != call.companyId() || c.getIntValue("isPublic") != 1) {
                throw new Refusal("客户已不在公海池中");
            }
            claimed.add(c);
        }
        for (JSONObject c : claimed) {
            c.put("isPublic", 0);
            c.put("staffId", call.staffId());
            c.put("updateTime", Store.now());
        }
        return Reply.ok("添加成功");
    }

    /** data: customerId, one of the caller's own customers; it goes to the public pool and loses its followers. */
    static Reply giveBack(Call call) throws Refusal {
        JSONObject c = visibleCustomer(call, call.requiredInt("customerId"));
        if (c.getIntValue("staffId") != call.staffId()) {
            throw new Refusal("只能退回自己的客户");
        }
        c.put("isPublic", 1);
        c.put("staffId", 0);
        c.put("focusStaffIds", new JSONArray());
        c.put("updateTime", Store.now());
        return Reply.ok("已退回公海池");
    }

    // ---- contacts and calls

    /**
     * data: name (part of the name), customerName (part of it), level, importantDegree (JSON arrays of
     * codes), departmentId, staffIds (owners), customerId, page, pageSize, ifPaging. ret: contact_list
     * (the contacts in the caller's reach, newest first), totalCount.
     */
    static Reply contacts(Call call) {
        String name = call.optional("name");
        String customerName = call.optional("customerName");
        Set<String> levels = codes(call.optional("level"));
        Set<String> degrees = codes(call.optional("importantDegree"));
        Set<Integer> owners = owners(call);
        Integer customerId = call.data.getInteger("customerId");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : newestFirst(call.store.records("contact"))) {
            if (r.getIntValue("companyId") == call.companyId() && inReach(call, r)
                    && (name == null || contains(r, "name", name))
                    && (customerName == null || contains(r, "customerName", customerName))
                    && (levels == null || levels.contains(r.getString("level")))
                    && (degrees == null || degrees.contains(r.getString("importantDegree")))
                    && (owners == null || owners.contains(r.getIntValue("staffId")))
                    && (customerId == null || customerId == r.getIntValue("customerId"))) {
                list.add(r);
            }
        }
        return Reply.ok("获取成功", call.listReply("contact_list", list));
    }

    /** data: the contact's keys, customerId (required), id (0 = a new contact of the caller). ret: contact. */
    static Reply saveContact(Call call) throws Refusal {
        String name = call.required("name");
        JSONObject customer = visibleCustomer(call, call.requiredInt("customerId"));
        Integer id = call.data.getInteger("id");
        JSONObject r = id == null || id == 0 ? new JSONObject(true) : visibleContact(call, id);
        for (String key : CONTACT_KEYS) {
            if (call.data.containsKey(key)) {
                r.put(key, call.data.get(key));
            }
        }
        r.put("name", name);
        r.put("customerId", customer.getIntValue("id"));
        r.put("customerName", customer.getString("name"));
        if (id == null || id == 0) {
            r.put("companyId", call.companyId());
            r.put("staffId", call.staffId());
            call.store.addRecord("contact", r);
        } else {
            r.put("updateTime", Store.now());
        }
        JSONObject ret = new JSONObject();
        ret.put("contact", r);
        return Reply.ok(id == null || id == 0 ? "添加成功" : "修改成功", ret);
    }

    /**
     * data: a scanned card's name, phone, position, email, address, level, importantDegree, memo and its
     * company as customerName (with type, scale, isIndividual for a new customer). The contact joins the
     * caller's customer of that name, which is made when there is none. ret: contact, customer.
     */
    static Reply saveScannedContact(Call call) throws Refusal {
        String name = call.required("name");
        String customerName = call.required("customerName");
        JSONObject customer = null;
        for (JSONObject c : call.store.records("customer")) {
            if (c.getIntValue("companyId") == call.companyId() && customerName.equals(c.getString("name"))) {
                customer = c;
            }
        }
        if (customer != null && (customer.getIntValue("isPublic") == 1 || !inReach(call, customer))) {
            throw new Refusal("客户 " + customerName + " 不是你的客户");
        }
        if (customer == null) {
            JSONObject c = new JSONObject(true);
            c.put("name", customerName);
            for (String key : new String[]{"type", "scale", "isIndividual", "address"}) {
                c.put(key, call.data.get(key));
            }
            c.put("companyId", call.companyId());
            c.put("staffId", call.staffId());
            c.put("creatorId", call.staffId());
            c.put("isPublic", 0);
            c.put("lastConnectTime", 0);
            c.put("focusStaffIds", new JSONArray());
            customer = call.store.addRecord("customer", c);
        }
        JSONObject r = new JSONObject(true);
        for (String key : new String[]{"phone", "position", "email", "address", "level", "importantDegree", "memo"}) {
            r.put(key, call.data.get(key));
        }
        r.put("name", name);
        r.put("customerId", customer.getIntValue("id"));
        r.put("customerName", customer.getString("name"));
        r.put("companyId", call.companyId());
        r.put("staffId", call.staffId());
        JSONObject ret = new JSONObject();
        ret.put("contact", call.store.addRecord("contact", r));
        ret.put("customer", customerView(call, customer));
        return Reply.ok("添加成功", ret);
    }

    /** data: contactId. ret: contact. */
    static Reply contact(Call call) throws Refusal {
        JSONObject ret = new JSONObject();
        ret.put("contact", visibleContact(call, call.requiredInt("contactId")));
        return Reply.ok("获取成功", ret);
    }

    /** data: contactId. */
    static Reply deleteContact(Call call) throws Refusal {
        JSONObject r = visibleContact(call, call.requiredInt("contactId"));
        call.store.removeRecord("contact", r.getIntValue("id"));
        return Reply.ok("删除成功");
    }

    /** data: contactId, page, pageSize. ret: callRecord_list, newest first, totalCount. */
    static Reply callRecords(Call call) throws Refusal {
        int contactId = visibleContact(call, call.requiredInt("contactId")).getIntValue("id");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : newestFirst(call.store.records("callRecord"))) {
            if (r.getIntValue("contactId") == contactId) {
                list.add(r);
            }
        }
        return Reply.ok("获取成功", call.listReply("callRecord_list", list));
    }

    /** data: contactId: the caller phoned the contact now. ret: callRecord. */
    static Reply addCallRecord(Call call) throws Refusal {
        JSONObject contact = visibleContact(call, call.requiredInt("contactId"));
        JSONObject r = new JSONObject(true);
        r.put("contactId", contact.getIntValue("id"));
        r.put("contactName", contact.getString("name"));
        r.put("customerId", contact.getIntValue("customerId"));
        r.put("staffId", call.staffId());
        r.put("staffName", call.staff.getString("realname"));
        JSONObject ret = new JSONObject();
        ret.put("callRecord", call.store.addRecord("callRecord", r));
        return Reply.ok("记录成功", ret);
    }

    // ---- helpers

    /** True when the record's owner (staffId) is in the caller's reach. */
    static boolean inReach(Call call, JSONObject record) {
        int owner = record.getIntValue("staffId");
        if (CommonEndpoints.managesAll(call.staff) || owner == call.staffId()) {
            return true;
        }
        JSONObject ownerStaff = call.store.staff(owner);
        return call.staff.getIntValue("hasSub") == 1 && ownerStaff != null
                && CommonEndpoints.departmentTree(call.store, call.companyId(), call.staff.getIntValue("depId"))
                .contains(ownerStaff.getIntValue("depId"));
    }

    /** A customer of the caller's company: in the public pool or in the caller's reach. */
    static JSONObject visibleCustomer(Call call, int id) throws Refusal {
        JSONObject c = call.store.record("customer", id);
        if (c == null || c.getIntValue("companyId") != call.companyId()
                || (c.getIntValue("isPublic") != 1 && !inReach(call, c))) {
            throw new Refusal("客户不存在");
        }
        return c;
    }

    static JSONObject visibleContact(Call call, int id) throws Refusal {
        JSONObject r = call.store.record("contact", id);
        if (r == null || r.getIntValue("companyId") != call.companyId() || !inReach(call, r)) {
            throw new Refusal("联系人不存在");
        }
        return r;
    }

    /**
     * The customer as the app's Customer reads it: with staffName (its owner), isFocus (for the caller),
     * distance in metres from the request's latitude/longitude (-1 when either is unknown) and
     * lastConnectTime (the latest of its visits and the calls to its contacts).
     */
    static JSONObject customerView(Call call, JSONObject c) {
        JSONObject view = c.clone();
        view.remove("redundantField");
        view.remove("focusStaffIds");
        JSONObject owner = call.store.staff(c.getIntValue("staffId"));
        view.put("staffName", owner == null ? "" : owner.getString("realname"));
        view.put("isFocus", follows(c, call.staffId()) ? 1 : 0);
        Double lat = call.data.getDouble("latitude");
        Double lng = call.data.getDouble("longitude");
        boolean located = c.getDoubleValue("latitude") != 0 || c.getDoubleValue("longitude") != 0;
        view.put("distance", lat == null || lng == null || !located ? -1
                : (int) Math.round(metres(lat, lng, c.getDoubleValue("latitude"), c.getDoubleValue("longitude"))));
        int last = c.getIntValue("lastConnectTime");
        for (String kind : new String[]{"visit", "callRecord"}) {
            for (JSONObject r : ofCustomer(call.store, kind, c)) {
                last = Math.max(last, r.getIntValue("addTime"));
            }
        }
        view.put("lastConnectTime", last);
        return view;
    }

    private static JSONObject customFields(JSONObject c) {
        JSONObject values = c.getJSONObject("redundantField");
        return values == null ? new JSONObject() : values;
    }

    private static boolean follows(JSONObject c, int staffId) {
        JSONArray followers = c.getJSONArray("focusStaffIds");
        return followers != null && followers.contains(staffId);
    }

    /** The records of a kind whose customerId is this customer's. */
    private static List<JSONObject> ofCustomer(Store store, String kind, JSONObject customer) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : store.records(kind)) {
            if (r.getIntValue("customerId") == customer.getIntValue("id")) {
                list.add(r);
            }
        }
        return list;
    }

    private static JSONObject traceEntry(Store store, int addTime, int staffId, String content) {
        JSONObject staff = store.staff(staffId);
        JSONObject entry = new JSONObject(true);
        entry.put("content", content);
        entry.put("addTime", addTime);
        entry.put("staffName", staff == null ? "" : staff.getString("realname"));
        return entry;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> records) {
        records.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("updateTime"))
                .thenComparingInt(r -> r.getIntValue("id")).reversed());
        return records;
    }

    /** The owners the request narrows to: staffIds (JSON array or comma list), sId, departmentId's tree. */
    static Set<Integer> owners(Call call) {
        Set<Integer> owners = null;
        String staffIds = call.optional("staffIds");
        if (staffIds != null && !staffIds.replaceAll("[\\[\\]\\s\"]", "").isEmpty()) {
            owners = new HashSet<Integer>();
            for (String id : staffIds.replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                owners.add(Integer.parseInt(id));
            }
        }
        Integer sId = call.data.getInteger("sId");
        if (sId != null) {
            owners = new HashSet<Integer>();
            owners.add(sId);
        }
        Integer departmentId = call.data.getInteger("departmentId");
        if (departmentId != null) {
            Set<Integer> tree = CommonEndpoints.departmentTree(call.store, call.companyId(), departmentId);
            Set<Integer> inTree = new HashSet<Integer>();
            for (JSONObject s : call.store.staff()) {
                if (s.getIntValue("companyId") == call.companyId() && tree.contains(s.getIntValue("depId"))
                        && (owners == null || owners.contains(s.getIntValue("id")))) {
                    inTree.add(s.getIntValue("id"));
                }
            }
            owners = inTree;
        }
        return owners;
    }

    /** The codes of a JSON array text such as ["1","3"] (or a comma list); null when it names none. */
    private static Set<String> codes(String value) {
        if (value == null || value.replaceAll("[\\[\\]\\s\"]", "").isEmpty()) {
            return null;
        }
        Set<String> codes = new HashSet<String>();
        for (String code : value.replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            codes.add(code);
        }
        return codes;
    }

    private static boolean contains(JSONObject r, String key, String part) {
        return r.getString(key) != null && r.getString(key).contains(part.trim());
    }

    /** The period (1 day, 2 week from Monday, 3 month) that holds the time: its start and end, in seconds. */
    private static int[] period(int type, int time) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochSecond(time).atZone(zone).toLocalDate();
        LocalDate start = type == 1 ? day : type == 2 ? day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) : day.withDayOfMonth(1);
        LocalDate end = type == 1 ? start.plusDays(1) : type == 2 ? start.plusWeeks(1) : start.plusMonths(1);
        return new int[]{(int) start.atStartOfDay(zone).toEpochSecond(), (int) end.atStartOfDay(zone).toEpochSecond()};
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
