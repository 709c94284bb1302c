/*
 * Turns JSON text, typically a response string, into the app's model objects with Gson, one static
 * method per target type. Each method builds a fresh Gson, describes the generic target with an
 * anonymous TypeToken subclass, parses, and turns any exception into a null return, so callers
 * need only a null check rather than a try block. Most wrapper-list parsers also return null when
 * the wrapper parses but its list is missing, so "no list" and "bad JSON" look the same to
 * callers. No state is shared between calls, so the methods can be called in any order.
 */
package com.welnotix.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welnotix.model.BaseData;
import com.welnotix.model.CacheHtml;
import com.welnotix.model.CityItem;
import com.welnotix.model.CityPo;
import com.welnotix.model.DishData;
import com.welnotix.model.KitchenPo;
import com.welnotix.model.ListPo;
import com.welnotix.model.LoginMessage;
import com.welnotix.model.MeOrderPo;
import com.welnotix.model.MediaPo;
import com.welnotix.model.MessageListItemPo;
import com.welnotix.model.PerAvgPo;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.model.PerConsumptionPo;
import com.welnotix.model.PrivilegePo;
import com.welnotix.model.RecipePo;
import com.welnotix.model.StockPo;
import com.welnotix.bean.SupplyPo;
import com.welnotix.model.UserMessagePo;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods; every Gson instance is created per call and dropped afterwards, so
 * calls share nothing.
 */
public class JsonToObject {

    /**
     * Result is either null or a wrapper whose getList() is non-null, which callers can rely on
     * before iterating.
     */
    public static ListPo<PerAvgSupplyBean> jsonToPerCapitaSupplyBeanList(String requestResult) {
        ListPo<PerAvgSupplyBean> supplyBeanList = null;
        try {
            Gson gson = new Gson();
            // The empty anonymous subclass keeps the generic argument that erasure would drop;
            // with a plain class literal Gson would build list items as untyped maps instead of
            // PerAvgSupplyBean objects.
            Type type = new TypeToken<ListPo<PerAvgSupplyBean>>() {
            }.getType();
            supplyBeanList = gson.fromJson(requestResult, type);
            // Gson returns null for null or empty input, so this call then throws a
            // NullPointerException that the catch below maps to null; a parsed wrapper whose list
            // is absent is set to null here too.
            if (supplyBeanList.getList() == null)
                supplyBeanList = null;
        } catch (Exception e) {
            // Parse errors such as a JsonSyntaxException are only printed to standard error; the
            // caller sees nothing but the null result.
            e.printStackTrace();
            supplyBeanList = null;
        }
        return supplyBeanList;
    }

