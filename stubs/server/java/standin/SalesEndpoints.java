// Stand-in for the app's business server, CRM sales: opportunities (SaleOpportunityApi), ordered products
// (ProductApi.getSelectedProducts), contracts and their payment plans (ContractApi), receivables (PaymentApi),
// the product catalogue (ProductApi), the knowledge base (KnowledgeApi), performance targets (PerformanceApi),
// and the centre server's BI chart pages (company.centerUrl = this server + "center/", loaded by CrmBiWebFragment).
// Record kinds: opportunity, contract, payment, product, productCategory, knowledge, knowledgeCategory,
// performanceTarget; an opportunity or contract keeps its ordered products ("products"), an opportunity its
// partners ("partners"), both their custom field values ("redundantField").
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import standin.StandInServer.Auth;

final class SalesEndpoints {

    /** Under the server's url: the centre server of company.centerUrl. */
    static final String CENTER = "center/";

    private static final String[] STATUS_NAMES = {"", "未收款", "已收款", "应收款"};

    private SalesEndpoints() {
    }

    static void register(StandInServer s) {
        prepareSeed(s);
        s.route("API/xbb/sales/opportunity/list.do", Auth.SIGNED_ENC, SalesEndpoints::opportunityList);
        s.route("API/xbb/sales/opportunity/item.do", Auth.SIGNED_ENC, SalesEndpoints::saveOpportunity);
        s.route("API/xbb/sales/opportunity/get.do", Auth.SIGNED_ENC, SalesEndpoints::opportunityDetail);
        s.route("API/xbb/opportunityOrContract/order/list.do", Auth.SIGNED_ENC, SalesEndpoints::orderedProducts);
        s.route("API/xbb/agreement/list.do", Auth.SIGNED_ENC, SalesEndpoints::contractList);
        s.route("API/xbb/agreement/item.do", Auth.SIGNED_ENC, SalesEndpoints::saveContract);
        s.route("API/xbb/agreement/get.do", Auth.SIGNED_ENC, SalesEndpoints::contractDetail);
        s.route("API/xbb/agreement/payment/list.do", Auth.SIGNED_ENC, SalesEndpoints::contractPayments);
        s.route("API/xbb/payment/list.do", Auth.SIGNED_ENC, SalesEndpoints::paymentList);
        s.route("API/xbb/payment/status/modify.do", Auth.SIGNED_ENC, SalesEndpoints::paymentStatus);
        s.route("API/xbb/payment/statistics.do", Auth.SIGNED_ENC, SalesEndpoints::paymentStatistics);
        s.route("API/xbb/product/list.do", Auth.SIGNED_ENC, SalesEndpoints::productList);
        s.route("API/xbb/product/get.do", Auth.SIGNED_ENC, SalesEndpoints::productDetail);
        s.route("API/xbb/product/item.do", Auth.SIGNED_ENC, SalesEndpoints::saveProduct);
        s.route("API/xbb/product/category/list.do", Auth.SIGNED_ENC, SalesEndpoints::categoryList);
        s.route("API/xbb/product/category/add.do", Auth.SIGNED_ENC, SalesEndpoints::addCategory);
        s.route("API/xbb/knowLege/base/list.do", Auth.SIGNED_ENC, SalesEndpoints::knowledgeList);
        s.route("API/xbb/knowLege/base/item.do", Auth.SIGNED_ENC, SalesEndpoints::saveKnowledge);
        s.route("API/xbb/knowLege/base/get.do", Auth.SIGNED_ENC, SalesEndpoints::knowledgeDetail);
        s.route("API/xbb/knowLege/category/list.do", Auth.SIGNED_ENC, SalesEndpoints::knowledgeCategories);
        s.route("API/xbb/performance/objective/get.do", Auth.SIGNED_ENC, SalesEndpoints::staffPerformance);
        s.route("API/xbb/performance/objective/list.do", Auth.SIGNED_ENC, SalesEndpoints::ownTargets);
        s.route("API/xbb/performance/objective/set.do", Auth.SIGNED_ENC, SalesEndpoints::setTargets);
    }

    // ---- seed

    /**
     * Seed dates are kept relative to the day the server starts ("xxxDays": n becomes "xxx": that day's
     * start + n days, in seconds), a target without "year" is for this year, and the seed's file references
     * ("files/seed-...") become files kept by this server (a solid-colour image, or a short text) at its url.
     */
    private static void prepareSeed(StandInServer s) {
        Store store = s.store();
        for (String kind : new String[]{"opportunity", "contract", "payment", "product", "knowledge", "performanceTarget"}) {
            for (JSONObject r : store.records(kind)) {
                for (String key : new ArrayList<String>(r.keySet())) {
                    if (key.endsWith("Days")) {
                        r.put(key.substring(0, key.length() - 4), Store.dayStart(LocalDate.now().plusDays(r.getIntValue(key))));
                        r.remove(key);
                    }
                }
                if (kind.equals("performanceTarget") && !r.containsKey("year")) {
                    r.put("year", LocalDate.now().getYear());
                }
                for (String key : new String[]{"thumbnail", "productImgs", "attachmentList"}) {
                    String value = r.getString(key);
                    if (value != null && value.contains(FileEndpoints.FILES + "seed-")) {
                        r.put(key, seedFiles(s, value));
                    }
                }
            }
        }
    }

