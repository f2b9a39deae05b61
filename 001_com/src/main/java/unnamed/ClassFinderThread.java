package unnamed;

import java.awt.Dialog;

/**
 * Thread that runs the main class finder and hides the dialog when done.
 */
public class ClassFinderThread extends Thread {

    //-----------------------------------------------------------------
    // data members
    //-----------------------------------------------------------------

    public ClasspathScanner finder;        // finder to run
    public Dialog dialog;          // dialog to close when done
    public boolean blocking;       // flag passed on to the finder
    /**
     * Set true as soon as findClasses returns, before the dialog is hidden.
     */
    public boolean finished = false;   // status flag

    //-----------------------------------------------------------------
    // public interface
    //-----------------------------------------------------------------

    /**
     * Creates the thread.
     *
     * @param finder finder to use to find main classes
     * @param dialog Dialog to hide when the finder is done
     * @param blocking flag passed on to the finder
     */
    public ClassFinderThread(ClasspathScanner finder, Dialog dialog, boolean blocking) {
        this.finder = finder;
        this.dialog = dialog;
        this.blocking = blocking;
    }


    /**
     * Runs the finder, then hides the dialog,
     * retrying until it stays hidden.
     */
    public void run() {
        // a chance for other thread to run
        finished = false;
        Thread.yield();
        finder.scan(blocking);
        finished = true;
        // give dialog a chance to show
        try {
            // This pause gives the starting thread time to open the modal dialog before it is
            // hidden.
            Thread.sleep(100);
        } catch(InterruptedException e) {;}
        // close dialog, if it is there
        while (dialog.isVisible()) {
            // try to close dialog
            dialog.setVisible(false);
            // If the dialog is still visible, it is hidden again every 100 ms. If it was never
            // shown, the loop is skipped.
            if (!dialog.isVisible()) break;

            // If not there yet give it time to show itself again
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {;}

        }
    }

    /**
     * Ask if finder is done with processing.
     */
    public boolean isFinished() {
        // True only after findClasses has returned. The dialog may still be visible at that point.
        return finished;
    }
}
