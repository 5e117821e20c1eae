/*
 * Blocking HTTP helpers that return a response body as a string, or a fixed fallback on failure.
 * Both get and post first set a StrictMode thread policy that permits all operations, including
 * network access, on the calling thread for API 9 and later. get reads through HttpURLConnection
 * with a charset chosen by the caller and uses stringToURL to build its URL. post writes a form
 * body through a plain URLConnection.
 */
package com.fenreno.net.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("NewApi")
public class HttpConnect {
	
	
	
	/**
	 * cpage names the charset used for decoding, such as utf-8; no Referer or Cookie header is
	 * sent.
	 */
	public static String get(String url, String cpage){
		return get(url, null, null, cpage);
	}
	
	static String get(String urlstring, String referer, String cookie, String cpage){
		if (Build.VERSION.SDK_INT >= 9) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		StringBuilder html = new StringBuilder();
		URL url = stringToURL( urlstring );
		// This is a static setting, so it stops redirects for every HttpURLConnection the process
		// opens afterwards, not only this one.
		HttpURLConnection.setFollowRedirects(false);
		try {
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setRequestMethod("GET");
			if(referer != null)
				con.setRequestProperty("Referer", referer);
			if(cookie != null)
				con.setRequestProperty("Cookie", cookie);
			
			BufferedReader inp = null;
	        try {
	            inp = new BufferedReader(new InputStreamReader(con.getInputStream(),cpage));
	            String line = "";
	        	while ((line = inp.readLine()) != null) {
	                // Each line gets CRLF appended, so a body of lines a and b comes back as
	                // "a\r\nb\r\n", whatever line endings the server used.
	                html.append(line + "\r\n");
	            }
	        	inp.close();
            } catch (Exception e) {
            	// Any read failure returns an empty string, including an unknown charset name or
            	// an error status that makes getInputStream throw; the finally block still
            	// disconnects.
            	return "";
            } finally {
            	con.disconnect();
            }
            return html.toString();
           
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";		
	}

	public static String post(String urlstring, String post, String ctype, String referer, String cookie){
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		StringBuilder html = new StringBuilder();
		try {
			URL url = new URL(urlstring);
			URLConnection con = url.openConnection();
			con.setDoOutput(true);
			// The length is counted in the platform default charset, the same one the writer below
			// uses.
			con.setRequestProperty("Content-Length", ""+ Integer.toString(post.getBytes().length));
			if(ctype != null)
				con.setRequestProperty("Content-Type", ctype);
			else
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if(referer != null)
				con.setRequestProperty("Referer", referer);
			if(cookie != null)
				con.setRequestProperty("Cookie", cookie);
			
			OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
			out.write(post);
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = "";
			while((line = in.readLine()) != null){
				// Unlike get, lines are joined with no separator.
				html.append(line);
			}
			in.close();
			return html.toString();
		}catch(Exception e){
			// Every failure, including a null post body, returns the text err....
			return "err...";
		}
	}
	/**
	 * Returns null when the string is not a valid URI or has no URL handler; a relative URI makes
	 * toURL throw IllegalArgumentException, which is not caught here.
	 */
	public static URL stringToURL( String fromPath ) {
        URL url = null;
        try {
            URI uri;
            uri = new URI( fromPath );
            url = uri.toURL();
        } catch ( URISyntaxException e ) {
        } catch ( MalformedURLException e ) {
        }
        return url;
    }
	
}
