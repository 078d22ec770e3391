// Stand-in for the shrunk Gson entry point the code names: hands on to Gson.
package com.google.b;

import com.google.gson.Gson;

public class e {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
