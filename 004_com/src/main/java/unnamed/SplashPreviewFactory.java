/*
 * Both factory methods build a SplashPreviewWindow with the same text, image, locales, font and
 * colour. The frameless one also loads a close-button image and takes its frameless flag from a
 * string.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the designer's preview of the installer's splash screen from the project's frame
 * settings: a framed window, or a frameless one with the frame's close button image. Colours are
 * given as RRGGBB hex.
 */
public class SplashPreviewFactory {
	public static SplashPreviewWindow createFramelessPreview(String title, String confirm, String instructions, Image image, Locale[] locales,
			Frame owner, String frameless, String minimizeImageName, String minimizeImagePath, String closeImageName, String closeImagePath,
			String fontColorRGB, String fontName, int fontSize, int fontStyle, ArrayList<Integer> buttonSettings, String useProgressBarColor,
			String progressBarColorRGB) {
		Image closeImage = ImageLoader.loadImage(ZGUtil.makeFileSourcePath(closeImagePath, closeImageName));
		// Boolean.valueOf gives true only for true in any letter case; null or any other text
		// gives a framed window.
		return new SplashPreviewWindow(owner, Boolean.valueOf(frameless).booleanValue(), closeImage, title, confirm, instructions, image, locales,
				toColor(fontColorRGB), new Font(fontName, fontStyle, fontSize));
	}

	public static SplashPreviewWindow createFramedPreview(String title, String confirm, String instructions, Image image, Locale[] locales,
			Frame owner, String fontColorRGB, String fontName, int fontSize, int fontStyle, String iconImageName, ArrayList<Integer> buttonSettings,
			String useProgressBarColor, String progressBarColorRGB) {
		// Always framed and without a close image.
		return new SplashPreviewWindow(owner, false, null, title, confirm, instructions, image, locales, toColor(fontColorRGB),
				new Font(fontName, fontStyle, fontSize));
	}

	/** "FF0800" gives Color(255, 8, 0); a value that is no hex colour gives black. */
	static Color toColor(String rgb) {
		try {
			return new Color(Integer.parseInt(rgb, 16));
		} catch (RuntimeException e) {
			return Color.black;
		}
	}
}
