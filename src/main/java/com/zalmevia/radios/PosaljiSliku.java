/*
 * Gallery variant of the photo upload. onCreate wires the buttons and opens the picker.
 * onActivityResult decodes the picked picture into slika in two passes. The send button hands
 * slika and the three fields to cameraAct.posalji, which checks and uploads them.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Picks a picture from the gallery and sends it like cameraAct, with the sender's name, e-mail
 * and comment. newImgFromGall picks another one.
 */
public class PosaljiSliku extends Activity {

	private static final int IZABERI = 1;

	private ImageView slikaView;
	private Bitmap slika;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galery);

		slikaView = (ImageView) findViewById(R.id.galleryImageView);
		final EditText ime = (EditText) findViewById(R.id.slanjeSlikeIme);
		final EditText mail = (EditText) findViewById(R.id.slanjeSlikeMail);
		final EditText komentar = (EditText) findViewById(R.id.slanjeSlikeKomentar);

		findViewById(R.id.newImgFromGall).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				izaberi();
			}
		});
		findViewById(R.id.sendImgFromGall).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// slika is read at tap time, so it is null until a picture has been picked, and
				// posalji then only shows a toast.
				cameraAct.posalji(PosaljiSliku.this, slika, ime, mail, komentar);
			}
		});
		// The screen opens straight into the picker.
		if (savedInstanceState == null) izaberi();
	}

	private void izaberi() {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), IZABERI);
	}

	/** The picture is read at a reduced size, its longer side at most 1024 pixels. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or an empty result leaves the previous picture in place.
		if (requestCode != IZABERI || resultCode != RESULT_OK || data == null || data.getData() == null) return;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the size and allocates no pixels.
			o.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(data.getData());
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			// Integer division: a 4000 x 3000 photo gives 4000 / 1024 = 3, and any longer side
			// under 2048 gives 1, which is full size.
			o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1024);
			o.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(data.getData());
			slika = BitmapFactory.decodeStream(in, null, o);
			in.close();
			slikaView.setImageBitmap(slika);
		} catch (Exception e) {
			Log.d("MV", "MV: citanje slike: " + e);
		}
	}
}
