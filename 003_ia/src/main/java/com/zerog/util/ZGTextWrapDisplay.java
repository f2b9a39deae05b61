/*
 * Keeps a text and a vector of wrapped lines. parseText rebuilds the lines whenever the text is
 * set or setBounds changes the width, and paint and getPreferredSize only read them. Wrapping is
 * measured with the component's font, or at 7 pixels a character while no font is set.
 */
package com.zerog.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Component that shows a text broken into lines at word boundaries to fit its width. Line
 * breaks in the text are kept. Alignment 0/1/2 is left/centre/right; vertical alignment 4 puts
 * the text at the top, 5 in the middle and 6 at the bottom.
 */
public class ZGTextWrapDisplay extends Component {

	private String text = "";
	private int alignment;
	private int verticalAlignment = 4;
	/**
	 * Rebuilt only by parseText; paint draws these lines, never the raw text.
	 */
	private Vector lines = new Vector();

	public ZGTextWrapDisplay() {
	}

	public ZGTextWrapDisplay(String text) {
		setText(text);
	}

	public ZGTextWrapDisplay(String text, int alignment, int verticalAlignment) {
		setText(text);
		this.alignment = alignment;
		this.verticalAlignment = verticalAlignment;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		parseText();
		repaint();
	}

	public String getText() {
		return text;
	}

	/**
	 * Both alignments take effect on the next paint; neither setter repaints.
	 */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * Breaks the text into lines for the current width (270 pixels while the width is unknown).
	 */
	public void parseText() {
		lines = new Vector();
		FontMetrics fm = getFont() != null ? getFontMetrics(getFont()) : null;
		int width = getSize().width > 0 ? getSize().width : 270;
		// Newlines are returned as tokens so that empty lines can be found. "a\n\nb" gives the
		// lines "a", "", "b"; a leading newline gives a leading empty line, and a trailing newline
		// adds none.
		StringTokenizer paragraphs = new StringTokenizer(text, "\n", true);
		String last = "\n";
		while (paragraphs.hasMoreTokens()) {
			String paragraph = paragraphs.nextToken();
			if (paragraph.equals("\n")) {
				if (last.equals("\n")) {
					lines.addElement("");
				}
				last = paragraph;
				continue;
			}
			last = paragraph;
			StringBuffer line = new StringBuffer();
			// Runs of spaces collapse, because the tokenizer skips empty words.
			StringTokenizer words = new StringTokenizer(paragraph, " ");
			while (words.hasMoreTokens()) {
				String word = words.nextToken();
				String tried = line.length() == 0 ? word : line + " " + word;
				int triedWidth = fm != null ? fm.stringWidth(tried) : tried.length() * 7;
				// A word wider than the whole width still gets its own line and is never split.
				if (triedWidth > width && line.length() > 0) {
					lines.addElement(line.toString());
					line = new StringBuffer(word);
				} else {
					line = new StringBuffer(tried);
				}
			}
			lines.addElement(line.toString());
		}
	}

	public void setBounds(int x, int y, int width, int height) {
		// The width is compared before super.setBounds, because parseText reads the new size
		// afterwards.
		boolean widthChanged = width != getSize().width;
		super.setBounds(x, y, width, height);
		if (widthChanged) {
			parseText();
		}
	}

	public Dimension getPreferredSize() {
		int lineHeight = getFont() != null ? getFontMetrics(getFont()).getHeight() : 15;
		// Before layout gives the component a size it asks for 270 pixels of width; the height is
		// at least one line, even for empty text.
		int width = getSize().width > 0 ? getSize().width : 270;
		return new Dimension(width, Math.max(lines.size(), 1) * lineHeight);
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		int lineHeight = fm.getHeight();
		int textHeight = lines.size() * lineHeight;
		// For example, 3 lines of height 15 in a component 100 pixels tall with vertical alignment
		// 5 start at y = 27.
		int y = verticalAlignment == 5 ? (getSize().height - textHeight) / 2 : verticalAlignment == 6 ? getSize().height - textHeight : 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int w = fm.stringWidth(line);
			int x = alignment == 1 ? (getSize().width - w) / 2 : alignment == 2 ? getSize().width - w : 0;
			y += lineHeight;
			// y is the bottom of the line, so subtracting the descent gives the baseline.
			g.drawString(line, x, y - fm.getDescent());
		}
	}
}
