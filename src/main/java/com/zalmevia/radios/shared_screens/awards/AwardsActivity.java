/*
 * Shows one award: reads its id from the launch intent, asks AwardModel for the data and, in
 * onFinish, fills the title, the HTML description, the header image and a row of channel logos
 * with a label. A collapsing app bar fades the header image out and the toolbar logo in as it
 * collapses. In onFailure, a lost connection leads to a dialog that can retry the same id, and any
 * other failure leads to a toast. Finishing while first in the task opens the home screen.
 */
package com.zalmevia.radios.shared_screens.awards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.AwardPOJO;
import com.zalmevia.radios.base_activity.BaseActivity;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.Connectivity;
import com.zalmevia.radios.utils.ScreenUtils;
import com.zalmevia.radios.utils.glide.GlideUtil;
import com.zalmevia.radios.views.NoInternetConnectionDialog;

import java.util.Locale;

public class AwardsActivity extends BaseActivity implements AwardsModelInterface.OnAwardFinishListener {

    @BindView(R.id.frameLayout)
    ImageView newsImage;

    @BindView(R.id.title)
    MonteserratMediumView title;

    @BindView(R.id.description)
    MonteserratLightView description;

    @BindView(R.id.back_btn)
    View backBtn;

    @BindView(R.id.main_appbar_)
    AppBarLayout appBarLayout;

