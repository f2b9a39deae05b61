package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A button that shows an image for each of its states and may belong to a button group.
 */

public class ImageButton extends Component implements ItemSelectable
{
	public Image normalImage, pressedImage, rolloverImage, disabledImage;
	public Image currentImage = null;
	public Image offscreenImage;
	public ImageButtonGroup group = null;
	public boolean enabled = true, previousSelected, selected = false;
	public Dimension size;
	public String s;
	public transient MouseListener fMouseListener;
	public transient ItemListener fItemListener;
	public transient ActionListener fActionListener;

	/**
	 * Creates an ImageButton
	 * @param normal The image to display in it's normal state.
	 * @param pressed The image to display while pressed.  May be null.
	 * @param disabled The image to display while disabled.  May be null.
	 * @param rollover The image to display whene the mouse is over it.  May be null.
	 */
	public ImageButton(Image normal, Image pressed, Image disabled, Image rollover)
	{
		normalImage = normal;
		pressedImage = pressed;
		disabledImage = disabled;
		rolloverImage = rollover;
		currentImage = normalImage;
		// normal must not be null. The button is 4 pixels larger than the image in each direction
		// to leave room for a 2-pixel bevel on every side. For example, a 32x16 image gives a
		// 36x20 button. The size is fixed here and is not recalculated when the image changes.
		size = new Dimension(normalImage.getWidth(this) + 4, normalImage.getHeight(this) + 4);
		// Mouse events are enabled explicitly because addMouseListener below keeps its own
		// multicaster and never registers with Component. Without these masks, processEvent would
		// not receive mouse events.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Returns the normal image whenever the button has a group, whatever its selected state, and
	 * null when it has no group.
	 */
	public Object[] getSelectedObjects()
	{
		if (group != null)
		{
			Object[] o = new Object[1];
			o[0] = normalImage;
			return o;
		}
		else return null;
	}


	/**
	 * Set the image that will be displayed while the button is in "normal" state.
	 * @param img The image to be displayed, cannot be null.
	 */
	public void setNormalImage(Image img)
	{
		// The old normal image is flushed before it is replaced. The shown image resets to the new
		// normal image even if the pressed, rollover or disabled image was showing.
		if (normalImage != null)
		{
			normalImage.flush();
		}
		normalImage = img;
		currentImage = normalImage;
		repaint();
	}

	public void addItemListener(ItemListener l)
	{
		fItemListener = AWTEventMulticaster.add(fItemListener, l);
		enableEvents(AWTEvent.ITEM_EVENT_MASK);
	}

	/**
	 * Remove an ItemListener from this button.
	 * @param l The ItemListener to remove.
	 */
	public void removeItemListener(ItemListener l)
	{
		fItemListener = AWTEventMulticaster.remove(fItemListener, l);
	}

	/**
	 * Determine the size of this button.
	 * @return The size of this button.
	 */
	public Dimension getSize()
	{
		return size;
	}

	/**
	 * Set the button group this button belongs to.
	 * @param g THe button group this button belongs to.
	 */
	public void setGroup(ImageButtonGroup g)
	{
		group = g;
		// g must not be null. The group is told about this button only after the field is set.
		group.buttonAdded();
	}

	public synchronized void addActionListener(ActionListener l)
	{
		fActionListener = AWTEventMulticaster.add(fActionListener, l);
	}

	/**
	 * These listeners are called directly from processMouseEvent, not through Component's listener
	 * list.
	 */
	public synchronized void addMouseListener(MouseListener l)
	{
		fMouseListener = AWTEventMulticaster.add(fMouseListener, l);
	}

	public synchronized void removeMouseListener(MouseListener l)
	{
		fMouseListener = AWTEventMulticaster.remove(fMouseListener, l);
	}

	public void fireItemStateChanged(ItemEvent e)
	{
		if (fItemListener != null) fItemListener.itemStateChanged(e);
	}

	public void fireActionPerformed(ActionEvent e)
	{
		if (fActionListener != null) fActionListener.actionPerformed(e);
	}

	public String getActionCommand()
	{
		return s;
	}

	/**
	 * Set the action command for this button.
	 */
	public void setActionCommand(String actionCommand)
	{
		s = actionCommand;
	}

	/**
	 * Enable or disable this button.  While disabled, it will be displayed
	 * with the disabledImage.  If no disabledImage was set at instantiation,
	 * it will be displayed with the most recently used image.
	 * If enabled, it will be displayed with the normalImage.
	 */
	public void setEnabled(boolean e)
	{
		enabled = e;
		if (enabled) setCurrentImage(normalImage);
		else setCurrentImage((disabledImage != null) ? disabledImage : getCurrentImage());
		repaint();
	}

	public synchronized void setSelected(boolean tf)
	{
		// Item and action events fire only inside a group, and only when tf differs from the last
		// committed state. The action event has an empty command.
		if ((group != null) && (previousSelected != tf))
		{
			if (tf) fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
			else fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
			fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		}
		selected = tf;
		// previousSelected is the committed state that dragging out of the button, or releasing
		// outside it, falls back to.
		previousSelected = selected;
		// The pressed image doubles as the selected look, but only while the button is enabled and
		// a pressed image exists.
		if (enabled && (pressedImage != null))
		{
			setCurrentImage(selected ? pressedImage : normalImage);
		}
		if (isVisible()) repaint();
	}

	/**
	 * If we belong to a button group, request selection from that group.
	 * If we don't belong to a group, or if we have been denied selection, switch to the specified state.
	 */
	public void select(boolean tf)
	{
		selected = tf;
		if (group != null)
		{
			if (tf) group.select(this);
			else
				if (group.getSelection() == this) selected = true;// prevent the de-selection of a selected button.
		}
		setSelected(selected);
	}

	/**
	 * Return the enabled state of the button.  While disabled, it will be
	 * displayed with the disabledImage (if one was provided).
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	public Dimension getMaximumSize()
	{
		return getSize();
	}

	public Dimension getMinimumSize()
	{
		return getSize();
	}

	public Dimension getPreferredSize()
	{
		return getSize();
	}

	/**
	 * @return The selected state of the button.*/
	public boolean isSelected()
	{
		return selected;
	}

	private void setCurrentImage(Image img)
	{
		currentImage = img;
	}

	public Image getCurrentImage()
	{
		return currentImage;
	}

	/**
	 * Override from java.awt.Component.
	 */
	public void processEvent(AWTEvent evt)
	{
		// While disabled, every event is dropped, mouse or not.
		if (enabled)
		{
			if (evt instanceof MouseEvent)
			{
				// Mouse events return here, so super.processEvent never sees them.
				// processMouseEvent forwards them to Component itself.
				processMouseEvent((MouseEvent)evt);
				return;
			}
			super.processEvent(evt);
		}
	}

	/**
	 * Override from java.awt.Component.
	 */
	public void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
		{
			case MouseEvent.MOUSE_ENTERED :
				if (rolloverImage != null)
				{
					setCurrentImage(enabled ? rolloverImage : getCurrentImage());
				}
				if (fMouseListener != null) fMouseListener.mouseEntered(e);
				break;
			case MouseEvent.MOUSE_DRAGGED :
				// The bounds test includes the edges: x from 0 to width and y from 0 to height.
				if ((e.getX() >= 0) && (e.getX() <= getSize().width) && (e.getY() >= 0) && (e.getY() <= getSize().height))
				{
					setCurrentImage((pressedImage == null) ? normalImage : pressedImage);
					selected = true;
				}
				else
				{
					// Leaving the button during a drag restores the committed selection. The image
					// stays as it is if the button was selected.
					setCurrentImage(previousSelected ? getCurrentImage() : normalImage);
					selected = previousSelected;
				}
				break;
			case MouseEvent.MOUSE_PRESSED :
				setCurrentImage((pressedImage == null) ? normalImage : pressedImage);
				selected = true;
				if (fMouseListener != null) fMouseListener.mousePressed(e);
				break;
			case MouseEvent.MOUSE_RELEASED :
				// Releasing inside fires an action event, then calls select(group != null).
				// Outside a group this deselects, so a standalone button is selected only while it
				// is held down. Inside a group, setSelected may fire a second action event.
				if ((e.getX() >= 0) && (e.getX() <= getSize().width) && (e.getY() >= 0) && (e.getY() <= getSize().height))
				{
					fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));//NO I18N
					select((group != null) ? true : false);
				}
				else
					selected = previousSelected;
				// mouseClicked goes out on every release, including releases outside the bounds.
				if (fMouseListener != null) { fMouseListener.mouseReleased(e); fMouseListener.mouseClicked(e); }
				break;
			case MouseEvent.MOUSE_EXITED :
				if (pressedImage != null)
				{
					if (enabled) setCurrentImage(selected ? pressedImage : normalImage);
				}
				else
				{
					setCurrentImage(normalImage);
				}
				if (fMouseListener != null) fMouseListener.mouseExited(e);
				break;
		}
		// Runs after every mouse event, including moves that match no case.
		repaint();
		super.processMouseEvent(e);
	}

	/**
	 * Paints this button right away through update(Graphics).
	 */
	public void repaint()
	{
		// Paints at once on the calling thread instead of queueing a repaint. Nothing happens
		// while getGraphics returns null.
		Graphics g = getGraphics();
		if (g != null) update(g);
	}

	public void update(Graphics g)
	{
		// The background is not cleared first because paint fills the whole area from the
		// offscreen image.
		paint(g);
	}

	public void paint(Graphics g)
	{
		if (isShowing())
		{
			Graphics offscreenGraphics = null;
			Color c = DesignerColors.getPrimaryColor();
			// The offscreen image is created at the first paint and reused afterwards, so it keeps
			// that first size.
			if (offscreenImage == null) offscreenImage = createImage(getSize().width, getSize().height);
			offscreenGraphics = offscreenImage.getGraphics();
			offscreenGraphics.clearRect(0, 0, getSize().width, getSize().height);
			offscreenGraphics.setColor(c);
			offscreenGraphics.fillRect(0, 0, getSize().width, getSize().height);
			// Light and dark edges swap when the button is selected, so it looks pressed in.
			Color bottom1 = selected ? c.brighter() : Color.black;
			Color bottom2 = selected ? c : c.darker();
			Color top1 = selected ? Color.black : c.brighter();
			Color top2 = selected ? c.darker() : c;			// Draw bottom/right
			offscreenGraphics.setColor(bottom1);
			offscreenGraphics.drawLine(0, getSize().height - 1, getSize().width, getSize().height - 1);
			offscreenGraphics.drawLine(getSize().width - 1, 0, getSize().width - 1, getSize().height);
			offscreenGraphics.setColor(bottom2);
			offscreenGraphics.drawLine(1, getSize().height - 2, getSize().width - 2, getSize().height - 2);
			offscreenGraphics.drawLine(getSize().width - 2, 1, getSize().width - 2, getSize().height - 2);			// Draw top/left
			offscreenGraphics.setColor(top1);
			offscreenGraphics.drawLine(0, 0, getSize().width - 2, 0);
			offscreenGraphics.drawLine(0, 0, 0, getSize().height - 2);
			offscreenGraphics.setColor(top2);
			offscreenGraphics.drawLine(1, 1, getSize().width - 3, 1);
			offscreenGraphics.drawLine(1, 1, 1, getSize().height - 3);
			// The image is drawn at (2,2), inside the two bevel lines.
			offscreenGraphics.drawImage(getCurrentImage(), 2, 2, this);
			super.paint(offscreenGraphics);
			g.drawImage(offscreenImage, 0, 0, this);
			// A new offscreen Graphics is obtained on each paint and disposed here.
			offscreenGraphics.dispose();
			offscreenGraphics = null;
		}
	}
}
