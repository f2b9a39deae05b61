/*
 * Drives a date spinner with a SpinnerDateModel and converts between its Date and a Calendar.
 * Every model change, whether from the user or from setCalendarValues, fires "calendarValues" with
 * a null old value, so the event is never suppressed and listeners get a fresh Calendar each time.
 */
package com.zerog.ia.designer.gui;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Picks a date and time (year to second). Each change fires the property "calendarValues" with
 * the new Calendar.
 */
public class JZGSimpleCalendarControl extends JPanel {
	private final SpinnerDateModel model = new SpinnerDateModel();
	private final JSpinner spinner = new JSpinner(model);

	public JZGSimpleCalendarControl() {
		super(new BorderLayout());
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy/MM/dd  HH:mm:ss"));
		add(spinner, BorderLayout.CENTER);
		model.addChangeListener(e -> firePropertyChange("calendarValues", null, getCalendarValues()));
	}

	public Calendar getCalendarValues() {
		// A new Calendar in the default time zone and locale is built on each call, so a caller
		// may change it freely.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(model.getDate());
		return calendar;
	}

	public void setCalendarValues(Calendar calendar) {
		// Only the Calendar's instant is kept; its time zone is not.
		model.setValue(calendar.getTime());
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}
}
