/*
 * Declares lifecycle operations as no-op defaults and status constants as single-bit flags (1, 2,
 * 4, 8, 16); the default getStatus returns 0, which matches none of them.
 */
package com.adobe.pms.runtime;

public interface Service {
    int UNINITIALIZED = 0x00000001;
    int STARTING = 0x00000002;
    int STARTED = 0x00000004;
    int STOPPING = 0x00000008;
    int STOPPED = 0x00000010;
    default void startService(){}
    default void stopService(){}
    default void configure() {}
    default void restartService() {}
    default int getStatus() {
        return 0;
    }
}
