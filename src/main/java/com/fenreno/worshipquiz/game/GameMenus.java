/*
 * Builds and drives the five-item main menu as static state shared through the class. init must
 * run first: it finds every view, stores the activity and creates the shared click listener, and
 * the animation and hide methods read those views. Tapping one of the first three items either
 * shows that item's interstitial ad or slides the menu away, requests the toplist data when online
 * and selects normal, timed or learn play. The fourth item opens ToplistActivity and the fifth
 * opens a share chooser. animateMenusIn staggers the items and pictures onto the screen,
 * animateMenusOut slides the items away together, and hideMenus hides everything at once.
 */
package com.fenreno.worshipquiz.game;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreno.facebook.FacebookDecection;
import com.fenreno.music.SoundPoolPlayer;
import com.fenreno.net.Urls;
import com.fenreno.utils.FontUtils;
import com.fenreno.utils.Utils;
import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.acts.MainActivity;
import com.fenreno.worshipquiz.acts.ToplistActivity;

public class GameMenus {
	public static FrameLayout FLMenus;
	private static TextView textViewMenu1;
	private static TextView textViewMenu2;
	private static TextView textViewMenu3;
	private static TextView textViewMenu4;
	private static TextView textViewMenu5;
	private static ImageView imageViewMenuPic1;
	private static ImageView imageViewMenuPic2;
	public static ImageView imageViewMenuPic3;
	public static ImageView imageViewFBLogin;
	
	static Activity mActivity;
	
