/*
 * Reads a child process's stream on its own thread and prints each line prefixed with the thread's
 * name, so the child never stalls on a full pipe. As a daemon thread, it never keeps this VM
 * alive.
 */
package com.zerog.ia.designer.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of a child process so it never blocks, echoing each line with the
 * monitor's name in front.
 */
public class UpdateFacadeStreamMonitor extends Thread {

    private final InputStream in;

    public UpdateFacadeStreamMonitor(InputStream in, String name) {
        super(name);
        this.in = in;
        setDaemon(true);
    }

    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            // Ends when the child closes the stream; a read error ends the thread quietly.
            for (String line; (line = reader.readLine()) != null;) {
                System.out.println(getName() + ": " + line);
            }
        } catch (IOException e) {
            // the process has gone
        }
    }
}
