/*
 * Shows a grid of menu tiles built from three arrays indexed by the same position. A tap turns
 * that position's class name into an Activity in this package and starts it.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.android.R;

/**
 * Menu of the animations: one tile per animation screen, each starting its activity by class name.
 */
public class AnimsMenuActivity extends Activity {

	private static final int[] ICONS = { R.drawable.anims_ladung, R.drawable.anims_hcl, R.drawable.anims_hac,
			R.drawable.anims_autoprotolyse, R.drawable.anims_lf };
	private static final int[] LABELS = { R.string.anims_ladung, R.string.anims_hcl, R.string.anims_hac,
			R.string.anims_autoprotolyse, R.string.anims_lf };
	/**
	 * getCount uses ACTIVITIES.length, so ICONS and LABELS need at least as many entries, in the
	 * same order.
	 */
	private static final String[] ACTIVITIES = { "AnimsChargesMenuActivity", "AnimsHclH2oAnimationActivity",
			"AnimsHacH2oLupeActivity", "AnimsAutoprotolyseLupeActivity", "AnimsLeitfaehigkeitActivity" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anims_activity_menu);

		GridView gridView = (GridView) findViewById(R.id.gridView_menuItems);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() { return ACTIVITIES.length; }
			public Object getItem(int position) { return ACTIVITIES[position]; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled convertView is reused, and only its icon and label are reset.
				View item = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.anims_item_menu, parent, false);
				((ImageView) item.findViewById(R.id.imageView_icon)).setImageResource(ICONS[position]);
				((TextView) item.findViewById(R.id.textView_label)).setText(LABELS[position]);
				return item;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// For position 1 this resolves
					// com.obdarex.android.animations.app.AnimsHclH2oAnimationActivity. If no class
					// has that name, the exception is caught and the tap does nothing.
					startActivity(new Intent(AnimsMenuActivity.this,
							Class.forName(AnimsMenuActivity.class.getPackage().getName() + "." + ACTIVITIES[position])));
				} catch (ClassNotFoundException e) {}
			}
		});
	}

}
