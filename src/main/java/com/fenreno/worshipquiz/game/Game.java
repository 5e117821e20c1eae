/*
 * Runs a song quiz on top of the GameUI views: it plays a song from the shuffled Globals.allMp3
 * list and shows four answer buttons, one for the current song and three for other random songs,
 * then judges the tapped button by its shown text. selectGame stores the mode and shows the folder
 * picker. The picker button calls newGame to reset lives, helps, score and timer, then calls
 * playNextSong. Each answer scores or costs a life and schedules the next playNextSong, until
 * lives run out (gameover), the list runs out (noMoreMusic) or the time-play timer ends. The
 * background thread in playNextSong and the main-thread handlers share nowIndex, rndMp3,
 * goodIndex, badIndexes and the two tap-gating flags, and the mode and help counters are static.
 */
package com.fenreno.worshipquiz.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreno.facebook.FacebookDecection;
import com.fenreno.music.Mp3;
import com.fenreno.music.Mp3Metadata;
import com.fenreno.music.Mp3Player;
import com.fenreno.music.SoundPoolPlayer;
import com.fenreno.net.Urls;
import com.fenreno.utils.Logger;
import com.fenreno.utils.Utils;
import com.fenreno.worship.quiz.R;
import com.fenreno.worshipquiz.acts.MainActivity;
import com.fenreno.worshipquiz.acts.ToplistActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * String.format("%.1f") below uses the device's default locale, so the answer time may show a
 * comma as the decimal separator.
 */
@SuppressLint("DefaultLocale")
public class Game extends GameUI {

	/**
	 * One of these is picked at random for the green banner after a correct answer.
	 */
	private static String[] goodAnswers = { "Great!", "Good!", "Awesome!",
			"Perfect!" };

	/**
	 * One of these is picked at random for the red banner after a wrong answer.
	 */
	private static String[] badAnswers = { "Bad!", "Oh no!", "Sorry!",
			"No way!" };

	/**
	 * This is the only folder the picker button sets. It is passed to Urls.setDefaultDir and sent
	 * as the folder tag with toplist and score requests.
	 */
	public static final String ALL_DIR = "all";

	/**
	 * Bound to the main looper, so runnables posted from the worker thread in playNextSong run on
	 * the UI thread. Because it is static, every Game instance shares this queue.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * These are the per-game limits for skip (help 1) and remove-two (help 2). Each badge shows
	 * the limit minus the uses so far.
	 */
	private static final int MAX_HELP1_USE = 2, MAX_HELP2_USE = 3;

	/**
	 * The name string is the mode key passed to the toplist URL. postScoreToServer receives the
	 * matching literals "normalplay" and "timeplay" for the two ranked modes.
	 */
	public static enum GameType {
		NORMAL_PLAY("normalplay"), TIME_PLAY("timeplay"), LEARN_PLAY("learnplay"), ALL_PLAY("");
		private String name;

		private GameType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * These are the answer text colors that resetTextView picks by mode: 0 for normal play, 1 for
	 * time play and 2 for learn play.
	 */
	private static final int COLOR_MENU_TEXT_0 = 0xff1887cf;

	private static final int COLOR_MENU_TEXT_1 = 0xff35b477;
	private static final int COLOR_MENU_TEXT_2 = 0xff2b5d95;
	/**
	 * Both counters are reset in newGame. help2usedTimes is also lowered by one after ten correct
	 * answers in a row, which hands a remove-two use back to the player.
	 */
	private static int help1usedTimes = 0, help2usedTimes = 0;
	public static WebView webViewToplist1st, webViewToplist2nd,
			webViewToplist3rd, webViewToplist1stScore, webViewToplist2ndScore,
			webViewToplist3rdScore;
	/**
	 * alertDialogShareOnFB sets this to a readable mode label, "Normal play" or "Time play", or to
	 * an empty string for the other modes.
	 */
	public String selected_type;
	/**
	 * This stays empty until the picker button sets it to ALL_DIR.
	 */
	public String selectedDir = "";

	/**
	 * The two round flags allow each of helps 1 and 2 once per question and are cleared when a
	 * question starts. help3used allows one replay per game and is cleared only in newGame.
	 */
	private static boolean help1usedInthisRound, help2usedInthisRound,
			help3used;

	/**
	 * This is the position of the current song in Globals.allMp3. newGame sets it to -1, so the
	 * first playNextSong moves it to 0.
	 */
	private int nowIndex;
	/**
	 * playNextSong sets this to true at the start of every question.
	 */
	private boolean songOrArtist; // which mode? true: "which song is this",
									// false: "who sings this"
	public int lifes;
	/**
	 * Holds the title and artist of the song now playing. The answer handler and the header text
	 * compare against it.
	 */
	private Mp3 rndMp3 = null;
	/**
	 * This is the file path of the current song, kept so help 3 can replay it.
	 */
	private String oldPath;
	/**
	 * Answer and help taps only act while bNextSongStarted is true and bSelectedAnswer is false.
	 * bNextSongStarted becomes true 800 ms after playback starts, and it is cleared by an answer
	 * or by the start of playNextSong. An answer, help 1 or the end of time sets bSelectedAnswer.
	 */
	private boolean bSelectedAnswer, bNextSongStarted;
	/**
	 * selectGame sets this. newGame and the handlers read this static field, and newGame ignores
	 * its own parameter.
	 */
	public static GameType game_type;
	/**
	 * newGame sets this to 1 while the label shows "0". pointInc raises it one tick at a time.
	 */
	private int points = 1;
	/**
	 * Holds the button positions (0 to 3) of the three wrong answers. It is shuffled per question,
	 * so help 2 greys out the first two, which are two random wrong buttons.
	 */
	private ArrayList<Integer> badIndexes = new ArrayList<Integer>();
	/**
	 * This is the button position of the correct answer. It is highlighted after a wrong tap.
	 */
	private int goodIndex;
	/**
	 * This is the time the current question began. A correct answer within 10 s of it earns the
	 * speed bonus.
	 */
	private long questionstarted = System.currentTimeMillis();
	/**
	 * The timer lowers this before showing it, so the countdown shows 2:00 first (if
	 * convertSecsToMinutesSecs formats as m:ss), and the game ends on the tick after it shows
	 * zero.
	 */
	private final int DEFAULT_MAXTIME = 121;
	private int maxtime = DEFAULT_MAXTIME;
	/**
	 * This is the text of the tapped button. The delayed judgement compares it with the current
	 * song.
	 */
	private String selectedAnswer;

