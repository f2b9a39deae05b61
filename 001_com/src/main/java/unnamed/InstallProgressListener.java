package unnamed;

import com.zerog.ia.installer.events.DuringEvent;
import com.zerog.ia.installer.events.EndEvent;

import java.util.EventListener;

/**
 *	Implement this class if you'd like to receive progess events from
 *	the installer.
 */
public interface InstallProgressListener extends EventListener {

	/**
	 *	This method is invoked when the installer starts.
	 */
	public void start(InstallStartEvent startEvent);

	/**
	 *	This method is invoked periodically from the installer to
	 *	provide status updates.
	 */
	public void during(DuringEvent duringEvent);

	/**
	 *	This method is invoked once after the installer completes.
	 */
	public void end(EndEvent endEvent);
}
