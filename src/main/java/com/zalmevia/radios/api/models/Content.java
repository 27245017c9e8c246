/*
 * Stores a block type and its payload as a Gson LinkedTreeMap, which keeps the payload's keys in
 * their JSON order and leaves its values untyped.
 */
package com.zalmevia.radios.api.models;

import com.google.gson.internal.LinkedTreeMap;

/**
 * One content block of an award, as listed under content in awards/{id}: a block type (html,
 * document, youtube or gallery) and its payload, in the shapes BlockRegister.getBlockFromId takes.
 */
public class Content {

    private String type;
    private LinkedTreeMap<String, Object> payload;

    public Content(String type, LinkedTreeMap<String, Object> payload) {
        this.type = type;
        this.payload = payload;
    }
}
