package com.fenreno.worshipquiz.game;

import java.util.ArrayList;

/**
 * The rows of one toplist reply, best first, and the song directory it was asked for.
 */
public class Toplist extends ArrayList<ToplistItem> {
	private static final long serialVersionUID = 1L;
	private String dir;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
