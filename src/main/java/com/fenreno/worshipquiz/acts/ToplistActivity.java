/*
 * Shows a ranked toplist as a column of rows that slide in one after another. onCreate sets the
 * layout, and initControls stores the context, inflater and views in static fields. The static
 * show(Toplist) reads those fields, so it must only be called after an instance has been created.
 * show clears the list and schedules one main-thread task per entry, and each task builds, styles
 * and animates a single row through addLayoutToContent.
 */
package com.fenreno.worshipquiz.acts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreno.music.SoundPoolPlayer;
import com.fenreno.net.Urls;
import com.fenreno.utils.FontUtils;
import com.fenreno.utils.Utils;
import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.game.Game;
import com.fenreno.worshipquiz.game.Toplist;
import com.fenreno.worshipquiz.game.ToplistItem;

public class ToplistActivity extends Activity {
	private static Context mContext;
	private static LayoutInflater mLayoutInflater;
	
	// UI
	private static FrameLayout FLToplist;
	private static TextView textViewTitle;
	private static LinearLayout LLToplistContent;
	
	/**
	 * Bound to the main looper, so every row task posted by show runs on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toplist);
        

        
        initControls();
    }

	private void initControls() {
		mLayoutInflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mContext = this;
		
		FLToplist = (FrameLayout)findViewById(R.id.FLToplist);
		if (getIntent().getExtras() != null) {
			// Matches the extra that the game menu's fourth item puts on its intent when it starts
			// this activity.
			if (getIntent().getExtras().getString("from").equals("gamemenu")) {
				Urls.getShowToplistUrl(Game.GameType.ALL_PLAY.toString(), "all");
			}
		}
		
		ImageView imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPoolPlayer.playClick();
				ToplistActivity.this.finish();
			}
		});
		
		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		LLToplistContent = (LinearLayout)findViewById(R.id.LLToplistContent);
		
		textViewTitle.setText(Html.fromHtml("<b>Toplist</b>"));
		FontUtils.createCustomFont(this, textViewTitle, "prototype.ttf", false);
	}
	
	@SuppressLint("DefaultLocale")
	public static void show(Toplist toplist) {
		// Only the all direction sets a background; any other value leaves the frame's current
		// background in place.
		switch (toplist.getDir()) {
			case "all":
			FLToplist.setBackgroundResource(R.drawable.background_aqua);
				break;
		}
		
		// Clearing first, with the rows still pending, keeps a repeated show() from stacking a
		// second copy of the list.
		mHandler.removeCallbacksAndMessages(null);
		LLToplistContent.removeAllViews();
		textViewTitle.setText(Html.fromHtml("<b>Toplist</b>"));
		for (int i = 0; i < toplist.size(); i++) {
			final ToplistItem item = toplist.get(i);
			final int id = i;
			// Each entry is delayed by 100 ms times its index, so four entries appear at 0, 100,
			// 200 and 300 ms. The loop variable is copied into the final id because the anonymous
			// Runnable cannot capture a local that the loop keeps changing.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					addLayoutToContent(id + 1, item);
				}
			}, 100 * i);
		}
	}
	
	/**
	 * i is the 1-based rank passed by show, so the first entry arrives as 1.
	 */
	private static void addLayoutToContent(int i, ToplistItem item) {
		View root = mLayoutInflater.inflate(R.layout.toplist_item, LLToplistContent, false);
		
		TextView textViewId = (TextView) root.findViewById(R.id.textViewId);
		TextView textViewName = (TextView) root.findViewById(R.id.textViewName);
		TextView textViewPoints = (TextView) root.findViewById(R.id.textViewPoints);
		
		FontUtils.createCustomFont(mContext, textViewId, "prototype.ttf", false);
		FontUtils.createCustomFont(mContext, textViewName, "prototype.ttf", false);
		FontUtils.createCustomFont(mContext, textViewPoints, "prototype.ttf", false);
		
		textViewId.setText(Html.fromHtml("<b>" + String.valueOf(i)  + ".</b>"));
		textViewName.setText(item.getName());
		textViewPoints.setText(Html.fromHtml("<b>" + item.getScore() + "</b>"));
		
		// The entry whose name equals MainActivity.game.nickwas gets opaque black text in all
		// three columns.
		if (MainActivity.game.nickwas.equals(item.getName())) {
			int colorMe =  Color.parseColor("#ff000000");
			textViewId.setTextColor(colorMe);
			textViewName.setTextColor(colorMe);
			textViewPoints.setTextColor(colorMe);
		}
		
		
		// Even ranks get a translucent white stripe. Ranks 1 to 3 then get badge_white, which
		// replaces that stripe, so rank 2 ends with the badge rather than the stripe.
		if (i % 2 == 0) {
			root.setBackgroundColor(Color.parseColor("#22ffffff"));
		}
		
		if (i < 4) {
			root.setBackgroundResource(R.drawable.badge_white);
		}
		
		// Added while invisible; Utils.showViewWithAnim then runs slide_left_in on it.
		root.setVisibility(View.INVISIBLE);
		
		LLToplistContent.addView(root);
		Utils.showViewWithAnim(mContext, root, R.anim.slide_left_in, 1, 100);
	}
}
