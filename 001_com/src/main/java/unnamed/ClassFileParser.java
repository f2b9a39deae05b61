/*
 * Reads a compiled class from the stream held in a ClassFileInfo, records its internal name split
 * into package and simple name, and sets hasMain when the class declares a public static void
 * main(String[]) method. The constant pool is read first into ConstantPoolEntry objects and then
 * linked, so class entries can reach their name text. The header, interfaces and fields are then
 * skipped to reach the method table. The static stringMode is shared with ConstantPoolEntry.read,
 * which updates it while entries are read. The stream is read but not closed, so closing it is
 * left to the caller.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// ----------------------------------------------------------------------------
// This class is used to parse class files, looking for the class name and a
// public static main(String[]) method.
// ----------------------------------------------------------------------------
public class ClassFileParser {

    /**
     * Every class file starts with these four bytes; on a mismatch parsing ends with false, with
     * hasMain already reset.
     */
    final static int MAGIC = 0xCAFEBABE; // from classfile
    /**
     * Shared with ConstantPoolEntry and kept across calls: it starts at -1, a class entry sets it
     * to 1 while it is still -1, and any UTF8 entry sets it to 2.
     */
    public static short stringMode = -1;

    /**
     * Returns false if the magic number does not match, an entry read reports failure, or no UTF8
     * constant equals "main". Otherwise it returns true whether or not a matching method was
     * found, so callers must check hasMain. A truncated stream past the magic number throws
     * IOException.
     */
    public static boolean parse(ClassFileInfo classInfo) throws IOException {

        ConstantPoolEntry constantPool[];
        ConstantPoolEntry entry;
        DataInputStream dis = null;
        int m, n;
        boolean hasMain;
        short thisClass;
        String thisClassRef;
        short accessFlags;
        short fieldCount;
        short interfaceCount;
        short attributeCount;

        dis = new DataInputStream(classInfo.getStream());
        hasMain = false;
        // Reset first so that a ClassFileInfo reused across files never keeps the previous result
        // after an early return.
        classInfo.setHasMain(false);
        final int SIZEOF_SHORT = 2;

        try {
            if (dis.readInt() != MAGIC) // something's screwy, maybe not a java file
            {
                return false;
            }
        } catch (IOException iox) {
            return false;
        }

        dis.skipBytes(SIZEOF_SHORT); // minor version
        dis.skipBytes(SIZEOF_SHORT); // major version
        // The count read here is one more than the number of entries, so slot 0 stays null and
        // entries fill slots 1 to count-1; for example, a count of 10 gives slots 1 to 9.
        constantPool = new ConstantPoolEntry[dis.readShort()];

        for (m = 1; m < constantPool.length; m++) {
            constantPool[m] = new ConstantPoolEntry();
            constantPool[m].forceText = false;

            // When stringMode is 1, an entry is marked forceText if an earlier class entry names
            // it through index1.
            if (stringMode == 1) {
                for (n = 1; n < m; n++) {
                    if (constantPool[n].tag == 7 && constantPool[n].index1 == m) {
                        constantPool[m].forceText = true;
                        break;
                    }
                }
            }

            if (!constantPool[m].read(dis)) {
                return false;
            }
            // Any UTF8 text equal to "main" counts as a hint; without one, the method table is
            // never read.
            if (constantPool[m].text != null) {
                if (constantPool[m].tag == 1) {
                    if (constantPool[m].text.equals("main")) {
                        hasMain = true;
                    }
                }
            }
            // long and double entries take two slots
            if (constantPool[m].tag == 5 || constantPool[m].tag == 6) {
                // Longs and doubles take two slots, so the next index gets an empty placeholder
                // whose indexes stay -1. For example, a long at slot 4 makes slot 5 a placeholder,
                // and reading resumes at slot 6.
                ++m;
                constantPool[m] = new ConstantPoolEntry();
            }
        }

        // Now match up the constant pool refs, with refs to refs etc

        for (m = 1; m < constantPool.length; m++) {
            // Slot 0 is null, and placeholders and literal entries keep index -1, so the index > 0
            // tests leave them unlinked.
            if (constantPool[m] != null) {
                if (constantPool[m].index1 > 0) {
                    constantPool[m].ref1 = constantPool[constantPool[m].index1];
                }
                if (constantPool[m].index2 > 0) {
                    constantPool[m].ref2 = constantPool[constantPool[m].index2];
                }
            }
        }

        accessFlags = dis.readShort();
        thisClass = dis.readShort();
        // The this-class index points at a class entry whose ref1 is the UTF8 internal name, with
        // slashes between the package parts.
        thisClassRef = constantPool[thisClass].ref1.text;
        classInfo.setClassName(thisClassRef);

        // For "a/b/C" the package becomes "a/b" and the simple name "C"; a name with no slash gets
        // an empty package.
        if (thisClassRef.indexOf('/') > 0) {
            classInfo.setPackageName(thisClassRef.substring(0, thisClassRef.lastIndexOf('/')));
            classInfo.setSimpleName(thisClassRef.substring(thisClassRef.lastIndexOf('/') + 1));
        } else {
            classInfo.setPackageName("");
            classInfo.setSimpleName(thisClassRef);
        }

        // The name is filled in before this exit, so callers can read it even when false is
        // returned here.
        if (!hasMain) {
            return false;
        }

        // we'll eat interfaces here
        dis.skipBytes(SIZEOF_SHORT); // superclass

        // Each interface is a single two-byte index, skipped one at a time.
        interfaceCount = dis.readShort();
        if (interfaceCount != 0) {
            for (m = 0; m < interfaceCount; m++) {
                dis.skipBytes(SIZEOF_SHORT);
            }
        }
        // fields too
        fieldCount = dis.readShort();
        // Each field is three two-byte values followed by its attributes; every attribute is a
        // two-byte name and a four-byte length, then that many bytes.
        if (fieldCount != 0) {
            for (m = 0; m < fieldCount; m++) {
                dis.skipBytes(SIZEOF_SHORT); // skip accessFlags
                dis.skipBytes(SIZEOF_SHORT); // skip field name
                dis.skipBytes(SIZEOF_SHORT); // skip descriptor indecis
                attributeCount = dis.readShort();

                if (attributeCount != 0) {
                    for (n = 0; n < attributeCount; n++) {
                        dis.skipBytes(SIZEOF_SHORT); // skip attribute name
                        dis.skipBytes(dis.readInt()); // skip this attr entirely
                    }
                }
            }
        }
        // methods get checked

        fieldCount = dis.readShort(); // will be methods now

        if (fieldCount != 0) {
            ConstantPoolEntry methodRefType;

            for (m = 0; m < fieldCount; m++) {
                accessFlags = dis.readShort();
                // Each method entry holds access flags, a name index and a descriptor index; these
                // look up the name and descriptor text directly in the pool.
                methodRefType = constantPool[dis.readShort()];
                entry = constantPool[dis.readShort()];
                attributeCount = dis.readShort();

                if (attributeCount != 0) {
                    for (n = 0; n < attributeCount; n++) {
                        dis.skipBytes(SIZEOF_SHORT); // skip attribute name
                        dis.skipBytes(dis.readInt()); // skip this attr entirely
                    }
                }

                // 0x9 is ACC_PUBLIC (0x1) plus ACC_STATIC (0x8), and both must be set. The
                // descriptor must be exactly one String array argument returning void. The first
                // match ends parsing.
                if (methodRefType.text != null && methodRefType.text.equals("main") && entry.text.equals("([Ljava/lang/String;)V")
                        && ((accessFlags & 0x9) == 0x9)) {
                    classInfo.setHasMain(true);
                    entry = null;
                    return true;
                }
            }
        }

        entry = null;

        // Reached when "main" appears as a constant but no method matches, so hasMain stays false
        // even though true is returned.
        return true;
    }
}
