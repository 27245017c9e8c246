package com.zalmevia.radios.base_activity;

import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

/**
 * Implementation of the option in header
 *
 * used in @{@link DetailsBaseActivityActivity#getHeaderOptions()}
 * */

public class HeaderOptions implements Serializable {
    /**
     * Takes View visibility constants; the button starts with it. View.GONE also marks the button
     * that setHeaderOptionsVisibility later shows and hides.
     */
    private int visible = View.VISIBLE;
    private final int icon;
    private final View.OnClickListener onClickListener;

    public HeaderOptions(@DrawableRes int icon, View.OnClickListener listener) {
        this.icon= icon;
        onClickListener = listener;
    }

    public HeaderOptions(@DrawableRes int icon, View.OnClickListener listener, int visible) {
        this.icon= icon;
        onClickListener = listener;
        this.visible = visible;
    }

    public int getVisible() {
        return visible;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
