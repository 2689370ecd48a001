// Stand-in for the Facebook SDK's GraphResponse (a plain stand-in): the JSON a Graph request answered, or none.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (jsonObject == null ? "no answer" : jsonObject.toString()) + "}";
    }
}
