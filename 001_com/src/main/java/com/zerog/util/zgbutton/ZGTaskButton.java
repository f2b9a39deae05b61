/*
 * Builds the designer's task toggle buttons and keeps their background matched to their selection.
 * An item listener and both color setters call showState, which paints the active or inactive
 * color. The image constructor adds an icon for each button state and turns off the border and
 * fill, so only the images show behind the label.
 */
package com.zerog.util.zgbutton;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import unnamed.TaskButtonGroup;
import unnamed.ZeroGTabImages;

/**
 * A task button of the designer's main window. Its label names the task, and the label is also
 * the action command, which is the name of the task's card.
 */
public class ZGTaskButton extends JToggleButton
{
	public ZGTaskButton(String taskName, ActionListener listener)
	{
		super(taskName);
		setActionCommand(taskName);
		setFocusPainted(false);
		if (listener != null)
			addActionListener(listener);
		// Runs on every selection change, so the background follows select and deselect without
		// any help from the group.
		addItemListener(e -> showState());
	}

	/** The task button group the button belongs to; the group selects only its own buttons. */
	public TaskButtonGroup group;

	/** Background while the button is selected, that is while its task is shown. */
	public Color activeColor;
	/** Background while the button is not selected. */
	public Color inactiveColor;

	public void setActiveColor(Color c)
	{
		activeColor = c;
		showState();
	}

	public void setInactiveColor(Color c)
	{
		inactiveColor = c;
		showState();
	}

	private void showState()
	{
		// An unset color leaves the current background alone, so the default background stays
		// until a color is given.
		Color c = isSelected() ? activeColor : inactiveColor;
		if (c != null)
			setBackground(c);
	}

	/** A tab button drawn with images; the label is drawn over them. */
	public ZGTaskButton(String taskName, ZeroGTabImages images, ActionListener listener)
	{
		// The images argument must not be null; each of its icon fields is read right away.
		this(taskName, listener);
		setIcon(images.up);
		setRolloverIcon(images.over);
		setPressedIcon(images.down);
		setSelectedIcon(images.selected);
		setRolloverSelectedIcon(images.selectedOver);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setBorderPainted(false);
		setContentAreaFilled(false);
	}

	public String getTaskName()
	{
		// Reads the current label. Changing the text later does not change the action command set
		// in the constructor.
		return getText();
	}
}
