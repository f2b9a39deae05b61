/*
 * Keeps a per-user code in a file in the user's home directory and returns it. getMachineCode
 * writes the file only when it is absent and then reads it back, so every later call reads the
 * same stored line. The code is the user name combined with a key derived from a fixed word
 * through StringUtil.xor, then escaped to Unicode text. The helpers share only the file location,
 * which is built from user.home and userPropertiesFileName.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

// Machine Code Class

public class MachineCode {

    /**
     * Created lazily by getInstance; none of the static methods read it.
     */
    private static MachineCode instance = null;
    /**
     * Public and not final, so changing it moves the existence check, the write and the read to
     * another file all at once.
     */
    public static String userPropertiesFileName = ".installanywhere.user.properties";

    private MachineCode() {
    }

    public static MachineCode getInstance(){
        if (instance == null){
            instance = new MachineCode();
        }
        return instance;
    }

    private static LocalFile getUserPropertiesFile() {
        LocalFile file = new LocalFile(System.getProperty("user.home"), userPropertiesFileName);
        return file;
    }

    private static boolean userPropertiesFileExists() {
        return getUserPropertiesFile().exists();
    }

    private static String encodeMachineCode() {
        String key = KeyDerivation.derive("InstallAnywhere");
        // Escaping to Unicode text keeps the combined string on one line, and readMachineCode
        // reads only the first line.
        String userName = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(com.zerog.common.java.lang.StringUtil.xor(System.getProperty("user.name"), key));
        return userName;
    }

    private static String decodeMachineCode(String encodedMachineCode) {
        String unescaped = com.zerog.common.java.lang.StringUtil.convertFromEscapedUnicode(encodedMachineCode);
        // Undoes the escaping, then combines the stored text with the user name current at read
        // time rather than the one used when the file was written.
        String userName = com.zerog.common.java.lang.StringUtil.xor(System.getProperty("user.name"), unescaped);
        return userName;
    }

    public static String getMachineCode() {
        try {
            // An existing file is read as it is, even if another user name produced its contents.
            if (!userPropertiesFileExists())
                writeMachineCode();
            return readMachineCode();
        }
        catch (IOException ex) {
            System.err.println("WAS UNABLE TO CREATE UNIQUE MACHINE CODE");
            System.err.println(ex);
            ex.printStackTrace();
        }
        // Reached only after an IOException, so callers get null instead of an exception.
        return null;
    }

    private static void writeMachineCode() throws FileNotFoundException {
        String machineCode = encodeMachineCode();
        PrintWriter out = new PrintWriter(new FileOutputStream(getUserPropertiesFile()));
        out.println(machineCode);
        out.flush();
        out.close();
    }

    private static String readMachineCode() throws FileNotFoundException, IOException {
        BufferedReader in = new BufferedReader(new FileReader(getUserPropertiesFile()));
        String machineCode = in.readLine();
        in.close();
        return decodeMachineCode(machineCode);
    }
}
