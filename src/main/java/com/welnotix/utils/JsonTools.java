/*
 * Converts JSON text into the app's model objects, lists and maps, and converts string maps back
 * into JSON. Most methods share one pattern: a fresh Gson, a TypeToken capturing the generic
 * target type, and a catch that prints the stack trace and returns null. Callers therefore get
 * null for malformed input and for null or empty input, which Gson parses to null. The ListPo
 * parsers other than jsonToPerAvgPoList also return null when the wrapper has no list.
 * parseJSON2List and parseJSON2Map use org.json instead and build untyped maps, with
 * parseJSON2List passing each element to parseJSON2Map.
 */
package com.welnotix.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welnotix.model.BaseData;
import com.welnotix.model.CacheHtml;
import com.welnotix.model.CityItem;
import com.welnotix.model.DishData;
import com.welnotix.model.KitchenPo;
import com.welnotix.model.ListPo;
import com.welnotix.model.LoginInfo;
import com.welnotix.model.MeOrderPo;
import com.welnotix.model.OrderPo;
import com.welnotix.model.PerAvgPo;
import com.welnotix.model.PerAvgSupplyBean;
import com.welnotix.model.PrivilegePo;
import com.welnotix.model.RecipePo;
import com.welnotix.model.SubOrderPo;
import com.welnotix.model.UserInfoPo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {


	public static ListPo<PerAvgSupplyBean> jsonToPerAvgSupplyBeanList(String data) {
		ListPo<PerAvgSupplyBean> lp=null;
		try {
		
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the ListPo<PerAvgSupplyBean> parameter at
			// runtime, which a plain class literal would lose, so list elements are built as
			// PerAvgSupplyBean rather than generic maps.
			Type type = new TypeToken<ListPo<PerAvgSupplyBean>>() {
			}.getType();
			lp = gson.fromJson(data, type);
			// A null parse result makes getList() throw NullPointerException, which the catch
			// turns into null; a parsed wrapper without a list is also reported as null.
			if(lp.getList()==null){
				lp=null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			lp=null;
		}
		return lp; 
	}	
	
	
	public static ListPo<PerAvgPo> jsonToPerAvgPoList(String data) {
		ListPo<PerAvgPo> lp=null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<ListPo<PerAvgPo>>() {
			}.getType();
			// Unlike the other ListPo parsers, this returns a wrapper whose list is missing as is,
			// so callers must check getList() themselves.
			lp = gson.fromJson(data, type);

		} catch (Exception e) {
			e.printStackTrace();
			lp=null;
		}
		return lp; 
	}	

	public static ListPo<PrivilegePo> jsonToPrivilegeList(String data) {
		ListPo<PrivilegePo> lPo=null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<ListPo<PrivilegePo>>() {
			}.getType();
			lPo = gson.fromJson(data, type);
			// Applies the same null-list rule as jsonToPerAvgSupplyBeanList.
			if(lPo.getList()==null){
				lPo=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			lPo=null;
		}

		return lPo; 
	}
	public static CityItem jsonToCityItem(String data) {
		CityItem cityItem=null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<CityItem>() {
			}.getType();
			cityItem = gson.fromJson(data, type);

		} catch (Exception e) {
			e.printStackTrace();
			cityItem=null;
		}

		return cityItem; 
	}
	
	public static ListPo<RecipePo> jsonToRecipeList(String data) {
		ListPo<RecipePo> rPo=null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<ListPo<RecipePo>>() {
			}.getType();
			rPo = gson.fromJson(data, type);
			if(rPo.getList()==null){
				rPo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rPo = null;
		}
		return rPo; 
	}
	
	public static  ListPo<KitchenPo> jsonToKitchenPoList(String data) {
		ListPo<KitchenPo> listPo=null;
		try {
				Gson gson = new Gson();
				Type type = new TypeToken<ListPo<KitchenPo>>() {
				}.getType();
				listPo = gson.fromJson(data, type);
				if(listPo.getList()==null){
					listPo=null;
				}
				
			

		} catch (Exception e) {
			e.printStackTrace();
			listPo = null;
		}
		return listPo; 
	}
	
	
	public static  List<DishData> jsonToDishData(String data) {
		List<DishData> ddList =null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<List<DishData>>() {
			}.getType();
			// Expects a top-level JSON array; an object at the top level makes Gson throw and null
			// is returned.
			ddList = gson.fromJson(data, type);

		} catch (Exception e) {
			e.printStackTrace();
			ddList = null;
		}
		return ddList; 
	}
	
	public static  BaseData jsonToBaseDate(String data) {
		BaseData baseData =null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<BaseData>() {
			}.getType();
			baseData = gson.fromJson(data, type);

		} catch (Exception e) {
			e.printStackTrace();
			baseData = null;
		}
		return baseData; 
	}
	
	public static UserInfoPo jsonToUserInfoPo(String data) {
		UserInfoPo userInfoPo=null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<UserInfoPo>() {
			}.getType();
			userInfoPo = gson.fromJson(data, type);

		} catch (Exception e) {
			e.printStackTrace();
			userInfoPo = null;
		}
		return userInfoPo; 
	}
	/**
	 * json字符串转map
	 * @param jsonStr
	 * @return
	 */
	public static Map<String,String> jsonStr2Map(String jsonStr){
		Map<String,String> map = null;
		try {
			GsonBuilder gb = new GsonBuilder();   
			Gson g = gb.create();   
			// Values must be JSON scalars: Gson reads numbers and booleans as their text, while a
			// nested object or array makes parsing fail, and the empty catch returns null without
			// logging.
			map = g.fromJson(jsonStr, new TypeToken<Map<String, String>>(){}.getType());
		} catch (Exception e) {
			// 解析失败时返回null
		}
		return map;
	}
	 /**
     * 把map转成json字符串
     * @param map
     * @return
     */
    public static String mapToJsonStr(Map<String,String> map){
        // The map must not be null, because keySet() is called before any check; an empty map
        // yields "{}".
        Set<String> keys=map.keySet();
        StringBuffer jsonBuffer=new StringBuffer();
        jsonBuffer.append("{");
        Gson gson=new Gson();
        for(Iterator<String> it=keys.iterator();it.hasNext();){
            String key=it.next();
            String value=map.get(key);
            // Each key and value goes through gson.toJson, so quotes and escapes are applied:
            // {a=1, b=null} yields {"a":"1","b":null}, in the map's iteration order.
            jsonBuffer.append(gson.toJson(key)+":"+gson.toJson(value));
            // The comma is added only when another key follows, so no trailing comma appears.
            if(it.hasNext()){
                jsonBuffer.append(",");
            }
        }
        jsonBuffer.append("}");
        return jsonBuffer.toString();
    }
    
    
    public static LoginInfo jsonToLoginInfo(String data) {
		LoginInfo loginInfo=null;
		try {
		
			Gson gson = new Gson();
			Type type = new TypeToken<LoginInfo>() {
			}.getType();
			loginInfo = gson.fromJson(data, type);

		} catch (Exception e) {
			e.printStackTrace();
			loginInfo = null;
		}
		return loginInfo; 
	}
    
    public static ListPo<MeOrderPo> jsonToMeOrderPoList(String data) {
    	ListPo<MeOrderPo> lp = null;
		try {
				Gson gson = new Gson();
				Type type = new TypeToken<ListPo<MeOrderPo>>() {
				}.getType();
				lp = gson.fromJson(data, type);
				// Applies the same null-list rule as the other ListPo parsers.
				if(lp.getList()==null){
					lp = null;
				}
			} catch (Exception e) {
			e.printStackTrace();
			lp = null;
		}
		return lp; 
	}
    
    
    public static List<SubOrderPo> jsonToSubOrderPoList(String data) {
    	List<SubOrderPo> listPo = null;
		try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<SubOrderPo>>() {
				}.getType();
				listPo = gson.fromJson(data, type);
				
			} catch (Exception e) {
			e.printStackTrace();
			listPo = null;
		}
		return listPo; 
	}
    
    public static List<MeOrderPo> jsonToMeOrderPoNewList(String data) {
		List<MeOrderPo> list = null;
		try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<MeOrderPo>>(){}.getType();
				// Expects a bare JSON array of MeOrderPo, whereas jsonToMeOrderPoList expects a
				// ListPo wrapper.
				list = gson.fromJson(data, type);
				
			} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list; 
	}
    
    public static List<String> jsonArrayToList(String jsonStr){
		List<String> list = null;
		try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<String>>() {}.getType();
				list = gson.fromJson(jsonStr, type);
				
			} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list; 
	}
    
    public static List<CacheHtml> jsonToCacheHtmlList(String data) {
		List<CacheHtml> listPo = null;
		try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<CacheHtml>>() {}.getType();
				listPo = gson.fromJson(data, type);
				
			} catch (Exception e) {
			e.printStackTrace();
			listPo = null;
		}
		return listPo; 
	}
    
    public static Object jsonToObject(String data)  {
    	Object obj = null;
    	try { 
    		Gson gson = new Gson();
			Type type = new TypeToken<Object>(){}.getType();
			// With Object as the target, Gson builds its own generic structures: maps for objects,
			// lists for arrays and Double for every number.
			obj = gson.fromJson(data, type);
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	return obj;
    }
    
    public static OrderPo jsonToOrderPo(String jsonStr) {
    	OrderPo orderPo = null;
    	try {
			Gson gson = new Gson();
			Type type = new TypeToken<OrderPo>() {}.getType();
			orderPo = gson.fromJson(jsonStr, type);
		} catch (Exception e) {
			e.printStackTrace();
			orderPo = null;
		}
    	return orderPo;
    }
    
    public static List<Map<String, Object>> parseJSON2List(String jsonStr){
		JSONArray jsonArray = null;
		List<Map<String, Object>> list = null;
        JSONObject jsonObj;
		try {
			// A string that is not a JSON array fails here, and null is returned.
			jsonArray = new JSONArray(jsonStr);
			list = new ArrayList<Map<String, Object>>();
	        for(int i = 0; i < jsonArray.length(); i++){
	            // Each element must be a JSON object; any other element throws ClassCastException,
	            // and because list already exists, the elements parsed so far are returned instead
	            // of null.
	            jsonObj = (JSONObject)jsonArray.get(i);
	            // The element is written back to text and reparsed by parseJSON2Map, so each entry
	            // has the same shallow form.
	            list.add(parseJSON2Map(jsonObj.toString()));
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return list;
    }
	
    public static Map<String, Object> parseJSON2Map(String jsonStr){
        JSONObject jsonObject;
        Map<String, Object> map = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			@SuppressWarnings("unchecked")
			Iterator<String> keyIter = jsonObject.keys();
	        map = new HashMap<String, Object>();
	        String key;
	        Object value;
	        while (keyIter.hasNext()) {
	            key = keyIter.next();
	            // The conversion is shallow: nested objects and arrays stay as org.json JSONObject
	            // and JSONArray values, and JSON null is stored as JSONObject.NULL rather than
	            // Java null.
	            value = jsonObject.get(key);
	            map.put(key, value);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
        return map;
    }
	
}
