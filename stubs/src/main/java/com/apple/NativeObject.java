package com.apple;

/**
 * Stand-in for Apple's MRJ marker of classes that call Mac OS native code (their libraries are
 * named in kNativeLibraryNames).
 */
public interface NativeObject {
}
