/*
 * Binds NewVersionDialog's description field to the MonteserratBoldView with id description and
 * clears it on unbind, which throws if run twice.
 */
package com.zalmevia.radios.splash;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratBoldView;

public class NewVersionDialog_ViewBinding implements Unbinder {
    private NewVersionDialog target;

    @UiThread
    public NewVersionDialog_ViewBinding(NewVersionDialog target) {
        // Lookups run under the dialog window's decor view, so the layout must already be in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewVersionDialog_ViewBinding(NewVersionDialog target, View source) {
        this.target = target;

        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", MonteserratBoldView.class);
    }

    @Override
    public void unbind() {
        NewVersionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
    }
}
