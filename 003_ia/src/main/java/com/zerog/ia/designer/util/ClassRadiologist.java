/*
 * Walks an installer's tree of install pieces to find loose class files and archives. It records
 * one classpath action per destination path and, optionally, the names of the classes found.
 * scanClasses resets this state, recurses through scanPiece into scanZipfile and scanFile, then
 * sorts the collected names and converts slashes to dots. addAllToClasspath then clears the
 * installer's classpath and adds each recorded action. abort sets a flag that stops both the tree
 * walk and the zip entry loop, and one ClassXrayData instance is reused for every class analysed.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.util.ZGUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClassRadiologist {
  Installer installer;

  Hashtable actionsByPath;
  Vector classNames;

  boolean collecting;
  boolean aborted;
  ClassXrayData xrayData = new ClassXrayData();

  public ClassRadiologist(Installer installer) {
    this.installer = installer;
  }

  public boolean scanClasses() {
    return scanClasses(true);
  }

  /**
   * actionsByPath is always rebuilt. When shouldCollect is false, classNames keeps the list from
   * an earlier collecting scan, or stays null if there was none. Returns false when abort was
   * called during this scan.
   */
  public boolean scanClasses(boolean shouldCollect) {
    collecting = shouldCollect;
    aborted = false;
    actionsByPath = new Hashtable();
    if (shouldCollect) {
      classNames = new Vector();
    }

    scanPiece(installer, shouldCollect);

    if (shouldCollect) {
      String[] unsorted = new String[classNames.size()];
      classNames.copyInto(unsorted);
      // Names are sorted in slash form and then rewritten, so a collected a/b/C is stored as
      // a.b.C.
      ZGUtil.xsort(unsorted, 0, unsorted.length - 1);
      classNames.removeAllElements();

      for (int i = 0; i < unsorted.length; i++) {
        classNames.addElement(unsorted[i].replace('/', '.'));
      }
    }
    return !aborted;
  }

  public void abort() {
    aborted = true;
  }

  public boolean isCollecting() {
    return collecting;
  }

  public void addAllToClasspath() {
    installer.clearClasspath();
    Enumeration e = actionsByPath.elements();

    while (e.hasMoreElements()) {
      FileAction action = (FileAction) e.nextElement();
      action.addToClasspath();
    }
  }

  public Vector getClassNames() {
    return classNames;
  }

  /**
   * Depth first: a piece is examined before its visual children, and a null child enumeration ends
   * that branch. A loose InstallFile is analysed only when its destination name ends in ".class".
   */
  void scanPiece(InstallPiece piece, boolean shouldCollect) {
    if (aborted) {
      return;
    }

    if (piece instanceof InstallZipfile) {
      scanZipfile((InstallZipfile) piece, shouldCollect);
    } else if (piece instanceof InstallFile &&
        ((InstallFile) piece).getDestinationName() != null &&
        ((InstallFile) piece).getDestinationName().endsWith(".class")) {
      scanFile((InstallFile) piece, shouldCollect);
    }
    Enumeration en = piece.getVisualChildren();
    if (en == null) {
      return;
    }
    while (en.hasMoreElements()) {
      InstallPiece child = (InstallPiece) en.nextElement();
      scanPiece(child, shouldCollect);
    }
  }

  /**
   * The class is parsed from its source path, and its class name is passed to
   * getRootOfClasspathHelper to find the enclosing classpath action. The first action seen for a
   * destination path is kept, and later ones with the same path are ignored. Any exception is
   * printed and the file is skipped.
   */
  void scanFile(InstallFile action, boolean shouldCollect) {
    try {
      xrayData.setStream(new FileInputStream(action.makeSourcePath()));

      ClassXray.analyze(xrayData);

      if (shouldCollect && xrayData.isValid()) {
        classNames.addElement(xrayData.getClassName());
      }

      FileAction ancestorAction = action.getRootOfClasspathHelper(xrayData.getClassName());
      if (ancestorAction != null) {
        String path = ancestorAction.makeDestinationPath();
        if (actionsByPath.get(path) == null) {
          actionsByPath.put(path, ancestorAction);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The archive's destination path is recorded even when names are not being collected; its
   * entries are opened only when collecting. A failing entry prints a message and is skipped, a
   * failing archive ends that archive's scan, and abort is checked before each entry.
   */
  void scanZipfile(InstallZipfile action, boolean shouldCollect) {
    String path = action.makeDestinationPath();

    if (actionsByPath.get(path) == null) {
      actionsByPath.put(path, action);
    }

    if (shouldCollect) {
      try {
        ZipFile zip = new ZipFile(action.makeSourcePath());
        Enumeration en = zip.entries();
        while (en.hasMoreElements() && !aborted) {
          ZipEntry entry = (ZipEntry) en.nextElement();
          if (entry.getName().endsWith(".class")) {
            try {
              xrayData.setStream(zip.getInputStream(entry));
              if (ClassXray.analyze(xrayData) && xrayData.isValid()) {
                classNames.addElement(xrayData.getClassName());
              }
            } catch (IOException ioe) {
              System.out.println("Can't access zip entry");
            }
          }
        }
      } catch (Exception e1) {
        System.out.println("Can't access zip file");
      }
    }
  }
}
