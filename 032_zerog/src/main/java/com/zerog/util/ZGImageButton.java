/*
 * Draws one of four images chosen by its enabled, pressed and selected state, and tracks a press
 * from mouse down to mouse up. A release inside its bounds selects the button within its group and
 * then notifies the action listeners. setState and ZGImageButtonGroup.selected work together so
 * that selecting one button turns the others off, and each change fires an ItemEvent.
 */
package com.zerog.util;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

/**
 * A button drawn from images (normal, pressed, disabled, selected; a missing one falls back to the
 * normal image) with an optional label under it. A click fires an ActionEvent; a button of a
 * ZGImageButtonGroup is also selected by a click, and its state changes fire ItemEvents.
 */
public class ZGImageButton extends Canvas implements ItemSelectable {
	private final Image up;
	private final Image down;
	private final Image disabled;
	private final Image selected;
	private String label;
	private boolean state;
	/**
	 * True between a press and the next release; only a release that follows a press counts as a
	 * click.
	 */
	private boolean pressed;
	private ZGImageButtonGroup group;
	private ActionListener actionListener;
	private ItemListener itemListener;

	public ZGImageButton(Image up, Image down, Image disabled, Image selected) {
		this.up = up;
		this.down = down;
		this.disabled = disabled;
		this.selected = selected;
		// Mouse events must be enabled for processMouseEvent to run when no mouse listener is
		// registered.
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public String getLabel() {
		return label;
	}

	public void setImageButtonGroup(ZGImageButtonGroup group) {
		this.group = group;
		// The group keeps the button too, so it can deselect it when another member is selected.
		group.add(this);
	}

	public boolean getState() {
		return state;
	}

	/** Sets the state; a selected button of a group deselects the others. */
	public void setState(boolean state) {
		// Returning on an unchanged state stops the group's setState(false) calls from firing
		// events for buttons that are already off.
		if (this.state == state) {
			return;
		}
		this.state = state;
		if (state && group != null) {
			group.selected(this);
		}
		repaint();
		if (itemListener != null) {
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	}

	public Object[] getSelectedObjects() {
		return state ? new Object[] {this} : null;
	}

	public void addItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/** Public, so that a caller can hand the button a mouse event of its own. */
	public void processMouseEvent(MouseEvent e) {
		if (isEnabled()) {
			if (e.getID() == MouseEvent.MOUSE_PRESSED) {
				pressed = true;
				repaint();
			} else if (e.getID() == MouseEvent.MOUSE_RELEASED && pressed) {
				pressed = false;
				repaint();
				// A release outside the bounds, as after dragging off the button, only redraws it
				// unpressed.
				if (e.getX() >= 0 && e.getY() >= 0 && e.getX() < getWidth() && e.getY() < getHeight()) {
					if (group != null) {
						setState(true);
					}
					if (actionListener != null) {
						actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label == null ? "" : label));
					}
				}
			}
		}
		// Passed on in every case, so registered mouse listeners still see the event, even while
		// the button is disabled.
		super.processMouseEvent(e);
	}

	private Image shown() {
		// Disabled outranks pressed, which outranks selected; e.g. a selected button being pressed
		// shows down, or up when down is null.
		Image image = !isEnabled() ? disabled : pressed ? down : state ? selected : up;
		return image != null ? image : up;
	}

	public Dimension getPreferredSize() {
		Image image = shown();
		int w = image == null ? 16 : Math.max(16, image.getWidth(this));
		int h = image == null ? 16 : Math.max(16, image.getHeight(this));
		if (label != null && label.length() > 0 && getFont() != null) {
			FontMetrics fm = getFontMetrics(getFont());
			w = Math.max(w, fm.stringWidth(label));
			h += fm.getHeight();
		}
		// E.g. a 32x24 image with a label 50 wide and a font height of 14 gives 50x38, plus a
		// 2-pixel margin on each side: 54x42.
		return new Dimension(w + 4, h + 4);
	}

	public void paint(Graphics g) {
		Image image = shown();
		if (image != null) {
			g.drawImage(image, 2, 2, this);
		}
		if (state) {
			g.setColor(Color.black);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		if (label != null && label.length() > 0) {
			FontMetrics fm = g.getFontMetrics();
			g.setColor(isEnabled() ? getForeground() : Color.gray);
			g.drawString(label, 2, getHeight() - 2 - fm.getDescent());
		}
	}
}
