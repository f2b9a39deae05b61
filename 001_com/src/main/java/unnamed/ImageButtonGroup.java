/*
 * Tracks the selected button and a join count, telling the previous button to deselect.
 */
package unnamed;

/**
 * The group of image buttons of which one at a time is selected, as a radio group.
 */
public class ImageButtonGroup {
	public ImageButton selection;
	/**
	 * Counts joins only; nothing here lowers it.
	 */
	public int count;

	/** Called by a button when it joins the group. */
	public void buttonAdded() {
		count++;
	}

	/** Selects the button and deselects the one selected before. */
	public void select(ImageButton button) {
		ImageButton old = selection;
		selection = button;
		// Selecting the button that is already selected deselects nothing. The new selection is
		// stored before the old button is told, so that button already sees the new one.
		if (old != null && old != button) {
			old.select(false);
		}
	}

	public ImageButton getSelection() {
		return selection;
	}
}
