/*
 * Turns the block's "images" list into a view. Tapping any image opens GalleryDetails with the
 * full list at that image's index. The grid branch builds horizontal row layouts of three square
 * thumbnails through buildThumbnail. It stacks those rows in a vertical layout only when there is
 * more than one row. The build returns null when the list is missing or empty, because rowLayout
 * is never assigned.
 */
package com.zalmevia.radios.content.blocks.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.zalmevia.radios.R;
import com.zalmevia.radios.content.blocks.Block;
import com.zalmevia.radios.content.style.Style;
import com.zalmevia.radios.utils.ScreenUtils;
import com.zalmevia.radios.utils.glide.GlideUtil;

import java.util.ArrayList;

/**
 * With one image it fills the width. The "carousel" format gives a horizontal list, and any other
 * format, or none, gives a grid of up to 3x3 thumbnails.
 */
public class GalleryBlock extends Block<Style> {

    public static final String CAROUSEL = "carousel";
    public static final String GRID = "grid";

    // for grid
    public static final int numOfColumnsInGrid = 3;
    public static final int numOfRowsInGrid = 3;
    /**
     * The format is fixed at construction. It is compared with CAROUSEL ignoring case, so
     * "Carousel" also selects the horizontal list.
     */
    String format;


    public GalleryBlock(LinkedTreeMap<String, Object> raw, Style style, String format) {
        super(raw, style);
        this.format = format;
    }

    @Override
    public View build(Context context) {
        // Get list of images
        ArrayList<String> images = (ArrayList<String>) getAsObject("images");
        LinearLayout rowLayout = null;
        if (images != null && images.size() > 0) {
            // It's enough with one image
            if (images.size() == 1) {
                final ImageView imageView = new ImageView(context);
                imageView.setOnClickListener(view -> {
                    GalleryDetails.start(context, images,0);
                });

                // A single image is the screen width less 40 px wide and half the screen width
                // high. On a 1080 px screen that gives 1040 x 540 px.
                RelativeLayout.LayoutParams galleryParam = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context) - 40, ScreenUtils.getScreenWidth(context)/2);
                galleryParam.setMargins(0,0,0,5);

                imageView.setLayoutParams(galleryParam);
                imageView.requestLayout();
                GlideUtil.setPostImage(images.get(0), imageView);
                return imageView;
            } else if (CAROUSEL.equalsIgnoreCase(format)) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

                RecyclerView recyclerView = new RecyclerView(context);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);

                // The adapter starts empty and receives the list through updateDataset. The click
                // callback opens the details screen with the whole list and the tapped position.
                GalleryAdapter adapter = new GalleryAdapter(new ArrayList<String>(0), new GalleryAdapter.OnClickImage() {
                    @Override
                    public void openGalleryDetails(int position) {
                        GalleryDetails.start(context, images, position);
                    }
                });
                recyclerView.setAdapter(adapter);
                adapter.updateDataset(images);
                adapter.notifyDataSetChanged();

                return recyclerView;
            } else {
                // Create main images width and height
                int width = ScreenUtils.getScreenWidth(context) - 200;
                // Each cell is a square whose side is a third of (screen width - 200). On a 1080
                // px screen that is 880 / 3 = 293 px, with a 10 px right margin and 5 px above and
                // below.
                int height = width / numOfColumnsInGrid;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
                params.setMargins(0, 5, 10, 5);

                LinearLayout mainLinearLayout = null;
                // main linear layout
                if (images.size() > numOfColumnsInGrid)
                {
                    mainLinearLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    mainLinearLayout.setLayoutParams(mainParam);
                }

                for (int i=0; i < images.size(); i++) {
                    // Create row layout only once
                    if (i == 0) {
                        rowLayout = new LinearLayout(context);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    // Create new row layout every three images
                    if ((i % numOfColumnsInGrid == 0) && (i != 0)) {
                        mainLinearLayout.addView(rowLayout);
                        rowLayout = new LinearLayout(context);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    }

                    // If we have more than 9 images, add a textview inside of 9th image
                    if (images.size() > numOfRowsInGrid*numOfColumnsInGrid && i == numOfRowsInGrid*numOfColumnsInGrid - 1) {
                        RelativeLayout.LayoutParams overlayParam = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        // Relative layout
                        RelativeLayout relativeLayout = new RelativeLayout(context);

                        // Add 9th image on relative layout
                        relativeLayout.addView(buildThumbnail(context, params, images, i));

                        // Add text view
                        TextView textView = new TextView(context);
                        textView.setText("+" + (images.size() - numOfRowsInGrid*numOfColumnsInGrid));
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(22f);
                        // The overlay reuses the thumbnail's params, so it covers the same square
                        // cell.
                        textView.setLayoutParams(params);
                        textView.requestLayout();
                        overlayParam.setMargins(0, 5, 10, 5);

                        overlayParam.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                        overlayParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        overlayParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        textView.setBackgroundColor(context.getResources().getColor(R.color.gray_semi_transparent));
                        textView.setGravity(Gravity.CENTER);

                        relativeLayout.addView(textView);
                        rowLayout.addView(relativeLayout);
                        mainLinearLayout.addView(rowLayout);
                        return mainLinearLayout;
                    } else {
                        // Add image
                        rowLayout.addView(buildThumbnail(context, params, images, i));
                    }



                    // If you don't have full row than still add row layout
                    if (i == images.size() - 1 && images.size() > numOfColumnsInGrid) {
                        mainLinearLayout.addView(rowLayout);
                    }
                }
                // Check if we have multiple rows
                if (images.size() > numOfColumnsInGrid) {
                    return mainLinearLayout;
                }
            }
        }
        return rowLayout;
    }

    /**
     * Every thumbnail shares the same params object. Each thumbnail's click opens GalleryDetails
     * at its own position in the full list.
     */
    private ImageView buildThumbnail(Context context, LinearLayout.LayoutParams params, ArrayList<String> images, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(view -> GalleryDetails.start(context, images, position));
        GlideUtil.setPostImage(images.get(position), imageView);
        return imageView;
    }
}
