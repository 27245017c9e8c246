/*
 * Update prompt built on BaseDialog with the dialog_new_version layout; it binds its description
 * view after the base constructor and hides the close button unless the dialog is optional.
 */
package com.zalmevia.radios.splash;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.fonts.MonteserratBoldView;

public class NewVersionDialog extends BaseDialog {

    @BindView(R.id.description)
    MonteserratBoldView description;

    public NewVersionDialog(Context context, String description, String buttonText, DialogButtonAction action, String descriptionText, boolean isOptionalDialog) {
        super(context, description, buttonText, action);
        ButterKnife.bind(this);
        // The description argument goes to BaseDialog; descriptionText fills the bound view.
        this.description.setText(descriptionText);
        if (!isOptionalDialog)
            hideCloseBtn();
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_new_version;
    }
}
