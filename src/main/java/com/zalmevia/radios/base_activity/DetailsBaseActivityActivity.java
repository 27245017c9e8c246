/*
 * Wraps every subclass layout in a shared frame with a header and fills that header from subclass
 * hooks. A title string is shown in the header, and a missing title hides the header. An array of
 * HeaderOptions is turned into image buttons. Both setContentView overloads end in the View
 * version, so a layout resource id is wrapped too. onCreate starts an optional transition and
 * LogCat, and back on the task root needs a second press within two seconds to leave.
 */
package com.zalmevia.radios.base_activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.zalmevia.radios.R;
import com.zalmevia.radios.transition.ActivityTransition;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.ScreenUtils;

/**
 * Format of activity with animation option in Header
 * Implementation of header title is required, for other option (visibility of buttons) there're
 * implementation of @{@link HeaderOptions} and method @{@link #getHeaderOptions()}
 */

public abstract class DetailsBaseActivityActivity extends AppCompatActivity {
    private View header;
    private ViewGroup options;
    private ImageView optionButton;
    private HeaderOptions[] headerOptions;
    private ImageView showHideOption;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // With a positive layout, the subclass view goes into that frame's dialog_content_default
        // container. Otherwise the view is used as is, and a header is found only if the view
        // itself contains one.
        int layout = defineLayout();
        if (layout > 0) {
            View contentView = View.inflate(this, layout, null);
            ViewGroup containerView = contentView.findViewById(R.id.dialog_content_default);
            containerView.addView(view);
            super.setContentView(contentView);
        } else {
            super.setContentView(view);
        }

        header = findViewById(R.id.header);
        if (header != null) {
            //get header options container
            options = findViewById(R.id.headerOptions);
            String headerTitle = getCustomizedHeaderTitle();

            // A header title resource of zero gives null here, which hides the whole header and
            // builds no option buttons.
            if (headerTitle != null) {
                TextView title = header.findViewById(R.id.txt_headerTitle);
                title.setText(headerTitle);

                header.findViewById(R.id.btn_headerBack).setOnClickListener(v -> onBackPressed());

                // One LayoutParams object, with a left margin from ScreenUtils.dpToPx, is shared
                // by every option button.
                LinearLayout.LayoutParams locParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                locParam.setMargins(ScreenUtils.dpToPx(this, 10), 0, 0, 0);

                headerOptions = getHeaderOptions();
                for (HeaderOptions headerOption : headerOptions) {
                    optionButton = new ImageView(this);
                    optionButton.setLayoutParams(locParam);
                    optionButton.setImageResource(headerOption.getIcon());
                    optionButton.setOnClickListener(headerOption.getOnClickListener());
                    optionButton.setVisibility(headerOption.getVisible());
                    // If several options start GONE, the last one wins, and only that button is
                    // later toggled by setHeaderOptionsVisibility.
                    if (headerOption.getVisible() == View.GONE) {
                        showHideOption = optionButton;
                    }

                    options.addView(optionButton);
                }
            } else {
                header.setVisibility(View.GONE);
            }
        }
    }

    protected abstract int getHeaderTitle();

    protected String getCustomizedHeaderTitle() {
        // Returns null for a resource id of zero or less; subclasses may override this to supply a
        // title that is not held in resources.
        if (getHeaderTitle() > 0)
            return getString(getHeaderTitle());
        return null;
    }

    /**
     * Add here options for header options
     */
    protected HeaderOptions[] getHeaderOptions() {
        return new HeaderOptions[]{
        };
    }

    protected int defineLayout() {
        return R.layout.zz__default;
    }

    /**
     * Acts on the option button recorded during setContentView, so it needs an earlier
     * setContentView with an option that started GONE.
     */
    protected void setHeaderOptionsVisibility(boolean hide) {
        if (hide)
            showHideOption.setVisibility(View.GONE);
        else
            showHideOption.setVisibility(View.VISIBLE);
    }

    protected void setTitle(String title) {
        TextView titleView = findViewById(R.id.txt_headerTitle);
        // The null check lets this run on layouts that have no header title view.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected ActivityTransition getTransition() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition's onCreate runs after super.onCreate and before LogCat is set up.
        if (getTransition() != null) {
            getTransition().onCreate(this);
        }
        LogCat.init(this);
        LogCat.info("Starting Activity", getClass());
    }


    /**
     * Double back click for exit.
     **/
    private boolean mConfirmedExit = false;

    @Override
    public void onBackPressed() {
        // On the task root, a press at 0 s shows the toast and a press at 1.5 s exits, while a
        // press at 2.5 s only shows the toast again. Activities that are not the task root go back
        // at once.
        if (!mConfirmedExit && isTaskRoot()) {
            showToast(R.string.please_click_back_again_to_exit, false);
            mConfirmedExit = true;
            // The Handler binds to this thread's looper and clears the flag after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mConfirmedExit = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Centers the text only when the toast has a view with the standard message view; from
     * Android 11 a text toast has no view.
     */
    public void showToast(@NonNull String toast, boolean longLength) {
        Toast t = Toast.makeText(this, toast, longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        TextView v = t.getView() != null ? t.getView().findViewById(android.R.id.message) : null;
        if (v != null)
            v.setGravity(Gravity.CENTER);//for center text=>individual style
        t.show();
    }

    public void showToast(@StringRes int toastRes) {
        showToast(toastRes, /** long message = */false);
    }

    public void showToast(@StringRes int toastRes, boolean longMessage) {
        // A null string is logged as an error instead of being shown.
        String toast = getString(toastRes);
        if (toast != null)
            showToast(toast, longMessage);
        else
            Log.e("IntellexActivity", "Resource for toast not found.");
    }


}