	/**
	 * One listener shared by all five menu items; it tells them apart by view id.
	 */
	private static View.OnClickListener onclickedMenu;
	
	
	public static void init(Activity mActivity) {
		// Inside init the parameter shadows this field. The listener below refers to the field as
		// GameMenus.mActivity in some places and to the captured parameter in others, and both
		// hold the same activity.
		GameMenus.mActivity = mActivity;
		
		textViewMenu1 = (TextView) mActivity.findViewById(R.id.textViewMenu1);
		textViewMenu2 = (TextView) mActivity.findViewById(R.id.textViewMenu2);
		textViewMenu3 = (TextView) mActivity.findViewById(R.id.textViewMenu3);
		textViewMenu4 = (TextView) mActivity.findViewById(R.id.textViewMenu4);
		textViewMenu5 = (TextView) mActivity.findViewById(R.id.textViewMenu5);
		
		imageViewMenuPic3 = (ImageView) mActivity.findViewById(R.id.imageViewMenuPic3);
		imageViewMenuPic3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		imageViewMenuPic1 = (ImageView) mActivity.findViewById(R.id.imageViewMenuPic1);
		imageViewMenuPic2 = (ImageView) mActivity.findViewById(R.id.imageViewMenuPic2);
		
		imageViewFBLogin = (ImageView) mActivity.findViewById(R.id.imageViewFBLogin);
		imageViewFBLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.loginFB();
			}
		});
		
		// Shown only when FacebookDecection.checkFBExists returns true; otherwise GONE, so the
		// button takes no layout space.
		if (FacebookDecection.checkFBExists(mActivity)) {
			imageViewFBLogin.setVisibility(View.VISIBLE);
		} else {
			imageViewFBLogin.setVisibility(View.GONE);
		}
		
		onclickedMenu = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.textViewMenu1:
					SoundPoolPlayer.playClick();
					// When an interstitial is ready, this tap only shows the ad; the game starts
					// when the ad closes. Items 1, 2 and 3 use mInterstitialAd, mInterstitialAd2
					// and mInterstitialAd3.
					if (MainActivity.mInterstitialAd.isLoaded()) {
						MainActivity.mInterstitialAd.show();
					} else {
						// The items slide away first. The internet check below only decides
						// whether toplist data is requested, and the game is selected either way.
						animateMenusOut(1);
						
						if (!Utils.isInternetOn(GameMenus.mActivity)) {
							String nointernet = "<div style='position:relative; text-align:center; color:#d7a828; font-weight: bold; text-shadow:0px 0px 5px rgba(0, 0, 0, 1);'><b>No internet detected!</b></div>";
							// When offline, the first toplist web view shows a fixed message in
							// place of the six requests below.
							Game.webViewToplist1st.loadData(nointernet, "text/html", "utf-8");
						} else {
							// The six requests are started from a task posted to Game.mHandler
							// with a 1 ms delay rather than inline in this click handler.
							Game.mHandler.postDelayed(new Runnable() {
								public void run() {
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD });
									
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST_SCORE });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND_SCORE });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD_SCORE });
								}
							}, 1);
						}
						MainActivity.game.selectGame(Game.GameType.NORMAL_PLAY);
						
						Utils.hideViewWithAnim(mActivity, MainActivity.FLMenus, R.anim.slide_left_out, 20);
					}
					break;
				// Same flow as item 1, using mInterstitialAd2 and TIME_PLAY.
				case R.id.textViewMenu2:
					SoundPoolPlayer.playClick();
					if (MainActivity.mInterstitialAd2.isLoaded()) {
						MainActivity.mInterstitialAd2.show();
					} else {
						// TIME PLAY
						animateMenusOut(1);
						
						if (!Utils.isInternetOn(GameMenus.mActivity)) {
							String nointernet = "<div style='position:relative; text-align:center; color:#d7a828; font-weight: bold; text-shadow:0px 0px 5px rgba(0, 0, 0, 1);'><b>No internet detected!</b></div>";
							Game.webViewToplist1st.loadData(nointernet, "text/html", "utf-8");
						} else {
							Game.mHandler.postDelayed(new Runnable() {
								public void run() {
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD });
									
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST_SCORE });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND_SCORE });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD_SCORE });
								}
							}, 1);
						}
						
						MainActivity.game.selectGame(Game.GameType.TIME_PLAY);
						
						Utils.hideViewWithAnim(mActivity, MainActivity.FLMenus, R.anim.slide_left_out, 20);
					}
					break;
				// Same flow as item 1, using mInterstitialAd3 and LEARN_PLAY.
				case R.id.textViewMenu3:
					SoundPoolPlayer.playClick();
					if (MainActivity.mInterstitialAd3.isLoaded()) {
						MainActivity.mInterstitialAd3.show();
					} else {
						
						
						animateMenusOut(1);
						
						if (!Utils.isInternetOn(GameMenus.mActivity)) {
							String nointernet = "<div style='position:relative; text-align:center; color:#d7a828; font-weight: bold; text-shadow:0px 0px 5px rgba(0, 0, 0, 1);'><b>No internet detected!</b></div>";
							Game.webViewToplist1st.loadData(nointernet, "text/html", "utf-8");
						} else {
							Game.mHandler.postDelayed(new Runnable() {
								public void run() {
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD });
									
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_1ST_SCORE });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_2ND_SCORE });
									new Urls.AsyncGET().execute(new String[] { Urls.GET_TOPLIST_3RD_SCORE });
								}
							}, 1);
						}
						
						
						MainActivity.game.selectGame(Game.GameType.LEARN_PLAY);
						
						Utils.hideViewWithAnim(mActivity, MainActivity.FLMenus, R.anim.slide_left_out, 20);
					}
					
					break;
				case R.id.textViewMenu4:
					// No ad check on this item; it opens the toplist screen directly.
					Intent intent = new Intent(MainActivity.mContext, ToplistActivity.class);
					// ToplistActivity.initControls checks this extra for the value gamemenu.
					intent.putExtra("from", "gamemenu");
					MainActivity.mContext.startActivity(intent);

					SoundPoolPlayer.playClick();
					
					break;
				case R.id.textViewMenu5:
					SoundPoolPlayer.playClick();

					// Plain-text ACTION_SEND wrapped in a chooser, so the user picks which app
					// shares the subject and body.
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = "Can you guess the worship song?\n\n http://play.google.com/store/apps/details?id=com.fenreno.worship.quiz";
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Worship Quiz on Android!");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					MainActivity.mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
					
					break;
				default:
					break;
				}
			}
		};
		
		// These calls must come after onclickedMenu is created above. resetTextViewMenu attaches
		// the listener's current value, so calling them earlier would attach null and taps would
		// do nothing.
		resetTextViewMenu(textViewMenu1);
		resetTextViewMenu(textViewMenu2);
		resetTextViewMenu(textViewMenu3);
		resetTextViewMenu(textViewMenu4);
		resetTextViewMenu(textViewMenu5);
	}
	
	/**
	 * Applies a fixed size, centring, padding, the shared listener and the custom font. It leaves
	 * the item INVISIBLE until animateMenusIn reveals it.
	 */
	private static void resetTextViewMenu(TextView tv) {
		tv.setTextSize(25);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(25, 20, 25, 0);
		tv.setOnClickListener(onclickedMenu);
		tv.setVisibility(View.INVISIBLE);
		
		FontUtils.createCustomFont(mActivity, tv, "prototype.ttf", false);
	}
	
	/**
	 * i is a base offset added to the fourth argument of each Utils.showViewWithAnim call. The
	 * items are spaced 50 apart, so with i = 0 they get 1, 51, 101, 151 and 201, picture 3 gets
	 * 200 and pictures 1 and 2 get 500.
	 */
	public static void animateMenusIn(int i) {
		Utils.showViewWithAnim(mActivity, textViewMenu1, R.anim.bottom_to_top, i + 1);
		Utils.showViewWithAnim(mActivity, textViewMenu2, R.anim.bottom_to_top, i + 51);
		Utils.showViewWithAnim(mActivity, textViewMenu3, R.anim.bottom_to_top, i + 101);
		Utils.showViewWithAnim(mActivity, textViewMenu4, R.anim.bottom_to_top, i + 151);
		Utils.showViewWithAnim(mActivity, textViewMenu5, R.anim.bottom_to_top, i + 201);

		// Stops any animation still on picture 3 and hides all three pictures, so each reveal
		// below starts from invisible.
		imageViewMenuPic3.clearAnimation();
		imageViewMenuPic1.setVisibility(View.INVISIBLE);
		imageViewMenuPic2.setVisibility(View.INVISIBLE);
		imageViewMenuPic3.setVisibility(View.INVISIBLE);
		Utils.showViewWithAnim(mActivity, imageViewMenuPic3, R.anim.top_to_bottom, i + 200, 1000);
		Utils.showViewWithAnim(mActivity, imageViewMenuPic1, R.anim.slide_right_in, i + 500, 400);
		Utils.showViewWithAnim(mActivity, imageViewMenuPic2, R.anim.slide_left_in, i + 500, 400);
		
		// The login button is animated in only when Facebook is detected and the player is not
		// logged in; otherwise it keeps whatever visibility it already has.
		if (FacebookDecection.checkFBExists(mActivity) && !MainActivity.game.loggedinFB) {
			imageViewFBLogin.setVisibility(View.INVISIBLE);
			Utils.showViewWithAnim(mActivity, imageViewFBLogin, R.anim.top_to_bottom, i + 100, 300);
		}
	}
	
	/**
	 * Unlike animateMenusIn, every item gets the same offset i + 1, so all five slide out
	 * together; the pictures are not touched.
	 */
	public static void animateMenusOut(int i) {
		Utils.showViewWithAnim(mActivity, textViewMenu1, R.anim.slide_left_out, i + 1);
		Utils.showViewWithAnim(mActivity, textViewMenu2, R.anim.slide_left_out, i + 1);
		Utils.showViewWithAnim(mActivity, textViewMenu3, R.anim.slide_left_out, i + 1);
		Utils.showViewWithAnim(mActivity, textViewMenu4, R.anim.slide_left_out, i + 1);
		Utils.showViewWithAnim(mActivity, textViewMenu5, R.anim.slide_left_out, i + 1);
	}
	
	private static void hideMenu(TextView tv) {
		tv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides the pictures and items at once with no animation, stopping picture 3's running
	 * animation first.
	 */
	public static void hideMenus() {
		imageViewMenuPic3.clearAnimation();
		imageViewMenuPic1.setVisibility(View.INVISIBLE);
		imageViewMenuPic2.setVisibility(View.INVISIBLE);
		imageViewMenuPic3.setVisibility(View.INVISIBLE);
		
		hideMenu(textViewMenu1);
		hideMenu(textViewMenu2);
		hideMenu(textViewMenu3);
		hideMenu(textViewMenu4);
		hideMenu(textViewMenu5);
	}
}
