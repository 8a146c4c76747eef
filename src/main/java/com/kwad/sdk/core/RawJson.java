package com.kwad.sdk.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that has no parser of its own: it keeps the JSON object it was given and writes it
 * back unchanged (serialized as its text).
 */
public class RawJson implements ErrorInfo {
    private transient JSONObject json = new JSONObject();

    @Override
    public void parseJson(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            json = new JSONObject((String) in.readObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
