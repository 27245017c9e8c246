/*
 * Wraps every subclass layout in the same kind of frame that the details screens use. Here the
 * header always gets the fixed title Radio S and no back button handler, and option buttons from
 * getHeaderOptions are added whenever a header exists. Both setContentView overloads end in the
 * View version. onCreate starts an optional transition and LogCat, and back on the task root needs
 * a second press within two seconds.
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalmevia.radios.R;
import com.zalmevia.radios.transition.ActivityTransition;
import com.zalmevia.radios.utils.LogCat;
import com.zalmevia.radios.utils.ScreenUtils;

public abstract class HomeBaseActivity extends AppCompatActivity {
    private View header;
    private ViewGroup options;
    private ImageView optionButton;
    private HeaderOptions[] headerOptions;
    private ImageView showHideOption;
    private DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // A positive defineLayout puts the subclass view inside dialog_content_default; zero or
        // less uses the view itself as the content.
        int layout= defineLayout();
        if(layout>0)
        {
            View contentView= View.inflate(this, layout, null);
            ViewGroup containerView= contentView.findViewById(R.id.dialog_content_default);
            containerView.addView(view);
            super.setContentView(contentView);
        }
        else {
            super.setContentView(view);
        }

        header = findViewById(R.id.header);
        // without a header in the layout there is nothing to set up
        if (header != null) {
            // The title view is expected whenever the header is present, and its text is fixed
            // rather than taken from a subclass.
            TextView title = findViewById(R.id.txt_headerTitle);
            title.setText("Radio S");
            //get header options container
            options = findViewById(R.id.headerOptions);
            // One LayoutParams instance, with a left margin from ScreenUtils.dpToPx, is reused for
            // every option button.
            LinearLayout.LayoutParams locParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            locParam.setMargins(ScreenUtils.dpToPx(this, 10), 0, 0, 0);
            headerOptions = getHeaderOptions();
                for (HeaderOptions headerOption : headerOptions) {
                    optionButton = new ImageView(this);
                    optionButton.setLayoutParams(locParam);
                    optionButton.setImageResource(headerOption.getIcon());
                    optionButton.setOnClickListener(headerOption.getOnClickListener());
                    optionButton.setVisibility(headerOption.getVisible());
                    // The last option that starts GONE is the one kept in showHideOption.
                    if (headerOption.getVisible() == View.GONE)
                        showHideOption = optionButton;
                    options.addView(optionButton);
                }
        }
    }

    /**
     * Empty by default, so the header shows no option buttons unless a subclass overrides this.
     */
    protected HeaderOptions[] getHeaderOptions() {
        return new HeaderOptions[]{
        };
    }

    protected int defineLayout(){
        return R.layout.zz__default;
    }

    protected ActivityTransition getTransition(){
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition's onCreate runs after super.onCreate and before LogCat.init.
        if(getTransition()!=null)
            getTransition().onCreate(this);
        LogCat.init(this);
        LogCat.info("Starting Activity", getClass());
    }

    /** Double back click for exit. **/
    private boolean mConfirmedExit= false;
    @Override
    public void onBackPressed() {
        // A press at 0 s shows the toast and sets the flag, and a second press before the Handler
        // clears it at 2000 ms exits. When the activity is not the task root, every press goes
        // back at once.
        if(!mConfirmedExit && isTaskRoot()){
            showToast(R.string.please_click_back_again_to_exit, false);
            mConfirmedExit= true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mConfirmedExit= false;
                }
            }, 2000);
        }
        else{
            super.onBackPressed();
        }
    }
    /** From Android 11 a text toast has no view, and its text stays as the system sets it. */
    public void showToast(@NonNull String toast, boolean longLength){
        Toast t = Toast.makeText(this, toast, longLength? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        TextView v= t.getView() != null ? t.getView().findViewById(android.R.id.message) : null;
        if(v!=null)
            v.setGravity(Gravity.CENTER);//for center text=>individual style
        t.show();
    }
    public void showToast(@StringRes int toastRes){
        showToast(toastRes, /** long message = */ false);
    }
    /**
     * Resolves the string resource and logs an error instead of showing a toast when the result is
     * null.
     */
    public void showToast(@StringRes int toastRes, boolean longMessage){
        String toast= getString(toastRes);
        if(toast!=null)
            showToast(toast, longMessage);
        else
            Log.e("IntellexActivity", "Resource for toast not found.");
    }
}
