/*
 * Runs before installation. It records whether the JVM is 64-bit in the $ARCH_64$ installer
 * variable, then deletes matching labels from the installer's open windows. Starting at each frame
 * that has no owner, find follows the child containers whose horizontal centre is furthest left.
 * It goes down until it reaches a container that has no child containers. There it removes each
 * JLabel whose lowercased text isRemove accepts: labels mentioning java on Windows, and memory
 * allocation on a 32-bit JVM. setArch64 has to run first, because isRemove reads mArch64.
 */
package com.quadalin.magicdraw.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Stores the JVM architecture in an installer variable and removes
 * installer steps that do not apply to the current platform.
 */
public class PreInstallAction extends CustomCodeAction
{
    /**
     * This is false until setArch64 runs.
     */
    private boolean mArch64;

    private com.quadalin.magicdraw.install.IALogger mLogger;

    public String getInstallStatusMessage()
    {
        return null;
    }

    public String getUninstallStatusMessage()
    {
        return null;
    }

    private boolean isWindows()
    {
        return ZGUtil.runningOnPlatform("^Windows.*");
    }

    private void setArch64(InstallerProxy installer)
    {
        mArch64 = "64".equals(System.getProperty("sun.arch.data.model"));
        mLogger.log("Arch64=" + mArch64 + ";");
        // Stored as the text "true" or "false".
        installer.setVariable("$ARCH_64$", Boolean.toString(mArch64));
    }

    private boolean isArch64()
    {
        return mArch64;
    }

    @Override
    public void install(InstallerProxy installer) throws InstallException
    {
        mLogger = IALogger.createLog(installer, "Preparation Action");

        try
        {
            setArch64(installer);

            removeUnusedSteps();
        }
        finally
        {
            mLogger.close();
        }
    }

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }

    /**
     * Every frame without an owner is searched. Exceptions are printed per window, so one failing
     * window does not stop the rest.
     */
    private void removeUnusedSteps()
    {
        Window[] windows = JFrame.getFrames();
        for(Window window : windows)
        {
            if(window.getOwner() == null)
            {
                try
                {
                    find(window);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    private boolean isRemove(String name)
    {
        // The caller lowercases the text, so "Choose Java VM" matches here on Windows.
        if(name.contains("java") && isWindows())
            return true;
        if(name.contains("memory allocation") && !isArch64())
            return true;
        return false;
    }

    private boolean find(Container container)
    {
        Component[] components = container.getComponents();

        if(components == null || components.length == 0)
            return false;

        List<Container> candidates;

        // A single child container is followed whatever its position.
        if(components.length == 1)
        {
            if(isContainer(components[0]))
                candidates = Collections.singletonList((Container)components[0]);
            else
                candidates = Collections.emptyList();
        }
        else
        {
            // Keeps the containers with the smallest rounded centre x, including ties. Centres 40,
            // 300 and 40 keep the first and the third.
            int minX = Integer.MAX_VALUE;
            candidates = new ArrayList<Container>(components.length);

            for(Component component : components)
            {
                if(isContainer(component))
                {
                    int x=(int)Math.round(component.getBounds().getCenterX());
                    if(x < minX)
                    {
                        candidates.clear();
                        candidates.add((Container)component);
                        minX=x;
                    }
                    else if(x == minX)
                    {
                        candidates.add((Container)component);
                    }
                }
            }
        }

        if(candidates.size() > 0)
        {
            for(Container child : candidates)
            {
                // The search stops at the first candidate subtree that removed anything.
                if(find(child))
                    return true;
            }
        }
        else
        {
            // At this level there are no child containers, so each label here is tested, and every
            // match is removed, not just the first.
            boolean found=false;

            for(Component component : components)
            {
                if(component instanceof JLabel)
                {
                    String name = ((JLabel)component).getText().toLowerCase();
                    if(isRemove(name))
                    {
                        container.remove(component);
                        found=true;
                    }
                }
            }
            if(found)
            {
                return true;
            }
        }

        return false;
    }

    private boolean isContainer(Component component)
    {
        // A JLabel is a Container in Swing, so it is excluded here and treated as a leaf whose
        // text is checked.
        return component instanceof Container && !(component instanceof JLabel);
    }
}
