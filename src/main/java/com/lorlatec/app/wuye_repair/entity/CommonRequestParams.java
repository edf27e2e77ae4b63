/*
 * Collects request parameters as string pairs and file parts, and signs the string pairs. The
 * static factories each build a new instance seeded with a timestamp, store it in a shared static
 * field and return it; getRequestParams also adds fixed client fields. The string getters sign the
 * key-sorted "key=value&…" text through SignUtils, put the result under "token" in the same map,
 * then return that map, so the token goes out with the other fields. getMultipartParams turns the
 * string pairs into text parts beside the file parts; it adds no token unless a setSort method ran
 * first.
 */
package com.lorlatec.app.wuye_repair.entity;

import android.os.Build;
import android.util.Log;

import com.lorlatec.app.wuye_repair.utils.SignUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonRequestParams {
    private static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
    private static final MediaType MEDIA_TYPE_DATA = MediaType.parse("multipart/form-data");
    /**
     * Plain form fields; a put under an existing key replaces the earlier value.
     */
    private HashMap<String, String> stringParamMap = new HashMap<>();
    private HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
    /**
     * Holds the object built by the most recent factory call. The setSort methods write the token
     * into this.
     */
    private static CommonRequestParams commonRequestParams;

    public void putParams(String key, String value) {
        // Null values are dropped, so the key stays absent and also stays out of the signed text.
        if (value != null) {
            stringParamMap.put(key, value);
        }
    }

    public void putParams(String key, File file) {
        RequestBody fileRequestBody = RequestBody.create(MEDIA_TYPE_DATA, file);
        // The map key carries the filename after the field name, e.g. key img and file a.jpg give
        // img"; filename="a.jpg; a second file with the same key and name replaces the first.
        StringBuilder sb = new StringBuilder(key);
        sb.append("\"")
                .append("; filename=\"")
                .append(file.getName());
        requestBodyMap.put(sb.toString(), fileRequestBody);
    }

    public HashMap<String, String> getStringParams() {
        // The token is added to stringParamMap itself; on a second call the signed text already
        // includes the earlier token, which is then overwritten.
        setSortParamsKenMap();
        return stringParamMap;
    }
    public HashMap<String, String> getStringParamsForJZY() {
        setSortParamsKenMapForJZY();
        return stringParamMap;
    }

    public HashMap<String, RequestBody> getMultipartParams() {
        // File parts put earlier stay in the map; each string pair is added as a text/plain part
        // under its own key.
        if (!stringParamMap.isEmpty()) {
            for (Map.Entry<String, String> entry : stringParamMap.entrySet()) {
                RequestBody requestBody = RequestBody
                        .create(MEDIA_TYPE_TEXT, entry.getValue());
                requestBodyMap.put(entry.getKey(), requestBody);
            }
        }

        return requestBodyMap;
    }

    public static CommonRequestParams getRequestParams() {
        commonRequestParams = new CommonRequestParams();
        // Milliseconds here, while getRequestParamsForJZY sends whole seconds.
        commonRequestParams.putParams("timestamp", String.valueOf(System.currentTimeMillis()));
        Log.i("lhm","timestamp="+String.valueOf(System.currentTimeMillis()));
        commonRequestParams.putParams("ct", "a");
        commonRequestParams.putParams("system", "android");
        commonRequestParams.putParams("deviceId", Build.SERIAL);
        return commonRequestParams;
    }
    public static CommonRequestParams getRequestParamsForJZY() {
        commonRequestParams = new CommonRequestParams();
        // Integer division drops the milliseconds, e.g. 12345678 ms gives 12345.
        commonRequestParams.putParams("timestamp", String.valueOf(System.currentTimeMillis()/1000L));
        return commonRequestParams;
    }

    /*
    对按键排序后的参数签名，结果作为token存入
     */
    public void setSortParamsKenMap() {
        // The signature is uppercased here; the JZY variants keep it as SignUtils returns it.
        putParams("token",SignUtils.sign(getSortByKeyStringMapString()).toUpperCase());
    }
    public void setSortParamsKenMapFile() {
        // The signed text holds only string pairs, the same as in setSortParamsKenMap; file parts
        // never enter it.
        putParams("token",SignUtils.sign(getSortByKeyStringMapFileString()).toUpperCase());
    }
    public void setSortParamsKenMapForJZY() {
        putParams("token",SignUtils.sign(getSortByKeyStringMapString()));
    }
    public void setSortParamsKenMapFileJZY() {
        putParams("token",SignUtils.sign(getSortByKeyStringMapFileString()));
    }

    /**
     * Builds key=value pairs joined by "&" in key order, e.g. {timestamp=5, ct=a} gives
     * "ct=a&timestamp=5". A null value becomes empty text.
     */
    private String getSortByKeyStringMapFileString(){
        Map sortByKeyParamsMap = getSortByKeyStringMap();
        StringBuffer sb1=new StringBuffer();
        Iterator it = sortByKeyParamsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sb1.append(entry.getKey().toString()).append("=")
                    .append( entry.getValue()==null?"":entry.getValue().toString())
                    .append( it.hasNext() ? "&" : "");
        }
        return sb1.toString();
    }

    /**
     * Produces the same text as getSortByKeyStringMapFileString and can be called from outside the
     * class.
     */
    public String getSortByKeyStringMapString(){
        Map sortByKeyParamsMap = getSortByKeyStringMap();
        StringBuffer sb1=new StringBuffer();
        Iterator it = sortByKeyParamsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sb1.append(entry.getKey().toString()).append("=")
                    .append( entry.getValue()==null?"":entry.getValue().toString())
                    .append( it.hasNext() ? "&" : "");
        }
        return sb1.toString();
    }

    public Map getSortByKeyStringMap(){
        // TreeMap orders keys by String order, so uppercase keys sort before lowercase ones;
        // working on a copy leaves stringParamMap unchanged.
        Map paramsMap = new TreeMap();
        paramsMap.putAll(stringParamMap);
        return paramsMap;
    }
}
