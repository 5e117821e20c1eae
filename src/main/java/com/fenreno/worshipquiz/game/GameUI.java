/*
 * Holds the views of the game screen and prepares them for play. initControls looks up the views
 * from the given activity and gives the text views the prototype.ttf font. It also hides the
 * verdict, note and four answer views so later code can reveal them. The three layout containers
 * are static and shared by every instance, while the rest are instance fields, mostly protected so
 * subclasses and this package can use them.
 */
package com.fenreno.worshipquiz.game;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreno.utils.FontUtils;
import com.fenreno.worship.quiz.R;

public class GameUI {
	/**
	 * Static, so each initControls call overwrites these with the latest activity's views, and
	 * other code can reach them without an instance.
	 */
	public static LinearLayout FLGameOver;
	public static FrameLayout FLNonet;
	
	/**
	 * Public, unlike most views here, so code outside this package can reach it.
	 */
	public TextView textViewPoints;
	protected TextView textViewHelp1Badge;
	protected TextView textViewHelp2Badge;
	protected TextView textViewGoodOrBad;
	protected TextView textViewNote;
	private TextView textViewNonet;
	protected TextView textViewNonetDesc;
	protected TextView textViewAnswer1;
	protected TextView textViewAnswer2;
	protected TextView textViewAnswer3;
	protected TextView textViewAnswer4;
	protected TextView textViewWhatIsThisSong;
	public ImageView imageViewPlayAgain;
	
	protected ImageView imageViewHelp1;
	protected ImageView imageViewHelp2;
	protected ImageView imageViewHelp3;
	
	protected ImageView imageViewLife1;
	protected ImageView imageViewLife2;
	protected ImageView imageViewLife3;
	
	protected TextView textViewTime;
	protected TextView textViewToplist;
	
	public static LinearLayout FLSelectDir;
	protected TextView textViewSelectDir1;
	
	protected TextView textViewGameOverGameOver;
	protected TextView textViewGameOverMenuPlayAgain;
	protected TextView textViewGameOverMenuGotoMainMenu;
	
	protected View.OnClickListener onclickedAnswer;
	
	protected Activity mActivity;
	
	/**
	 * Must run before any view field is read. findViewById returns null for an id that is not in
	 * c's current layout, so c must already have set the game layout.
	 */
	protected void initControls(Activity c) {
		mActivity = c;
		
		FLGameOver = (LinearLayout)c.findViewById(R.id.FLGameOver);
		FLNonet = (FrameLayout) c.findViewById(R.id.FLNonet);
		
		textViewPoints = (TextView)c.findViewById(R.id.textViewPoints);
		textViewGoodOrBad = (TextView)c.findViewById(R.id.textViewGoodOrBad);
		textViewNote = (TextView)c.findViewById(R.id.textViewNote);
		textViewAnswer1 = (TextView)c.findViewById(R.id.textViewAnswer1);
		textViewAnswer2 = (TextView)c.findViewById(R.id.textViewAnswer2);
		textViewAnswer3 = (TextView)c.findViewById(R.id.textViewAnswer3);
		textViewAnswer4 = (TextView)c.findViewById(R.id.textViewAnswer4);
		textViewWhatIsThisSong = (TextView)c.findViewById(R.id.textViewWhatIsThisSong);
		
		imageViewPlayAgain = (ImageView) c.findViewById(R.id.imageViewPlayAgain);
		
		textViewHelp1Badge = (TextView) c.findViewById(R.id.textViewHelp1Badge);
		textViewHelp2Badge = (TextView) c.findViewById(R.id.textViewHelp2Badge);
		
		textViewTime = (TextView) c.findViewById(R.id.textViewTime);
		FontUtils.createCustomFont(c, textViewTime, "prototype.ttf", false);
		textViewToplist = (TextView) c.findViewById(R.id.textViewToplist);
		FontUtils.createCustomFont(c, textViewToplist, "prototype.ttf", false);
		
		// FLSelectDir is static like the game-over and no-network containers, while its option
		// view below is per instance.
		FLSelectDir = (LinearLayout) c.findViewById(R.id.FLSelectDir);
		textViewSelectDir1 = (TextView) c.findViewById(R.id.textViewSelectDir1);
		FontUtils.createCustomFont(c, textViewSelectDir1, "prototype.ttf", false);
		
		textViewGameOverGameOver = (TextView) c.findViewById(R.id.textViewGameOverGameOver);
		textViewGameOverMenuPlayAgain = (TextView) c.findViewById(R.id.textViewGameOverMenuPlayAgain);
		textViewGameOverMenuGotoMainMenu = (TextView) c.findViewById(R.id.textViewGameOverMenuGotoMainMenu);
		
		FontUtils.createCustomFont(c, textViewGameOverGameOver, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewGameOverMenuPlayAgain, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewGameOverMenuGotoMainMenu, "prototype.ttf", false);
		
		// textViewNonet is private, so this method is the only place that styles it; its
		// description view stays protected.
		textViewNonet = (TextView) c.findViewById(R.id.textViewNonet);
		FontUtils.createCustomFont(c, textViewNonet, "prototype.ttf", false);
		textViewNonetDesc = (TextView) c.findViewById(R.id.textViewNonetDesc);
		FontUtils.createCustomFont(c, textViewNonetDesc, "prototype.ttf", false);
		
		imageViewLife1 = (ImageView) c.findViewById(R.id.imageViewLife1);
		imageViewLife2 = (ImageView) c.findViewById(R.id.imageViewLife2);
		imageViewLife3 = (ImageView) c.findViewById(R.id.imageViewLife3);
		
		// INVISIBLE keeps each view's layout space, so the screen does not shift when these are
		// shown later.
		textViewGoodOrBad.setVisibility(View.INVISIBLE);
		textViewNote.setVisibility(View.INVISIBLE);
		textViewAnswer1.setVisibility(View.INVISIBLE);
		textViewAnswer2.setVisibility(View.INVISIBLE);
		textViewAnswer3.setVisibility(View.INVISIBLE);
		textViewAnswer4.setVisibility(View.INVISIBLE);
		
		// Fonts for the remaining text views are applied after hiding them; hidden views still
		// take the typeface for when they are revealed.
		FontUtils.createCustomFont(c, textViewPoints, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewGoodOrBad, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewNote, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewWhatIsThisSong, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewAnswer1, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewAnswer2, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewAnswer3, "prototype.ttf", false);
		FontUtils.createCustomFont(c, textViewAnswer4, "prototype.ttf", false);
	}
}
