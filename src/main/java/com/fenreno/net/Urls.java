/*
 * Builds toplist server URLs and sends them through AsyncGET, which fetches the body off the main
 * thread with HttpConnect.get and handles the reply in onPostExecute. The six fixed GET_TOPLIST
 * URLs return HTML that is loaded into matching web views held by Game. A show request returns
 * JSON that becomes a Toplist shown by ToplistActivity. Requests go out only when
 * Utils.isInternetOn reports a connection; otherwise the call does nothing.
 */
package com.fenreno.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.fenreno.net.utils.HttpConnect;
import com.fenreno.utils.Logger;
import com.fenreno.utils.Utils;
import com.fenreno.worshipquiz.acts.MainActivity;
import com.fenreno.worshipquiz.acts.ToplistActivity;
import com.fenreno.worshipquiz.game.Game;
import com.fenreno.worshipquiz.game.Globals;
import com.fenreno.worshipquiz.game.Toplist;
import com.fenreno.worshipquiz.game.ToplistItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Urls {
	// The system property worshipquiz.server points the app at another toplist server, such as a local stand-in.
	public static final String SERVER_URL = System.getProperty("worshipquiz.server", "http://toplist.example/android_game/music/");
	
	/**
	 * The bracketed placeholders are filled in with String.replace by the methods below.
	 */
	public static final String SAVE_TOPLIST_URL = SERVER_URL+"toplist_2v.php?n=[NAME]&s=[SCORE]&t=[TYPE]&dir=[DIR]&insert=1";
	
	public static final String SHOW_TOPLIST_URL = SERVER_URL+"toplist_2v.php?t=[TYPE]&dir=[DIR]&show=1&output=json";
	
	
	public static final String GET_TOPLIST_1ST =  SERVER_URL + "toplist_2v.php?m=get_top_list_1st";
	public static final String GET_TOPLIST_2ND =  SERVER_URL + "toplist_2v.php?m=get_top_list_2nd";
	public static final String GET_TOPLIST_3RD =  SERVER_URL + "toplist_2v.php?m=get_top_list_3rd";
	
	public static final String GET_TOPLIST_1ST_SCORE =  SERVER_URL + "toplist_2v.php?m=get_top_list_1st_score";
	public static final String GET_TOPLIST_2ND_SCORE =  SERVER_URL + "toplist_2v.php?m=get_top_list_2nd_score";
	public static final String GET_TOPLIST_3RD_SCORE =  SERVER_URL + "toplist_2v.php?m=get_top_list_3rd_score";
	
	
	/**
	 * Passes the directory with an m/ prefix, so rock becomes m/rock, along with MainActivity's
	 * static context.
	 */
	public static void setDefaultDir(String defaultDir){
		Globals.getAllMp3PathFromAssetsAndSD(MainActivity.mContext, "m/"+defaultDir);
	}
	
	public static void getInsertToplistUrl(String name, String score, String playlist, String dir){
		if(Utils.isInternetOn(MainActivity.mContext)){
			try{
				// Only the name is URL-encoded; score, playlist and dir go into the query as
				// given, so they must already be URL-safe.
				name = URLEncoder.encode(name, "utf-8");
				AsyncGET get = new AsyncGET();
				get.execute(Urls.SAVE_TOPLIST_URL.replace("[NAME]", name).replace("[SCORE]", score).replace("[TYPE]", playlist).replace("[DIR]", dir));
				// The toast is shown as soon as the task is started, without waiting for the
				// server's reply, which onPostExecute never uses because the URL contains
				// insert=1.
				Utils.toast(MainActivity.mContext, "Successfully submitted to High Scores!");
			}catch(UnsupportedEncodingException encE){
				encE.printStackTrace();
			}
		}
	}
	
	public static void getShowToplistUrl(String type, String dir){
		if(Utils.isInternetOn(MainActivity.mContext)){
			AsyncGET get = new AsyncGET();
			get.execute(Urls.SHOW_TOPLIST_URL.replace("[TYPE]", type).replace("[DIR]", dir));
		}
	}
	
public static class AsyncGET extends AsyncTask<String, Void, String> {
	/**
	 * Carries the request's identity from doInBackground to onPostExecute: a short key for the six
	 * fixed toplist URLs, otherwise the full URL.
	 */
	String urlwas;
	@Override
	protected String doInBackground(String... url) {
		// Only exact matches with the six constants are mapped to keys; a show or insert URL keeps
		// its full text.
		urlwas = url[0];
		Logger.I(urlwas);
		
		
		
		//get the toplists (webviews)
		if(url[0].equals(Urls.GET_TOPLIST_1ST))
			urlwas = "get_toplist_1st";
		else if(url[0].equals(Urls.GET_TOPLIST_2ND))
			urlwas = "get_toplist_2nd";
		else if(url[0].equals(Urls.GET_TOPLIST_3RD))
			urlwas = "get_toplist_3rd";
		
		else if(url[0].equals(Urls.GET_TOPLIST_1ST_SCORE))
			urlwas = "get_toplist_1st_score";
		else if(url[0].equals(Urls.GET_TOPLIST_2ND_SCORE))
			urlwas = "get_toplist_2nd_score";
		else if(url[0].equals(Urls.GET_TOPLIST_3RD_SCORE))
			urlwas = "get_toplist_3rd_score";
		// Blocks this worker thread until the body is read; on a read failure HttpConnect.get
		// returns an empty string.
		return HttpConnect.get(url[0], "utf-8");
	}
	protected void onPreExecute() {}
	protected void onProgressUpdate(Void... values) {}
	/**
	 * Runs on the main thread, so it can touch the static web views; at most one web-view branch
	 * matches, by exact key.
	 */
	@SuppressLint("NewApi")
	protected void onPostExecute(String result) {
		
		
		if(urlwas.equals("get_toplist_1st")){
			// Loads the reply as HTML with no base URL, disables long clicks and, on API 11 or
			// later, switches to software rendering; the five branches below do the same for their
			// own views.
			Game.webViewToplist1st.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
			Game.webViewToplist1st.setLongClickable(false);
			if(Build.VERSION.SDK_INT >= 11)
				Game.webViewToplist1st.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}else if(urlwas.equals("get_toplist_2nd")){
			Game.webViewToplist2nd.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
			Game.webViewToplist2nd.setLongClickable(false);
			if(Build.VERSION.SDK_INT >= 11)
				Game.webViewToplist2nd.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}else if(urlwas.equals("get_toplist_3rd")){
			Game.webViewToplist3rd.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
			Game.webViewToplist3rd.setLongClickable(false);
			if(Build.VERSION.SDK_INT >= 11)
				Game.webViewToplist3rd.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}else if(urlwas.equals("get_toplist_1st_score")){
			Game.webViewToplist1stScore.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
			Game.webViewToplist1stScore.setLongClickable(false);
			if(Build.VERSION.SDK_INT >= 11)
				Game.webViewToplist1stScore.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}else if(urlwas.equals("get_toplist_2nd_score")){
			Game.webViewToplist2ndScore.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
			Game.webViewToplist2ndScore.setLongClickable(false);
			if(Build.VERSION.SDK_INT >= 11)
				Game.webViewToplist2ndScore.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}else if(urlwas.equals("get_toplist_3rd_score")){
			Game.webViewToplist3rdScore.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
			Game.webViewToplist3rdScore.setLongClickable(false);
			if(Build.VERSION.SDK_INT >= 11)
				Game.webViewToplist3rdScore.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		//get the toplists (json)
		if(urlwas.contains("toplist_2v.php") && !urlwas.contains("insert=1") && urlwas.contains("show=1")){
			// A show URL, for example with t=a and dir=all, contains toplist_2v.php and show=1 but
			// not insert=1, so it reaches this parse; insert replies never do.
			try{
				// The reply must be an object with a dir string and a data array of [name, score]
				// arrays.
				JSONObject jsonobj = new JSONObject(result);
				Toplist toplist = new Toplist();
				String dir = jsonobj.getString("dir");
				JSONArray jsonarr = jsonobj.getJSONArray("data");
				for (int j=0; j<jsonarr.length(); j++) {
					// A malformed row is skipped after its stack trace is printed, and the rows
					// after it are still added.
					try {
						JSONArray objarr = jsonarr.getJSONArray(j);
						String name = objarr.getString(0);
						String score = objarr.getString(1);
						name = URLDecoder.decode(name, "utf-8");
						if(dir.equals("all")){
							toplist.add(new ToplistItem(name, score));
						}else{
							toplist.add(new ToplistItem(name, score));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				toplist.setDir(dir);
				ToplistActivity.show(toplist);
			}catch(Exception e){
				// Any parse failure lands here; for instance, the empty body from a failed request
				// gives the parsing-error toast unless the text contains the empty-toplist
				// message.
				e.printStackTrace();
				if(result.contains("The toplist is empty"))
					Utils.toast(MainActivity.mContext, "The toplist is empty!");
				else
					Utils.toast(MainActivity.mContext, "Error in toplist parsing!");
			}
		}
		
	}
}
}
