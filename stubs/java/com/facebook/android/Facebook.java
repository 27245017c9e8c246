// Stand-in for the legacy Facebook Android SDK's com.facebook.android.Facebook (removed in SDK 4.0;
// its classes clash with facebook-core 4.x, which the current app uses). Never signed in.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	/** There is no sign-in, so there is never a session. */
	public boolean isSessionValid() {
		return false;
	}

	/** Sign-in is not offered: reported as cancelled. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onCancel();
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		throw new IOException("Facebook: not signed in");
	}
}
