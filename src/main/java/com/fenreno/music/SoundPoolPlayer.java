/*
 * Loads three short sounds into one static SoundPool and plays them on demand. init must run
 * before any play call, and after release the pool is null until init runs again.
 */
package com.fenreno.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fenreno.worship.quiz.R;

public class SoundPoolPlayer {
	
	private static SoundPool soundPool;
	private static int soundClick;
	private static int soundBad;
	private static int soundGood;
	
	public static void init(Context context)
	{
		// A limit of one stream means only one of these sounds plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		soundClick = soundPool.load(context, R.raw.cl5, 1);
		soundBad = soundPool.load(context, R.raw.bad_answer, 1);
		soundGood = soundPool.load(context, R.raw.good_answer, 1);
		
	}

	
	public static void playClick()
	{
		soundPool.play(soundClick, 1, 1, 1, 0, 1);
	}
	public static void playBad()
	{
		soundPool.play(soundBad, 1, 1, 1, 0, 1);
	}
	public static void playGood()
	{
		soundPool.play(soundGood, 1, 1, 1, 0, 1);
	}
	
	public static void release()
	{
		soundPool.release();
		soundPool = null;
		
	}

}
