/*
 * Builds a dialog and shows it as soon as it is constructed. The constructor inflates a base
 * frame, sets the title and the action button text, and inflates the subclass content from
 * getContentView into the frame's content container. It then wires the action and close buttons to
 * the optional DialogButtonAction. setProgress, getActionBtn and hideCloseBtn use views found in
 * the constructor, so they depend on defineLayout returning a positive layout.
 */
package com.zalmevia.radios.base_activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Base layout for dialog
 * Implementation of @{@link BaseDialog.DialogButtonAction} is required for actionButton
 **/

public abstract class BaseDialog extends Dialog {
    DialogButtonAction dialogButtonAction;
    private ImageView cancelButton;
    private AVLoadingIndicatorView indicatorView;
    private MonteserratBoldView actionButton;

    public BaseDialog(@NonNull Context context, String title, String buttonText, DialogButtonAction dialogListener) {
        super(context);
        // defineLayout and getContentView are called inside this constructor, so a subclass
        // override runs before that subclass's own field initializers. A layout of zero or less
        // skips all setup, and the dialog is then neither filled nor shown.
        int layout = defineLayout();
        if (layout > 0) {
            if (getWindow() != null) {
                // Window features must be requested before setContentView, which is why the window
                // is set up before the layout is inflated and attached.
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getWindow().setDimAmount(0.9f);
                getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            View dialogView = LayoutInflater.from(context).inflate(layout, null);
            MonteserratMediumView txtTitle = dialogView.findViewById(R.id.txtTitle);
            txtTitle.setText(title);
            indicatorView = dialogView.findViewById(R.id.progress_circular);
            actionButton = dialogView.findViewById(R.id.dialog_btn);
            actionButton.setText(buttonText);
            // The subclass hook setOnActionClickListener runs first. The listener callback and
            // dismiss follow only when a listener was given, so without one the dialog stays open
            // after the action click.
            actionButton.setOnClickListener(v -> {
                setOnActionClickListener();
                if (dialogListener != null) {
                    dialogListener.clickOnButton();
                    dismiss();
                }
            });
            LinearLayout content = dialogView.findViewById(R.id.dialog_content);
            View contentView = LayoutInflater.from(context).inflate(getContentView(), null);
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            content.addView(contentView);

            cancelButton = dialogView.findViewById(R.id.btnCloseDialog);
            // The close button always dismisses the dialog; when a listener was given, it reports
            // clickOnCancelBtn first.
            if (dialogListener != null) {
                cancelButton.setOnClickListener(v -> {
                    dialogListener.clickOnCancelBtn();
                    dismiss();
                });
            } else {
                cancelButton.setOnClickListener(v -> {
                    dismiss();
                });
            }

            setContentView(dialogView);
            show();
        }
    }

    /**
     * While true, the button label is cleared and the loading indicator shows in its place; when
     * false, the given text is put back because the label was emptied.
     */
    public void setProgress(boolean isProgress, String actionBtnText) {
        if (isProgress) {
            actionButton.setText("");
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            actionButton.setText(actionBtnText);
            indicatorView.setVisibility(View.GONE);
        }
    }

    public MonteserratBoldView getActionBtn() {
        return actionButton;
    }

    public void hideCloseBtn() {
        cancelButton.setVisibility(View.GONE);
    }

    protected abstract int getContentView();

    protected int defineLayout() {
        return R.layout.dialog_base;
    }


    /**
     * Implementation not required
     **/
    public void defineActionForCancelBtn(ImageView closeBtn) {

    }

    public void setOnActionClickListener() {
    }

    public interface DialogButtonAction {
        void clickOnButton();

        void clickOnCancelBtn();
    }

}
