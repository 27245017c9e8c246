/*
 * Static registry that maps block ids to shared styles and builds the block type that matches an
 * id. A style must be registered for an id before getBlockFromId can build that block.
 */
package com.zalmevia.radios.content.blocks;

import com.google.gson.internal.LinkedTreeMap;
import com.zalmevia.radios.content.blocks.download.DownloadBlock;
import com.zalmevia.radios.content.blocks.download.DownloadBlockStyle;
import com.zalmevia.radios.content.blocks.gallery.GalleryBlock;
import com.zalmevia.radios.content.blocks.html.HtmlBlock;
import com.zalmevia.radios.content.blocks.html.HtmlBlockStyle;
import com.zalmevia.radios.content.blocks.youtube.YouTubeBlock;
import com.zalmevia.radios.content.style.Style;

import java.util.HashMap;

public class BlockRegister {

    private static HashMap<String, Style> mStyles = new HashMap<>();

    /**
     * Ids are stored as given while lookups lowercase them, so only lowercase ids can be found.
     */
    public static void registerStyle(String id, Style style) {
        mStyles.put(id, style);
    }

    public static Block getBlockFromId(String id, LinkedTreeMap<String, Object> payload, String color) {
        String key = id.toLowerCase();

        // An id with no registered style, or one not in the switch, yields null. For "Gallery" the
        // key becomes "gallery" and the payload's format value is cast to String.
        if (mStyles.containsKey(key)) {
            switch (id.toLowerCase()) {
                case "document":
                    // A style of another class registered under this id makes the cast throw
                    // ClassCastException.
                    return new DownloadBlock(payload, (DownloadBlockStyle) mStyles.get(key));
                case "html":
                    return new HtmlBlock(payload, (HtmlBlockStyle) mStyles.get(key));
                case "youtube":
                    return new YouTubeBlock(payload, mStyles.get(key));
                case "gallery":
                    return new GalleryBlock(payload, mStyles.get(key), (String) payload.get("format"));
                default:
                    return null;
            }
        }

        return null;
    }
}
