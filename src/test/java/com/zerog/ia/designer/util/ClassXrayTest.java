/*
 * Feeds ClassXray the compiled files of the nested classes and one stream of plain text. analyze
 * returns whether the stream could be parsed, and isValid tells whether it declares public static
 * void main(String[]). One ClassXrayData is reused, with setStream replacing its input between
 * runs.
 */
package com.zerog.ia.designer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * The wizard's main class search: a class file is a candidate only when it declares
 * public static void main(String[]); its dotted name is read from the constant pool, including
 * the entries that current compilers write (invokedynamic, method handles).
 */
class ClassXrayTest {

	/**
	 * The lambda makes javac write invokedynamic and method-handle constant-pool entries, which
	 * the parser must step over to reach the class name.
	 */
	public static class WithMain {
		public static void main(String[] args) {
			Runnable r = () -> System.out.println("x" + args.length);
			r.run();
		}
	}

	/**
	 * Parses as a class but is not a candidate, because its main is not public.
	 */
	static class WithoutMain {
		static void main(String[] args) {
		}
	}

	@Test
	void findsOnlyPublicStaticMainMethods() throws Exception {
		ClassXrayData data = new ClassXrayData();
		// The nested class's compiled file is looked up beside ClassXrayTest's own class file, in
		// the same package folder.
		data.setStream(ClassXrayTest.class.getResourceAsStream("ClassXrayTest$WithMain.class"));
		assertTrue(ClassXray.analyze(data));
		assertTrue(data.isValid());
		assertEquals(WithMain.class.getName(), data.getClassName());

		data.setStream(ClassXrayTest.class.getResourceAsStream("ClassXrayTest$WithoutMain.class"));
		assertTrue(ClassXray.analyze(data));
		assertFalse(data.isValid());

		// Text that is not a class file makes analyze itself report failure, rather than
		// succeeding with an invalid result.
		data.setStream(new ByteArrayInputStream("not a class".getBytes()));
		assertFalse(ClassXray.analyze(data));
	}
}
