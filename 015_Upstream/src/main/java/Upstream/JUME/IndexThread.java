package Upstream.JUME;

import javax.swing.JOptionPane;

/**
 * Thread that constructs an index file for an existing SDF.
 * <code>IndexThread</code> is needed to keep GUI interactive during creation of SD file index.
 */

public class IndexThread extends java.lang.Thread 
{
    String sdf_name = null;
    // Structure display to be updated once the index is built
    StructureDisplay struc_disp = null; 
    
    /**
     * Returns the number of indexed structures, or a negative error code that GetErrString turns
     * into a message.
     */
    public static long JNICreateIndex(String sdf_file_name) {
        // The native library is absent; its stand-in Upstream.JNI.Calc2D does the work.
        return Upstream.JNI.Calc2D.createIndex(sdf_file_name);
    }

    public IndexThread(StructureDisplay sd, String file_name) {
        struc_disp = sd;
	sdf_name = file_name;
    }

    public void run() 
    {
	// Construct index file and check for errors
	long entries = JNICreateIndex(sdf_name);
	
	// Negative results are error codes and zero means the file holds no structures; only a
	// positive count updates the display.
	if (entries<0) {
	    String err_str = GetErrString(entries);
	    JOptionPane.showMessageDialog
		(null, err_str, "Error", JOptionPane.ERROR_MESSAGE);	
	} else if (entries==0) {
            JOptionPane.showMessageDialog
		(null, new StringBuffer("Error: SD-file ").append(sdf_name).append(" is empty").toString(), "Error", JOptionPane.ERROR_MESSAGE);	
	} else {
	    // Set number of structures
            struc_disp.num_structures=struc_disp.min_structures=(int)entries;
	    // Update title bar
            if (struc_disp.frame!=null) {
                // Appends the count to the existing title, e.g. 42 entries add "   42 structures".
                String title = struc_disp.frame.getTitle();
		struc_disp.frame.
		    setTitle(new StringBuffer(String.valueOf(title)).
		    append("   ").append(entries).append(" structures").toString());
	    }
	    // Enable page-turning
	    if (struc_disp.next_page!=null) {
	        // Both page buttons are enabled together; last_page is not null-checked, only
	        // next_page is.
	        struc_disp.next_page.setEnabled(true);
		struc_disp.last_page.setEnabled(true);
	    }
	}
    }

    private String GetErrString(long err)
    {
        String err_str = new String("");
        // The cast to int is needed for the switch. Unlisted codes fall to the default message,
        // which shows the raw code.
        switch((int)err) {
	    case -10:
                err_str="Error: JNI environment not defined";
                break;
            case -1:
                err_str="Error: Not enough memory";
                break;
	    case -2:
	        err_str="Error: Can't open sd-file";
		break;
            case -3:
                err_str="Error: Can't open index file";
                break;
            case -4:
                err_str="Error: Can't write to index file";
                break; 
	    default:
	        err_str = new StringBuffer("Error in index file. Code: ").append(err).toString();
	}
        return err_str;
    }

    /**
     * Callback for progress messages; the message is ignored.
     * 
     * @param msg The message.
     */
    private void CallbackSpin(String msg) 
    {
        return;
    }

    /**
     * Display a message on stdout.
     * 
     * @param msg The message to be displayed.
     */
    private void CallbackShow(String msg) 
    {
        System.out.println(msg);
    }
}