	public Game(Activity activity) {
		// All state setup and listener wiring happen here. A game does not start until selectGame
		// and the picker button run.
		initControls(activity);
	}

	/**
	 * The first tick comes one second later. After that, mTimerRunnable reposts itself each
	 * second.
	 */
	private void startTimer() {
		mTimerHandler.postDelayed(mTimerRunnable, 1000);
	}

	/**
	 * Releases the player and resets the state for the same mode. It does not start a new song.
	 */
	public void stop() {
		Mp3Player.destroy();
		newGame(game_type);
	}

	public boolean loggedinFB;

	/**
	 * Runs the parent setup first, because the lines below read mActivity and answer, help and
	 * label views that this method does not assign. Then it configures the six toplist WebViews
	 * and attaches every click listener.
	 */
	@Override
	protected void initControls(Activity activity) {
		super.initControls(activity);

		// All six WebViews get the same setup: a default font size from the txtSize dimension
		// (getDimension returns pixels, truncated to int), UTF-8 text and a background of 0, which
		// is fully transparent.
		webViewToplist1st = (WebView) activity
				.findViewById(R.id.webViewToplist1st);
		
		WebSettings settings1st = webViewToplist1st.getSettings();
        Resources res1st = mActivity.getResources();
        float fontSize1st = res1st.getDimension(R.dimen.txtSize);
        settings1st.setDefaultFontSize((int) fontSize1st);
        settings1st.setDefaultTextEncodingName("utf-8");
        webViewToplist1st.setBackgroundColor(0);
        
		webViewToplist2nd = (WebView) activity.findViewById(R.id.webViewToplist2nd);
		WebSettings settings2nd = webViewToplist2nd.getSettings();
        Resources res2nd = mActivity.getResources();
        float fontSize2nd = res2nd.getDimension(R.dimen.txtSize);
        settings2nd.setDefaultFontSize((int) fontSize2nd);
        settings2nd.setDefaultTextEncodingName("utf-8");
        webViewToplist2nd.setBackgroundColor(0);
        
		webViewToplist3rd = (WebView) activity.findViewById(R.id.webViewToplist3rd);
		WebSettings settings3rd = webViewToplist3rd.getSettings();
        Resources res3rd = mActivity.getResources();
        float fontSize3rd = res3rd.getDimension(R.dimen.txtSize);
        settings3rd.setDefaultFontSize((int) fontSize3rd);
        settings3rd.setDefaultTextEncodingName("utf-8");
        webViewToplist3rd.setBackgroundColor(0);
        
		webViewToplist1stScore = (WebView) activity.findViewById(R.id.webViewToplist1stScore);
		WebSettings settings1stScore = webViewToplist1stScore.getSettings();
        Resources res1stScore = mActivity.getResources();
        float fontSize1stScore = res1stScore.getDimension(R.dimen.txtSize);
        settings1stScore.setDefaultFontSize((int) fontSize1stScore);
        settings1stScore.setDefaultTextEncodingName("utf-8");
        webViewToplist1stScore.setBackgroundColor(0);
        
		webViewToplist2ndScore = (WebView) activity.findViewById(R.id.webViewToplist2ndScore);
		WebSettings settings2ndScore = webViewToplist2ndScore.getSettings();
        Resources res2ndScore = mActivity.getResources();
        float fontSize2ndScore = res2ndScore.getDimension(R.dimen.txtSize);
        settings2ndScore.setDefaultFontSize((int) fontSize2ndScore);
        settings2ndScore.setDefaultTextEncodingName("utf-8");
        webViewToplist2ndScore.setBackgroundColor(0);
        
		webViewToplist3rdScore = (WebView) activity.findViewById(R.id.webViewToplist3rdScore);
		WebSettings settings3rdScore = webViewToplist3rdScore.getSettings();
        Resources res3rdScore = mActivity.getResources();
        float fontSize3rdScore = res3rdScore.getDimension(R.dimen.txtSize);
        settings3rdScore.setDefaultFontSize((int) fontSize3rdScore);
        settings3rdScore.setDefaultTextEncodingName("utf-8");
        webViewToplist3rdScore.setBackgroundColor(0);
        
		// Only textViewSelectDir1 sets a folder. For any view using this listener, the picker then
		// slides out, newGame resets the state, and the first question starts 500 ms later.
		View.OnClickListener selectDirOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.textViewSelectDir1:
					selectedDir = ALL_DIR;
					Urls.setDefaultDir(selectedDir);
					break;
				}

