/*
 * Keeps one static list of setting items, rebuilt from a JSON array by parseAllSettings, and two
 * static maps of GUI resources keyed by setting key. A caller registers a callback with
 * setSetSettingItemGuiResource, then calls initGuiResource, which hands the maps themselves to the
 * callback to fill. The lookup methods scan the list by key, or join list items to the maps, for
 * example by group id. All state is static, so every caller, and every instance through clear(),
 * shares the same list and maps.
 */
package cn.renlario.httpcontrolutil;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarControlSettings {
    /**
     * getAllSettingItems and parseAllSettings return this same object, so a list a caller holds
     * changes when the settings are parsed again or cleared.
     */
    private static List<SettingItem> allSettingItems = new ArrayList<SettingItem>();
    private static String TAG = CarControlSettings.class.getSimpleName();
    /**
     * Built only by addSettingItem, which replaces the default empty options list with whatever
     * parseSettingOptions returned, possibly null.
     */
    public static class SettingItem implements Serializable {
        public String settingItemKey = null;
        public String settingItemValue = null;
        public List<String> settingItemOptions = new ArrayList<String>();
        @Override
        public String toString() {
            return "SettingItem{" +
                    "settingItemKey='" + settingItemKey + '\'' +
                    ", settingItemValue='" + settingItemValue + '\'' +
                    ", settingItemOptions=" + settingItemOptions +
                    '}';
        }
    }

    public static class SettingItemGuiResource {
        /**
         * Matched against the type argument of getSettingItemGuiResourceListByType. The default -1
         * is kept only when the constructor is given -1.
         */
        public int settingItemGroupId=-1;                                     //选项组的id
        public int settingItemDisplayStrId = -1;                              //选项组名字
        public int settingItemDisplayIconId = -1;                             //显示的Icon

        public SettingItemGuiResource(int settingItemGroupId,int settingItemDisplayStrId,int settingItemDisplayIconId) {
            this.settingItemGroupId = settingItemGroupId;
            this.settingItemDisplayStrId = settingItemDisplayStrId;
            this.settingItemDisplayIconId = settingItemDisplayIconId;
        }
    }

    public  static class SettingOptionGuiResource {
        public String settingOptionKey = null;
        public int settingOptionDisplayStrId = -1;
        public int settingOptionDisplayIconId = -1;

        public SettingOptionGuiResource(String settingOptionKey,int settingOptionDisplayStrId,int settingOptionDisplayIconId) {
            this.settingOptionDisplayStrId = settingOptionDisplayStrId;
            this.settingOptionDisplayIconId = settingOptionDisplayIconId;
            this.settingOptionKey = settingOptionKey;
        }
    }

    /**
     * Both maps start empty and are filled only by the registered callback during initGuiResource.
     * Without that, every GUI lookup below returns null or an empty list.
     */
    private static HashMap<String, SettingItemGuiResource> settingItemhashMap=new HashMap<String,SettingItemGuiResource>();
    private static HashMap<String, List<SettingOptionGuiResource>> settingOptionhashMap=new HashMap<String,List<SettingOptionGuiResource>>();
    public interface onSetSettingItemGuiResource{
        public  void pushSettingItemGuiResource(HashMap<String, SettingItemGuiResource> settingItemhashMap);
        public void pushSettingOptionGuiResource(HashMap<String, List<SettingOptionGuiResource>> settingOptionhashMap);
    };

    /**
     * While this is null, initGuiResource does nothing and the maps stay empty.
     */
    private  static onSetSettingItemGuiResource settingItemGuiResourceFunc=null;

    public static void setSetSettingItemGuiResource(onSetSettingItemGuiResource func) {
            settingItemGuiResourceFunc=func;
    }

    /**
     * Call after setSetSettingItemGuiResource. Each call passes the same two map objects again, so
     * entries put in earlier calls are still present.
     */
    public static void initGuiResource() {
        if(settingItemGuiResourceFunc != null)
        {
            settingItemGuiResourceFunc.pushSettingItemGuiResource(settingItemhashMap);
            settingItemGuiResourceFunc.pushSettingOptionGuiResource(settingOptionhashMap);
        }
    }

    public static List<SettingItem> getAllSettingItems(){
        return allSettingItems;
    }

    /**
     * Appends without checking for an existing key. With duplicate keys, getSettingItem and
     * setSettingItemCurValue only ever see the first one.
     */
    private static void addSettingItem(String settingItemKey,String settingItemValue,List<String> settingItemOptions) {
        SettingItem settingItem = new SettingItem();

        settingItem.settingItemKey = settingItemKey;
        settingItem.settingItemValue = settingItemValue;
        settingItem.settingItemOptions = settingItemOptions;
        allSettingItems.add(settingItem);
    }

    /**
     * Linear scan that returns the first item whose key equals the argument, or null if none
     * matches.
     */
    public static SettingItem getSettingItem(String settingItemKey) {
        int i=0;

        for(i = 0; i < allSettingItems.size(); i++ ) {
            if(allSettingItems.get(i).settingItemKey.equals(settingItemKey)) {
                return allSettingItems.get(i);
            }
        }

        return null;
    }

    /**
     * Returns null for null or empty input. Input without a comma gives a one-element ArrayList.
     * Anything else gives a fixed-size Arrays.asList view, whose add and remove calls throw
     * UnsupportedOperationException. Parts are not trimmed: "720P,1080P" gives [720P, 1080P],
     * while "a, b" gives ["a", " b"], and String.split drops trailing empty parts, so "a,b," gives
     * [a, b].
     */
    public static List<String> parseSettingOptions(String optionsStr) {
        List<String> options=null;
        String[] optionArrayStr=null;

        if(optionsStr != null && optionsStr.length() > 0) {

            if(!optionsStr.contains(",")) {
                options=new ArrayList<String>();
                options.add(optionsStr);
                return options;
            }

            optionArrayStr=optionsStr.split(",");
            options= Arrays.asList(optionArrayStr);
        }

        return options;
    }

     /**
      * Each array element must be an object. For example,
      * {"video_res":"1080P","options":"720P,1080P"} becomes key video_res, value 1080P and options
      * [720P, 1080P].
      */
     public static List<SettingItem> parseAllSettings(String jsonString) {
         JSONArray jsonArray=null;
         JSONObject jsonObject=null;

         try{
             // Clearing happens first, so null, empty or unparsable input leaves the shared list
             // empty, and the method then returns null.
             allSettingItems.clear();
             if(jsonString == null || jsonString.length() <= 0)
                 return null;

             jsonArray=new JSONArray(jsonString);
             for(int i=0;i<jsonArray.length();i++) {
                 jsonObject=jsonArray.getJSONObject(i);
                 Iterator<String> keys=jsonObject.keys();
                 String optionKey=null;
                 String optionValue=null;
                 String options=null;
                 // Each key other than "options" overwrites optionKey and optionValue, so if an
                 // object has several such keys, only the last one the iterator yields is kept.
                 while (keys.hasNext()) {
                      String key=keys.next();
                      if(!key.equals("options")) {
                          optionValue=jsonObject.getString(key);
                          optionKey=key;
                      }else {
                          options=jsonObject.getString(key);
                      }
                 }

                 /* 格式不对的设置项会导致后面的设置项一个都取不到。不容错 */
                 if(optionKey != null) {
                     List<String> optionList =parseSettingOptions(options);
                     addSettingItem(optionKey,optionValue, optionList);
                 }
             }

             } catch (Exception e) {
             Log.e(TAG, "parseAllSettings: "+e.getMessage() );
             return null;
         }

         return allSettingItems;
    }

    /**
     * Returns 0 after updating the first item with the key, or -1 if no item has it. The new value
     * is not checked against the item's options.
     */
    public static int setSettingItemCurValue(String settingItemKey,String settingItemValue) {
        int i=0;

        for(i = 0; i < allSettingItems.size(); i++ ) {
            if(allSettingItems.get(i).settingItemKey.equals(settingItemKey)) {
                allSettingItems.get(i).settingItemValue=settingItemValue;
                return 0;
            }
        }

        return -1;
    }

    public static SettingItemGuiResource getSettingItemGuiResource(String settingItemKey) {
        if(settingItemhashMap.containsKey(settingItemKey)) {
            return settingItemhashMap.get(settingItemKey);
        }

        return null;
    }

    /**
     * Returns a new list, in the order of the shared list, of items whose GUI resource group id
     * equals type. Items with no registered GUI resource are left out.
     */
    public static List<SettingItem> getSettingItemGuiResourceListByType(int type) {
        int i=0;
        List<SettingItem> mSettingItemList=new ArrayList<SettingItem>();
        for(i = 0; i < allSettingItems.size(); i++ ) {
            SettingItem item=allSettingItems.get(i);
            if(item != null)
            {
                SettingItemGuiResource res=getSettingItemGuiResource(item.settingItemKey);
                if(res != null) {
                    if(res.settingItemGroupId == type)
                    mSettingItemList.add(allSettingItems.get(i));
                }
            }
        }
        return mSettingItemList;
    }

    /**
     * Returns null when no option list is registered for the item or no option key equals
     * settingOptionKey.
     */
    public static  SettingOptionGuiResource getSettingOptionGuiResourceByKey(String settingItemKey,String settingOptionKey) {
        List<SettingOptionGuiResource> options=getSettingOptionGuiResource(settingItemKey);
        if(options == null){
            return null;
        }

        for(int i=0;i< options.size(); i++) {
            if(options.get(i).settingOptionKey.equals(settingOptionKey))
                return options.get(i);
        }

        return null;
    }

    public static List<SettingOptionGuiResource>  getSettingOptionGuiResource(String settingItemKey) {
        if(settingOptionhashMap.containsKey(settingItemKey)) {
            return settingOptionhashMap.get(settingItemKey);
        }

        return null;
    }

    /**
     * Although this is an instance method, it clears the shared static list, so every caller sees
     * the settings disappear. The GUI maps are left unchanged.
     */
    public void clear(){
        allSettingItems.clear();
    }
}
