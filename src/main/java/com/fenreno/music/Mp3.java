/*
 * Holds a song's artist and title as public, mutable strings.
 */
package com.fenreno.music;

public class Mp3 {
	public String artist;
	public String title;
	public Mp3(String artist, String title){
		this.artist = artist;
		this.title = title;
	}
}
