/*
 * Turns a script object into text and back for the project script. toScriptString runs standard
 * Java serialization and encodes the bytes as Base64, and fromScriptString reverses both steps.
 * Every field of a subclass must therefore be serializable or transient.
 */
package com.zerog.ia.script;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

/**
 * The base of the objects that a project stores beside its install pieces (such as a Docker
 * container of a build configuration), saved with the project. The project script holds each such
 * object as the Base64 text of its serialized form (toScriptString), which the script turns back
 * into the object when it is loaded (fromScriptString).
 */
public abstract class AbstractScriptObject implements Serializable {

	public static String toScriptString(AbstractScriptObject object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the object stream flushes it before the bytes are read; without the close, the
		// written data could be incomplete.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	public static Object fromScriptString(String text) throws IOException, ClassNotFoundException {
		// Text that is not Base64 makes the decoder throw IllegalArgumentException; the caller
		// must cast the result.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
			return in.readObject();
		}
	}
}
