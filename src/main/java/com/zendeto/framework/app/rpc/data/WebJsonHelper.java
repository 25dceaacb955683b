/*
 * Builds the signed JSON request envelope sent for a command, combining metadata from stored
 * preferences, the business body, and a signature over the key-sorted fields. webJsonStr fills a
 * JsonRequestBean, flattens it to a sorted map, signs that serialization, sets Sign, and
 * serializes again in sorted order; webJson parses the result into a JsonObject. The overloads
 * supply "" for a missing token or sign. Failures are logged and yield null instead of throwing.
 */
package com.zendeto.framework.app.rpc.data;

import android.text.TextUtils;
import android.util.Log;

import com.zendeto.bskits.BskitsTool;
import com.zendeto.framework.app.content.FwContext;
import com.zendeto.framework.app.util.Util;
import com.zendeto.framework.comm.BodyBean;
import com.zendeto.framework.comm.CommandBean;
import com.zendeto.framework.comm.JsonRequestBean;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebJsonHelper {

    private static Logger logger = LoggerFactory.getLogger(WebJsonHelper.class);

    public static JsonObject webJson(int commandId, String token, BodyBean body, String sign) {
        JsonObject json = null;
        try {
            String jsonStr = webJsonStr(commandId, token, body,sign);
            // A null string means building failed, and the null JsonObject is returned as is;
            // parse errors are likewise caught and logged.
            if (jsonStr != null) {
                JsonParser parser = new JsonParser();
                json = parser.parse(jsonStr).getAsJsonObject();
            }
        } catch (Exception e) {
            logger.error(e.toString());
        }
        return json;
    }

    public static JsonObject webJson(int commandID, String token, BodyBean reqBean) {
        return webJson(commandID, token, reqBean, "");
    }

    public static JsonObject webJson(int commandID, BodyBean reqBean, String sign) {
        return webJson(commandID, "", reqBean, sign);
    }

    public static JsonObject webJson(int commandID, BodyBean reqBean) {
        return webJson(commandID, "", reqBean, "");
    }

    public static String webJsonStr(int commandId, String token, BodyBean body, String sign) {

        Gson gson = builderGson();

        String jsonStr = null;
        try {
            JsonRequestBean jsonRequest = new JsonRequestBean();
            jsonRequest.setCommandID(commandId);
            // The sequence-id request itself sends "-1"; every other command sends the stored step
            // id plus one, so a stored 4 goes out as "5".
            if (commandId == CommandBean.GETSQEID) {
                jsonRequest.setSeqID("-1");//send sequence number,1,2,3.....
            } else {
                jsonRequest.setSeqID((SpManager.getInstance().getPhonePreferences().getStepId() + 1) + "");//send sequence number,1,2,3.....
            }
            jsonRequest.setCertSn(SpManager.getInstance().getPhonePreferences().getCertSn());//uniquely identifies
            jsonRequest.setVersion("V1.0.0");//json请求版本
            // These two commands override the default version set just above, so the order of the
            // setVersion calls matters.
            if (commandId == CommandBean.USER_INFO) jsonRequest.setVersion("V1.0.1");
            if (commandId == CommandBean.OPEN_INVOICE) jsonRequest.setVersion("V1.1.0");
            jsonRequest.setDataIdentity(SpManager.getInstance().getPhonePreferences().getPhoneSn());//uniquely identifies
            // An empty token argument falls back to the user token stored in preferences.
            if (TextUtils.isEmpty(token)) {
                jsonRequest.setTokenID(SpManager.getInstance().getUserPreferences().getUserToken());
            } else {
                jsonRequest.setTokenID(token);
            }
            jsonRequest.setMac(Util.getLocalMacAddress(FwContext.getInstance().getContext()));
            JsonParser parser = new JsonParser();
            // The body is serialized with Gson and parsed back, so it is embedded as a JsonObject
            // instead of a nested bean.
            jsonRequest.setBody(parser.parse(gson.toJson(body)).getAsJsonObject());
            // Round-tripping through the custom TreeMap deserializer orders the top-level keys
            // alphabetically and keeps each value as a raw JsonElement.
            TreeMap<String, Object> json = gson.fromJson(gson.toJson(jsonRequest), new TypeToken<TreeMap<String, Object>>() {
            }.getType());
            // The signature covers this first serialization, made before Sign is set; the final
            // string below is serialized again after setSign, so Sign then appears among the
            // sorted keys.
            String signedStr = signPostData(gson.toJson(Util.sortMapByKey(json)), commandId,sign);
            jsonRequest.setSign(signedStr);

            // Map converted to a json string
            TreeMap<String, Object> signedMap = gson.fromJson(gson.toJson(jsonRequest), new TypeToken<TreeMap<String, Object>>() {
            }.getType());
            jsonStr = gson.toJson(Util.sortMapByKey(signedMap));
        } catch (Exception e) {
            logger.error(e.toString());
        }

        return jsonStr;
    }

    public static String webJsonStr(int commandId, String token, BodyBean body) {
        return webJsonStr(commandId, token, body, "");
    }

    public static String webJsonStr(int commandId, BodyBean body, String sign) {
        return webJsonStr(commandId, "", body, sign);
    }

    public static String webJsonStr(int commandId, BodyBean body) {
        return webJsonStr(commandId, "", body, "");
    }

    private static Gson builderGson() {
        return new GsonBuilder().registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {
        }.getType(), new JsonDeserializer<TreeMap<String, Object>>() {
            @Override
            public TreeMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                TreeMap<String, Object> treeMap = new TreeMap<>();
                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    treeMap.put(entry.getKey(), entry.getValue());
                }
                return treeMap;
            }
        }).disableHtmlEscaping().create();
    }

    private static String signPostData(String gsonStr,int commandId,String sign) throws UnsupportedEncodingException {
        String signedStr;
        //csr、获取seqid、身份证校验、卡号校验不进行签名
        if (commandId == CommandBean.DATASIGN_CSR || commandId == CommandBean.GETSQEID || commandId == CommandBean.BANK_CARD_IMG || commandId == CommandBean.ID_CARD_IMG) {
            // For these commands the caller's sign is passed through unchanged; the overloads
            // default it to "".
            signedStr = sign;
        } else {
            Log.e("signData", URLEncoder.encode(BskitsTool.signData(gsonStr.replace("\"Sign\":\"\",", "")), "utf-8"));
            // An empty Sign entry is cut out only when it matches the exact text "Sign":"", with a
            // trailing comma; the signature is then URL-encoded as UTF-8.
            signedStr = URLEncoder.encode(BskitsTool.signData(gsonStr.replace("\"Sign\":\"\",", "")), "utf-8");
        }
        return signedStr;
    }

    public static JSONObject SIGN_CSR(String csrFile, String csrType, String dataIdentity, String RET_TYPE) {
        // Builds the CSR signing request from four string fields; a JSONException is ignored and
        // the object is returned with whatever was added.
        JSONObject json = new JSONObject();
        try {
            json.put("CsrType", csrType);
            json.put("DataIdentity", dataIdentity);
            json.put("RET_TYPE", RET_TYPE);
            json.put("CsrFile", csrFile);
        } catch (JSONException e) {

        }
        return json;
    }
}
