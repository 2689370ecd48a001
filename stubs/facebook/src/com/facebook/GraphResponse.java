// Stand-in for the Facebook SDK's GraphResponse (a plain stand-in): the JSON a Graph request answered, or none
// and an error. The stand-in answers a list in one page, so there is never a next page.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    public enum PagingDirection {NEXT, PREVIOUS}

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return jsonObject == null ? new FacebookRequestError("The request was not answered") : null;
    }

    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        return null;
    }

    @Override
    public String toString() {
        return "{Response: " + (jsonObject == null ? "no answer" : jsonObject.toString()) + "}";
    }
}
