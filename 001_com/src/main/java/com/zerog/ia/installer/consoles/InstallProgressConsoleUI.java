/*
 * Draws a text progress bar on the console during installation. setup registers one listener on
 * every piece of type Action and one on the installer itself. The piece listener converts each
 * piece's progress into its share of total installer size and advances the bar; the installer
 * listener closes the bar when the install ends. executeConsoleAction prints the ruler and the
 * opening bracket. percentDone and progressShown are per instance, while installerSize is static
 * and shared.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.installer.events.DuringEvent;

import com.zerog.ia.installer.events.StartEvent;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import unnamed.ConsoleOutput;
import unnamed.InstallPieceListener;

public class InstallProgressConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface
{

    public InstallProgressConsoleUI(InstallConsoleAction action)
    {
	super(action);
	percentDone = 0.0F;
	// progressShown is the next bar position to draw, counted from 1.
	progressShown = 1;
	installer = action.getInstaller();
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
	// The ruler has four segments of 18 '=' separated by '|' at positions 19, 38 and 57, for 75
	// positions in total.
	ConsoleOutput.out.println(" [==================|==================|==================|==================]");
	ConsoleOutput.out.print(" [");
    }

    public boolean setup()
    {
	addInstallListeners();
	return true;
    }

    // draws the bar up to the current fraction; 75 positions, a '|' every 19th
    private void incrementPercentDone(float fraction)
    {
	percentDone += fraction;
	// Draws characters until the drawn positions catch up with percentDone times 75. For example,
	// 0.1 gives 7.5, so positions 1 to 7 are drawn and progressShown becomes 8. Once percentDone
	// exceeds 1.0, nothing more is drawn. At exactly 1.0 the loop stops after position 74.
	for(; percentDone <= 1.0F && (double)((percentDone * 75F) + 0.0F) > (double)progressShown; progressShown++)
	    if(progressShown % 19 == 0)
		ConsoleOutput.out.print("|");
	    else
		ConsoleOutput.out.print("-");

    	}

    private void showInstallProgressComplete()
    {
	// Supplies the 75th position and the closing bracket.
	ConsoleOutput.out.println("-]");
    }

    private void addInstallListeners()
    {
	try
	{
	    InstallPieceListener pieceListener = new InstallPieceListener()
	    {

		public void start(StartEvent event)
		{
		    // Zero marks the static total as unset, so the total installer size is computed on the
		    // first piece start and then reused.
		    if(InstallProgressConsoleUI.installerSize == 0.0F)
		    {
			progressConsole.installer.resetSizeRead();
			InstallProgressConsoleUI.installerSize = progressConsole.installer.getSize();
		    }
		    doneFraction = 0.0F;
		    pieceSize = ((InstallPiece)event.getPiece()).getSizeSelf();
		    // The piece's share of the whole; for example, a piece of size 10 in an installer of
		    // size 200 gives 0.05.
		    sizeRatio=(pieceSize / InstallProgressConsoleUI.installerSize);

		}

		public void during(DuringEvent event)
		{
		    doneFraction += event.getIncrement();
		    progressConsole.incrementPercentDone(sizeRatio * event.getIncrement());
		}

		public void end(EndEvent event)
		{
			// Adds whatever part of the piece's share the during events did not report. For
			// example, if increments summed to 0.6, end adds 0.4 times sizeRatio, so each piece
			// contributes its full share.
			progressConsole.incrementPercentDone((1.0F - doneFraction) * sizeRatio);
		    doneFraction = 1.0F;
		}

		public final InstallProgressConsoleUI progressConsole = InstallProgressConsoleUI.this;
		public float pieceSize = 0.0F;
		public float sizeRatio = 0.0F;
		public float doneFraction = 0.0F;
	    
	    }
	    ;
	    // If the listener cannot be registered, the exception is only printed and setup still
	    // returns true.
	    installer.addListenerToPiecesOfType(actionClass == null ? (actionClass = loadClass("com.zerog.ia.installer.Action")) : actionClass, pieceListener);
	}
	catch(ListenerUnknownException e)
	{
	    e.printStackTrace();
	}
	try
	{
	    InstallPieceListener installListener = new InstallPieceListener()
	    {

		public void end(EndEvent event)
		{
		    progressConsole.showInstallProgressComplete();
		}

	        public final InstallProgressConsoleUI progressConsole = InstallProgressConsoleUI.this;
	    
	    }
	    ;
	    installer.addListener(installListener);
	}
	catch(ListenerUnknownException e)
	{
	    e.printStackTrace();
	}
    }

    public String getTitle()
    {
	return localize("InstallProgressConsole.installingStr");
    }

    public static Class loadClass(String s)
    {
	Class loaded = null;
	try
	{
	    loaded = Class.forName(s);
	}
	catch(ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return loaded;
    }

    public float percentDone;
    public static float installerSize = 0.0F;
    public int progressShown;
    public Installer installer;
    public static Class actionClass;

}
