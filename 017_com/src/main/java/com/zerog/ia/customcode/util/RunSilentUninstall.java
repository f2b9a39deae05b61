/*
 * Runs a silent uninstaller during install and blocks until it and a later remove.exe process have
 * finished. install resolves installer variables, builds the UninstallerData folder path under the
 * uninstaller path and picks the language-specific uninstaller executable that exists on disk.
 * shellExecute starts that executable through Win32Utils, then polls isWindowsProcessRunning every
 * five seconds, first for the uninstaller's image name and then for remove.exe.
 * isWindowsProcessRunning asks tasklist for the image and falls back to isProcessRunningTList,
 * which scans tlist output from a given directory, when tasklist cannot be run. The uninstall step
 * is empty and both status messages are empty strings.
 */
package com.zerog.ia.customcode.util;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class RunSilentUninstall extends CustomCodeAction {
    /**
     * Runs tlist from the directory path and reports whether any output line contains name as a
     * plain, case-sensitive substring, so "setup" also matches a line listing "setup2.exe". An
     * IOException from starting or reading the process is printed and leaves the result false.
     */
    public static boolean isProcessRunningTList(String name, String path) {
        int NO_MATCH = -1; //indexOf return for no match
        BufferedReader dataIn;
        String line;
        boolean running = false;

        System.out.println("Running tlist");
        try { //go get data from proccess
            System.out.println("Calling tlist: " + path + "\\tlist");
            // The command is wrapped in double quotes so a directory with spaces stays one
            // argument; path should have no trailing backslash, since one is added here.
            Process unInstallerProcess = Runtime.getRuntime().exec("\"" + path + "\\tlist" + "\"");
            dataIn = new BufferedReader(new
                    InputStreamReader(unInstallerProcess.getInputStream()));
            line = dataIn.readLine();
            //loop through each name for a match
            System.out.println("Checking tlist output:");
            System.out.println("\t" + line);
            // The running flag in the condition ends the scan at the first matching line, leaving
            // later lines unread.
            while (line != null && !running) {
                if (line.indexOf(name) != NO_MATCH) {
                    running = true;
                    System.out.println("found command" + name);
                }
                line = dataIn.readLine();
                System.out.println("\t" + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("returning " + running);
        return running;
    }

    /**
     * Returns true when a line of the tasklist output for the filter lists the quoted image name.
     * Every line is read, and the no-tasks message does not count as a match.
     */
    public static boolean isWindowsProcessRunning(String name, String path) {
        boolean running = false;
        try {
            // With /FO CSV and /NH each matching task comes back as one header-less row whose
            // first field is the quoted image name.
            Process process = Runtime.getRuntime().exec("tasklist /FO CSV /NH /FI \"IMAGENAME eq " + name + "\"");
            BufferedReader inputStream =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = inputStream.readLine();
            while (line != null) {
                System.out.println("isWindowsProcessRunning: " + name + " :" + line);
                // only a listed task carries the quoted image name, so the process is running.
                if (line.toLowerCase().indexOf("\"" + name.toLowerCase() + "\"") != -1) {
                    running = true;
                }
                line = inputStream.readLine();
            }

            inputStream = null;
            process = null;

        } catch (Exception ex) {
            // If tasklist cannot be run, fall back to tlist.
            running = isProcessRunningTList(name, path);
            ex.printStackTrace();
        }
        return running;

    }

    /**
     * Starts the uninstaller and waits in two phases: until no task with the uninstaller's image
     * name is listed, then for remove.exe to appear and exit. userDir is the directory passed to
     * the tlist fallback on every check.
     */
    void shellExecute(String uninstallPath, String uninstallParams, String uninstallerPath, String path, String name, String userDir) {
        System.out.println("RunSilentUninstall.shellExecute() " + uninstallPath + " " + uninstallParams);
        System.out.println("Time before silent uninstall " + System.currentTimeMillis());
        Win32Utils.shellExecute(uninstallPath, uninstallParams);
        System.out.println("Time after silent uninstall " + System.currentTimeMillis());

        // Starts true so the first check always runs; this wait has no time limit and also sleeps
        // five seconds after the check that finds the uninstaller gone.
        boolean running = true;
        while (running) {
            running = isWindowsProcessRunning(name, userDir);
            System.out.println("Check if uninstaller is still running: " + running);
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ie) {
            }
        }

        // removeOnce records that remove.exe has been seen at least once; the loop continues while
        // it is unseen or still running.
        boolean removeRunning = true;
        boolean removeOnce = false;

        // wait for remove.exe to appear and finish, giving up after about ten polls
        int i = 0;
        while (removeRunning || !removeOnce) {
            removeRunning = isWindowsProcessRunning("remove.exe", userDir);
            System.out.println("Check if remove.exe is still running: " + removeRunning);
            // Seeing remove.exe for the first time resets the counter, so the poll limit restarts
            // from its appearance.
            if (!removeOnce && removeRunning) {
                removeOnce = true;
                i = 0;
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ie) {
            }
            i++;
            // If remove.exe never appears, i reaches 11 after the eleventh five-second poll, about
            // 55 seconds, and the loop is forced to end; if it appears and keeps running, the same
            // cap ends the wait about 55 seconds after it was first seen.
            if (i > 10) {
                removeOnce = true;
                removeRunning = false;
            }
        }
        System.out.println("Time exiting  " + System.currentTimeMillis());
    }

    public void install(InstallerProxy ip)
            throws InstallException {
        String userDir = ip.substitute("$prop.user.dir$");
        String uninstallerPath = ip.substitute("$Uninstaller_Path$");
        String uninstallerName_EN = ip.substitute("$Uninstaller_Name_EN$");
        String uninstallerName_DE = ip.substitute("$Uninstaller_Name_DE$");
        String uninstallerName_FR = ip.substitute("$Uninstaller_Name_FR$");
        String uninstallerName_IT = ip.substitute("$Uninstaller_Name_IT$");
        String uninstallerName_ES = ip.substitute("$Uninstaller_Name_ES$");
        String uninstallerName_JA = ip.substitute("$Uninstaller_Name_JA$");
        String uninstallerName_ZH = ip.substitute("$Uninstaller_Name_ZH$");

        String uninstallerParams = ip.substitute("$Uninstaller_Params$");
        String previousPilzAppPath = ip.substitute("$PILZAPP_PREVIOUS_PATH$");
        String actualInternationalisedPath = new String("");
        // Forward slashes become backslashes and one trailing backslash is removed, so "C:/App/"
        // becomes "C:\App" and pathData becomes "C:\App\UninstallerData".
        String formattedUninstallerPath = uninstallerPath.replace('/', '\\');
        System.out.print("<RunSilentUninstall.java> : <uninstallerpath> : ");
        System.out.println(formattedUninstallerPath);

        if (formattedUninstallerPath.endsWith("\\")) {
            formattedUninstallerPath = formattedUninstallerPath.substring(0, formattedUninstallerPath.length() - 1);
        }
        String pathData = formattedUninstallerPath + "\\UninstallerData";
        // EN
        String uninstallerPathEN = pathData + "\\" + uninstallerName_EN + ".exe";
        System.out.print("<RunSilentUninstall.java> : <Absolutepath En> : ");
        System.out.println(uninstallerPathEN);
        // Each language check below overwrites the path and name when its file exists, so the last
        // existing one in the order EN, DE, FR, IT, ES, JA, ZH wins; if none exists both stay
        // empty.
        String name = "";
        if (new File(uninstallerPathEN).exists()) {
            actualInternationalisedPath = uninstallerPathEN;
            name = uninstallerName_EN + ".exe";
        }

        // De
        String uninstallerPathDE = pathData + "\\" + uninstallerName_DE + ".exe";
        System.out.print("<RunSilentUninstall.java> : <Absolutepath De> : ");
        System.out.println(uninstallerPathDE);
        if (new File(uninstallerPathDE).exists()) {
            actualInternationalisedPath = uninstallerPathDE;
            name = uninstallerName_DE + ".exe";
        }

        // FR
        String uninstallerPathFR = pathData + "\\" + uninstallerName_FR + ".exe";
        System.out.print("<RunSilentUninstall.java> : <Absolutepath FR> : ");
        System.out.println(uninstallerPathFR);
        if (new File(uninstallerPathFR).exists()) {
            actualInternationalisedPath = uninstallerPathFR;
            name = uninstallerName_FR + ".exe";
        }

        // IT
        String uninstallerPathIT = pathData + "\\" + uninstallerName_IT + ".exe";
        System.out.print("<RunSilentUninstall.java> : <Absolutepath IT> : ");
        System.out.println(uninstallerPathIT);
        if (new File(uninstallerPathIT).exists()) {
            actualInternationalisedPath = uninstallerPathIT;
            name = uninstallerName_IT + ".exe";
        }

        // ES
        String uninstallerPathES = pathData + "\\" + uninstallerName_ES + ".exe";
        System.out.print("<RunSilentUninstall.java> : <Absolutepath ES> : ");
        System.out.println(uninstallerPathES);
        if (new File(uninstallerPathES).exists()) {
            actualInternationalisedPath = uninstallerPathES;
            name = uninstallerName_ES + ".exe";
        }

        // JA
        String uninstallerPathJA = pathData + "\\" + uninstallerName_JA + ".exe";
        System.out.print("<RunSilentUninstall.java> : <Absolutepath JA> : ");
        System.out.println(uninstallerPathJA);
        if (new File(uninstallerPathJA).exists()) {
            actualInternationalisedPath = uninstallerPathJA;
            name = uninstallerName_JA + ".exe";
        }

        // ZH
        String uninstallerPathZH = pathData + "\\" + uninstallerName_ZH + ".exe";
        System.out.print("<RunSilentUninstall.java> : <Absolutepath ZH> : ");
        System.out.println(uninstallerPathZH);
        if (new File(uninstallerPathZH).exists()) {
            actualInternationalisedPath = uninstallerPathZH;
            name = uninstallerName_ZH + ".exe";
        }

        System.out.println("<RunSilentUninstall.java> : <actualInternationalisedPath> : " + actualInternationalisedPath);

        // name is the executable's file name rather than its full path, because tasklist and tlist
        // list tasks by image name.
        shellExecute(actualInternationalisedPath, uninstallerParams, previousPilzAppPath, pathData, name, userDir);
    }

    /**
     * No step runs when the product is uninstalled.
     */
    public void uninstall(UninstallerProxy up)
            throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
