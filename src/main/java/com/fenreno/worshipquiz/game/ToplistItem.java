/*
 * Holds one toplist row: a player name and a score, both kept as strings.
 */
package com.fenreno.worshipquiz.game;

public class ToplistItem {
	private String name;
	private String score;

	public ToplistItem(String name, String score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}
}
