package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ZeroGShellEnvironment {
    /**
     * The first getInstance call runs /bin/sh and parses its output; later calls reuse the same
     * object.
     */
    public static ZeroGShellEnvironment instance = null;
    /**
     * Static, so the parsed variables are shared by every caller.
     */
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

    public String getVariable(String string) {
        try {
            // An unknown name makes get return null and toString throw, so unset and empty both
            // come back as "".
            return variables.get(string).toString();
        }
        catch (Exception entry) {
            return "";
        }
    }

    // parses NAME=value lines as printed by the shell's "set" command
    private void parseVariables(String string) {
        StringTokenizer stringTokenizer = new StringTokenizer(string, "\n");
        while (stringTokenizer.hasMoreTokens()) {
            String line = stringTokenizer.nextToken();
            StringTokenizer stringTokenizer2 = new StringTokenizer(line, "=");
            String string2 = stringTokenizer2.nextToken();
            String string3 = "";
            // A line with no '=' is stored with an empty value, and a repeated name keeps its last
            // value.
            if (stringTokenizer2.hasMoreTokens()) {
                string3 = stringTokenizer2.nextToken();
            }
            variables.put(string2, string3);
        }
    }

    private String readShellOutput() throws IOException {
        String string = "";
        ZeroGProcessReader reader = new ZeroGProcessReader("/bin/sh -c set");
        StringBuffer stringBuffer = new StringBuffer();
        if (reader == null) {
            return null;
        }
        string = reader.readLine();
        while (string != null) {
            // The newline is put back so parseVariables can split the text into lines again.
            stringBuffer.append(string + "\n");
            string = reader.readLine();
        }
        return stringBuffer.toString();
    }
}
