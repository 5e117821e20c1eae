/*
 * Extracts the text between a start marker and the next end marker, either once or for every
 * match.
 */
package com.fenreno.utils;

public class StringCutter {
	public String cutFromString(final String s, final String val1, final String val2, int start) {
		final int val1Len = val1.length();
		start = s.indexOf(val1, start) + val1Len;
		int end = s.indexOf(val2, start);
		// A missing val1 makes indexOf return -1, so start equals val1Len - 1 and "" is returned;
		// "a[x]b" with "[" and "]" gives "x".
		return (start == val1Len - 1) ? "" : s.substring(start, end);
	}

	public String[] cutFromStringToArray(final String s, final String val1, final String val2, int start) {
		final int val1Len = val1.length();
		String sAllImg = "";
		while (true) {
			start = s.indexOf(val1, start) + val1Len;
			int end = s.indexOf(val2, start);
			if (start != val1Len - 1) {
				sAllImg += s.substring(start, end) + "\n";
			}
			if (start == val1Len - 1 || end == 0)
				break;
			start = end;
		}
		return sAllImg.split("\n");
	}

}
