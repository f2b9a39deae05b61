/*
 * FilterImageIcon runs the tint over an icon's image, taking the color from UIManager.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Tints grayscale control art with the appearance's highlight color ("textHighlight"): each
 * pixel's gray level scales that color, so white becomes the highlight color and black stays
 * black. Transparency is kept.
 */
public class AppearanceFilter extends RGBImageFilter {
    private Color tint;

    public AppearanceFilter(Color tint) {
        this.tint = tint;
        // filterRGB does not depend on x or y, so an indexed image may be filtered through its
        // color table alone.
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
        // Gray is the plain average of red, green and blue. With tint 0xCCCCFF, a gray of 255
        // gives red 204, and a gray of 128 gives red 204 * 128 / 255 = 102.
        int gray = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
        return (rgb & 0xff000000)
               | ((tint.getRed() * gray / 255) << 16)
               | ((tint.getGreen() * gray / 255) << 8)
               | (tint.getBlue() * gray / 255);
    }

    /**
     * Replaces the icon's image with its tinted copy.
     */
    public static void FilterImageIcon(Component c, ImageIcon icon) {
        AppearanceFilter filter = new AppearanceFilter(UIManager.getColor("textHighlight"));
        icon.setImage(c.createImage(new FilteredImageSource(icon.getImage().getSource(), filter)));
    }
}
