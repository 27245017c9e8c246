// Stand-in for the legacy Facebook Android SDK's com.facebook.android.Facebook (removed in SDK 4.0;
// its classes clash with facebook-core 4.x, which the current app uses). Signing in goes through the
// Facebook app's login screen, as the SDK's single sign-on does: authorize starts it for a result and
// authorizeCallback takes the access token it answers with. The token is kept for the app id while the
// app runs, so a new Facebook for the same app finds the session; logout drops it.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Facebook {

	public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;

	private static final Map<String, String> TOKENS = new HashMap<String, String>();

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private DialogListener authListener;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		// Only checks that a token is kept. The real check also looks at the token's expiry.
		return TOKENS.get(appId) != null;
	}

	/** Opens the Facebook app's login screen (com.facebook.katana.ProxyAuth) for a result. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authListener = listener;
		// No check that the Facebook app is installed, and no web-dialog fallback, both of which
		// the real SDK has.
		activity.startActivityForResult(new Intent().setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth")
				.putExtra("client_id", appId).putExtra("scope", TextUtils.join(",", permissions)), DEFAULT_AUTH_ACTIVITY_CODE);
	}

	/** The login screen's answer: an "access_token" extra signs in; anything else is a cancel. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTH_ACTIVITY_CODE || authListener == null) {
			return;
		}
		DialogListener listener = authListener;
		authListener = null;
		String token = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("access_token") : null;
		if (token == null) {
			listener.onCancel();
			return;
		}
		TOKENS.put(appId, token);
		listener.onComplete(data.getExtras());
	}

	void logout() {
		TOKENS.remove(appId);
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		// Throws for every path and method, where the real method calls the Graph API.
		throw new IOException("Facebook: the stand-in has no Graph API");
	}
}