				Utils.hideViewWithAnim(mActivity, FLSelectDir,
						R.anim.bottom_out, 1);
				SoundPoolPlayer.playClick();
				newGame(game_type);

				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						playNextSong();
					}
				}, 500);
			}
		};
		textViewSelectDir1.setOnClickListener(selectDirOnClick);

		// Opens ToplistActivity and builds the toplist URL for the current mode and folder. The
		// value returned by the URL call is not kept here.
		textViewToplist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPoolPlayer.playClick();
				Intent intent = new Intent(MainActivity.mContext, ToplistActivity.class);
				MainActivity.mContext.startActivity(intent);
				Urls.getShowToplistUrl(game_type.toString(), selectedDir);
			}
		});

		// Follows the same sequence as the folder picker, but the first song starts after only 50
		// ms.
		textViewGameOverMenuPlayAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.hideViewWithAnim(mActivity, FLGameOver, R.anim.bottom_out,
						1);

				SoundPoolPlayer.playClick();
				newGame(game_type);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						playNextSong();
					}
				}, 50);

			}
		});
		// Hides the game-over panel and the game menus and slides the main menu back in. The menu
		// items animate in 100 ms later.
		textViewGameOverMenuGotoMainMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPoolPlayer.playClick();
				Utils.hideViewWithAnim(mActivity, FLGameOver,
						R.anim.bottom_out, 1);
				GameMenus.hideMenus();
				Utils.showViewWithAnim(mActivity, MainActivity.FLMenus,
						R.anim.slide_left_in, 1);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						GameMenus.animateMenusIn(1);
					}
				}, 100);
			}
		});
		imageViewHelp1 = (ImageView) activity.findViewById(R.id.imageViewHelp1);
		// Help 1 skips the question. It works only on a live, unanswered question, with uses left
		// and not yet used on this question. It costs no life and gives no points, it breaks the
		// streak, the disc spins, and the next song starts after 600 ms. Learn play does not count
		// the use.
		imageViewHelp1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bNextSongStarted && !bSelectedAnswer) {
					if (help1usedTimes < MAX_HELP1_USE) {
						if (!help1usedInthisRound) {
							bSelectedAnswer = true; // utana nem lehet click
							if (!game_type.equals(GameType.LEARN_PLAY)) {
								help1usedTimes++;
								textViewHelp1Badge.setText(""
										+ (MAX_HELP1_USE - help1usedTimes));
								// When no uses remain, both the badge and the icon fade to alpha
								// 30 of 255. They stay faded until newGame restores 255.
								if (MAX_HELP1_USE - help1usedTimes == 0) {
									textViewHelp1Badge.getBackground()
											.setAlpha(30);
									imageViewHelp1.setAlpha(30);
								}
							}
							goodAnswersInARow = 0;
							help1usedInthisRound = true;
							Utils.hideViewWithAnim(mActivity,
									imageViewPlayAgain, R.anim.slide_left_out, 10);
							Utils.showViewWithAnim(mActivity,
									imageViewPlayAgain, R.anim.slide_left_in,
									300);
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									imageViewPlayAgain
											.setImageResource(Utils
													.getRandomInFromIntArray(discResources));
								}
							}, 300);
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									playNextSong();
								}
							}, 600);

							SoundPoolPlayer.playClick();
						}
					}
				}
			}
		});

		imageViewHelp2 = (ImageView) activity.findViewById(R.id.imageViewHelp2);
		// Help 2 removes two wrong answers. It does not set bSelectedAnswer, so the player still
		// answers from the two buttons left. Each greyed button loses its listener until
		// resetTextView reattaches it on the next question.
		imageViewHelp2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bNextSongStarted && !bSelectedAnswer) {
					if (help2usedTimes < MAX_HELP2_USE) {
						if (!help2usedInthisRound) {
							if (!game_type.equals(GameType.LEARN_PLAY)) {
								help2usedTimes++;
								textViewHelp2Badge.setText(""
										+ (MAX_HELP2_USE - help2usedTimes));
								if (MAX_HELP2_USE - help2usedTimes == 0) {
									textViewHelp2Badge.getBackground()
											.setAlpha(30);
									imageViewHelp2.setAlpha(30);
								}
							}
							help2usedInthisRound = true;
							// badIndexes was shuffled in playNextSong, so the first two entries
							// are two random wrong positions. For example, [3,0,1] greys out
							// buttons 4 and 1.
							Integer index1 = badIndexes.get(0);
							Integer index2 = badIndexes.get(1);
							Logger.E("badindexes", index1 ,index2);
							// The Integer values unbox when compared with int literals, so these
							// are value comparisons.
							if (index1 == 0 || index2 == 0) {
								textViewAnswer1.getBackground().setAlpha(50);
								textViewAnswer1.setOnClickListener(null);
								textViewAnswer1.clearAnimation();
								textViewAnswer1.setTextColor(Color.parseColor("#55ffffff"));
							}
							if (index1 == 1 || index2 == 1) {
								textViewAnswer2.getBackground().setAlpha(50);
								textViewAnswer2.setOnClickListener(null);
								textViewAnswer2.clearAnimation();
								textViewAnswer2.setTextColor(Color.parseColor("#55ffffff"));
							}
							if (index1 == 2 || index2 == 2) {
								textViewAnswer3.getBackground().setAlpha(50);
								textViewAnswer3.setOnClickListener(null);
								textViewAnswer3.clearAnimation();
								textViewAnswer3.setTextColor(Color.parseColor("#55ffffff"));
							}
							if (index1 == 3 || index2 == 3) {
								textViewAnswer4.getBackground().setAlpha(50);
								textViewAnswer4.setOnClickListener(null);
								textViewAnswer4.clearAnimation();
								textViewAnswer4.setTextColor(Color.parseColor("#55ffffff"));
							}

							SoundPoolPlayer.playClick();
						}
					}
				}
			}
		});

		imageViewHelp3 = (ImageView) activity.findViewById(R.id.imageViewHelp3);
		// Help 3 replays the current song. Outside learn play it works once per game and then
		// fades the icon. In learn play help3used stays false, so replays are unlimited.
		imageViewHelp3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bNextSongStarted && !bSelectedAnswer) {
					if (!help3used) {
						if (!game_type.equals(GameType.LEARN_PLAY)) {
							help3used = true;
							imageViewHelp3.setAlpha(30);
						}
						playSongAgain();
						SoundPoolPlayer.playClick();
					}
				}
			}
		});

		// All four answer buttons share this listener. It marks the tapped button at once and
		// judges it 300 ms later on the main handler.
		onclickedAnswer = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (bNextSongStarted && !bSelectedAnswer) {
					SoundPoolPlayer.playClick();
					// Clearing the start flag and setting the answered flag blocks a second tap
					// and the helps until the next question is live.
					bNextSongStarted = false;
					v.setBackgroundResource(R.drawable.menu_btn_answer_selected_bg);
					selectedAnswer = ((TextView) v).getText().toString();
					bSelectedAnswer = true;
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							boolean correct;
							if (songOrArtist) {
								// The answer is compared by its shown text, so any button whose
								// title shows as the current song's title counts as correct.
								correct = selectedAnswer.equals(Html.fromHtml("<b>" + rndMp3.title).toString());
							} else {
								correct = selectedAnswer.equals(Html.fromHtml("<b>" + rndMp3.artist).toString());
							}

							// A correct answer scores, extends the streak outside learn play and
							// schedules the next song. A wrong one costs a life, reveals the
							// correct button, and either ends the game or schedules the next song.
							if (correct) {
								String plusString = "";
								if (!game_type.equals(GameType.LEARN_PLAY)) {
									goodAnswersInARow++;
									// Lowering help2usedTimes raises the shown remaining count.
									// With all 3 used it goes from 0 to 1 and the icon returns to
									// full alpha. With none used it shows 4.
									if (goodAnswersInARow == 10) { // 10 good answers in a row => +1 Help2
										goodAnswersInARow = 0;
										plusString = "<br>+1 Help!";
										help2usedTimes--;
										imageViewHelp2.setAlpha(255);
										textViewHelp2Badge.getBackground()
												.setAlpha(255);
										textViewHelp2Badge
												.setText(""
														+ (MAX_HELP2_USE - help2usedTimes));
									}
								}
								SoundPoolPlayer.playGood();
								String good = Utils.getRandomStringFromStringArray(goodAnswers);
								((TextView) v).setTextColor(Color.WHITE);
								v.setBackgroundResource(R.drawable.menu_btn_answer_good_bg);

								// The bonus is 10000 / diff * 47 points, so 2000 ms gives 235 and
								// 9000 ms gives about 52. At 10 s or more the answer earns a flat
								// 5. Taps are blocked for at least 800 ms after questionstarted is
								// set, so diff is never zero.
								if (System.currentTimeMillis()
										- questionstarted < 10000) { // 10 masodperc alatt kitalalta
									long diff = System.currentTimeMillis()
											- questionstarted;
									float diffSec = (float) diff / 1000;
									pointInc((long) (10000f / diff * 47f));
									textViewGoodOrBad.setTextColor(Color.GREEN);
									textViewGoodOrBad.setText(Html.fromHtml("<b>"
											+ good + "</b>" + plusString));

									Utils.showViewWithAnim(activity,
											textViewGoodOrBad,
											R.anim.bottom_to_top, 1);
									Utils.hideViewWithAnim(activity,
											textViewGoodOrBad,
											R.anim.top_out30_alphaout, 1500);

									textViewNote.setTextColor(Color
											.parseColor("#fbac00"));
									// Shows the answer time to one decimal, so 2345 ms shows as
									// "2.3s".
									textViewNote.setText(Html.fromHtml("<b>"
											+ String.format("%.1f", diffSec)
											+ "s"));

									Utils.showViewWithAnim(activity, textViewNote,
											R.anim.bottom_to_top, 100);
									Utils.hideViewWithAnim(activity, textViewNote,
											R.anim.top_out30_alphaout, 1300);
								} else {
									pointInc(5);
									textViewGoodOrBad.setTextColor(Color.GREEN);
									textViewGoodOrBad.setText(Html.fromHtml("<b>"
											+ good + "</b>" + plusString));

									Utils.showViewWithAnim(activity,
											textViewGoodOrBad,
											R.anim.bottom_to_top, 1);
									Utils.hideViewWithAnim(activity,
											textViewGoodOrBad,
											R.anim.top_out30_alphaout, 1500);
								}
								// The next question starts 200 ms after the feedback begins.
								mHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										playNextSong();
									}
								}, 200);
							} else {
								// A wrong answer resets the streak. Outside learn play it also
								// costs a life.
								goodAnswersInARow = 0;
								SoundPoolPlayer.playBad();
								if (!game_type.equals(GameType.LEARN_PLAY)) {
									lifes--;
								}
								// Lives of 2, 1 and 0 hide the third, second and first icon. In
								// learn play lives stay at 3, so no icon is hidden and this path
								// never ends the game.
								if (lifes == 2) {
									imageViewLife3.setVisibility(View.INVISIBLE);
								}
								if (lifes == 1) {
									imageViewLife2.setVisibility(View.INVISIBLE);
								}
								if (lifes == 0) {
									imageViewLife1.setVisibility(View.INVISIBLE);
								}

								pointDec();
								String bad = Utils.getRandomStringFromStringArray(badAnswers);
								textViewGoodOrBad.setTextColor(Color.RED);
								textViewGoodOrBad.setText(Html.fromHtml("<b>"
										+ bad));

								Utils.showViewWithAnim(activity, textViewGoodOrBad,
										R.anim.bottom_to_top, 1);
								Utils.hideViewWithAnim(activity, textViewGoodOrBad,
										R.anim.top_out30_alphaout, 1500);

								((TextView) v).setTextColor(Color.WHITE);
								v.setBackgroundResource(R.drawable.menu_btn_answer_bad_bg);

								// Highlights the correct button and pulses it, so the player sees
								// the right answer.
								if (goodIndex == 0) {
									textViewAnswer1.setTextColor(Color.WHITE);
									textViewAnswer1
											.setBackgroundResource(R.drawable.menu_btn_answer_good_bg);
									Utils.showViewWithAnim(activity,
											textViewAnswer1, R.anim.pulse, 1);
								} else if (goodIndex == 1) {
									textViewAnswer2.setTextColor(Color.WHITE);
									textViewAnswer2
											.setBackgroundResource(R.drawable.menu_btn_answer_good_bg);
									Utils.showViewWithAnim(activity,
											textViewAnswer2, R.anim.pulse, 1);
								} else if (goodIndex == 2) {
									textViewAnswer3.setTextColor(Color.WHITE);
									textViewAnswer3
											.setBackgroundResource(R.drawable.menu_btn_answer_good_bg);
									Utils.showViewWithAnim(activity,
											textViewAnswer3, R.anim.pulse, 1);
								} else if (goodIndex == 3) {
									textViewAnswer4.setTextColor(Color.WHITE);
									textViewAnswer4
											.setBackgroundResource(R.drawable.menu_btn_answer_good_bg);
									Utils.showViewWithAnim(activity,
											textViewAnswer4, R.anim.pulse, 1);
								}

								// The return skips both the next song and the disc animation
								// below, so only the game-over sequence runs.
								if (lifes == 0) { // vege a jateknak, game over
									gameover();
									return;
								}

								mHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										playNextSong();
									}
								}, 200);
							}
							// The disc slides out and in again, and its image changes to a random
							// one halfway through. This runs after a correct answer and after a
							// wrong answer that leaves lives.
							Utils.hideViewWithAnim(mActivity, imageViewPlayAgain,
									R.anim.slide_left_out, 10);
							Utils.showViewWithAnim(mActivity, imageViewPlayAgain,
									R.anim.slide_left_in, 300);
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									imageViewPlayAgain
											.setImageResource(Utils
													.getRandomInFromIntArray(discResources));
								}
							}, 300);
						}
					}, 300);
				}
			}
		};

		textViewAnswer1.setOnClickListener(onclickedAnswer);
		textViewAnswer2.setOnClickListener(onclickedAnswer);
		textViewAnswer3.setOnClickListener(onclickedAnswer);
		textViewAnswer4.setOnClickListener(onclickedAnswer);

	}

	/**
	 * Both delayed steps run 2.5 s after the last answer so its feedback can play. The first stops
	 * the timer and writes the final score. The second shows the panel and, 500 ms later, offers
	 * score upload only for normal or time play with a score above 0. The score is parsed from the
	 * points label, so that label must hold an integer.
	 */
	private void gameover() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mTimerHandler.removeCallbacks(mTimerRunnable);

				textViewGameOverGameOver
						.setText(Html
								.fromHtml("GAME OVER<br><font color=\"#ffffff\"><small>YOUR SCORE:</small> "
										+ textViewPoints.getText().toString()
										+ "</font>"));
			}

		}, 2500);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Utils.showViewWithAnim(mActivity, FLGameOver, R.anim.animalpha_in,
						1);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if ((game_type.equals(GameType.NORMAL_PLAY) || game_type
								.equals(GameType.TIME_PLAY))
								&& (Integer.parseInt(textViewPoints.getText()
										.toString()) > 0))
							postScoreToServer(game_type.equals(GameType.NORMAL_PLAY) ? "normalplay"
									: "timeplay");
					}
				}, 500);
			}
		}, 2500);

		// Reshuffles at once, so the next game plays the songs in a new order. newGame shuffles
		// again as well.
		Collections.shuffle(Globals.allMp3);
	}

	/**
	 * Follows the same timing and score-upload rule as gameover, but shows a congratulation text
	 * because every song in the list was asked.
	 */
	private void noMoreMusic() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mTimerHandler.removeCallbacks(mTimerRunnable);

				textViewGameOverGameOver
						.setText(Html
								.fromHtml("CONGRATS!<br><small>You have answered all!</small><br><br><font color=\"#ffffff\"><small>YOUR SCORE:</small> "
										+ textViewPoints.getText().toString()
										+ "</font>"));
			}

		}, 2500);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Utils.showViewWithAnim(mActivity, FLGameOver, R.anim.animalpha_in,
						1);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if ((game_type.equals(GameType.NORMAL_PLAY) || game_type
								.equals(GameType.TIME_PLAY))
								&& (Integer.parseInt(textViewPoints.getText()
										.toString()) > 0))
							postScoreToServer(game_type.equals(GameType.NORMAL_PLAY) ? "normalplay"
									: "timeplay");
					}
				}, 500);
			}
		}, 2500);

		Collections.shuffle(Globals.allMp3);
	}

	/**
	 * Runs only when the Facebook detection check passes, so otherwise no dialog appears. Yes
	 * calls MainActivity.shareOnFB after 2.1 s. No shows the full-screen ad.
	 */
	private void alertDialogShareOnFB() {
		if (FacebookDecection.checkFBExists(mActivity)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
			alertDialog.setTitle("Do you want to share your score on Facebook?");
			alertDialog.setCancelable(false);
			String thetype = "";
			if (game_type.equals(GameType.NORMAL_PLAY)
					|| game_type.equals(GameType.TIME_PLAY)) {
				if (game_type.equals(GameType.NORMAL_PLAY))
					thetype = "Normal play";
				else
					thetype = "Time play";
			}
			selected_type = thetype;
			
			alertDialog.setPositiveButton("Yes!",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									MainActivity.shareOnFB();
								}
							}, 2100);
							dialog.dismiss();
						}
					});
			alertDialog.setNegativeButton("No thanks.",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.showFSAd();
							
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
	}

	public String nickwas = "";

	/**
	 * Asks for a name and sends the score under the given mode key. The name field is prefilled
	 * with the last accepted name and capped at 30 characters by an InputFilter. Both buttons lead
	 * on to the Facebook share dialog, except when the name is rejected or there is no connection.
	 */
	private void postScoreToServer(final String type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
		alertDialog.setTitle("High Score");
		alertDialog.setMessage("Congratulations, your score is: "
				+ textViewPoints.getText().toString()
				+ ". Do you want to submit your score to the leaderboards?"); 
		final LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setWeightSum(1);

		final int maxLength = 30;
		InputFilter[] maxLengthArr = new InputFilter[1];
		maxLengthArr[0] = new InputFilter.LengthFilter(maxLength);

		final EditText edittextName = new EditText(mActivity);
		edittextName.setHint("Name");

		edittextName.setMaxLines(1);

		LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		childParam1.weight = 1;
		// The margins are in pixels, not dp, so the field's share of the dialog width changes with
		// screen density.
		childParam1.leftMargin = 100;
		childParam1.rightMargin = 100;
		edittextName.setLayoutParams(childParam1);
		edittextName.setBackgroundResource(R.drawable.edittext_bg);
		edittextName.setTextColor(Color.BLACK);
		edittextName.setText(nickwas);
		edittextName.setFilters(maxLengthArr);
		layout.addView(edittextName);

		alertDialog.setView(layout);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Yes!",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							int which) {
						String yourname = edittextName.getText().toString();
						// The trimmed name needs at least 4 characters: "Bob" is rejected, while "
						// Anna " is stored as "Anna". A rejected name shows a toast and opens a
						// fresh dialog, because clicking a builder button closes the current one.
						if (yourname.trim().length() > 3) {
							nickwas = yourname.trim();

							if (Utils.isInternetOn(mActivity)) {
								// Sends the label's text as the score, with the mode key and the
								// folder. With no connection, only a toast is shown and nothing is
								// sent.
								Urls.getInsertToplistUrl(nickwas, textViewPoints
										.getText().toString(), type, selectedDir);

								alertDialogShareOnFB();
								dialog.dismiss();
							} else {
								Utils.toast(mActivity, "Sorry, no internet!");
							}
						} else {
							Utils.toast(mActivity,
									"Your name has to be at least 4 characters long.");
							postScoreToServer(type);
						}
					}
				});
		alertDialog.setNegativeButton("No thanks.",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialogShareOnFB();
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Undoes the per-question styling: the selected, good or bad background, help 2's fading and
	 * its removed listener. The text color comes from the mode, the size is 22 sp and the side
	 * padding is 25 px.
	 */
	private void resetTextView(TextView tv) {
		tv.setBackgroundResource(R.drawable.menu_btn_answer_main_bg);

		if (game_type.equals(GameType.NORMAL_PLAY)) {
			tv.setTextColor(COLOR_MENU_TEXT_0);
		} else if (game_type.equals(GameType.TIME_PLAY)) {
			tv.setTextColor(COLOR_MENU_TEXT_1);
		} else if (game_type.equals(GameType.LEARN_PLAY)) {
			tv.setTextColor(COLOR_MENU_TEXT_2);
		}

		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(25, 0, 25, 0);

		// Full alpha on the background undoes the alpha 50 that help 2 applies.
		tv.getBackground().setAlpha(255);
		tv.getBackground().invalidateSelf();

		tv.setOnClickListener(onclickedAnswer);
	}

	/**
	 * playNextSong calls this from its worker thread, so the button resets are posted to the main
	 * handler.
	 */
	private void resetGame() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				resetTextView(textViewAnswer1);
				resetTextView(textViewAnswer2);
				resetTextView(textViewAnswer3);
				resetTextView(textViewAnswer4);
			}
		});
	}

	/**
	 * Stores the mode, hides any game-over panel and shows the folder picker with the song count
	 * for "m/all". The game itself starts only when the picker button is tapped.
	 */
	public void selectGame(final GameType type) {
		FLGameOver.setVisibility(View.GONE);
		game_type = type;
		textViewSelectDir1.setText(Html.fromHtml(" <small>" + Globals.getAllMp3CountFromAssetsAndSD(mActivity, "m/all") + " SONGS"));
		FLSelectDir.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	void newGame(GameType type) {
		Collections.shuffle(Globals.allMp3);

		if (game_type.equals(GameType.LEARN_PLAY)) {
			textViewToplist.setVisibility(View.GONE);
		} else {
			textViewToplist.setVisibility(View.VISIBLE);
		}
		textViewAnswer1.clearAnimation();
		textViewAnswer2.clearAnimation();
		textViewAnswer3.clearAnimation();
		textViewAnswer4.clearAnimation();
		textViewAnswer1.setVisibility(View.GONE);
		textViewAnswer2.setVisibility(View.GONE);
		textViewAnswer3.setVisibility(View.GONE);
		textViewAnswer4.setVisibility(View.GONE);
		goodAnswersInARow = 0;
		lifes = 3;
		points = 1;
		help1usedInthisRound = false;
		help2usedInthisRound = false;
		help3used = false;
		nowIndex = -1;
		maxtime = DEFAULT_MAXTIME;
		// Removing any pending tick first keeps a timer chain from an earlier game from running
		// alongside the new one, which would count down twice per second.
		mTimerHandler.removeCallbacks(mTimerRunnable);
		textViewTime.setText("");
		help1usedTimes = help2usedTimes = 0;
		imageViewLife1.setVisibility(View.VISIBLE);
		imageViewLife2.setVisibility(View.VISIBLE);
		imageViewLife3.setVisibility(View.VISIBLE);
		textViewHelp1Badge.setText(String.valueOf(MAX_HELP1_USE));
		textViewHelp2Badge.setText(String.valueOf(MAX_HELP2_USE));
		textViewHelp1Badge.getBackground().setAlpha(255);
		textViewHelp2Badge.getBackground().setAlpha(255);
		help1usedInthisRound = false;
		help2usedInthisRound = false;
		imageViewHelp1.setAlpha(255);
		imageViewHelp2.setAlpha(255);
		imageViewHelp3.setAlpha(255);
		textViewPoints.setText("0");
		switch (game_type) {
		case NORMAL_PLAY:
			MainActivity.textViewTitle.setText("Normal Play");
			Utils.showViewWithAnim(mActivity, MainActivity.textViewTitle, R.anim.slide_right_in, 150);
			MainActivity.FLAll.setBackgroundResource(R.drawable.background_aqua);
			imageViewPlayAgain.setImageResource(Utils
					.getRandomInFromIntArray(discResources));
			break;
		case TIME_PLAY:
			MainActivity.textViewTitle.setText("Time Play");
			Utils.showViewWithAnim(mActivity, MainActivity.textViewTitle, R.anim.slide_right_in, 150);
			MainActivity.FLAll.setBackgroundResource(R.drawable.background_green);
			imageViewPlayAgain.setImageResource(Utils
					.getRandomInFromIntArray(discResources));
			startTimer();
			break;
		case LEARN_PLAY:
			MainActivity.textViewTitle.setText("Learn Play");
			Utils.showViewWithAnim(mActivity, MainActivity.textViewTitle, R.anim.slide_right_in, 150);
			MainActivity.FLAll.setBackgroundResource(R.drawable.background_blue);
			imageViewPlayAgain.setImageResource(Utils
					.getRandomInFromIntArray(discResources));
			break;
		default:
			break;
		}
		
		// Wraps the title set above in bold and adds a line break. For ALL_PLAY the existing title
		// text is wrapped instead.
		MainActivity.textViewTitle.setText(Html.fromHtml("<b>"+MainActivity.textViewTitle.getText().toString()+"</b><br>"));
	}

	/**
	 * The disc image is picked at random from these after each question and at the start of each
	 * game.
	 */
	private int discResources[] = new int[] { R.drawable.a01, R.drawable.a02, R.drawable.a03 };

	/**
	 * Loads the song metadata on a new thread and routes the view text through mHandler. The flag
	 * is cleared first so taps are ignored while the next question loads.
	 */
	public void playNextSong() {
		bNextSongStarted = false;
		// No song follows an answer that is judged once the time is up
		if (maxtime <= 0) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Advances through the shuffled list in order. After the last song, the else
				// branch ends the game.
				if (nowIndex < Globals.allMp3.size() - 1) {
					nowIndex++;
					// Helps 1 and 2 become available again for the new question, as far as their
					// per-game limits allow.
					help1usedInthisRound = false;
					help2usedInthisRound = false;

					songOrArtist = true;
					Utils.showViewWithAnim(mActivity, textViewWhatIsThisSong,
							R.anim.animalpha_in, 1);
					bSelectedAnswer = false;
					questionstarted = System.currentTimeMillis(); // start measuring the answer time

					final String[] datas0 = Mp3Metadata.getMetadatas(
							mActivity, Globals.allMp3.get(nowIndex));

					Log.e("nowIndex", nowIndex + "");

					// The -1 start forces at least one draw for each pick. Each loop redraws until
					// its index differs from the current song and from the earlier picks. The list
					// therefore needs at least four songs, or a loop never finishes.
					int rnd1 = -1;
					int rnd2 = -1;
					int rnd3 = -1;

					// pick three distinct random songs, different from the current one
					while (true) {
						if (rnd1 != -1 && rnd1 != nowIndex) {
							break;
						}
						rnd1 = Utils.getRandomInt(Globals.allMp3.size());
					}
					while (true) {
						if (rnd2 != -1 && rnd2 != nowIndex && rnd2 != rnd1) {
							break;
						}
						rnd2 = Utils.getRandomInt(Globals.allMp3.size());
					}
					while (true) {
						if (rnd3 != -1 && rnd3 != nowIndex && rnd3 != rnd2
								&& rnd3 != rnd1) {
							break;
						}
						rnd3 = Utils.getRandomInt(Globals.allMp3.size());
					}

					Log.e("rnd1", rnd1+"");
					Log.e("rnd2", rnd2+"");
					Log.e("rnd3", rnd3+"");

					final String[] datas1 = Mp3Metadata.getMetadatas(
							mActivity, Globals.allMp3.get(rnd1));
					final String[] datas2 = Mp3Metadata.getMetadatas(
							mActivity, Globals.allMp3.get(rnd2));
					final String[] datas3 = Mp3Metadata.getMetadatas(
							mActivity, Globals.allMp3.get(rnd3));

					rndMp3 = new Mp3(datas0[0], datas0[1]);
					
					final Mp3 rndMp3_v1, rndMp3_v2, rndMp3_v3;
					
					rndMp3_v1 = new Mp3(datas1[0], datas1[1]);
					rndMp3_v2 = new Mp3(datas2[0], datas2[1]);
					rndMp3_v3 = new Mp3(datas3[0], datas3[1]);

					// The three decoys and the current song go into one list. Shuffling it sets
					// which button shows which song.
					final List<Mp3> mp3s = new ArrayList<Mp3>() {
						private static final long serialVersionUID = 1L;

						{
							add(rndMp3_v1);
							add(rndMp3_v2);
							add(rndMp3_v3);
							add(rndMp3);
						}
					};

					Collections.shuffle(mp3s);

					badIndexes.clear();

					// Finds the correct song's button by comparing titles. A decoy with the same
					// title as the current song, placed earlier in the list, would be taken as the
					// correct one. badIndexes gets the other three positions, and their listed
					// order does not matter because they are shuffled next.
					if (songOrArtist) {
						if (mp3s.get(0).title.equals(rndMp3.title)) {
							goodIndex = 0;
							badIndexes.add(1);
							badIndexes.add(2);
							badIndexes.add(3);
						} else if (mp3s.get(1).title.equals(rndMp3.title)) {
							goodIndex = 1;
							badIndexes.add(3);
							badIndexes.add(2);
							badIndexes.add(0);
						} else if (mp3s.get(2).title.equals(rndMp3.title)) {
							goodIndex = 2;
							badIndexes.add(3);
							badIndexes.add(1);
							badIndexes.add(0);
						} else if (mp3s.get(3).title.equals(rndMp3.title)) {
							goodIndex = 3;
							badIndexes.add(0);
							badIndexes.add(2);
							badIndexes.add(1);
						}
					} else {
						if (mp3s.get(0).artist.equals(rndMp3.artist)) {
							goodIndex = 0;
							badIndexes.add(1);
							badIndexes.add(2);
							badIndexes.add(3);
						} else if (mp3s.get(1).artist.equals(rndMp3.artist)) {
							goodIndex = 1;
							badIndexes.add(3);
							badIndexes.add(2);
							badIndexes.add(0);
						} else if (mp3s.get(2).artist.equals(rndMp3.artist)) {
							goodIndex = 2;
							badIndexes.add(3);
							badIndexes.add(1);
							badIndexes.add(0);
						} else if (mp3s.get(3).artist.equals(rndMp3.artist)) {
							goodIndex = 3;
							badIndexes.add(0);
							badIndexes.add(2);
							badIndexes.add(1);
						}
					}
					// This shuffle makes help 2 grey out a random pair of wrong answers.
					Collections.shuffle(badIndexes);
					
					// The hide animation runs only once nowIndex is above 1, so the first two
					// questions skip it.
					if (nowIndex > 1) {
						Utils.hideViewWithAnim(mActivity, textViewAnswer1,
								R.anim.bottom_out, 10);
						Utils.hideViewWithAnim(mActivity, textViewAnswer2,
								R.anim.bottom_out, 20);
						Utils.hideViewWithAnim(mActivity, textViewAnswer3,
								R.anim.bottom_out, 30);
						Utils.hideViewWithAnim(mActivity, textViewAnswer4,
								R.anim.bottom_out, 40);
					}
					// When the current song has an empty artist, the header asks "What is this
					// song?". Otherwise it shows the artist name in yellow.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if ("".equals(rndMp3.artist)) {
								textViewWhatIsThisSong.setText(Html
										.fromHtml("What is this <font color='#ffde00'>song</font>?"));
							} else {
								textViewWhatIsThisSong.setText(Html
										.fromHtml("<font color='#ffde00'>"
												+ rndMp3.artist + "</font>"));
							}
						}
					});

					// Button texts follow the shuffled list order, so button i matches list
					// position i, which goodIndex and badIndexes refer to. Each text is built the
					// same way as the strings the answer handler compares against.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							textViewAnswer1
									.setText(Html.fromHtml("<b>"
											+ (songOrArtist ? mp3s
													.get(0).title : mp3s
													.get(0).artist)));
							textViewAnswer2
									.setText(Html.fromHtml("<b>"
											+ (songOrArtist ? mp3s
													.get(1).title : mp3s
													.get(1).artist)));
							textViewAnswer3
									.setText(Html.fromHtml("<b>"
											+ (songOrArtist ? mp3s
													.get(2).title : mp3s
													.get(2).artist)));
							textViewAnswer4
									.setText(Html.fromHtml("<b>"
											+ (songOrArtist ? mp3s
													.get(3).title : mp3s
													.get(3).artist)));
						}
					}, 100);

					Utils.showViewWithAnim(mActivity, textViewAnswer1,
							R.anim.slide_right_in_with_pulse, 100);
					Utils.showViewWithAnim(mActivity, textViewAnswer2,
							R.anim.slide_right_in_with_pulse, 200);
					Utils.showViewWithAnim(mActivity, textViewAnswer3,
							R.anim.slide_right_in_with_pulse, 300);
					Utils.showViewWithAnim(mActivity, textViewAnswer4,
							R.anim.slide_right_in_with_pulse, 400);

					resetGame(); // Ujra kell rajzolni valaszokat
				

					// Kept so help 3 replays the same file.
					oldPath = Globals.allMp3.get(nowIndex);
					
					Utils.showViewWithAnim(mActivity, imageViewPlayAgain, R.anim.rotate, 1);
					// A playback failure is only logged, and the question still becomes answerable
					// after the delay below.
					try {
						Mp3Player.play(mActivity, oldPath);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.E(e.toString());
					}
					
					// Taps start counting only 800 ms after playback begins.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							bNextSongStarted = true;
						}
					}, 800);

				} else {
					// Nincs kovetkezo dal
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							lifes = 0;
							noMoreMusic();
							Mp3Player.destroy();
							Log.e("vege", "nincs tobb kerdes");
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Restarts the current file from oldPath and spins the disc. Failures are only logged.
	 */
	private void playSongAgain() {
		Utils.showViewWithAnim(mActivity, imageViewPlayAgain, R.anim.rotate, 1);
		try {
			Mp3Player.play(mActivity, oldPath);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.E(e.toString());
		}
	}
	
	/**
	 * Counts the score up one point every 2 ms. Learn play adds nothing. Starting from points 1
	 * with maxpointToAdd 5, the label shows 2, 3, 4 and 5 while points ends at 6. The final
	 * increment is not displayed in this call, so the label can trail the field by one until the
	 * next count-up.
	 */
	private void pointInc(final long maxpointToAdd) {
		if (!game_type.equals(GameType.LEARN_PLAY)) {
			Runnable update = new Runnable() {
				private int i = 0;

				public void run() {
					i++;
					points++;
					if (i < maxpointToAdd) {
						textViewPoints.setText(String.valueOf(points));
						mHandler.postDelayed(this, 2);

					}
				}
			};
			mHandler.post(update);

			Utils.showViewWithAnim(mActivity, textViewPoints, R.anim.bounce, 1);
		}
	}

	private void pointDec() {
	}

	/**
	 * Ticks once a second on mTimerHandler and only runs in time play. When the time is up it does
	 * not repost, so the chain stops by itself. While maxtime is zero or less, playNextSong
	 * refuses to start a song.
	 */
	private Runnable mTimerRunnable = new Runnable() {

		@Override
		public void run() {
			if (maxtime <= 0) {
				// Time is up: the song stops and the answers and helps lock, as after the last life
				bNextSongStarted = false;
				bSelectedAnswer = true;
				Mp3Player.destroy();
				gameover();
			} else {
				maxtime--;
				// The last 9 seconds show in red, and the rest in green.
				if (maxtime < 10) {
					textViewTime.setTextColor(Color.parseColor("#dd0000"));
				} else {
					textViewTime.setTextColor(Color.parseColor("#00aa00"));
				}
				String s = Utils.convertSecsToMinutesSecs(maxtime);
				textViewTime.setText(s);
				mTimerHandler.postDelayed(mTimerRunnable, 1000);
			}
		}
	};
	/**
	 * A separate handler lets removeCallbacks cancel only the timer, while other delayed tasks on
	 * mHandler continue.
	 */
	private Handler mTimerHandler = new Handler(Looper.getMainLooper());
	/**
	 * Counts correct answers in a row outside learn play. A wrong answer, help 1, every 10th
	 * correct answer and newGame reset it to 0.
	 */
	private int goodAnswersInARow = 0;
}
