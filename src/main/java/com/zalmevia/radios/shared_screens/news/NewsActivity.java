/*
 * Shows one news item whose id arrives as an intent extra. onCreate checks the id, starts the
 * asynchronous load through NewsModel and sets up the layout; the model later calls onFinish or
 * onFailure on this activity. onFinish fills the title, date, HTML description and header image,
 * then ties the collapsing app bar's offset to the fading of the header image and toolbar logo. A
 * failure offers a retry dialog when offline and otherwise shows a short toast. Closing the screen
 * reopens Home when nothing else is left in the task.
 */
package com.zalmevia.radios.shared_screens.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.NewsPOJO;
import com.zalmevia.radios.base_activity.BaseActivity;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.fonts.MonteserratLightView;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.Connectivity;
import com.zalmevia.radios.utils.DateTimeFormat;
import com.zalmevia.radios.utils.ScreenUtils;
import com.zalmevia.radios.utils.glide.GlideUtil;
import com.zalmevia.radios.views.NoInternetConnectionDialog;

import java.util.Locale;

public class NewsActivity extends BaseActivity implements NewsModelInterface.OnFinishListener {

    @BindView(R.id.frameLayout)
    ImageView newsImage;
    @BindView(R.id.title)
    MonteserratMediumView title;
    @BindView(R.id.description)
    MonteserratLightView description;
    @BindView(R.id.date)
    MonteserratLightView date;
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

    /**
     * News id read from the launching intent; only values above zero start a load, and the retry
     * dialog reuses it.
     */
    private int id;
    private NewsModel mModel;
    /**
     * Running sum of every scrollY the scroll view reports, compared with zero in the scroll
     * listener.
     */
    private int mScrolled;

    /**
     * The constant's name, "id", is the intent extra key, so the writer in starter and the reader
     * in onCreate stay in step.
     */
    private enum IntentKeys {
        id
    }

    public static void start(Context context, int newsId) {
        starter(context, newsId).start();
    }

    public static Intent getStartIntent(Context context, int newsId) {
        return starter(context, newsId).getIntent();
    }

    /**
     * Shared by start and getStartIntent so both build the same intent with the news id under the
     * enum-derived key.
     */
    private static ActivityStarter starter(Context context, int newsId) {
        return new ActivityStarter(context, NewsActivity.class)
                .put(IntentKeys.id.toString(), newsId);
    }

    @Override
    protected String setLogName() {
        return "News";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Read as a plain Object and parsed from its string form, so an Integer 42 or a
                // String "42" both give 42.
                Object idObject = bundle.get(IntentKeys.id.toString());
                if (idObject != null) {
                    id = Integer.parseInt(idObject.toString());
                    // A zero or negative id ends the screen without making a request.
                    if (id > 0) {
                        // Locale.US keeps ASCII digits, so id 42 becomes "/42".
                        setIdForEvents(String.format(Locale.US, "/%d", id));
                        mModel = new NewsModel();
                        // The request is asynchronous; results come back through onFinish or
                        // onFailure on this activity.
                        mModel.getNewsData(this, "token", id);
                    } else {
                        finish();
                    }
                }
            }
        }
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        showProgress(false);
        backBtn.setOnClickListener(v -> onBackPressed());
        int width = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = newsImage.getLayoutParams();
        // Header height is 53% of screen width, truncated: a screen 1080 pixels wide gives 572.
        params.height = (int) (width * 0.53);
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The app bar expands only when the running sum lands on exactly zero, with this
                // scrollY below -10 and the previous one negative.
                mScrolled += scrollY;
                if (mScrolled == 0) {
                    if (scrollY < -10 && oldScrollY < 0) {
                        appBarLayout.setExpanded(true, true);
                    }
                }
            }
        });
    }

    @Override
    public void onFinish(NewsPOJO newsPOJO) {
        showProgress(false, false);
        title.setText(newsPOJO.getItem().getTitle());
        date.setText(DateTimeFormat.parseDateToddMMyyyy(newsPOJO.getItem().getDate()));
        // API 24 and later take the flags argument; older versions use the one-argument form. Both
        // turn the description's HTML into styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(newsPOJO.getItem().getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            description.setText(Html.fromHtml(newsPOJO.getItem().getDescription()));
        }
        // The item's image path is appended to a fixed base address before loading into the
        // header.
        GlideUtil.setPostImage("https://app.example" + newsPOJO.getItem().getImage(), newsImage);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout1, verticalOffset) -> {
            // offsetAlpha is the collapsed fraction, 0 fully expanded and 1 fully collapsed; the
            // header image fades as its inverse.
            float offsetAlpha = (float) Math.abs(verticalOffset) / appBarLayout1.getTotalScrollRange();
            newsImage.setAlpha(1 - offsetAlpha);
            if (offsetAlpha > 0.6) {
                // Above 0.6 the logo alpha is 2.5 times the excess: an offsetAlpha of 0.8 gives
                // 0.5, and full collapse gives 1.0.
                logoToolbar.setAlpha((float) (offsetAlpha - 0.6 + (1.5) * (offsetAlpha - 0.6)));
            } else {
                logoToolbar.setAlpha(0);
                // At or below 0.6 the logo is hidden and the toolbar made transparent; between 0.6
                // and full collapse the toolbar keeps its last colour.
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            if (Math.abs(verticalOffset) == appBarLayout1.getTotalScrollRange()) {
                // Collapsed
                toolbar.setBackgroundColor(getResources().getColor(R.color.alarm_overlay));
            }
        });
    }

    @Override
    public boolean isBlurBackground() {
        return true;
    }

    @Override
    public void finish() {
        // When this activity is the only one in its task, Home is started after finishing, so
        // leaving the news does not empty the task.
        super.finish();
        if (isTaskRoot())
            HomeActivity.start(this);
    }

    @Override
    public void onFailure(String message) {
        // Offline, a retry dialog is built that back and outside touches cannot dismiss; online,
        // only a toast appears, and the progress state is updated in both cases.
        if (!Connectivity.isConnected(this)) {
            if (!isFinishing()) {
                NoInternetConnectionDialog networkErrorDialog = new NoInternetConnectionDialog(this, new BaseDialog.DialogButtonAction() {

                    @Override
                    public void clickOnButton() {
                        // Retry repeats the same request with the stored id and model.
                        mModel.getNewsData(NewsActivity.this, "token", id);
                    }

                    @Override
                    public void clickOnCancelBtn() {
                        NewsActivity.this.finish();
                    }
                });

                networkErrorDialog.setCancelable(false);
                networkErrorDialog.setCanceledOnTouchOutside(false);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.something_get_wrong), Toast.LENGTH_SHORT).show();
        }
        showProgress(false, true);
    }
}
