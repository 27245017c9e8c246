/*
 * Camera variant of the photo upload, and home of posalji, which PosaljiSliku shares. onCreate
 * wires the fields and opens the camera, and onActivityResult keeps the returned picture in slika.
 * posalji checks the inputs on the UI thread, compresses the picture, posts it on a worker thread
 * and reports back on the UI thread.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Takes a photo with the camera app and sends it, with the sender's name, e-mail and comment, to
 * the server PosaljiMail writes to. newImg takes another photo.
 */
public class cameraAct extends Activity {

	private static final int SLIKAJ = 1;

	private ImageView slikaView;
	private EditText ime, mail, komentar;
	/**
	 * Null until the camera returns a picture; it is not saved when the activity is recreated.
	 */
	private Bitmap slika;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfromcamera);

		slikaView = (ImageView) findViewById(R.id.imageFromCamera);
		ime = (EditText) findViewById(R.id.slanjeSlikeIme);
		mail = (EditText) findViewById(R.id.slanjeSlikeMail);
		komentar = (EditText) findViewById(R.id.slanjeSlikeKomentar);

		findViewById(R.id.newImg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				slikaj();
			}
		});
		findViewById(R.id.uploadImg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				posalji(cameraAct.this, slika, ime, mail, komentar);
			}
		});
		// The screen opens straight into the camera.
		if (savedInstanceState == null) slikaj();
	}

	private void slikaj() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SLIKAJ);
	}

	/** Without an output file the camera app returns a thumbnail in the "data" extra. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SLIKAJ && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			slika = (Bitmap) data.getExtras().get("data");
			slikaView.setImageBitmap(slika);
		}
	}

	/**
	 * Posts the picture as JPEG, with the name, e-mail, comment and station in the query, on a
	 * background thread. The e-mail must pass PosaljiMail's check; the screen closes once the
	 * server has taken the picture.
	 */
	static void posalji(final Activity a, Bitmap slika, EditText ime, EditText mail, EditText komentar) {
		if (slika == null) {
			Toast.makeText(a, a.getString(R.string.po_aljite_sliku), Toast.LENGTH_SHORT).show();
			return;
		}
		// Read now on the UI thread, because the worker must not touch the views.
		final String sIme = ime.getText().toString(), sMail = mail.getText().toString(), sKomentar = komentar.getText().toString();
		// Needs text before the @, text after it, a dot, and only lowercase letters to the end, so
		// an upper-case ending or a missing dot after the @ fails.
		if (!sMail.matches(".+@.+\\.[a-z]+")) {
			new AlertDialog.Builder(a).setMessage("Molimo Vas unesite validnu mail adresu.").setPositiveButton("OK", null).show();
			return;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Compressed at quality 90 before the worker starts, so body is fixed and the worker never
		// touches the bitmap.
		slika.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		final byte[] body = jpeg.toByteArray();
		Toast.makeText(a, "Šaljem ...", Toast.LENGTH_SHORT).show();

		new Thread(new Runnable() {
			public void run() {
				boolean poslata = false;
				try {
					String urlServer = "http://www.radio-app.example/apps/androidimagesnd.php?ime=" + URLEncoder.encode(sIme, "UTF-8")
							+ "&email=" + URLEncoder.encode(sMail, "UTF-8") + "&komentar=" + URLEncoder.encode(sKomentar, "UTF-8")
							+ "&radio=" + URLEncoder.encode(SplashActivity.radioStanica, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(urlServer).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "image/jpeg");
					// The exact length is known, so the body streams without being buffered by the
					// connection and the server gets a Content-Length.
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					// Any 2xx counts as sent (200 / 100 = 2); 3xx, 4xx, 5xx and a network
					// exception leave poslata false.
					poslata = conn.getResponseCode() / 100 == 2;
					conn.disconnect();
				} catch (Exception e) {
					Log.d("MV", "MV: slanje slike: " + e);
				}
				// Copied into a final local so the inner Runnable can capture it.
				final boolean ok = poslata;
				a.runOnUiThread(new Runnable() {
					public void run() {
						if (ok) {
							Toast.makeText(a, "Slika je poslata.", Toast.LENGTH_SHORT).show();
							// Closes whichever screen called posalji, cameraAct or PosaljiSliku;
							// on failure the screen stays open so the user can try again.
							a.finish();
						} else {
							Toast.makeText(a, R.string.do_lo_je_do_gre_ke_poku_ajte_ponovo_, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
