/*
 * Persists an account string, a password string and the tile list in a caller-supplied
 * SharedPreferences, the tiles as one Gson JSON string. Each save writes through commit(), so the
 * value is on disk when the method returns. The getters fall back to empty values when nothing is
 * stored, and allClearData overwrites all three keys.
 */
package com.quarotor.gv_iobox.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarotor.gv_iobox.bean.IOBoxTilesInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供本地設定檔存取
 */
public class ConfigSharedPreferencesUtil {
    private static final String TAG = "ConfigSharedPreferencesUtil";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    private static final String KEY_PROPERTY_APP_VERSION = "appVersion";
    /**
     * The tiles JSON is stored under the same key string as KEY_PROPERTY_APP_VERSION,
     * "appVersion".
     */
    private static final String KEY_TILES_INFO_BEAN = KEY_PROPERTY_APP_VERSION;

    /**
     * 設定Tiles相關資訊
     * @param context
     * @param sharedPreferences
     * @param tilesInfoBeanList
     */
    public static void saveTilesDataInfo(Context context, SharedPreferences sharedPreferences, List<IOBoxTilesInfoBean> tilesInfoBeanList) {
        // Gson serializes the whole list, so two beans become a two-element JSON array;
        // getTilesDataInfo parses it back with a List<IOBoxTilesInfoBean> TypeToken.
        String json = new Gson().toJson(tilesInfoBeanList);
        sharedPreferences.edit().putString(KEY_TILES_INFO_BEAN, json).commit();
    }

    /**
     * 取得全部tiles訊息
     * @param context
     * @param sharedPreferences
     * @return
     */
    public static List<IOBoxTilesInfoBean> getTilesDataInfo(Context context, SharedPreferences sharedPreferences) {
        String json = sharedPreferences.getString(KEY_TILES_INFO_BEAN, "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // IOBoxTilesInfoBean objects rather than untyped maps.
        Type type = new TypeToken<List<IOBoxTilesInfoBean>>(){}.getType();

        List<IOBoxTilesInfoBean> tilesInfoBeanList = new ArrayList<>();
        // The JSON is parsed once for this test and again for the result. When parsing yields
        // null, the empty ArrayList created above is returned instead, so callers can iterate the
        // result without a null check.
        if(new Gson().fromJson(json, type) != null){
            tilesInfoBeanList = new Gson().fromJson(json, type);
        }
        return tilesInfoBeanList;
    }


    /**
     * Account
     * @param context
     * @param sharedPreferences
     * @param account
     */
    public static void saveAccount(Context context, SharedPreferences sharedPreferences, String account){
        sharedPreferences.edit().putString(KEY_ACCOUNT, account).commit();
    }

    /**
     * 設定Password
     * @param context
     * @param sharedPreferences
     * @param password
     */
    public static void savePassword(Context context, SharedPreferences sharedPreferences, String password){
        sharedPreferences.edit().putString(KEY_PASSWORD, password).commit();
    }

    /**
     * 取得Account
     * @param context
     * @param sharedPreferences
     * @return
     */
    public static String getAccount(Context context, SharedPreferences sharedPreferences){
        return sharedPreferences.getString(KEY_ACCOUNT,"");
    }

    /**
     * 取得Password
     * @param context
     * @param sharedPreferences
     * @return
     */
    public static String getPassword(Context context, SharedPreferences sharedPreferences){
        return sharedPreferences.getString(KEY_PASSWORD,"");
    }


    /**
     * 清除全部分享檔Data
     * @param context
     * @param sharedPreferences
     */
    public static void allClearData(Context context, SharedPreferences sharedPreferences){
        // Values are overwritten with empty strings rather than removed, so getAccount and
        // getPassword then return "", the same as their default when no value was ever saved.
        sharedPreferences.edit().putString(KEY_ACCOUNT,"").commit();
        sharedPreferences.edit().putString(KEY_PASSWORD,"").commit();
        sharedPreferences.edit().putString(KEY_TILES_INFO_BEAN,"").commit();
    }

}
