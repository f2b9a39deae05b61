/*
 * Runs "set" through /bin/sh once, on the first getInstance call, and keeps the printed variables
 * in a static table for lookup by name. Later calls reuse the same instance. An IOException from
 * starting or reading the process reaches that first caller.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ZeroGShellEnvironment {
    public static ZeroGShellEnvironment instance = null;
    public static Hashtable variables = new Hashtable();

    private ZeroGShellEnvironment() throws IOException {
        this.parseVariables(this.readShellOutput());
    }

    public static ZeroGShellEnvironment getInstance() throws IOException {
        if (instance == null) {
            instance = new ZeroGShellEnvironment();
        }
        return instance;
    }

    public String getVariable(String name) {
        try {
            // A missing name yields null from the table, and the resulting exception is caught, so
            // getVariable("NOPE") returns "".
            return variables.get(name).toString();
        }
        catch (Exception e) {
            return "";
        }
    }

    // parses NAME=value lines as printed by the shell's "set" command
    private void parseVariables(String output) {
        StringTokenizer lines = new StringTokenizer(output, "\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            // StringTokenizer skips empty lines and splits on every "=". So "A=b=c" stores "b" for
            // A, and "X=" stores "" for X.
            StringTokenizer pair = new StringTokenizer(line, "=");
            String name = pair.nextToken();
            String value = "";
            if (pair.hasMoreTokens()) {
                value = pair.nextToken();
            }
            variables.put(name, value);
        }
    }

    private String readShellOutput() throws IOException {
        String line = "";
        ZeroGProcessReader reader = new ZeroGProcessReader("/bin/sh -c set");
        StringBuffer stringBuffer = new StringBuffer();
        if (reader == null) {
            return null;
        }
        line = reader.readLine();
        while (line != null) {
            // The newline is added back to each line because parseVariables splits on it.
            stringBuffer.append(line + "\n");
            line = reader.readLine();
        }
        return stringBuffer.toString();
    }
}
