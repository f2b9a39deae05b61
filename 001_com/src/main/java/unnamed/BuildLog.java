/*
 * Collects the results of one build and prints a text summary of them. A shared instance comes
 * from getInstance. Callers start it with startBuild, then record errors, platform statuses and
 * the overall result through addError, addErrorDetail, addPlatformStatus and setResult. They end
 * with close, which stamps the end time, prints the summary and drops the instance. All output
 * goes through the static logLine, logText and logNewLine helpers, which keep each piece in
 * logLines and print it to logWriter.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class BuildLog implements Serializable
{
	public  Vector entries = null;
	public  BuildLogEntry stepEntry = null;
	public  BuildLogEntry scriptEntry = null;
	public  BuildLogEntry outputEntry = null;
	public  BuildLogEntry errorEntry = null;
	public  BuildLogEntry warningEntry = null;
	public  BuildLogEntry platformEntry = null;
	public  BuildLogEntry statusEntry = null;
	public  BuildLogEntry packageEntry = null;
	public  BuildLogEntry archiveEntry = null;
	public  BuildLogEntry cleanupEntry = null;
	public  Properties platformNames = null;
	/**
	 * Parallel to fatalReasons: each error adds one message and one reason at the same index,
	 * which writeSummary relies on when it reads both by i.
	 */
	public  Vector fatalMessages = null;
	public  Vector fatalReasons = null;
	public  Vector nonFatalMessages = null;
	public  Vector nonFatalReasons = null;
	/**
	 * Parallel to platformStatuses, filled together by addPlatformStatus; writeSummary loops over
	 * the statuses' size and reads the label at the same index.
	 */
	public  Vector platformLabels = null;
	public  Vector platformStatuses = null;
	public  String buildName = null;
	/**
	 * Only the exact string SUCCESS counts as a good result in writeSummary; null, as before
	 * setResult is called, prints the script as unsuccessfully written and clears success.
	 */
	public  String status = null;
	public  String reason = null;
	public  boolean logOpen = false;
	public  boolean flushed = false;
	public  Calendar startTime = null;
	public  Calendar endTime = null;
	public  DateFormat timeFormat = null;
	public  RandomAccessFile logFile = null;
	public  Hashtable attributes = new Hashtable();
	public  static BuildLog instance = null;
	/**
	 * Starts true; turned false by a fatal addError, by addErrorDetail, and by writeSummary when
	 * status is not SUCCESS, while non-fatal errors leave it alone.
	 */
	public  boolean success = true;
	
	/**
	 * Every log call prints here; it is standard error until replaced, and resetLog puts standard
	 * error back.
	 */
	public static PrintWriter logWriter = new PrintWriter(System.err);
	public static boolean fileLogOpen = false;
	/**
	 * Every string passed to logLine, logText or logNewLine, in order, kept across builds because
	 * close does not clear this static list.
	 */
	public static Vector logLines = new Vector();
	public static Vector archivedLines = new Vector();
	private  BuildLog() throws IOException {
		// Short date with medium time, used for the end time printed by writeSummary.
		timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);
		success = true;
		this.fatalMessages = new Vector();
		this.fatalReasons = new Vector();
		this.nonFatalMessages = new Vector();
		this.nonFatalReasons = new Vector();
		this.platformLabels = new Vector();
		this.platformStatuses = new Vector();
	}
	/**
	 * Creates the shared log on the first call and again after each close, which sets instance
	 * back to null; an IOException from the constructor is dropped and null is returned.
	 */
	public  static BuildLog getInstance() {
		if ( instance == null ) {
			try {
				instance = new BuildLog();
			} catch ( java.io.IOException ioe ) {
			}
		}
		return instance;
	}
	public  void startBuild(String theBuildName, String theStudioFile) {
		startTime = Calendar.getInstance();
		buildName = theBuildName;
		logLine("\n\nGenerating build output for the build of \""+theBuildName+"\"");
		logLine("The project file being built is located at \""+theStudioFile+"\"");
	}
	/**
	 * endTime must be set before writeSummary runs, since it formats endTime. Clearing instance
	 * afterwards makes the next getInstance start a new log with empty error lists.
	 */
	public  void close() {
		endTime = Calendar.getInstance();
		stepEntry = null;
		 writeSummary( this.stepEntry );
		 instance = null;
	}
	public  void writeSummary( BuildLogEntry step ) {
		logLine("BUILD ENDING @ "+timeFormat.format(endTime.getTime()));
		logNewLine();
		logLine("================================================================================");
		logNewLine();
		logLine("\nStatus for the build of \""+this.buildName+"\"");
			logText("\nThe installer script was ");
		if ( !"SUCCESS".equals(this.status) ) {
			this.success = false;
			logText("un");
		}
		logLine("successfully written to disk.");
		if ( !"SUCCESS".equals(this.status) ) {
			logLine("\tReason: "+this.reason);
		}


		//======================================================================
		//error messages
		//======================================================================
		if ( this.fatalMessages.size() <= 0 && this.nonFatalMessages.size() <= 0 ) {
			logLine("\nNo errors were reported to the build log");
		}
		else { //show the list of fatal and non-fatal errors as necessary
			// Counts fatal and non-fatal together, e.g. 2 fatal and 1 non-fatal print a total of 3
			// errors.
			logLine("\nA total of "+(this.fatalMessages.size() + this.nonFatalMessages.size())+
				" errors were reported.");

			//================================================================
			//fatal errors
			//================================================================
			if(this.fatalMessages.size() > 0) {

				logLine("\nThere were "+this.fatalMessages.size()+" fatal errors: ");
				for ( int i = 0; i < this.fatalMessages.size(); i++ ) {
					if((String)this.fatalMessages.elementAt(i) != null)
						logText("   " + (String)this.fatalMessages.elementAt(i));
					// A reason is appended only when non-empty; addError stores an empty reason so
					// its message ends with a bare newline, while addErrorDetail can store a real
					// reason.
					if((String)this.fatalMessages.elementAt(i) != null &&
									((String)fatalReasons.elementAt(i)).length() > 0)
						logLine(". Reason: " + (String)this.fatalReasons.elementAt(i));
					else
						logNewLine();
				}
			}


			//================================================================
			//non-fatal errors
			//================================================================
			if(nonFatalMessages.size() > 0) {

				logLine("\nThere were "+nonFatalMessages.size()+" non-fatal errors: ");
				for ( int i = 0; i < this.nonFatalMessages.size(); i++ ) {
					if((String)this.nonFatalReasons.elementAt(i) != null)
						logText("   " + (String)this.nonFatalMessages.elementAt(i));
					if((String)this.nonFatalReasons.elementAt(i) != null &&
							((String)this.nonFatalReasons.elementAt(i)).length() > 0)
						logLine(". Reason: " + (String)this.nonFatalReasons.elementAt(i));
					else
						logNewLine();
				}
			}
		}

		//======================================================================
		//platform runtime status messages
		//======================================================================
		logLine("\nPlatform status:\n");
		// Labels come from platformNames, padded so the status column lines up; an id missing from
		// that table adds a null label, which prints as null.
		for ( int i = 0; i < this.platformStatuses.size(); i++ ) {
			logLine("   "+(String)this.platformLabels.elementAt(i)+" Status: "+
						(String)this.platformStatuses.elementAt(i));
		}
		logNewLine();

		// Reports the success flag, which the status check at the top of this method may have just
		// cleared.
		logText("THE BUILD WAS ");
		if ( success ) {
			logText("A");
		} else {
			logText("NOT A");
		}
		logLine(" SUCCESS");
		logNewLine();

		logLine("================================================================================");
		logNewLine();

	}

	public boolean isSuccess() {
		return success;
	}
	public BuildLogEntry addError(String message, boolean fatal) {
		if ( fatal ) {
			success = false;
		}
		// A null message is stored as an empty string so the summary can print it.
		if ( message == null )
		  message = "";

		if ( fatal )
		{
		  this.fatalMessages.addElement( message );
		  this.fatalReasons.addElement( "" );
		}
		else
		{
		  this.nonFatalMessages.addElement( message );
		  this.nonFatalReasons.addElement( "" );
		}

		return null;
	}
	public BuildLogEntry addPlatformStatus(String id, String status, String output) {

	  if ( status == null )
		status = "" ;

	  if ( id == null )
		id = "";

	  if ( output == null )
		output = "";

	  // The label table is built once on first use and kept; each label pads the id with spaces to
	  // a common width before the dash.
	  if ( this.platformNames == null )
		{
		  this.platformNames = new Properties();
		  this.platformNames.put( "Win32VM", "Win32VM   - " );
		  this.platformNames.put( "Win32NoVM", "Win32NoVM - " );
		  this.platformNames.put( "MacOSVM", "MacOSVM   - " );
		  this.platformNames.put( "MacOSNoVM", "MacOSNoVM - " );
		  this.platformNames.put( "Unix", "Unix      - " );
		  this.platformNames.put( "Linux", "Linux     - " );
		  this.platformNames.put( "Solaris", "Solaris   - " );
		  this.platformNames.put( "PureJava", "PureJava  - " );
		}

	  this.platformLabels.addElement( this.platformNames.getProperty( id ));
	  this.platformStatuses.addElement( status );
	  return null;

	}
	/**
	 * The stored values feed the first lines of writeSummary; nulls become empty strings, which
	 * count as not SUCCESS.
	 */
	public BuildLogEntry setResult(String theStatus, String theReason) {
		if ( theStatus == null )
			theStatus = "";
		if ( theReason == null )
			theReason = "";
		this.status = theStatus;
		this.reason = theReason;
		return null;
	}
	/**
	 * Records a fatal error with its reason; only output and reason reach the summary, and success
	 * turns false whatever the arguments are.
	 */
	public BuildLogEntry addErrorDetail(String id, String location, String output, String reason) {
		success = false;
		if ( id == null )
			id = "";
		if ( location == null )
			id = "";
		if ( output == null )
			output = "";
		if ( reason == null )
			reason = "";

	  this.fatalMessages.addElement(output);
	  this.fatalReasons.addElement(reason);

		return null;
	}
	/**
	 * Closes the file log if one is open and sends logging to standard error again.
	 */
	public static synchronized void resetLog() throws IOException
	  {
			// Closes the writer only when it writes to a file; the standard error writer is just
			// replaced, so System.err stays open.
			if (fileLogOpen)
			{
				logWriter.flush();
				logWriter.close();
			}
				logWriter = new PrintWriter(System.err);
			  fileLogOpen = false;
	}

	public static void logLine(String theLine)
	{
		logLines.addElement(theLine);
	    // Each line ends with CR LF whatever the platform, and the flush after every call leaves
	    // nothing waiting in the writer's buffer.
	    logWriter.print(theLine + "\r\n");
	    logWriter.flush();
	}

	public static void logText( String theText )
	{
			logLines.addElement(theText);
	      // No line ending, so the next call continues the same line, as writeSummary does for the
	      // un prefix and the final success line.
	      logWriter.print( theText );
	      logWriter.flush();
	}


	public static void logNewLine( )
	{
		logLines.addElement("\r\n");
	  logWriter.print( "\r\n" );
	  logWriter.flush();
	}
	/**
	 * Turns both Calendar times into milliseconds and passes the split parts to
	 * formatDurationParts.
	 */
	public static String formatElapsed( Calendar start, Calendar end ) {
		long startMs = start.getTime().getTime();
		long endMs = end.getTime().getTime();
		return formatDurationParts(ZeroGSystemUtil.splitDuration(startMs,endMs));
	}
	// indices 1 to 4 hold hours, minutes, seconds and milliseconds;
	// index 0 is only used to choose the separators
	private static String formatDurationParts(int[] duration) {
		// Each nonzero part is padded to two digits, or three for ms, and parts after the first
		// shown are joined by a comma. For {0,0,5,3,0}, the hours give six spaces, the minutes
		// give two spaces then " 5 m", the seconds give ",  3 s", and the zero ms adds nothing.
		String s = new String();
		int count = 0;
		if ( duration[1] != 0 ) {
			s += "  ".substring(String.valueOf(duration[1]).length())+String.valueOf(duration[1])+" h";
		} else {
			s += "      ";
		}
		if ( duration[2] != 0 ) {
			// Zero parts before this one mean it is the first shown, so it gets two spaces instead
			// of a comma, keeping each field six characters wide.
			if ( duration[1] == 0 && duration[0] == 0 ) {
				s += "  ";
			} else {
				s += ", ";
			}
			s += "  ".substring(String.valueOf(duration[2]).length())+String.valueOf(duration[2])+" m";
		} else {
			s += "      ";
		}
		if ( duration[3] != 0 ) {
			if ( duration[2] == 0 && duration[1] == 0 && duration[0] == 0 ) {
				s += "  ";
			} else {
				s += ", ";
			}
			s += "  ".substring(String.valueOf(duration[3]).length())+String.valueOf(duration[3])+" s";
		} else {
			s += "      ";
		}
		if ( duration[4] != 0 ) {
			if ( duration[3] == 0 && duration[2] == 0 && duration[1] == 0 && duration[0] == 0 ) {
				s += "  ";
			} else {
				s += ", ";
			}
			// Milliseconds use a three-wide pad, e.g. 7 becomes "  7 ms".
			s += "   ".substring(String.valueOf(duration[4]).length())+String.valueOf(duration[4])+" ms";
		}
		return s;
	}
}
