/*
 * Builds the view for one downloadable file. It reads the block's "title", "size" and "url" values
 * through get and lays out a text label and a download image inside a RelativeLayout. The text
 * color, size and font come from the DownloadBlockStyle passed to the constructor. Tapping the
 * image hands the "url" value to RedirectAction.
 */
package com.zalmevia.radios.content.blocks.download;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.zalmevia.radios.R;
import com.zalmevia.radios.content.blocks.Block;
import com.zalmevia.radios.helpers.MeasureHelper;
import com.zalmevia.radios.utils.RedirectAction;
import com.zalmevia.radios.utils.ScreenUtils;

public class DownloadBlock extends Block<DownloadBlockStyle> {

    public DownloadBlock(LinkedTreeMap<String, Object> raw, DownloadBlockStyle style) {
        super(raw, style);
    }

    @Override
    public View build(Context context) {
        // Create layout
        RelativeLayout mainLayout = new RelativeLayout(context);

        // Create file title
        TextView fileTitle = new TextView(context);
        fileTitle.setText(this.get("title"));
        // ** FOR FILE SIZE **
        // Convert byte to KB
        TextView fileSize = new TextView(context);
        // The converted size goes into the title's own text after a line break, so the title and
        // size share one TextView. When "size" is absent, the title stays a single line.
        if (this.get("size") != null) {
            String formatSize = MeasureHelper.convertByteToKB(this.get("size"));
            fileTitle.append("\n");
            fileTitle.append(formatSize);
        }

        // The image is the screen width less 40 px wide and a quarter of the screen width high. On
        // a 1080 px wide screen that gives 1040 x 270 px.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context) - 40, ScreenUtils.getScreenWidth(context) / 4);
        buttonParams.setMargins(0,0,0,5);

        // Set text style
        fileTitle.setTextColor(getStyle().getTextStyle().getColor());
        fileTitle.setTextSize(getStyle().getTextStyle().getSize());
        // The font is loaded from the app assets at "font/<fontName>.ttf". The same Typeface
        // object is shared by both text views.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"font/" + getStyle().getTextStyle().getFontName() + ".ttf");
        fileTitle.setTypeface(tf);

        fileSize.setTextColor(getStyle().getTextStyle().getColor());
        fileSize.setTextSize(getStyle().getTextStyle().getSize());
        fileSize.setTypeface(tf);

        // Set margin for each text view
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The title is centred vertically in the layout, with a 200 px left margin.
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.setMargins(200,0,0,0);

        mainLayout.addView(fileTitle);

        //Add margin
        RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        sizeParams.addRule(RelativeLayout.BELOW, fileTitle.getId());
        sizeParams.setMargins(200,0,0,0);
        // Add More margin
        fileSize.setLayoutParams(sizeParams);

        // Add download image
        ImageView downloadImage = new ImageView(context);
        downloadImage.setLayoutParams(buttonParams);
        downloadImage.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_download));
        // The "url" value is read when the image is tapped, not when the view is built.
        downloadImage.setOnClickListener(v -> RedirectAction.redirectOnURLAddress(this.get("url"), context));

        // More margin
        fileTitle.setLayoutParams(titleParams);

        // The image is added after the title, so it is drawn above the title wherever the two
        // overlap.
        mainLayout.addView(downloadImage);
        return mainLayout;
    }
}
