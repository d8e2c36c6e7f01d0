/*
 * Shows a lock-screen alert whose title is the app name, with an OK button, a close button and a
 * list, all found through resource names resolved by NotificationHelper. onResume rebuilds the
 * list and sizes it, and onPause stops the home-key watcher that onResume started. A list row or
 * OK finishes the alert and brings UnityTestActivity forward, close ends the whole process, and a
 * home-key press only finishes the alert.
 */
package com.jalderio.amld.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalderio.amld.plugin.UnityPlugin;
import com.jalderio.amld.util.HomeWatcherReceiver;
import com.jalderio.amld.util.Logger;
import com.jalderio.amld.util.NotificationHelper;
import com.jalderio.amld.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlertActivity extends Activity implements View.OnClickListener, HomeWatcherReceiver.OnHomePressedListener {

	private TextView titleText;
	private Button okBtn;
	private ImageButton closeBtn;
	private ListView listView;
	final int maxMsgLength=55;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Any failure while inflating or wiring views, such as a lookup that finds no view and
		// leaves a null, reaches the catch, which logs and ends the process.
		try {
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			setContentView(NotificationHelper.GetLayoutIdByName(
					"mine_alert_layout", this));
			titleText = (TextView) findViewById(NotificationHelper
					.GetIdByName("alertTitle", this));
			titleText.setText(UnityPlugin.GetAppname(this).toString());
			okBtn = (Button) findViewById(NotificationHelper.GetIdByName(
					"alert_ok_btn", this));
			okBtn.setOnClickListener(this);
			okBtn.getBackground().setAlpha(255);  //0~255透明度值
			closeBtn = (ImageButton) findViewById(NotificationHelper
					.GetIdByName("alert_close_btn", this));
			closeBtn.setOnClickListener(this);
			closeBtn.getBackground().setAlpha(255);
			listView = (ListView) findViewById(NotificationHelper
					.GetIdByName("lv", this));
			F_RefreshList();
		} catch (Exception e) {
			Logger.d("弹窗失败，关掉窗口", false);
			System.exit(0);
		}
	}

	/**
	 * The adapter is replaced on each call, and the keys title, msg and time are bound in that
	 * order to the row's three text views. getData returns a new empty list, so there are zero
	 * rows.
	 */
	void F_RefreshList() {
		SimpleAdapter listAdapter = new SimpleAdapter(
				this,
				getData(),
				NotificationHelper
						.GetLayoutIdByName("mine_mgame_vlist", this),
				new String[] { "title", "msg", "time" },
				new int[] {
						NotificationHelper.GetIdByName("title_txt", this),
						NotificationHelper.GetIdByName("info_txt", this),
						NotificationHelper.GetIdByName("time_txt", this) });
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		// The height is set after the adapter is attached, because the sizing method reads rows
		// back through listView.getAdapter().
		F_ListViewSetHeight();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Finishing first keeps the alert out of the back stack; CLEAR_TOP with NEW_TASK
				// brings an existing UnityTestActivity forward and closes whatever sits above it.
				finish();
				Intent intent = new Intent(AlertActivity.this,
						UnityTestActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sets the list height to the measured height of the first rows, capped at three, plus 10dp.
	 * For example, five 60px rows give 180px plus 10dp, and zero rows give just 10dp.
	 */
	void F_ListViewSetHeight() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		int count=adapter.getCount();
		if(count>3)
		{
			count=3;
		}
		for (int i = 0; i < count; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// A spec of 0 encodes UNSPECIFIED with size 0, so this repeats the measurement above.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight +  Util.dip2px(this, 10f);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	private List<Map<String, Object>> getData() {
		return new ArrayList<Map<String, Object>>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is made on each resume and stopped in onPause, so home presses are
		// watched only while the alert is in the foreground.
		mHomeWatcher=new HomeWatcherReceiver(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
		F_RefreshList();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
	}

	private HomeWatcherReceiver mHomeWatcher;
	
	@Override
	public void onClick(View view) {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // System.exit stops the whole process, not only this activity.
        if (view == closeBtn){
        	System.exit(0);
        }else if(view==okBtn){
        	finish();
			 Intent intent = new Intent(this, UnityTestActivity.class); 
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			 startActivity(intent);
        }
	}
	@Override
	public void onHomePressed() {
		finish();
	}
	@Override
	public void onHomeLongPressed() {
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