    /**
     * Same contract as the supply-bean parser: null on failure, null input or a missing list.
     */
    public static ListPo<PerConsumptionPo> jsonToPerConsumptionList(String requestResult) {
        ListPo<PerConsumptionPo> perConsumptionPoList = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<PerConsumptionPo>>() {
            }.getType();
            perConsumptionPoList = gson.fromJson(requestResult, type);
            if (perConsumptionPoList.getList() == null)
                perConsumptionPoList = null;
        } catch (Exception e) {
            e.printStackTrace();
            perConsumptionPoList = null;
        }
        return perConsumptionPoList;
    }


    /**
     * Unlike most neighbours, this parser keeps a wrapper whose list is null, so callers must
     * check getList() themselves; only malformed JSON, or null or empty input, yields null.
     */
    public static ListPo<PerAvgPo> jsonToPerCaptitaPoList(String requestResult) {
        ListPo<PerAvgPo> perCapitaPoList = null;
        try {


            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<PerAvgPo>>() {
            }.getType();
            perCapitaPoList = gson.fromJson(requestResult, type);


        } catch (Exception e) {
            e.printStackTrace();
            perCapitaPoList = null;
        }
        return perCapitaPoList;
    }

    /**
     * Returns null for bad JSON or when the parsed wrapper has no list, e.g. an object lacking the
     * field that getList() reads.
     */
    public static ListPo<SupplyPo> jsonToSupplyList(String requestResult) {
        ListPo<SupplyPo> supplyPoList = null;
        try {


            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<SupplyPo>>() {
            }.getType();
            supplyPoList = gson.fromJson(requestResult, type);
            if (supplyPoList.getList() == null)
                supplyPoList = null;
        } catch (Exception e) {
            e.printStackTrace();
            supplyPoList = null;
        }
        return supplyPoList;
    }

    /**
     * Same null-on-failure and null-on-missing-list rule as the other wrapper parsers.
     */
    public static ListPo<PrivilegePo> jsonPrivilegeList(String requestResult) {
        ListPo<PrivilegePo> listPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<PrivilegePo>>() {
            }.getType();
            listPo = gson.fromJson(requestResult, type);
            if (listPo.getList() == null)
                listPo = null;
        } catch (Exception e) {
            e.printStackTrace();
            listPo = null;
        }

        return listPo;
    }

    public static ListPo<CityPo> jsonToCityList(String result) {
        ListPo<CityPo> listPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<CityPo>>() {
            }.getType();
            listPo = gson.fromJson(result, type);
            if (listPo.getList() == null)
                listPo = null;
        } catch (Exception e) {
            // This catch alone prints no stack trace, so a failed city-list parse leaves no log
            // output at all.
            listPo = null;
        }
        return listPo;
    }

    /**
     * Single-object parse with no field checks: any well-formed object, even {}, gives a non-null
     * item with default field values.
     */
    public static CityItem jsonToCityItem(String jsonData) {
        CityItem item = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<CityItem>() {
            }.getType();
            item = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    /**
     * Expects a bare JSON array of the nested CityItem.CityPo type, not a ListPo wrapper; [] gives
     * an empty list rather than null.
     */
    public static List<CityItem.CityPo> jsonToCityPoList(String jsonData) {
        List<CityItem.CityPo> cityPoList = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CityItem.CityPo>>() {
            }.getType();
            cityPoList = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
            cityPoList = null;
        }
        return cityPoList;
    }

    /**
     * Message items follow the wrapper contract: null unless the list is present.
     */
    public static ListPo<MessageListItemPo> jsonToMessageListItemPo(
            String requestResult) {
        ListPo<MessageListItemPo> messageListItemPo = null;
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ListPo<MessageListItemPo>>() {
            }.getType();
            messageListItemPo = gson.fromJson(requestResult, type);
            if (messageListItemPo.getList() == null)
                messageListItemPo = null;
        } catch (Exception e) {
            e.printStackTrace();
            messageListItemPo = null;
        }

        return messageListItemPo;
    }

    public static ListPo<RecipePo> jsonToRecipoList(String result) {
        ListPo<RecipePo> listPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<RecipePo>>() {
            }.getType();
            listPo = gson.fromJson(result, type);
            if (listPo.getList() == null)
                listPo = null;
        } catch (Exception e) {
            e.printStackTrace();
            listPo = null;
        }

        return listPo;
    }

    public static ListPo<KitchenPo> jsonToKitchenPoList(String result) {
        ListPo<KitchenPo> listPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<KitchenPo>>() {
            }.getType();
            listPo = gson.fromJson(result, type);
            if (listPo.getList() == null)
                listPo = null;
        } catch (Exception e) {
            e.printStackTrace();
            listPo = null;
        }

        return listPo;
    }


    /**
     * Like the per-capita parser, this returns the wrapper even when its list is null, so callers
     * must test getList() before using it.
     */
    public static ListPo<StockPo> jsonToStockPoList(String jsondata) {
        ListPo<StockPo> listPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<StockPo>>() {
            }.getType();
            listPo = gson.fromJson(jsondata, type);
        } catch (Exception e) {
            e.printStackTrace();
            listPo = null;
        }

        return listPo;
    }


    /**
     * Takes a bare JSON array of DishData; null comes back only for null, empty or malformed
     * input.
     */
    public static List<DishData> jsonToDishData(String jsonData) {
        List<DishData> dishDatas = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DishData>>() {
            }.getType();
            dishDatas = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
            dishDatas = null;
        }
        return dishDatas;
    }

    public static ListPo<MediaPo> jsonToMediaPo(String jsondata) {
        ListPo<MediaPo> listPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<MediaPo>>() {
            }.getType();
            listPo = gson.fromJson(jsondata, type);
            if (listPo.getList() == null)
                listPo = null;
        } catch (Exception e) {
            e.printStackTrace();
            listPo = null;
        }

        return listPo;
    }

    /**
     * A non-null result only means the JSON was well formed, not that any field was set; the same
     * holds for the single-object parsers below.
     */
    public static BaseData jsonToBaseDate(String jsonData) {
        BaseData baseData = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseData>() {
            }.getType();
            baseData = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
            baseData = null;
        }
        return baseData;
    }

    public static UserMessagePo jsonToUserMessagePo(String jsonData) {
        UserMessagePo userMessagePo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<UserMessagePo>() {
            }.getType();
            userMessagePo = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
            userMessagePo = null;
        }
        return userMessagePo;
    }

    public static KitchenPo jsonToKitchenPo(String jsondata) {
        KitchenPo kitchenPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<KitchenPo>() {
            }.getType();
            kitchenPo = gson.fromJson(jsondata, type);
        } catch (Exception e) {
            e.printStackTrace();
            kitchenPo = null;
        }
        return kitchenPo;
    }

    public static RecipePo jsonToRecipePO(String jsondata) {
        RecipePo recipePo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<RecipePo>() {
            }.getType();
            recipePo = gson.fromJson(jsondata, type);
        } catch (Exception e) {
            e.printStackTrace();
            recipePo = null;
        }
        return recipePo;
    }

    /**
     * Reads a flat JSON object into a string map; Gson's string handling turns scalars into text,
     * e.g. {"a":1,"b":true} gives a→"1" and b→"true", while a nested object fails and yields null.
     */
    public static Map<String, String> jsonStr2Map(String jsonStr) {
        Map<String, String> tempMap = null;
        try {
            // A builder with no options gives the same parser as new Gson().
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.create();
            tempMap = g.fromJson(jsonStr,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
        } catch (Exception e) {
        }
        // The empty catch above swallows errors without any logging, so a null here carries no
        // hint of the cause.
        return tempMap;
    }

    /**
     * Builds the text by hand and adds no quotes, e.g. a map of a=1 and b=x becomes {a:1,b:x}; a
     * null map throws at keySet since nothing here catches it.
     */
    public static String mapToJsonStr(Map<String, String> tempMap) {
        Set<String> keys = tempMap.keySet();
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        // Entries follow the map's own iteration order, so a HashMap gives no fixed key order in
        // the output.
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = tempMap.get(key);
            // A null value is appended as the text null, e.g. key k with no value gives k:null.
            jsonBuffer.append(key + ":" + value);
            // A comma goes in only when another key follows, so an empty map gives {} and a single
            // entry has no trailing comma.
            if (it.hasNext()) {
                jsonBuffer.append(",");
            }
        }
        jsonBuffer.append("}");
        return jsonBuffer.toString();
    }

    /**
     * Single-object parse; null only for null, empty or malformed input.
     */
    public static LoginMessage jsonToLoginMessage(String jsonData) {
        LoginMessage loginMessage = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<LoginMessage>() {
            }.getType();
            loginMessage = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
            loginMessage = null;
        }
        return loginMessage;
    }

    /**
     * Order list parser with the wrapper contract: null unless getList() is non-null.
     */
    public static ListPo<MeOrderPo> jsonToMeOrderPoList(String requestResult) {
        ListPo<MeOrderPo> listPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ListPo<MeOrderPo>>() {
            }.getType();
            listPo = gson.fromJson(requestResult, type);
            if (listPo.getList() == null)
                listPo = null;
        } catch (Exception e) {
            e.printStackTrace();
            listPo = null;
        }
        return listPo;
    }

    public static MeOrderPo jsonToMeOrderPo(String requestResult) {
        MeOrderPo meOrderPo = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<MeOrderPo>() {
            }.getType();
            meOrderPo = gson.fromJson(requestResult, type);
        } catch (Exception e) {
            e.printStackTrace();
            meOrderPo = null;
        }
        return meOrderPo;
    }

    /**
     * Parses a JSON array of strings, e.g. ["a","b"] gives a two-element list; an object where an
     * array is expected throws inside and yields null.
     */
    public static List<String> jsonArrayToList(String jsonStr) {
        List<String> list = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Same array contract as the dish parser: null only for null, empty or malformed input, and []
     * gives an empty list.
     */
    public static List<CacheHtml> jsonToCacheHtmlList(String jsonData) {
        List<CacheHtml> cacheHtmlList = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CacheHtml>>() {
            }.getType();
            cacheHtmlList = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            e.printStackTrace();
            cacheHtmlList = null;
        }
        return cacheHtmlList;
    }


}