    private static String seedFiles(StandInServer s, String text) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (int at; (at = text.indexOf(FileEndpoints.FILES + "seed-", from)) >= 0; ) {
            int end = at;
            while (end < text.length() && "\"\\, ]".indexOf(text.charAt(end)) < 0) {
                end++;
            }
            String path = text.substring(at, end);
            String name = path.substring(FileEndpoints.FILES.length());
            boolean image = name.endsWith(".png");
            s.store().putFile(path, new Store.StoredFile(name, image ? "image/png" : "application/octet-stream",
                    image ? png(name.hashCode()) : ("示例文件 " + name).getBytes(StandardCharsets.UTF_8), 1, image ? "image" : "file"));
            out.append(text, from, at).append(s.url()).append(path);
            from = end;
        }
        return out.append(text.substring(from)).toString();
    }

    private static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(seed & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- shared rules

    /** [from, to) in seconds: 1 this week, 2 this month, 3 this quarter, 4 this year, 5 today. */
    static int[] period(int which) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to;
        switch (which) {
            case 1:
                from = today.with(DayOfWeek.MONDAY);
                to = from.plusWeeks(1);
                break;
            case 2:
                from = today.withDayOfMonth(1);
                to = from.plusMonths(1);
                break;
            case 3:
                from = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
                to = from.plusMonths(3);
                break;
            case 4:
                from = today.withDayOfYear(1);
                to = from.plusYears(1);
                break;
            default:
                from = today;
                to = today.plusDays(1);
        }
        return new int[]{Store.dayStart(from), Store.dayStart(to)};
    }

    /** The records of the caller's company that the caller may see: a boss or admin all, a manager their departments', others their own. */
    static boolean visible(Call call, JSONObject r) {
        if (r.getIntValue("companyId") != call.companyId()) {
            return false;
        }
        if (CommonEndpoints.managesAll(call.staff) || r.getIntValue("staffId") == call.staffId()) {
            return true;
        }
        JSONObject owner = call.store.staff(r.getIntValue("staffId"));
        return call.staff.getIntValue("hasSub") == 1 && owner != null
                && CommonEndpoints.departmentTree(call.store, call.companyId(), call.staff.getIntValue("depId")).contains(owner.getIntValue("depId"));
    }

    static JSONObject visibleRecord(Call call, String kind, int id, String missing) throws Refusal {
        JSONObject r = call.store.record(kind, id);
        if (r == null || !visible(call, r)) {
            throw new Refusal(missing);
        }
        return r;
    }

    /** A JSON array text ("[\"1\",\"3\"]") or comma list of codes; null when it names none. */
    static Set<Integer> codes(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        List<Object> values;
        try {
            values = text.trim().startsWith("[") ? JSON.parseArray(text) : new ArrayList<Object>(Arrays.asList(text.split(",")));
        } catch (JSONException e) {
            return null;
        }
        Set<Integer> codes = new HashSet<Integer>();
        for (Object v : values) {
            if (v != null && !v.toString().trim().isEmpty()) {
                codes.add(Integer.valueOf(v.toString().trim()));
            }
        }
        return codes.isEmpty() ? null : codes;
    }

    /** Amount ranges of the filters: 1 under 10k, 2 10k-50k, 3 50k-100k, 4 100k-500k, 5 from 500k. */
    static boolean inAmountRange(String range, double amount) {
        if (range == null || range.trim().isEmpty()) {
            return true;
        }
        double[] bounds = {0, 10000, 50000, 100000, 500000, Double.MAX_VALUE};
        int i = Integer.parseInt(range.trim());
        return amount >= bounds[i - 1] && amount < bounds[i];
    }

    /**
     * The filters every list of owned records shares: departmentId (owners in that department's tree),
     * staffIds (JSON array or comma list of owners), customerId, and a work report's sId + reportTime +
     * workReportType (1 day, 2 week, 3 month): that staff's records added in the report's period.
     */
    static Predicate<JSONObject> scope(Call call, String timeKey) {
        Integer departmentId = call.data.getInteger("departmentId");
        Set<Integer> departments = departmentId == null || departmentId == 0 ? null
                : CommonEndpoints.departmentTree(call.store, call.companyId(), departmentId);
        Set<Integer> staffIds = codes(call.optional("staffIds"));
        Integer customerId = call.data.getInteger("customerId");
        Integer sId = call.data.getInteger("sId");
        int[] report = null;
        if (sId != null && call.data.getInteger("reportTime") != null) {
            LocalDate day = java.time.Instant.ofEpochSecond(call.data.getIntValue("reportTime")).atZone(ZoneId.systemDefault()).toLocalDate();
            int type = call.data.getIntValue("workReportType");
            LocalDate from = type == 2 ? day.with(DayOfWeek.MONDAY) : type == 3 ? day.withDayOfMonth(1) : day;
            report = new int[]{Store.dayStart(from), Store.dayStart(type == 2 ? from.plusWeeks(1) : type == 3 ? from.plusMonths(1) : from.plusDays(1))};
        }
        int[] reportPeriod = report;
        return r -> {
            JSONObject owner = call.store.staff(r.getIntValue("staffId"));
            return visible(call, r)
                    && (departments == null || owner != null && departments.contains(owner.getIntValue("depId")))
                    && (staffIds == null || staffIds.contains(r.getIntValue("staffId")))
                    && (customerId == null || customerId == 0 || r.getIntValue("customerId") == customerId)
                    && (reportPeriod == null || r.getIntValue("staffId") == sId
                    && r.getIntValue(timeKey) >= reportPeriod[0] && r.getIntValue(timeKey) < reportPeriod[1]);
        };
    }

    static boolean contains(String text, String part) {
        return part == null || part.trim().isEmpty() || text != null && text.contains(part.trim());
    }

    /** Newest first. */
    static List<JSONObject> select(Store store, String kind, Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : store.records(kind)) {
            if (filter.test(r)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        return list;
    }

    static JSONArray parseArray(Call call, String key) throws Refusal {
        String text = call.optional(key);
        try {
            JSONArray array = text == null || text.trim().isEmpty() ? new JSONArray() : JSON.parseArray(text);
            return array == null ? new JSONArray() : array;
        } catch (JSONException | ClassCastException e) {
            throw new Refusal("参数 " + key + " 格式不正确");
        }
    }

    static double amount(Call call, String key) throws Refusal {
        String text = call.optional(key);
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数 " + key + " 不是数字");
        }
    }

    /** The app's ordered products (productId, productName, number, price, specification, categoryId) as stored. */
    static JSONArray orderedProducts(Call call, JSONArray ordered) throws Refusal {
        JSONArray products = new JSONArray();
        for (Object o : ordered) {
            JSONObject item = (JSONObject) o;
            JSONObject product = call.store.record("product", item.getIntValue("productId"));
            if (product == null || product.getIntValue("companyId") != call.companyId()) {
                throw new Refusal("产品不存在: " + item.getString("productName"));
            }
            if (item.getIntValue("number") <= 0) {
                throw new Refusal("产品数量必须大于0: " + product.getString("name"));
            }
            JSONObject entry = new JSONObject(true);
            entry.put("productId", product.getIntValue("id"));
            entry.put("productName", product.getString("name"));
            entry.put("companyId", call.companyId());
            entry.put("categoryId", product.getIntValue("categoryId"));
            entry.put("price", item.getDoubleValue("price"));
            entry.put("productNum", item.getIntValue("number"));
            entry.put("spec", item.getString("specification"));
            entry.put("thumbnail", product.getString("thumbnail"));
            products.add(entry);
        }
        return products;
    }

    /** attrsObject: the custom field values, by attr, merged over the record's earlier ones. */
    static void customValues(Call call, JSONObject record) throws Refusal {
        String text = call.optional("attrsObject");
        JSONObject values = record.getJSONObject("redundantField") == null ? new JSONObject(true) : record.getJSONObject("redundantField");
        if (text != null && !text.trim().isEmpty()) {
            try {
                values.putAll(JSON.parseObject(text));
            } catch (JSONException | ClassCastException e) {
                throw new Refusal("参数 attrsObject 格式不正确");
            }
        }
        record.put("redundantField", values);
    }

    /** A new record of the caller (staffId, staffName, companyId) or, with id, the caller's visible one to change. */
    static JSONObject ownedRecord(Call call, String kind, String missing) throws Refusal {
        Integer id = call.data.getInteger("id");
        if (id != null && id > 0) {
            return visibleRecord(call, kind, id, missing);
        }
        JSONObject r = new JSONObject(true);
        r.put("staffId", call.staffId());
        r.put("staffName", call.staff.getString("realname"));
        r.put("companyId", call.companyId());
        return r;
    }

    static JSONObject keep(Call call, String kind, JSONObject r) {
        if (r.containsKey("id")) {
            r.put("updateTime", Store.now());
            return r;
        }
        return call.store.addRecord(kind, r);
    }

    /** The entry of one of the company's login lists (salesStage_list, dataDictionary_list, template_List) with that type and code (type null: any). */
    static JSONObject companyEntry(Store store, int companyId, String key, Integer type, Integer code) {
        for (Object o : store.companyLists(companyId).getJSONArray(key)) {
            JSONObject entry = (JSONObject) o;
            if ((type == null || entry.getIntValue("type") == type) && (code == null || entry.getIntValue("code") == code)) {
                return entry;
            }
        }
        return null;
    }

    // ---- opportunities

    /** data: name, salesStageId (codes), importantDegree (1-5), estimateAmount (range 1-5), estimateEndTime (1 week .. 4 year), scope, page. */
    static Reply opportunityList(Call call) {
        Predicate<JSONObject> scope = scope(call, "addTime");
        Set<Integer> stages = codes(call.optional("salesStageId"));
        Set<Integer> degrees = codes(call.optional("importantDegree"));
        String amountRange = call.optional("estimateAmount");
        String end = call.optional("estimateEndTime");
        int[] endPeriod = end == null || end.trim().isEmpty() ? null : period(Integer.parseInt(end.trim()));
        List<JSONObject> list = select(call.store, "opportunity", r -> scope.test(r)
                && contains(r.getString("name"), call.optional("name"))
                && (stages == null || stages.contains(r.getIntValue("salesStageId")))
                && (degrees == null || degrees.contains(r.getIntValue("importantDegree")))
                && inAmountRange(amountRange, r.getDoubleValue("estimateAmount"))
                && (endPeriod == null || r.getIntValue("estimateEndTime") >= endPeriod[0] && r.getIntValue("estimateEndTime") < endPeriod[1]));
        return Reply.ok("获取成功", call.listReply("salesOpportunity_list", list));
    }

    /**
     * Adds (id 0) or changes an opportunity. product (JSON text) replaces the ordered products on add or when
     * updateProduct; parterner ([{parternerId, parternerName}]) replaces the partners when it names any (the edit
     * form sends [] unless they were picked again); flag 1 also makes a pre-signed contract (status 1) from it.
     */
    static Reply saveOpportunity(Call call) throws Refusal {
        String name = call.required("name");
        int customerId = call.data.getIntValue("customerId");
        if (customerId <= 0) {
            throw new Refusal("请关联客户");
        }
        int stageCode = call.data.getIntValue("salesStageId");
        JSONObject stage = companyEntry(call.store, call.companyId(), "salesStage_list", null, stageCode);
        if (stage == null) {
            throw new Refusal("请选择销售阶段");
        }
        JSONObject r = ownedRecord(call, "opportunity", "销售机会不存在");
        boolean added = !r.containsKey("id");
        r.put("name", name);
        r.put("templateId", call.data.getIntValue("templateId"));
        r.put("customerId", customerId);
        r.put("customerName", call.optional("customerName"));
        r.put("estimateAmount", amount(call, "estimateAmount"));
        r.put("estimateEndTime", call.data.getIntValue("estimateEndTime"));
        r.put("salesStage", stage.getString("stageName"));
        r.put("salesStageId", stageCode);
        r.put("importantDegree", call.data.getIntValue("importantDegree"));
        r.put("estimateWinRate", call.optional("estimateWinRate"));
        r.put("competitor", call.optional("competitor"));
        r.put("discount", amount(call, "discount"));
        r.put("otherCharge", amount(call, "otherCharge"));
        r.put("decisionMakerId", call.data.getIntValue("decisionMakerId"));
        r.put("decisionMaker", call.optional("decisionMaker"));
        if (added || call.data.getBooleanValue("updateProduct")) {
            r.put("products", orderedProducts(call, parseArray(call, "product")));
        }
        JSONArray picked = parseArray(call, "parterner");
        if (added || !picked.isEmpty()) {
            JSONArray partners = new JSONArray();
            for (Object o : picked) {
                JSONObject p = new JSONObject(true);
                p.put("id", partners.size() + 1);
                p.put("customerId", ((JSONObject) o).getIntValue("parternerId"));
                p.put("customerName", ((JSONObject) o).getString("parternerName"));
                partners.add(p);
            }
            r.put("partners", partners);
        }
        customValues(call, r);
        r = keep(call, "opportunity", r);
        if (call.data.getIntValue("flag") == 1) {
            preSignedContract(call, r);
        }
        JSONObject ret = new JSONObject();
        ret.put("salesOpportunity", r);
        ret.put("redundantField", r.getJSONObject("redundantField"));
        return Reply.ok(added ? "添加销售机会成功" : "修改销售机会成功", ret);
    }

    private static void preSignedContract(Call call, JSONObject opportunity) {
        JSONObject contract = new JSONObject(true);
        contract.put("staffId", call.staffId());
        contract.put("staffName", call.staff.getString("realname"));
        contract.put("companyId", call.companyId());
        contract.put("name", opportunity.getString("name"));
        contract.put("contractNo", "");
        contract.put("customerId", opportunity.getIntValue("customerId"));
        contract.put("customerName", opportunity.getString("customerName"));
        contract.put("amount", opportunity.getDoubleValue("estimateAmount"));
        contract.put("signTime", Store.now());
        contract.put("type", 0);
        contract.put("status", 1);
        contract.put("signPerson", call.staff.getString("realname"));
        contract.put("payMethod", 0);
        contract.put("discount", opportunity.getDoubleValue("discount"));
        contract.put("otherCharge", opportunity.getDoubleValue("otherCharge"));
        JSONObject template = companyEntry(call.store, call.companyId(), "template_List", 3, null);
        contract.put("templateId", template == null ? 0 : template.getIntValue("id"));
        contract.put("opportunityId", opportunity.getIntValue("id"));
        contract.put("products", opportunity.getJSONArray("products"));
        contract.put("redundantField", new JSONObject());
        call.store.addRecord("contract", contract);
    }

    /** data: opportunityId. ret: salesOpportunity, opportunityPartner_list, redundantField, comment_list, like_list. */
    static Reply opportunityDetail(Call call) throws Refusal {
        JSONObject r = visibleRecord(call, "opportunity", call.requiredInt("opportunityId"), "销售机会不存在");
        JSONArray partners = new JSONArray();
        for (Object o : r.getJSONArray("partners") == null ? new JSONArray() : r.getJSONArray("partners")) {
            JSONObject p = ((JSONObject) o).clone();
            p.put("opportunityId", r.getIntValue("id"));
            partners.add(p);
        }
        JSONObject ret = new JSONObject();
        ret.put("salesOpportunity", r);
        ret.put("opportunityPartner_list", partners);
        ret.put("redundantField", r.getJSONObject("redundantField") == null ? new JSONObject() : r.getJSONObject("redundantField"));
        ret.put("comment_list", CommonEndpoints.onRecord(call.store, "comment", 1, r.getIntValue("id")));
        ret.put("like_list", CommonEndpoints.onRecord(call.store, "like", 1, r.getIntValue("id")));
        return Reply.ok("获取成功", ret);
    }

    /** data: id, flag (0 opportunity, 1 contract), sId (its owner). ret: product_list. */
    static Reply orderedProducts(Call call) throws Refusal {
        boolean contract = call.data.getIntValue("flag") == 1;
        JSONObject r = visibleRecord(call, contract ? "contract" : "opportunity", call.requiredInt("id"), contract ? "合同不存在" : "销售机会不存在");
        JSONObject ret = new JSONObject();
        ret.put("product_list", r.getJSONArray("products") == null ? new JSONArray() : r.getJSONArray("products"));
        return Reply.ok("获取成功", ret);
    }

    // ---- contracts and payments

    /** The contract as sent: with receivedPayment, the sum of its received (status 2) payments. */
    static JSONObject contractView(Store store, JSONObject contract) {
        JSONObject view = contract.clone();
        double received = 0;
        for (JSONObject p : store.records("payment")) {
            if (p.getIntValue("contractId") == contract.getIntValue("id") && p.getIntValue("status") == 2) {
                received += p.getDoubleValue("amount");
            }
        }
        view.put("receivedPayment", received);
        return view;
    }

    /** data: name, customerName, status and type (codes), amount (range 1-5), scope, page. ret: contract_list, totalCount. */
    static Reply contractList(Call call) {
        Predicate<JSONObject> scope = scope(call, "addTime");
        Set<Integer> statuses = codes(call.optional("status"));
        Set<Integer> types = codes(call.optional("type"));
        String amountRange = call.optional("amount");
        List<JSONObject> views = new ArrayList<JSONObject>();
        for (JSONObject r : select(call.store, "contract", r -> scope.test(r)
                && contains(r.getString("name"), call.optional("name"))
                && contains(r.getString("customerName"), call.optional("customerName"))
                && (statuses == null || statuses.contains(r.getIntValue("status")))
                && (types == null || types.contains(r.getIntValue("type")))
                && inAmountRange(amountRange, r.getDoubleValue("amount")))) {
            views.add(contractView(call.store, r));
        }
        return Reply.ok("获取成功", call.listReply("contract_list", views));
    }

    /**
     * Adds (id 0) or changes a contract. product replaces the ordered products on add or when updateProduct;
     * payment is a list of plan changes ({operator d|u|i, paymentId, estimateTime, paymentAmount}); the plans
     * may not total more than the contract amount, a received plan is kept as it is, and a pre-signed
     * contract (status 1) takes none.
     */
    static Reply saveContract(Call call) throws Refusal {
        String name = call.required("name");
        int customerId = call.data.getIntValue("customerId");
        if (customerId <= 0) {
            throw new Refusal("请关联客户");
        }
        double amount = amount(call, "amount");
        JSONArray ordered = parseArray(call, "product");
        JSONObject r = ownedRecord(call, "contract", "合同不存在");
        boolean added = !r.containsKey("id");
        if (added && ordered.isEmpty()) {
            throw new Refusal("请先添加产品");
        }
        JSONArray changes = parseArray(call, "payment");
        int status = call.data.getIntValue("status");
        if (status == 1 && !changes.isEmpty()) {
            throw new Refusal("预签约状态不能添加回款");
        }
        Map<Integer, Double> plans = new LinkedHashMap<Integer, Double>();
        if (!added) {
            for (JSONObject p : call.store.records("payment")) {
                if (p.getIntValue("contractId") == r.getIntValue("id")) {
                    plans.put(p.getIntValue("id"), p.getDoubleValue("amount"));
                }
            }
        }
        int newPlans = 0;
        for (Object o : changes) {
            JSONObject change = (JSONObject) o;
            JSONObject plan = change.getIntValue("paymentId") > 0 ? call.store.record("payment", change.getIntValue("paymentId")) : null;
            if (!"i".equals(change.getString("operator")) && (plan == null || plan.getIntValue("contractId") != r.getIntValue("id"))) {
                throw new Refusal("回款计划不存在");
            }
            if (plan != null && plan.getIntValue("status") == 2 && ("d".equals(change.getString("operator"))
                    || Math.abs(plan.getDoubleValue("amount") - change.getDoubleValue("paymentAmount")) > 0.005
                    || plan.getIntValue("estimateTime") != change.getIntValue("estimateTime"))) {
                throw new Refusal("已收款的回款记录不能修改");
            }
            if ("d".equals(change.getString("operator"))) {
                plans.remove(plan.getIntValue("id"));
            } else if ("u".equals(change.getString("operator"))) {
                plans.put(plan.getIntValue("id"), change.getDoubleValue("paymentAmount"));
            } else {
                plans.put(-(++newPlans), change.getDoubleValue("paymentAmount"));
            }
        }
        double planned = 0;
        for (double p : plans.values()) {
            planned += p;
        }
        if (planned > amount + 0.005) {
            throw new Refusal("回款计划总额不能超过合同金额");
        }
        r.put("name", name);
        r.put("contractNo", call.optional("contractNo"));
        r.put("customerId", customerId);
        r.put("customerName", call.optional("customerName"));
        r.put("amount", amount);
        r.put("signTime", call.data.getIntValue("signTime"));
        r.put("type", call.data.getIntValue("type"));
        r.put("status", status);
        r.put("signPerson", call.optional("signPerson"));
        r.put("payMethod", call.data.getIntValue("payMethod"));
        r.put("discount", amount(call, "discount"));
        r.put("otherCharge", amount(call, "otherCharge"));
        r.put("templateId", call.data.getIntValue("templateId"));
        if (added || call.data.getBooleanValue("updateProduct")) {
            r.put("products", orderedProducts(call, ordered));
        }
        customValues(call, r);
        r = keep(call, "contract", r);
        for (Object o : changes) {
            JSONObject change = (JSONObject) o;
            if ("d".equals(change.getString("operator"))) {
                call.store.removeRecord("payment", change.getIntValue("paymentId"));
                continue;
            }
            JSONObject plan = "u".equals(change.getString("operator")) ? call.store.record("payment", change.getIntValue("paymentId")) : new JSONObject(true);
            if (!plan.containsKey("id")) {
                plan.put("contractId", r.getIntValue("id"));
                plan.put("staffId", r.getIntValue("staffId"));
                plan.put("staffName", r.getString("staffName"));
                plan.put("companyId", call.companyId());
                plan.put("status", 1);
            }
            plan.put("contractName", name);
            plan.put("customerId", customerId);
            plan.put("customerName", r.getString("customerName"));
            plan.put("amount", change.getDoubleValue("paymentAmount"));
            plan.put("estimateTime", change.getIntValue("estimateTime"));
            keep(call, "payment", plan);
        }
        JSONObject ret = new JSONObject();
        ret.put("contract", contractView(call.store, r));
        ret.put("redundantField", r.getJSONObject("redundantField"));
        return Reply.ok(added ? "添加合同成功" : "修改合同成功", ret);
    }

    static List<JSONObject> paymentsOf(Store store, int contractId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : store.records("payment")) {
            if (p.getIntValue("contractId") == contractId) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt(p -> p.getIntValue("estimateTime")));
        return list;
    }

    /** data: contractId. ret: contract, payment_list, redundantField, comment_list, like_list. */
    static Reply contractDetail(Call call) throws Refusal {
        JSONObject r = visibleRecord(call, "contract", call.requiredInt("contractId"), "合同不存在");
        JSONObject ret = new JSONObject();
        ret.put("contract", contractView(call.store, r));
        ret.put("payment_list", paymentsOf(call.store, r.getIntValue("id")));
        ret.put("redundantField", r.getJSONObject("redundantField") == null ? new JSONObject() : r.getJSONObject("redundantField"));
        ret.put("comment_list", CommonEndpoints.onRecord(call.store, "comment", 2, r.getIntValue("id")));
        ret.put("like_list", CommonEndpoints.onRecord(call.store, "like", 2, r.getIntValue("id")));
        return Reply.ok("获取成功", ret);
    }

    /** data: contractId, page, pageSize. ret: payment_list by due date. */
    static Reply contractPayments(Call call) throws Refusal {
        JSONObject r = visibleRecord(call, "contract", call.requiredInt("contractId"), "合同不存在");
        JSONObject ret = new JSONObject();
        ret.put("payment_list", call.page(paymentsOf(call.store, r.getIntValue("id"))));
        return Reply.ok("获取成功", ret);
    }

    /** data: contractName (part of the contract's or customer's name), customerName, status (codes 1-3), scope, page. ret: payment_list by due date, totalCount. */
    static Reply paymentList(Call call) {
        Predicate<JSONObject> scope = scope(call, "addTime");
        Set<Integer> statuses = codes(call.optional("status"));
        String search = call.optional("contractName");
        List<JSONObject> list = select(call.store, "payment", r -> scope.test(r)
                && (contains(r.getString("contractName"), search) || contains(r.getString("customerName"), search))
                && contains(r.getString("customerName"), call.optional("customerName"))
                && (statuses == null || statuses.contains(r.getIntValue("status"))));
        list.sort(Comparator.comparingInt(p -> p.getIntValue("estimateTime")));
        return Reply.ok("获取成功", call.listReply("payment_list", list));
    }

    /** data: paymentId, status (1 未收款, 2 已收款, 3 应收款); a received payment stays received. */
    static Reply paymentStatus(Call call) throws Refusal {
        JSONObject p = visibleRecord(call, "payment", call.requiredInt("paymentId"), "回款记录不存在");
        int status = call.requiredInt("status");
        if (status < 1 || status > 3) {
            throw new Refusal("回款状态不正确");
        }
        if (p.getIntValue("status") == 2) {
            throw new Refusal("已收款的回款记录不能修改状态");
        }
        p.put("status", status);
        p.put("updateTime", Store.now());
        return Reply.ok("回款状态已改为" + STATUS_NAMES[status], null);
    }

    /** The caller's visible payments summed by status, with the overdue ones; the app shows the message. */
    static Reply paymentStatistics(Call call) {
        double[] sums = new double[4];
        double overdue = 0;
        int today = Store.dayStart(LocalDate.now());
        for (JSONObject p : call.store.records("payment")) {
            if (visible(call, p)) {
                sums[p.getIntValue("status")] += p.getDoubleValue("amount");
                sums[0] += p.getDoubleValue("amount");
                if (p.getIntValue("status") != 2 && p.getIntValue("estimateTime") < today) {
                    overdue += p.getDoubleValue("amount");
                }
            }
        }
        JSONObject ret = new JSONObject(true);
        ret.put("totalAmount", sums[0]);
        ret.put("receivedAmount", sums[2]);
        ret.put("overdueAmount", overdue);
        return Reply.ok(String.format("回款计划共%.2f元，已收款%.2f元，未收款%.2f元，应收款%.2f元，逾期未收%.2f元",
                sums[0], sums[2], sums[1], sums[3], overdue), ret);
    }

    // ---- products

    static JSONObject productView(Store store, JSONObject product) {
        JSONObject view = product.clone();
        JSONObject category = store.record("productCategory", product.getIntValue("categoryId"));
        view.put("categoryName", category == null ? "" : category.getString("name"));
        return view;
    }

    /** data: categoryId (a group takes in its children), name, page. ret: product_list. */
    static Reply productList(Call call) {
        Integer categoryId = call.data.getInteger("categoryId");
        Set<Integer> categories = new HashSet<Integer>();
        if (categoryId != null) {
            categories.add(categoryId);
            for (JSONObject c : call.store.records("productCategory")) {
                if (c.getIntValue("parentId") == categoryId) {
                    categories.add(c.getIntValue("id"));
                }
            }
        }
        List<JSONObject> views = new ArrayList<JSONObject>();
        for (JSONObject p : select(call.store, "product", p -> p.getIntValue("companyId") == call.companyId()
                && (categoryId == null || categories.contains(p.getIntValue("categoryId")))
                && (contains(p.getString("name"), call.optional("name")) || contains(p.getString("productNo"), call.optional("name"))))) {
            views.add(productView(call.store, p));
        }
        return Reply.ok("获取成功", call.listReply("product_list", views));
    }

    static JSONObject companyProduct(Call call, int id) throws Refusal {
        JSONObject p = call.store.record("product", id);
        if (p == null || p.getIntValue("companyId") != call.companyId()) {
            throw new Refusal("产品不存在");
        }
        return p;
    }

    /** data: productId. ret: product. */
    static Reply productDetail(Call call) throws Refusal {
        JSONObject ret = new JSONObject();
        ret.put("product", productView(call.store, companyProduct(call, call.requiredInt("productId"))));
        return Reply.ok("获取成功", ret);
    }

    /** data: name, productNo, thumbnail, instruction, price, stock, productImgs (JSON text), categoryId, id (0 adds). ret: product. */
    static Reply saveProduct(Call call) throws Refusal {
        String name = call.optional("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Refusal("请输入产品名称");
        }
        int categoryId = call.data.getIntValue("categoryId");
        JSONObject category = call.store.record("productCategory", categoryId);
        if (category == null || category.getIntValue("companyId") != call.companyId()) {
            throw new Refusal("请选择产品分类");
        }
        double price = amount(call, "price");
        if (price < 0) {
            throw new Refusal("价格不能为负数");
        }
        int id = call.data.getIntValue("id");
        JSONObject p = id > 0 ? companyProduct(call, id) : new JSONObject(true);
        p.put("companyId", call.companyId());
        p.put("name", name.trim());
        p.put("productNo", call.optional("productNo"));
        p.put("categoryId", categoryId);
        p.put("price", price);
        p.put("stock", call.data.getIntValue("stock"));
        p.put("instruction", call.optional("instruction"));
        p.put("thumbnail", call.optional("thumbnail"));
        p.put("productImgs", parseArray(call, "productImgs").toJSONString());
        if (!p.containsKey("specification")) {
            p.put("specification", "");
        }
        p = keep(call, "product", p);
        JSONObject ret = new JSONObject();
        ret.put("product", productView(call.store, p));
        return Reply.ok(id > 0 ? "修改产品成功" : "添加产品成功", ret);
    }

    /** ret: productCategory_list: the top categories, each with its childList. */
    static Reply categoryList(Call call) {
        JSONArray groups = new JSONArray();
        List<JSONObject> categories = call.store.records("productCategory");
        for (JSONObject c : categories) {
            if (c.getIntValue("companyId") == call.companyId() && c.getIntValue("parentId") == 0) {
                JSONObject group = new JSONObject(true);
                group.put("id", c.getIntValue("id"));
                group.put("name", c.getString("name"));
                JSONArray children = new JSONArray();
                for (JSONObject child : categories) {
                    if (child.getIntValue("parentId") == c.getIntValue("id")) {
                        children.add(child);
                    }
                }
                group.put("childList", children);
                groups.add(group);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("productCategory_list", groups);
        return Reply.ok("获取成功", ret);
    }

    /** data: parentId (0 or a top category), name, unique under its parent. */
    static Reply addCategory(Call call) throws Refusal {
        String name = call.required("name");
        int parentId = call.data.getIntValue("parentId");
        if (parentId != 0) {
            JSONObject parent = call.store.record("productCategory", parentId);
            if (parent == null || parent.getIntValue("companyId") != call.companyId() || parent.getIntValue("parentId") != 0) {
                throw new Refusal("上级分类不存在");
            }
        }
        for (JSONObject c : call.store.records("productCategory")) {
            if (c.getIntValue("companyId") == call.companyId() && c.getIntValue("parentId") == parentId && c.getString("name").equals(name)) {
                throw new Refusal("该分类已存在");
            }
        }
        JSONObject category = new JSONObject(true);
        category.put("companyId", call.companyId());
        category.put("parentId", parentId);
        category.put("name", name);
        JSONObject ret = new JSONObject();
        ret.put("productCategory", call.store.addRecord("productCategory", category));
        return Reply.ok("添加分类成功", ret);
    }

    // ---- knowledge base

    /** The type filter of the category menu by the attachment's extension: 1 Word, 2 图片, 3 Excel, 4 网页, 5 文本, 6 PDF, 7 其他. */
    static int fileType(String ext) {
        String[][] types = {{"doc", "docx"}, {"png", "jpg", "jpeg", "gif", "bmp"}, {"xls", "xlsx"}, {"htm", "html"}, {"txt"}, {"pdf"}};
        for (int i = 0; i < types.length; i++) {
            if (Arrays.asList(types[i]).contains(ext == null ? "" : ext.toLowerCase())) {
                return i + 1;
            }
        }
        return 7;
    }

    static JSONArray attachments(JSONObject knowledge) {
        try {
            JSONArray list = JSON.parseArray(knowledge.getString("attachmentList"));
            return list == null ? new JSONArray() : list;
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    static JSONObject knowledgeView(Store store, JSONObject k) {
        JSONObject view = k.clone();
        JSONObject category = store.record("knowledgeCategory", k.getIntValue("categoryId"));
        view.put("name", category == null ? "未分类" : category.getString("name"));
        return view;
    }

    /** data: filename (part of the title, summary or a file name), type, depId (the uploader's department tree), categoryId, page. ret: knowLegeBase_list. */
    static Reply knowledgeList(Call call) {
        String part = call.optional("filename");
        Integer type = call.data.getInteger("type");
        Integer depId = call.data.getInteger("depId");
        Set<Integer> departments = depId == null ? null : CommonEndpoints.departmentTree(call.store, call.companyId(), depId);
        Integer categoryId = call.data.getInteger("categoryId");
        List<JSONObject> views = new ArrayList<JSONObject>();
        for (JSONObject k : select(call.store, "knowledge", k -> {
            if (k.getIntValue("companyId") != call.companyId()
                    || categoryId != null && k.getIntValue("categoryId") != categoryId
                    || departments != null && !departments.contains(k.getIntValue("depId"))) {
                return false;
            }
            boolean typeMatch = type == null;
            boolean textMatch = contains(k.getString("title"), part) || contains(k.getString("summary"), part);
            for (Object a : attachments(k)) {
                typeMatch |= type != null && fileType(((JSONObject) a).getString("ext")) == type;
                textMatch |= contains(((JSONObject) a).getString("filename"), part);
            }
            return typeMatch && textMatch;
        })) {
            views.add(knowledgeView(call.store, k));
        }
        return Reply.ok("获取成功", call.listReply("knowLegeBase_list", views));
    }

    /** data: title, summary, content, attachment (JSON text [{attachIndex, filename, ext, size}]), id (0 adds). ret: knowlegeBase. */
    static Reply saveKnowledge(Call call) throws Refusal {
        String title = call.required("title");
        JSONArray attachment = parseArray(call, "attachment");
        int id = call.data.getIntValue("id");
        JSONObject k = id > 0 ? call.store.record("knowledge", id) : new JSONObject(true);
        if (k == null || id > 0 && k.getIntValue("companyId") != call.companyId()) {
            throw new Refusal("知识不存在");
        }
        if (id <= 0) {
            k.put("companyId", call.companyId());
            k.put("staffId", call.staffId());
            k.put("uploadStaffName", call.staff.getString("realname"));
            k.put("depId", call.staff.getIntValue("depId"));
            k.put("categoryId", 0);
        }
        k.put("title", title);
        k.put("summary", call.required("summary"));
        k.put("content", call.required("content"));
        k.put("attachmentList", attachment.toJSONString());
        k = keep(call, "knowledge", k);
        JSONObject ret = new JSONObject();
        ret.put("knowlegeBase", knowledgeView(call.store, k));
        return Reply.ok(id > 0 ? "修改知识成功" : "添加知识成功", ret);
    }

    /** data: knowLegeBaseId. ret: knowlegeBase, comment_list, like_list. */
    static Reply knowledgeDetail(Call call) throws Refusal {
        JSONObject k = call.store.record("knowledge", call.requiredInt("knowLegeBaseId"));
        if (k == null || k.getIntValue("companyId") != call.companyId()) {
            throw new Refusal("知识不存在");
        }
        JSONObject ret = new JSONObject();
        ret.put("knowlegeBase", knowledgeView(call.store, k));
        ret.put("comment_list", CommonEndpoints.onRecord(call.store, "comment", 5, k.getIntValue("id")));
        ret.put("like_list", CommonEndpoints.onRecord(call.store, "like", 5, k.getIntValue("id")));
        return Reply.ok("获取成功", ret);
    }

    /** ret: kbCategory_list of the caller's company. */
    static Reply knowledgeCategories(Call call) {
        JSONObject ret = new JSONObject();
        List<JSONObject> categories = select(call.store, "knowledgeCategory", c -> c.getIntValue("companyId") == call.companyId());
        categories.sort(Comparator.comparingInt(c -> c.getIntValue("id")));
        ret.put("kbCategory_list", categories);
        return Reply.ok("获取成功", ret);
    }

    // ---- performance targets

    static JSONObject target(Store store, int staffId) {
        for (JSONObject t : store.records("performanceTarget")) {
            if (t.getIntValue("staffId") == staffId && t.getIntValue("year") == LocalDate.now().getYear()) {
                return t;
            }
        }
        return null;
    }

    /** Sums a staff's contracts signed (status counting as signed: addtionnalField 1) and payments received in [from, to). */
    static BigDecimal[] finished(Call call, int staffId, int from, int to) {
        double contracts = 0;
        for (JSONObject c : call.store.records("contract")) {
            JSONObject status = companyEntry(call.store, call.companyId(), "dataDictionary_list", 1, c.getIntValue("status"));
            if (c.getIntValue("staffId") == staffId && status != null && "1".equals(status.getString("addtionnalField"))
                    && c.getIntValue("signTime") >= from && c.getIntValue("signTime") < to) {
                contracts += c.getDoubleValue("amount");
            }
        }
        double payments = 0;
        for (JSONObject p : call.store.records("payment")) {
            if (p.getIntValue("staffId") == staffId && p.getIntValue("status") == 2
                    && p.getIntValue("estimateTime") >= from && p.getIntValue("estimateTime") < to) {
                payments += p.getDoubleValue("amount");
            }
        }
        return new BigDecimal[]{BigDecimal.valueOf(contracts), BigDecimal.valueOf(payments)};
    }

    static JSONObject performance(int num, JSONObject goal, BigDecimal[] finished) {
        JSONObject p = new JSONObject(true);
        p.put("num", num);
        p.put("contractAmount", goal.getBigDecimal("contractAmount"));
        p.put("paymentAmount", goal.getBigDecimal("paymentAmount"));
        p.put("contractFinish", finished[0]);
        p.put("paymentFinish", finished[1]);
        return p;
    }

    /**
     * data: sId, the caller or a staff the caller manages. ret: type (0 no target this year, 2 by quarter,
     * 3 by month), performanceObjectiveYear, performanceObjective_list (each period's target and what was
     * finished), current (the period of today, from 1).
     */
    static Reply staffPerformance(Call call) throws Refusal {
        int sId = call.requiredInt("sId");
        JSONObject staff = call.store.staff(sId);
        JSONObject probe = new JSONObject();
        probe.put("companyId", staff == null ? -1 : staff.getIntValue("companyId"));
        probe.put("staffId", sId);
        if (staff == null || !visible(call, probe)) {
            throw new Refusal("无权查看该员工的业绩");
        }
        JSONObject t = target(call.store, sId);
        JSONObject ret = new JSONObject(true);
        if (t == null) {
            ret.put("type", 0);
            return Reply.ok("该员工尚未设置业绩目标", ret);
        }
        int flag = t.getIntValue("flag");
        int months = flag == 2 ? 3 : 1;
        LocalDate yearStart = LocalDate.of(t.getIntValue("year"), 1, 1);
        ret.put("type", flag);
        ret.put("performanceObjectiveYear", performance(t.getIntValue("year"), t,
                finished(call, sId, Store.dayStart(yearStart), Store.dayStart(yearStart.plusYears(1)))));
        JSONArray list = new JSONArray();
        for (Object o : t.getJSONArray("periods")) {
            JSONObject goal = (JSONObject) o;
            LocalDate from = yearStart.plusMonths((long) (goal.getIntValue("num") - 1) * months);
            list.add(performance(goal.getIntValue("num"), goal, finished(call, sId, Store.dayStart(from), Store.dayStart(from.plusMonths(months)))));
        }
        ret.put("performanceObjective_list", list);
        ret.put("current", (LocalDate.now().getMonthValue() - 1) / months + 1);
        return Reply.ok("获取成功", ret);
    }

    /** ret: flag (0 none), performanceObjectiveYear and performanceObjective_list: the caller's targets of this year. */
    static Reply ownTargets(Call call) {
        JSONObject t = target(call.store, call.staffId());
        JSONObject ret = new JSONObject(true);
        ret.put("flag", t == null ? 0 : t.getIntValue("flag"));
        if (t != null) {
            JSONObject year = new JSONObject(true);
            year.put("num", t.getIntValue("year"));
            year.put("contractAmount", t.getBigDecimal("contractAmount"));
            year.put("paymentAmount", t.getBigDecimal("paymentAmount"));
            ret.put("performanceObjectiveYear", year);
            ret.put("performanceObjective_list", t.getJSONArray("periods"));
        }
        return Reply.ok("获取成功", ret);
    }

    static BigDecimal goal(JSONObject goals, String key, String what) throws Refusal {
        String text = goals.getString(key);
        try {
            BigDecimal value = text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
            if (value.signum() < 0) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            throw new Refusal(what + "的目标金额不正确");
        }
    }

    /**
     * data: yearGoal {contractAmount, paymentAmount}, flag (2 by quarter with seasonGoal [{seasonNum, ...}],
     * 3 by month with monthGoal [{monthNum, ...}]). Needs the performanceObjectSet permission and a year target.
     * The caller's staff record takes the flag as its performanceType.
     */
    static Reply setTargets(Call call) throws Refusal {
        boolean allowed = false;
        for (Object p : call.store.permissions(call.staffId())) {
            allowed |= "performanceObjectSet".equals(((JSONObject) p).getString("alias"));
        }
        if (!allowed) {
            throw new Refusal("没有设置业绩目标的权限");
        }
        int flag = call.requiredInt("flag");
        if (flag != 2 && flag != 3) {
            throw new Refusal("目标类型不正确");
        }
        JSONObject year;
        try {
            year = JSON.parseObject(call.required("yearGoal"));
        } catch (JSONException e) {
            throw new Refusal("参数 yearGoal 格式不正确");
        }
        BigDecimal contract = goal(year, "contractAmount", "年度合同");
        BigDecimal payment = goal(year, "paymentAmount", "年度回款");
        if (contract.signum() == 0 && payment.signum() == 0) {
            throw new Refusal("请填写年度合同和回款目标");
        }
        String numKey = flag == 2 ? "seasonNum" : "monthNum";
        JSONArray periods = new JSONArray();
        for (Object o : parseArray(call, flag == 2 ? "seasonGoal" : "monthGoal")) {
            JSONObject g = (JSONObject) o;
            String what = g.getIntValue(numKey) + (flag == 2 ? "季度" : "月");
            JSONObject period = new JSONObject(true);
            period.put("num", g.getIntValue(numKey));
            period.put("contractAmount", goal(g, "contractAmount", what + "合同"));
            period.put("paymentAmount", goal(g, "paymentAmount", what + "回款"));
            periods.add(period);
        }
        if (periods.size() != (flag == 2 ? 4 : 12)) {
            throw new Refusal("请填写每" + (flag == 2 ? "个季度" : "个月") + "的目标");
        }
        JSONObject t = target(call.store, call.staffId());
        if (t == null) {
            t = new JSONObject(true);
            t.put("staffId", call.staffId());
            t.put("companyId", call.companyId());
            t.put("year", LocalDate.now().getYear());
        }
        t.put("flag", flag);
        t.put("contractAmount", contract);
        t.put("paymentAmount", payment);
        t.put("periods", periods);
        keep(call, "performanceTarget", t);
        call.store.staff(call.staffId()).put("performanceType", flag);
        return Reply.ok("业绩目标设置成功", null);
    }

    // ---- the centre server's BI pages

    /**
     * GET center/{salesBiEcharts|contractBiEcharts|customerVisitBiEcharts}.htm: without a query the page, whose
     * getParam(params, sign, departmentName, server) (called by the app once loaded) fetches the same page with
     * ?params=&sign=; with them, the chart data of the signed params (staffId, departmentId 0 = all the caller
     * sees, num 5 year / 4 quarter / 3 month / 2 week / 1 today) as HTML. sign = md5(urlencode(params) +
     * the staff's session code); a wrong one is refused (403).
     */
    static void serveCenter(StandInServer server, HttpExchange exchange) throws IOException {
        StandInServer.readAll(exchange.getRequestBody());
        String page = exchange.getRequestURI().getPath().replaceFirst("^/+" + CENTER, "");
        Map<String, String> query = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String[] titles = {"salesBiEcharts.htm", "销售机会统计", "contractBiEcharts.htm", "合同统计", "customerVisitBiEcharts.htm", "客户拜访统计"};
        int code = 200;
        String html;
        int index = Arrays.asList(titles).indexOf(page);
        if (index < 0 || index % 2 == 1) {
            code = 404;
            html = "<html><body>404</body></html>";
        } else if (!query.containsKey("params")) {
            html = "<html><head><meta charset=\"UTF-8\"><title>" + titles[index + 1] + "</title><script>"
                    + "function getParam(params, sign, departmentName, server) {"
                    + " var xhr = new XMLHttpRequest();"
                    + " xhr.onload = function () { document.getElementById('chart').innerHTML = xhr.responseText; };"
                    + " xhr.open('GET', '" + page + "?params=' + encodeURIComponent(params) + '&sign=' + sign"
                    + " + '&departmentName=' + encodeURIComponent(departmentName));"
                    + " xhr.send(); }"
                    + "</script></head><body onload=\"android.initCall()\"><h3>" + titles[index + 1] + "</h3>"
                    + "<div id=\"chart\">加载中…</div></body></html>";
        } else {
            String result;
            synchronized (server.store()) {
                result = chart(server, page, query.get("params"), query.get("sign"));
            }
            code = result == null ? 403 : 200;
            html = result == null ? "<p>签名错误，请重新登录</p>" : result;
        }
        System.out.println("[stand-in] GET /" + CENTER + page + " -> " + code);
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The chart of the page for the signed params, or null when the sign does not match. */
    static String chart(StandInServer server, String page, String paramsText, String sign) throws IOException {
        Store store = server.store();
        JSONObject params;
        try {
            params = JSON.parseObject(paramsText);
        } catch (JSONException e) {
            return null;
        }
        int staffId = params.getIntValue("staffId");
        String session = store.sessionCode(staffId);
        if (session == null || sign == null || !Store.md5(URLEncoder.encode(paramsText, "UTF-8") + session).equals(sign)) {
            return null;
        }
        JSONObject staff = store.staff(staffId);
        Call call = new Call(server, page, params, staff, null);
        int num = params.getInteger("num") == null ? 5 : params.getIntValue("num");
        int[] range = period(new int[]{5, 5, 1, 2, 3, 4}[Math.max(1, Math.min(5, num))]);
        int departmentId = params.getIntValue("departmentId");
        Set<Integer> departments = departmentId == 0 ? null : CommonEndpoints.departmentTree(store, staff.getIntValue("companyId"), departmentId);
        Predicate<JSONObject> inScope = r -> {
            JSONObject owner = store.staff(r.getIntValue("staffId"));
            return visible(call, r) && (departments == null || owner != null && departments.contains(owner.getIntValue("depId")));
        };
        String[] periodNames = {"今天", "本周", "本月", "本季度", "本年"};
        StringBuilder html = new StringBuilder("<p>" + periodNames[Math.max(1, Math.min(5, num)) - 1] + "</p><table>");
        if (page.startsWith("sales")) {
            html.append("<tr><th>销售阶段</th><th>机会数</th><th>预计金额</th></tr>");
            for (Object o : store.companyLists(staff.getIntValue("companyId")).getJSONArray("salesStage_list")) {
                JSONObject stage = (JSONObject) o;
                int count = 0;
                double sum = 0;
                for (JSONObject r : store.records("opportunity")) {
                    if (inScope.test(r) && r.getIntValue("salesStageId") == stage.getIntValue("code")
                            && r.getIntValue("addTime") >= range[0] && r.getIntValue("addTime") < range[1]) {
                        count++;
                        sum += r.getDoubleValue("estimateAmount");
                    }
                }
                html.append(row(stage.getString("stageName"), count, sum));
            }
        } else if (page.startsWith("contract")) {
            html.append("<tr><th>合同状态</th><th>合同数</th><th>合同金额</th></tr>");
            double received = 0;
            for (Object o : store.companyLists(staff.getIntValue("companyId")).getJSONArray("dataDictionary_list")) {
                JSONObject status = (JSONObject) o;
                if (status.getIntValue("type") != 1) {
                    continue;
                }
                int count = 0;
                double sum = 0;
                for (JSONObject r : store.records("contract")) {
                    if (inScope.test(r) && r.getIntValue("status") == status.getIntValue("code")
                            && r.getIntValue("signTime") >= range[0] && r.getIntValue("signTime") < range[1]) {
                        count++;
                        sum += r.getDoubleValue("amount");
                        received += contractView(store, r).getDoubleValue("receivedPayment");
                    }
                }
                html.append(row(status.getString("name"), count, sum));
            }
            html.append(String.format("</table><p>已回款 %.2f 元</p>", received));
            return html.toString();
        } else {
            html.append("<tr><th>员工</th><th>拜访次数</th></tr>");
            for (JSONObject s : store.staff()) {
                int count = 0;
                for (JSONObject r : store.records("visit")) {
                    if (r.getIntValue("staffId") == s.getIntValue("id") && inScope.test(r)
                            && r.getIntValue("addTime") >= range[0] && r.getIntValue("addTime") < range[1]) {
                        count++;
                    }
                }
                if (s.getIntValue("companyId") == staff.getIntValue("companyId")) {
                    html.append("<tr><td>").append(s.getString("realname")).append("</td><td>").append(count).append("</td></tr>");
                }
            }
        }
        return html.append("</table>").toString();
    }

    private static String row(String name, int count, double sum) {
        return String.format("<tr><td>%s</td><td>%d</td><td>%.2f</td></tr>", name, count, sum);
    }
}
