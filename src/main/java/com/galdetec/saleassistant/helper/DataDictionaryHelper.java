/*
 * Turns the application's data dictionary entries for one type into a map keyed by code, kept in
 * insertion order, of JSON objects with code, name, enable and addtionnalField keys. When the
 * application has no entries, types 1 to 5 fall back to built-in label sets. The two
 * filterDisableData overloads prune lists of such objects in place. Both drop disabled objects,
 * and the second also drops objects whose addtionnalField equals a given status code. The fill
 * methods are private and are reached only from initDataDictionary.
 */
package com.galdetec.saleassistant.helper;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.DataDictionaryEntity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataDictionaryHelper {
    /**
     * One JSON object is built per entity, keyed by its code. A later entity with the same code
     * replaces the value but keeps the first one's position, because re-putting a key in a
     * LinkedHashMap keeps its order. A type with no entries and no default set, such as 6, gives
     * an empty map. type must be non-null whenever the application has no entries for it, because
     * the fallback calls type.equals.
     */
    public static Map<Integer, JSONObject> initDataDictionary(SaleAssistantApplication app, Integer type) {
        List<DataDictionaryEntity> tmpEntities = app.getDataDictionaryMap().get(type);
        Map<Integer, JSONObject> dataDictionaryMap = new LinkedHashMap<Integer, JSONObject>();
        // The defaults are used only when the list is null or empty; a non-empty list whose
        // entries are all disabled still wins over them.
        if (tmpEntities != null && tmpEntities.size() > 0) {
            for (DataDictionaryEntity tmpEntity : tmpEntities) {
                JSONObject tmpObj = new JSONObject();
                tmpObj.put("code", tmpEntity.getCode());
                tmpObj.put("name", tmpEntity.getName());
                tmpObj.put("enable", tmpEntity.getEnable());
                tmpObj.put("addtionnalField", tmpEntity.getAddtionnalField());
                // Map keys equal each object's "code" value, so callers can look an object up by
                // the code stored inside it.
                dataDictionaryMap.put(tmpEntity.getCode(), tmpObj);
            }
        }
        else if (type.equals(1)) {
            fillDefaultStatus(dataDictionaryMap);
        }
        else if (type.equals(2)) {
            fillContractTypes(dataDictionaryMap);
        }
        else if (type.equals(3)) {
            fillCustomerSizes(dataDictionaryMap);
        }
        else if (type.equals(4)) {
            fillCustomerTypes(dataDictionaryMap);
        }
        else if (type.equals(5)) {
            fillJobLevels(dataDictionaryMap);
        }
        return dataDictionaryMap;
    }
    
    /**
     * Removal goes through the iterator, so the list is changed in place without a
     * ConcurrentModificationException. Null elements are kept. Each non-null element needs an
     * enable value, because fastjson's getInteger returns null for a missing key.
     */
    public static void filterDisableData(List<JSONObject> sources){
        Iterator<JSONObject> iterator = sources.iterator();
        while (iterator.hasNext()) {
            JSONObject json = iterator.next();
            if(json!=null){
                // Only exactly 0 counts as disabled; 1 or any other number is kept.
                if(json.getInteger("enable").equals(0)){
                    iterator.remove();
                    continue;
                }
            }
        }
    }
    
    public static void filterDisableData(List<JSONObject> sources,Integer statusCode){
        Iterator<JSONObject> iterator = sources.iterator();
        while (iterator.hasNext()) {
            JSONObject json = iterator.next();
            if(json!=null){
                // The enable test runs first, so a disabled object is removed even without an
                // addtionnalField. Example with statusCode 1 and the default status set: codes 2,
                // 3 and 4 (addtionnalField 1) are removed, leaving code 1 (-1) and code 5 (0).
                if(json.getInteger("enable").equals(0) || json.getInteger("addtionnalField").equals(statusCode)){
                    iterator.remove();
                    continue;
                }
            }
        }
    }
    
    
    /**
     * Fills five enabled statuses with codes 1 to 5. addtionnalField is -1 for code 1, 1 for codes
     * 2 to 4 and 0 for code 5; these are the values the two-argument filter compares with its
     * status code. initDataDictionary always passes its own non-null map, which receives the
     * entries.
     */
    private static void fillDefaultStatus(Map<Integer, JSONObject> container) {
        if (container == null) {
            container = new LinkedHashMap<Integer, JSONObject>();
        }
        JSONObject wait = new JSONObject();
        wait.put("code", 1);
        wait.put("name", "预签约");
        wait.put("enable", 1);
        wait.put("addtionnalField", -1);
        JSONObject processing = new JSONObject();
        processing.put("code", 2);
        processing.put("name", "签约");
        processing.put("enable", 1);
        processing.put("addtionnalField", 1);
        JSONObject done = new JSONObject();
        done.put("code", 3);
        done.put("name", "执行中");
        done.put("enable", 1);
        done.put("addtionnalField", 1);
        JSONObject close = new JSONObject();
        close.put("code", 4);
        close.put("name", "完毕");
        close.put("enable", 1);
        close.put("addtionnalField", 1);
        JSONObject abort = new JSONObject();
        abort.put("code", 5);
        abort.put("name", "终止");
        abort.put("enable", 1);
        abort.put("addtionnalField", 0);
        container.put(1, wait);
        container.put(2, processing);
        container.put(3, done);
        container.put(4, close);
        container.put(5, abort);
    }
    
    /**
     * Fills four enabled contract types, codes 1 to 4, all with addtionnalField 0.
     */
    private static void fillContractTypes(Map<Integer, JSONObject> container) {
        if (container == null) {
            container = new LinkedHashMap<Integer, JSONObject>();
        }
        JSONObject direct = new JSONObject();
        direct.put("code", 1);
        direct.put("name", "直销合同");
        direct.put("enable", 1);
        direct.put("addtionnalField", 0);
        JSONObject agent = new JSONObject();
        agent.put("code", 2);
        agent.put("name", "代理合同");
        agent.put("enable", 1);
        agent.put("addtionnalField", 0);
        JSONObject service = new JSONObject();
        service.put("code", 3);
        service.put("name", "服务合同");
        service.put("enable", 1);
        service.put("addtionnalField", 0);
        JSONObject fastSale = new JSONObject();
        fastSale.put("code", 4);
        fastSale.put("name", "快销合同");
        fastSale.put("enable", 1);
        fastSale.put("addtionnalField", 0);
        container.put(1, direct);
        container.put(2, agent);
        container.put(3, service);
        container.put(4, fastSale);
    }
    
    /**
     * Fills three enabled customer sizes, codes 1 to 3, all with addtionnalField 0.
     */
    private static void fillCustomerSizes(Map<Integer, JSONObject> container) {
        if (container == null) {
            container = new LinkedHashMap<Integer, JSONObject>();
        }
        JSONObject large = new JSONObject();
        large.put("code", 1);
        large.put("name", "大型");
        large.put("enable", 1);
        large.put("addtionnalField", 0);
        JSONObject medium = new JSONObject();
        medium.put("code", 2);
        medium.put("name", "中型");
        medium.put("enable", 1);
        medium.put("addtionnalField", 0);
        JSONObject small = new JSONObject();
        small.put("code", 3);
        small.put("name", "小型");
        small.put("enable", 1);
        small.put("addtionnalField", 0);
        container.put(1, large);
        container.put(2, medium);
        container.put(3, small);
    }
    
    /**
     * Fills two enabled customer types, codes 1 and 2, both with addtionnalField 0.
     */
    private static void fillCustomerTypes(Map<Integer, JSONObject> container) {
        if (container == null) {
            container = new LinkedHashMap<Integer, JSONObject>();
        }
        JSONObject company = new JSONObject();
        company.put("code", 1);
        company.put("name", "企业客户");
        company.put("enable", 1);
        company.put("addtionnalField", 0);
        JSONObject personal = new JSONObject();
        personal.put("code", 2);
        personal.put("name", "个人客户");
        personal.put("enable", 1);
        personal.put("addtionnalField", 0);
        container.put(1, company);
        container.put(2, personal);
    }
    
    /**
     * Fills three enabled job levels, codes 1 to 3. All have addtionnalField 0, so the
     * two-argument filter with status code 0 removes every one of them.
     */
    private static void fillJobLevels(Map<Integer, JSONObject> container) {
        if (container == null) {
            container = new LinkedHashMap<Integer, JSONObject>();
        }
        JSONObject senior = new JSONObject();
        senior.put("code", 1);
        senior.put("name", "高层");
        senior.put("enable", 1);
        senior.put("addtionnalField", 0);
        JSONObject middle = new JSONObject();
        middle.put("code", 2);
        middle.put("name", "中层");
        middle.put("enable", 1);
        middle.put("addtionnalField", 0);
        JSONObject junior = new JSONObject();
        junior.put("code", 3);
        junior.put("name", "基层");
        junior.put("enable", 1);
        junior.put("addtionnalField", 0);
        container.put(1, senior);
        container.put(2, middle);
        container.put(3, junior);
    }
}