    @BindView(R.id.main_collapsing_)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.logo_toolbar)
    ImageView logoToolbar;

    @BindView(R.id.toolbar_)
    Toolbar toolbar;

    @BindView(R.id.scroll)
    NestedScrollView scrollView;

    @BindView(R.id.channel_img)
    LinearLayout channelImg;

    /**
     * Read from the intent in onCreate and kept so the retry dialog in onFailure can ask for the
     * same award again.
     */
    private int id;
    private AwardModel awardModel;
    /**
     * Running sum of every scrollY reported by the scroll listener.
     */
    private int mScrolled;

    public static void start(Context context, int id) {
        starter(context, id).start();
    }

    public static Intent getStartIntent(Context context, int id) {
        return starter(context, id).getIntent();
    }

    /**
     * Puts the id under the key named by IntentKeys.id; start launches the screen, while
     * getStartIntent only returns the intent for callers that launch it themselves.
     */
    private static ActivityStarter starter(Context context, int id) {
        return new ActivityStarter(context, AwardsActivity.class)
                .put(IntentKeys.id.toString(), id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The value is parsed from its toString form, so an id stored either as an Integer
                // or as a numeric String is read; a non-numeric value throws
                // NumberFormatException.
                Object object = bundle.get(IntentKeys.id.toString());
                if (object != null) {
                    id = Integer.parseInt(object.toString());
                    // Locale.US keeps the digits ASCII; id 42 gives "/42".
                    setIdForEvents(String.format(Locale.US, "/%d", id));
                    awardModel = new AwardModel();
                    // The request is only enqueued here; its result comes back later through
                    // onFinish or onFailure on this activity.
                    awardModel.getAwardData(this, "token", id);
                }
            }
        }

        setContentView(R.layout.activity_awards);
        ButterKnife.bind(this);
        showProgress(false);

        backBtn.setOnClickListener(view -> onBackPressed());

        int widthScreen = ScreenUtils.getScreenWidth(this);
        // The header image is 53% of the screen width; a 1080 px wide screen gives 572 px, as the
        // cast truncates 572.4.
        newsImage.getLayoutParams().height = (int) (widthScreen * 0.53);
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The app bar is expanded only when the sum is exactly zero while both the current
                // and the old scrollY are negative, the current one below -10.
                mScrolled = mScrolled + scrollY;
                if (mScrolled == 0 && scrollY < -10 && oldScrollY < 0) {
                    appBarLayout.setExpanded(true, true);
                }
            }
        });

    }

    @Override
    public void onFinish(AwardPOJO pojo) {

        showProgress(false, false);
        title.setText(pojo.getItem().getTitle());

        // The flags form of Html.fromHtml exists from API 24 (N); older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(pojo.getItem().getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            description.setText(Html.fromHtml(pojo.getItem().getDescription()));
        }


        // Image paths in the response are appended to a fixed host to make a full URL.
        GlideUtil.setPostImage("https://app.audio-portal.example" + pojo.getItem().getImage(), newsImage);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
            // range runs from 0 when expanded to 1 when fully collapsed; an offset of -150 with a
            // scroll range of 300 gives 0.5, so the header image is drawn at half alpha.
            float range = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            newsImage.setAlpha(1 - range);
            // fade the toolbar logo in over the last part of the collapse
            if (range > 0.6) {
                double temp = range - 0.6;
                // The logo alpha is 2.5 times the part of range above 0.6: range 0.8 gives 0.5 and
                // range 1.0 gives exactly 1.0.
                logoToolbar.setAlpha((float) (temp + (temp * 1.5)));
            } else {
                logoToolbar.setAlpha(0);
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            // The overlay color is set only at full collapse and transparency only at or below
            // 0.6, so between the two the toolbar keeps whichever color it had last.
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.alarm_overlay));
            }

        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ScreenUtils.dpToPx(this, 10), 0, 0, 0);

        // A single 20 dp square params object is shared by every channel logo, and its right
        // margin is set again on each pass.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 20),
                ScreenUtils.dpToPx(this, 20));

        // null means no channel has been seen yet, so the ", " separator goes only before the
        // second name onward, e.g. "A" then "A, B".
        String channelNames = null;
        for (int i = 0; i < pojo.getItem().getChannel().size(); i++) {
            // A logo is added for every channel, and the label lists every channel's name.
            channelNames = (channelNames == null ? "" : channelNames + ", ") + pojo.getItem().getChannel().get(i).getName();

            ImageView image = new ImageView(this);
            imageParams.setMargins(0, 0, ScreenUtils.dpToPx(this, 5), 0);
            image.setLayoutParams(imageParams);
            GlideUtil.setPostImage("https://app.audio-portal.example" + pojo.getItem().getChannel().get(i).getLogo(), image);
            channelImg.addView(image);
        }


        TextView textView = new TextView(this);
        // With no channels the name stays null and no label is added.
        if (channelNames != null) {
            textView.setText(String.format(getString(R.string.slusajte), channelNames));
            textView.setTextColor(getResources().getColor(R.color.design_light_grey_color));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/montserrat_light.ttf"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setLayoutParams(params);
            channelImg.addView(textView);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        if (!Connectivity.isConnected(this)) {

            if (!isFinishing()) {
                NoInternetConnectionDialog noInternetConnectionDialog = new NoInternetConnectionDialog(this, new BaseDialog.DialogButtonAction() {
                    @Override
                    public void clickOnButton() {
                        // The retry asks for the same stored id and reports back to this activity
                        // again.
                        awardModel.getAwardData(AwardsActivity.this, "token", id);
                    }

                    @Override
                    public void clickOnCancelBtn() {
                        finish();
                    }
                });
                // The dialog cannot be dismissed by back or by touching outside, so the user must
                // choose retry or cancel.
                noInternetConnectionDialog.setCancelable(false);
                noInternetConnectionDialog.setCanceledOnTouchOutside(false);
            }

        } else {
            Toast.makeText(AwardsActivity.this, getResources().getString(R.string.something_get_wrong), Toast.LENGTH_SHORT).show();
        }
        showProgress(false, true);
    }

    @Override
    public void finish() {
        super.finish();
        // When this screen is first in its task, the home screen is started so that closing it
        // leaves the user there instead of leaving the task empty.
        if (isTaskRoot()) {
            HomeActivity.start(AwardsActivity.this);
        }
    }

    @Override
    protected String setLogName() {
        return "Awards";
    }

    @Override
    public boolean isBlurBackground() {
        return true;
    }

    /**
     * The constant's name, "id", is the extra key used by starter and read back in onCreate.
     */
    private enum IntentKeys {
        id;
    }
}
