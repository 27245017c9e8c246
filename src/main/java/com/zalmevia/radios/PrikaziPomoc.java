/*
 * Shows the help screen on the shared info layout, with the title taken from a string resource and
 * fixed text in the first of three text fields. The back button swaps its image and closes the
 * screen after a 200 ms delay. Each resume delegates to mothership, as the other screens do.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.radios.extendables.mothership;

public class PrikaziPomoc extends Activity {

	ImageView iNazad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info);

		TextView tNaslov = (TextView) findViewById(R.id.textViewDan);
		tNaslov.setText(R.string.pomo_);

		TextView t1 = (TextView) findViewById(R.id.textView1);
		TextView t2 = (TextView) findViewById(R.id.textView2);
		TextView t3 = (TextView) findViewById(R.id.textView3);

		// t2 and t3 are set to empty strings, so only the first field shows text.
		t1.setText("U fazi pisanja");
		t2.setText("");
		t3.setText("");

		iNazad = (ImageView) findViewById(R.id.imgNazad);
		iNazad.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				iNazad.setImageResource(R.drawable.backup);
				// The Handler is created on the UI thread, so the delayed runnable runs there 200
				// ms later, after the swapped image has had time to show.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						iNazad.setImageResource(R.drawable.backup);
						finish();
					}
				}, 200);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		mothership.turnRadioOnFromAlarmService(this);
	}
}
