/*
 * wrap builds each line greedily: a word is added while getTextWidth of the whole line still fits
 * within width.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a text into lines no wider than a width, at spaces where it can; a word wider than a
 * line is cut and ends with the ellipsis. Subclasses measure the text (getTextWidth).
 */
public abstract class TextLineWrapper {
	private final int width;
	private final String ellipsis;

	public TextLineWrapper(int width, String ellipsis) {
		this.width = width;
		this.ellipsis = ellipsis;
	}

	public abstract int getTextWidth(String s);

	public List wrap(String text) {
		List lines = new ArrayList();
		StringBuilder line = new StringBuilder();
		for (String word : text.split(" ")) {
			String candidate = line.length() == 0 ? word : line + " " + word;
			if (getTextWidth(candidate) <= width) {
				line.setLength(0);
				line.append(candidate);
				continue;
			}
			if (line.length() > 0)
				lines.add(line.toString());
			line.setLength(0);
			line.append(word);
			// Example with width 10 measured in characters and ellipsis "...": "ab cd
			// verylongwordhere" gives "ab cd", then the long word is cut to "verylongwo" and ends
			// as "verylon..."; the cut word stays the current line, and the cut never goes below
			// one character.
			while (getTextWidth(line.toString()) > width && line.length() > 1)
				line.setLength(line.length() - 1);
			if (line.length() < word.length())
				line.replace(Math.max(0, line.length() - ellipsis.length()), line.length(), ellipsis);
		}
		if (line.length() > 0)
			lines.add(line.toString());
		return lines;
	}
}
