package com.cyvirel.x5webview.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A bridge message's data, {"action": ..., "params": {...}}.
 */
public class BridgeHandlerParserModel {
    private String action;
    private JSONObject paramsObj;

    public static BridgeHandlerParserModel parse(String data) {
        BridgeHandlerParserModel model = new BridgeHandlerParserModel();
        JSONObject json = JSON.parseObject(data);
        if (json != null) {
            model.action = json.getString("action");
            model.paramsObj = json.getJSONObject("params");
        }
        return model;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParamsObj() {
        return paramsObj;
    }
}
