/*
 * Walks an Installer's tree of install pieces, gathering the zip archives and class-file roots
 * that belong on the classpath. When collecting, it also gathers the names of classes that have a
 * main method. scan resets state and calls the recursive collect, which hands zip pieces to
 * collectZipfile and .class install files to collectFile; both parse class bytes through
 * ClassFileParser using one shared ClassFileInfo. updateClasspath then replaces the installer's
 * classpath with the gathered actions, so scan must run first. cancel stops a running walk; the
 * flag is checked at each piece and each zip entry.
 */
package unnamed;

import com.zerog.ia.designer.customizers.ActionDashboard;
import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallZipfile;

import java.awt.Container;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClasspathScanner
{
	// --------------------------------------------------------------------------
	// Variables
	// --------------------------------------------------------------------------

	public ClassFileInfo classInfo;

	/**
	 * Classpath actions found by the last scan, keyed by destination path, or by visual name for a
	 * GhostDirectory; only the first action for a key is kept.
	 */
	public Hashtable entries;
	public Installer installer;

	public boolean collecting;
	public boolean cancelled;

	/**
	 * Names of classes with a main method, filled only when collecting, then sorted and converted
	 * to dotted form when scan ends.
	 */
	public Vector classNames;

	// --------------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------------

	public ClasspathScanner(Installer installer)
	{
		classInfo = new ClassFileInfo();
		this.installer = installer;
	}

	// --------------------------------------------------------------------------
	// Public API
	// --------------------------------------------------------------------------

	public boolean scan()
	{
		return scan(true);
	}

	/**
	 * Returns false when cancel was called during the walk.
	 */
	public boolean scan(boolean collecting)
	{
		this.collecting = collecting;
		cancelled = false;
		// Recreated on every scan so that results never carry over; classNames is left as it was
		// when not collecting.
		entries = new Hashtable();
		if (collecting)
			classNames = new Vector();

		collect(installer, collecting);

		if (collecting)
		{
			String[] strings = new String[classNames.size()];
			classNames.copyInto(strings);
			// Names are sorted in slash form before conversion; for example, "a/b/Main" is stored
			// as "a.b.Main".
			java.util.Arrays.sort(strings);
			classNames.removeAllElements();
			for (int i = 0; i < strings.length; i++)
				classNames.addElement(strings[i].replace('/', '.'));
		}

		return !cancelled;
	}

	public void cancel()
	{
		cancelled = true;
	}

	public boolean isCollecting()
	{
		return collecting;
	}

	public void resetClasspath()
	{
		updateClasspath(null);
	}

	public void updateClasspath(Object container)
	{
		// Every action already on the installer's classpath is taken off first, then every
		// gathered entry is added, so the result holds only what the last scan found.
		Vector classpath = installer.getClasspath();

		FileAction action;
		for (int i = classpath.size() - 1; i >= 0; i--)
		{
			action = (FileAction) classpath.elementAt(i);
			action.removeFromClasspath();
			// With an AWT Container, each action touched gets its customizer refreshed: the
			// customizer is given the action if it holds none, otherwise it is set up again.
			if (container != null && (container instanceof Container))
			{
				System.err.println("remove: object = " + action);
				ActionDashboard customizer = (ActionDashboard) (DesignerClassProvider.getInstance()).getCustomizer((Container) container, action.getClass());
				if (customizer.getObject() == null)
					customizer.setObject(action);
				else
					customizer.setup();
			}
		}

		for (Enumeration e = entries.elements(); e.hasMoreElements();)
		{
			action = (FileAction) e.nextElement();
			action.addToClasspath();
			if (container != null && (container instanceof Container))
			{
				System.err.println("remove: object = " + action);
				ActionDashboard customizer = (ActionDashboard) (DesignerClassProvider.getInstance()).getCustomizer((Container) container, action.getClass());
				if (customizer.getObject() == null)
					customizer.setObject(action);
				else
					customizer.setup();
			}
		}
	}

	public Vector getClassNames()
	{
		return classNames;
	}

	// --------------------------------------------------------------------------
	// Actions
	// --------------------------------------------------------------------------

	public void collect(InstallPiece piece, boolean collect)
	{
		// Checked at each piece, so a cancel skips the rest of the tree.
		if (cancelled)
			return;

		// Only install files whose destination name ends in .class are parsed; other pieces are
		// just descended into.
		if (piece instanceof InstallZipfile)
			collectZipfile((InstallZipfile) piece, collect);
		else if ((piece instanceof InstallFile) && ((InstallFile) piece).getDestinationName() != null && ((InstallFile) piece).getDestinationName().endsWith(".class"))
			collectFile((InstallFile) piece, collect);

		// Children are walked depth first, in the order the enumeration gives them.
		Enumeration children = piece.getVisualChildren();

		if (children != null)
			for (; children.hasMoreElements(); collect((InstallPiece) children.nextElement(), collect));
	}

	public void collectFile(InstallFile installFile, boolean collect)
	{
		try
		{
			if (!installFile.checkSourceExists())
				return;

			// The stream is closed in the finally block even when parsing throws; the exception
			// then reaches the catch below and this file is skipped.
			FileInputStream classFile = new FileInputStream(installFile.makeSourcePath());
			classInfo.setStream(classFile);
			try
			{
				ClassFileParser.parse(classInfo);
			}
			finally
			{
				classFile.close();
			}

			// parse resets hasMain at its start, so only this file's result counts.
			if (collect && classInfo.hasMain())
				classNames.addElement(classInfo.getClassName());

			// The parsed class name lets the install file work out which action is the root of its
			// classpath; when one exists, it is recorded once per key.
			FileAction action = installFile.getRootOfClasspathHelper(classInfo.getClassName());
			if (action != null)
			{

				String key;
				key = action instanceof GhostDirectory ? action.getVisualName() : action.makeDestinationPath();

				if (entries.get(key) == null)
					entries.put(key, action);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void collectZipfile(InstallZipfile installZipfile, boolean collect)
	{
		if (!installZipfile.checkSourceExists())
			return;

		// The archive itself is recorded as a classpath entry even when not collecting.
		String key = installZipfile.makeDestinationPath();

		if (entries.get(key) == null)
			entries.put(key, installZipfile);

		if (collect)
		{
			ZipFile zipFile = null;
			try
			{
				zipFile = new ZipFile(installZipfile.makeSourcePath());

				// Inside this loop the local entries shadows the field and is the zip enumeration,
				// not the Hashtable. Cancel is checked before each entry.
				for (Enumeration entries = zipFile.entries(); entries.hasMoreElements() && !cancelled;)
				{
					ZipEntry entry = (ZipEntry) entries.nextElement();

					if (entry.getName().endsWith(".class"))
					{
						try
						{

							classInfo.setStream(zipFile.getInputStream(entry));
							// A class is added only when parse returns true and a main method was
							// found.
							if (ClassFileParser.parse(classInfo))
								if (classInfo.hasMain())
									classNames.addElement(classInfo.getClassName());
						}
						catch (IOException iox)
						{
							// A failing entry is reported, and the remaining entries are still
							// read.
							System.err.println("Can't access zip entry");
						}
					}
				}
			}
			catch (Exception e)
			{
				System.err.println("Can't access zip file");
			}
			finally
			{
				// Closing the ZipFile once at the end releases the archive whatever happened in
				// the loop.
				if (zipFile != null)
				{
					try
					{
						zipFile.close();
					}
					catch (IOException iox)
					{
						System.err.println("Can't close zip file");
					}
				}
			}
		}
	}
}
