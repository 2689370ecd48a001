// Stand-in for the Facebook SDK's GraphRequest (a plain stand-in: no Graph service here). With a token of the
// stand-in account it answers /me with that account and /me/friends with the friends listed in friends.json
// beside it; anything else, or no token, gets an answer without JSON, as a failed request does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET,
                callback == null ? null : response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The fields asked for don't change the answer. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers on the main thread after this call returns, as the real request's reply arrives. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = new GraphResponse(answer());
            if (callback != null) callback.onCompleted(response);
        });
    }

    private JSONObject answer() {
        try {
            if (accessToken == null) return null;
            if (graphPath.equals("/me")) return new JSONObject().put("id", accessToken.getUserId()).put("name", accessToken.name);
            if (graphPath.equals("/me/friends")) return new JSONObject().put("data", new JSONArray(read("friends.json")));
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(String name) throws Exception {
        try (InputStream in = GraphRequest.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
