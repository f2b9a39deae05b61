/*
 * Carries one class analysis between caller and analyzer: ClassRadiologist sets the stream, calls
 * ClassXray.analyze on this object, then reads isValid and getClassName. The name fields start as
 * empty strings, not null, and one instance is reused across analyses.
 */
package com.zerog.ia.designer.util;

import java.io.InputStream;
import java.util.Vector;

public class ClassXrayData {
  private InputStream stream;

  private boolean valid;
  private Vector entries = new Vector();
  private String className = "";
  private String superName = "";
  private String ownerName = "";

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public Vector getEntries() {
    return entries;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setSuperName(String superName) {
    this.superName = superName;
  }

  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public InputStream getStream() {
    return stream;
  }

  public void setStream(InputStream stream) {
    this.stream = stream;
  }
}
