/*
 * Builds the about screen from the sync model cached under the "sync" key. Contact phone, email
 * and address go into text views, and the about HTML goes into a WebView. Tapping a contact row
 * dials, composes an email or opens a map. Tapping a social icon opens whichever of three URLs the
 * model's social list supplied. When no model is cached, the text views keep their layout content,
 * and only the back button and the map frame respond to taps.
 */
package com.zalmevia.radios.views.side_menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseActivity;
import com.zalmevia.radios.content.style.TextStyle;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.zalmevia.radios.helpers.HtmlHelper;
import com.zalmevia.radios.helpers.IntentHelper;
import com.zalmevia.radios.splash.SyncPOJOModel;
import com.zalmevia.radios.utils.ActivityStarter;
import com.zalmevia.radios.utils.RedirectAction;
import com.zalmevia.radios.utils.SharedStorage;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.phone)
    MonteserratMediumView phone;
    @BindView(R.id.email)
    MonteserratMediumView email;
    @BindView(R.id.address)
    MonteserratMediumView address;
    @BindView(R.id.about)
    WebView webView;
    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.constraint_phone)
    View constraintPhone;
    @BindView(R.id.constraint_email)
    View constraintEmail;

    @BindView(R.id.fb)
    ImageView fbAction;
    @BindView(R.id.insta)
    ImageView instaAction;
    @BindView(R.id.yt)
    ImageView ytAction;
    @BindView(R.id.const_address)
    View constAddress;
    @BindView(R.id.linear_frame)
    FrameLayout linearFrame;

    private String youtubeUrl = null;
    private String instaUrl = null;
    private String facebookUrl = null;

    @BindView(R.id.frameLayout)
    FrameLayout mapImg;

    public static void start(final Context context) {
        new ActivityStarter(context, AboutActivity.class).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        showProgress(false);

        SyncPOJOModel model;

        linearFrame.setBackground(ContextCompat.getDrawable(this,R.drawable.round_top_content_shape));

        // Wired before the model check, so the map frame opens the map even when no sync data is
        // cached.
        mapImg.setOnClickListener(view -> {
            onEventClick("AboutActivity/map");
            openGoogleMaps();
        });

        // Returns the null default when nothing is stored under "sync", and then the whole block
        // below is skipped.
        model = SharedStorage.getSerializableSync(AboutActivity.this,"sync",null);

        if(model != null) {

            phone.setText(model.getSync().getContact().getPhone());
            email.setText(model.getSync().getContact().getEmail());
            address.setText(model.getSync().getContact().getAddress());


            // Scripts stay off for the about HTML, while DOM storage, caching and automatic image
            // loading are switched on for the page content.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);

            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setLoadsImagesAutomatically(true);

            // Routes link taps. An http or https URL goes to an external ACTION_VIEW handler, and
            // the WebView stays on the about page. Any other scheme, or a null URL, returns false
            // so the WebView loads it itself.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.requestFocus();

                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {

                        Context context = view.getContext();
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(in);

                        return true; //Indicates WebView to NOT load the url;
                    } else {
                        return false; //Allow WebView to load url
                    }
                }

            });



            // Mixed-content settings exist only from API 21. Compatibility mode lets some
            // non-secure resources load inside a page served from a secure base.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Uses the light font at size 12 with the white color resource. The helper turns
            // these, plus the extra link CSS, into a style header that is prepended to the raw
            // about HTML from the model.
            TextStyle style = new TextStyle("montserrat_light",12,getResources().getColor(R.color.white));

            String html = HtmlHelper.setDefaultHtmlStyle(this,style.getColor(),style.getFontName(),style.getSize(), "a { color: #e6173d; text-decoration: underline; }") + model.getSync().getAbout();

            // Loading with a base URL lets relative links and resources in the about HTML resolve
            // against it. The charset is already given in the MIME type, so the encoding argument
            // is null.
            webView.loadDataWithBaseURL(HtmlHelper.setBaseUrl(),
                    html,
                    "text/html; charset=UTF-8", null, null);

            // Each listener reads the contact data from the captured model at tap time, not at
            // bind time.
            constraintPhone.setOnClickListener(view -> {
                onEventClick("AboutActivity/makeAPhoneCall");
                makeAPhoneCall(model.getSync().getContact().getPhone());
            });

            constraintEmail.setOnClickListener(view -> {
                onEventClick("AboutActivity/sendEmail");
                IntentHelper.sendEmailIntent(this,null,null,
                        model.getSync().getContact().getEmail());
            });


            constAddress.setOnClickListener(view -> {
                onEventClick("AboutActivity/openGoogleMaps");
                openGoogleMaps();
            });

            // Scans the social list once. Names match case-insensitively, unknown names are
            // skipped, and if a name appears twice the later address wins.
            for(int i = 0; i < model.getSync().getContact().getSocial().size(); i++) {

                if (model.getSync().getContact().getSocial().get(i).getName().equalsIgnoreCase("youtube")) {
                    youtubeUrl = model.getSync().getContact().getSocial().get(i).getAddress();
                }else if (model.getSync().getContact().getSocial().get(i).getName().equalsIgnoreCase("instagram")) {
                    instaUrl = model.getSync().getContact().getSocial().get(i).getAddress();
                }else if (model.getSync().getContact().getSocial().get(i).getName().equalsIgnoreCase("facebook")) {
                    facebookUrl = model.getSync().getContact().getSocial().get(i).getAddress();
                }

            }

            // A null URL means no matching social entry was found, so the tap is ignored and no
            // click event is logged.
            ytAction.setOnClickListener(view -> {
                if(youtubeUrl != null) {
                    onEventClick("AboutActivity/youtube");
                    RedirectAction.redirectOnURLAddress(youtubeUrl,this);
                }

            });

            instaAction.setOnClickListener(view -> {
                if(instaUrl != null) {
                    onEventClick("AboutActivity/instagram");
                    RedirectAction.redirectOnURLAddress(instaUrl,this);
                }

            });

            fbAction.setOnClickListener(view -> {
                if(facebookUrl != null) {
                    onEventClick("AboutActivity/facebook");
                    RedirectAction.redirectOnURLAddress(facebookUrl,this);
                }
            });
        }

        backBtn.setOnClickListener(view -> onBackPressed());
    }

    /**
     * A fixed search URL with an explicit component, so the intent targets only that maps activity
     * instead of offering a chooser.
     */
    private void openGoogleMaps() {
        String url = "https://www.google.com/maps/search/?api=1&query=45.0000000,20.0000000";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still places the call,
     * so no call permission is needed.
     */
    private void makeAPhoneCall(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    protected String setLogName() {
        return "About";
    }

    /**
     * Returns false, unlike SettingsActivity, which returns true.
     */
    @Override
    public boolean isBlurBackground() {
        return false;
    }
}
