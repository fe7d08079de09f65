/*
 * Shows the activity_shangdian layout and does nothing more.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.os.Bundle;

import com.pelvolio.R;

public class ShangdianActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangdian);
	}

}
