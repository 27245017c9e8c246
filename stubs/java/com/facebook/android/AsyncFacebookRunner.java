// Stand-in for the legacy Facebook Android SDK's com.facebook.android.AsyncFacebookRunner (removed in
// SDK 4.0). logout drops the Facebook's session and reports completion at once.
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void logout(Context context, RequestListener listener) {
		fb.logout();
		// Replies "true" on the caller's thread. The real runner replies from a background thread.
		listener.onComplete("true", null);
	}
}
