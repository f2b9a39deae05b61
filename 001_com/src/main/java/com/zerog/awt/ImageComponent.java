package com.zerog.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows a single image at its own size; the component is always as big as the image, and 0x0 when
 * there is none.
 */
public class ImageComponent extends Component
{
	Image image;

	public ImageComponent() {
		super();
		image = null;
	}

	/**
	 * This is where the meat of the class goes
	 * @param Graphics g The graphics context to paint the image on.
	 */
	public void paint(Graphics g)
	{
		if (image==null)
			super.paint(g);
		else
		{
			Dimension d = getSize();
			g.clearRect(0,0,d.width,d.height);
			g.drawImage(image,0,0,this);
			super.paint(g);
		}
	}

	/**
	 * Calls paint directly, so the default background clear is skipped. paint clears only when an
	 * image is set.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void clearImage()
	{
		Graphics g = getGraphics();
		Dimension d = getSize();
		g.clearRect(0, 0, d.width, d.height);
		image = null;
		g.dispose();
	}

	public void setImage(Image img)
	{
		if (image != null)
			image.flush();
		image = img;
		if (image!=null)
		{
			prepareImage(image,this);
			setSize(getSize());
			repaint();
		}
	}

	/** Shows the image at a class-path resource or file path. */
	public void setImagePath(String path) {
		setImage(unnamed.ImageLoader.loadImage(path));
	}

	public Image getCurrentImage() {
		return getImage();
	}

	public Image getImage() {
		return image;
	}

	/**
	 * This component is the observer, so a width or height may still be -1 while the image is
	 * loading.
	 */
	public Dimension getSize()
	{
		if (image==null)
			return new Dimension(0,0);
		else
			return new Dimension(image.getWidth(this),image.getHeight(this));
	}

	public Dimension getPreferredSize() {
		return getSize();
	}

	public Dimension getMaximumSize() {
		return getSize();
	}

	public Dimension getMinimumSize() {
		return getSize();
	}

	/**
	 * The requested size is ignored; the bounds always follow the image size.
	 */
	public void setSize(Dimension d) {
		super.setSize(getSize());
	}
}
