/*
 * Base for content blocks: each keeps a Gson-parsed payload map and a typed style, and subclasses
 * turn them into an Android view in build.
 */
package com.zalmevia.radios.content.blocks;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.zalmevia.radios.content.style.Style;

public abstract class Block<STYLE extends Style> {

    private final LinkedTreeMap<String, Object> mPayload;
    private final STYLE mStyle;

    public Block(LinkedTreeMap<String, Object> payload, STYLE style) {
        mPayload = payload;
        mStyle = style;
    }

    public String get(String key) {
        // A missing key makes getAsObject return null, toString then throws, and the catch returns
        // null. A Gson number such as 3 comes back as "3.0".
        try {
            return this.getAsObject(key).toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        return mPayload.get(key);
    }

    public STYLE getStyle() {
        return this.mStyle;
    }

    public abstract View build(Context context);
}
