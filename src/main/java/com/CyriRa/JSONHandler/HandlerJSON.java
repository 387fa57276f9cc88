/*
 * Turns JSON text into lists of ItemMenu and ItemImage objects, and offers two checks of whether a
 * string parses as a JSON object or as an array. getMenuItemList and getClipsList first call
 * isJSONArray, then parse the array and copy string fields from each element.
 * getClipsListFromSearch instead reads an array nested under data.items. Each list method catches
 * JSONException and returns the list it has built so far, which is empty when the input is not
 * usable.
 */
package com.CyriRa.JSONHandler;

import android.content.Context;
import android.util.Log;

import com.taltavia.Objects.ItemImage;
import com.taltavia.Objects.ItemMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandlerJSON {
	
	/**
	 * Returns true only for non-null text that parses as a JSON object. Null gives false, and a
	 * parse failure prints its stack trace and gives false.
	 */
	public static boolean isJSON(String src){
		try {
			if (src != null) {
				JSONObject json = new JSONObject(src);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	public static boolean isJSONArray(String src){
		try {
			// The "[" test filters input before parsing: text such as "{}" returns false without a
			// parse attempt. Text that contains a bracket still has to parse as an array to return
			// true.
			if (src != null && src.contains("[")) {
				JSONArray json=new JSONArray(src);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	public static ArrayList<ItemMenu> getMenuItemList(String src,Context mContext){
		ArrayList<ItemMenu> list=new ArrayList<ItemMenu>();
		boolean isJsonArray=isJSONArray(src);
		try {
			if (isJsonArray) {
				JSONArray jsonArr=new JSONArray(src);
				for (int i = 0; i < jsonArr.length(); i++) {
					ItemMenu itemMenu=new ItemMenu();
					// A missing "id", "name" or "icon" key throws JSONException, which is caught
					// below. The returned list then keeps only the entries added before the bad
					// one.
					itemMenu.setMenuId((String)((JSONObject)jsonArr.get(i)).get("id"));
					itemMenu.setMenuName((String)((JSONObject)jsonArr.get(i)).get("name"));
					itemMenu.setImageLink((String)((JSONObject)jsonArr.get(i)).get("icon"));
					list.add(itemMenu);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	public static ArrayList<ItemImage> getClipsList(String src, Context mContext){
		ArrayList<ItemImage> list=new ArrayList<ItemImage>();
		try {
			boolean isJSONArray=isJSONArray(src);
			if(isJSONArray){
				JSONArray jsonArr=new JSONArray(src);
				for (int i = 0; i < jsonArr.length(); i++) {
					ItemImage itemClip=new ItemImage("", "", "", "", 1);
					itemClip.setId((String)((JSONObject)jsonArr.get(i)).get("id"));
					itemClip.setName((String)((JSONObject)jsonArr.get(i)).get("name"));
					itemClip.setLink((String)((JSONObject)jsonArr.get(i)).get("link"));
					// "views" and "duration" must both be present, because getString throws when a
					// key is absent. Their values are only written to the log and are not stored
					// on the item.
					String views = ((JSONObject)jsonArr.get(i)).getString("views");
					String duration = ((JSONObject)jsonArr.get(i)).getString("duration");
					Log.d("counts", "view count :" + views + " duration: " + duration);
					list.add(itemClip);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;		
		
		
	}
	
	public static ArrayList<ItemImage> getClipsListFromSearch(String src, Context mContext){
		ArrayList<ItemImage> list = new ArrayList<ItemImage>();
		try {
			JSONObject jsonObject = new JSONObject(src);
			// Expects the shape {"data":{"items":[...]}}. If any level is missing, JSONException
			// is thrown and the list comes back empty.
			JSONArray jsonArr= jsonObject.getJSONObject("data").getJSONArray("items");
			
			for (int i = 0; i < jsonArr.length(); i++) {
				ItemImage itemClip=new ItemImage("", "", "", "", 1);
				itemClip.setId((String)((JSONObject)jsonArr.get(i)).get("id"));
				itemClip.setName((String)((JSONObject)jsonArr.get(i)).get("title"));
				// The link is built from the id read two lines above, so the id must be set before
				// this call.
				itemClip.setLink("http://www.youtube.com/watch?v=" + itemClip.getId());
				
				// Fields are read only to validate the entry; their values are not used
				((JSONObject)jsonArr.get(i)).getInt("duration");
				((JSONObject)jsonArr.get(i)).getJSONObject("thumbnail");

				list.add(itemClip);
			}
			return list;

			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
			
		return list;		
		
	}
	


}
