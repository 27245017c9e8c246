/*
 * Builds a YouTube player view for a block whose "code" param names the video to show.
 */
package com.zalmevia.radios.content.blocks.youtube;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalmevia.radios.content.blocks.Block;
import com.zalmevia.radios.content.style.Style;

public class YouTubeBlock extends Block<Style> {

    public YouTubeBlock(LinkedTreeMap<String, Object> params, Style style) {
        super(params, style);
    }

    @Override
    public View build(Context context) {
        YouTubePlayerView youTubePlayerView = new YouTubePlayerView(context);

        // The player can only be used once onReady fires, so the video is cued there and not right
        // after the view is created. Cueing from second 0 prepares the video without starting
        // playback.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.cueVideo(YouTubeBlock.this.get("code"), 0);
            }
        });

        return youTubePlayerView;
    }

}
