/*
 * Wraps a PrintStream and sends every call to it unchanged except println(String), which is
 * written at info level to the log4j logger perfmontoolset-out. The stream is passed to the
 * superclass and also kept in outStream, which all overrides use, so the superclass's buffer and
 * error flag are never used. A line built from print(String) plus println() stays on the stream
 * and is not logged.
 */
package com.adobe.pms;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OutLogger extends PrintStream {

    /**
     * An instance field, not static, so each OutLogger looks up the logger by its name,
     * perfmontoolset-out, when it is created.
     */
    Logger LOGGER = LogManager.getLogger("perfmontoolset-out");

    private PrintStream outStream;

    public OutLogger(PrintStream out) {
        // A null stream makes PrintStream's constructor throw NullPointerException; autoflush is
        // off in this form.
        super(out);
        outStream = out;
    }

    @Override
    public void write(byte[] b) throws IOException {
        outStream.write(b);
    }

    @Override
    public void flush() {
        outStream.flush();
    }

    @Override
    public void close() {
        // Closes the wrapped stream itself, so the stream passed to the constructor becomes
        // unusable for every other holder of it.
        outStream.close();
    }

    @Override
    public boolean checkError() {
        return outStream.checkError();
    }

    @Override
    public void write(int b) {
        outStream.write(b);
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        outStream.write(buf, off, len);
    }

    @Override
    public void print(boolean b) {
        outStream.print(b);
    }

    @Override
    public void print(char c) {
        outStream.print(c);
    }

    @Override
    public void print(int i) {
        outStream.print(i);
    }

    @Override
    public void print(long l) {
        outStream.print(l);
    }

    @Override
    public void print(float f) {
        outStream.print(f);
    }

    @Override
    public void print(double d) {
        outStream.print(d);
    }

    @Override
    public void print(char[] s) {
        outStream.print(s);
    }

    @Override
    public void print(String s) {
        outStream.print(s);
    }

    @Override
    public void print(Object obj) {
        outStream.print(obj);
    }

    @Override
    public void println() {
        outStream.println();
    }

    @Override
    public void println(boolean x) {
        outStream.println(x);
    }

    @Override
    public void println(char x) {
        outStream.println(x);
    }

    @Override
    public void println(int x) {
        outStream.println(x);
    }

    @Override
    public void println(long x) {
        outStream.println(x);
    }

    @Override
    public void println(float x) {
        outStream.println(x);
    }

    @Override
    public void println(double x) {
        outStream.println(x);
    }

    @Override
    public void println(char[] x) {
        outStream.println(x);
    }

    // String lines go to the info log instead of the wrapped stream
    @Override
    public void println(String x) {
        LOGGER.info(x);
    }

    @Override
    public void println(Object x) {
        // Strings held in an Object variable land here rather than in println(String), since the
        // overload is chosen by static type, so they are printed and not logged.
        outStream.println(x);
    }

    /**
     * Returns the wrapped stream, not this object, so a call chained on the result, such as
     * printf(...).println("x"), bypasses the info log.
     */
    @Override
    public PrintStream printf(String format, Object... args) {
        return outStream.printf(format, args);
    }

    @Override
    public PrintStream printf(Locale l, String format, Object... args) {
        return outStream.printf(l, format, args);
    }

    @Override
    public PrintStream format(String format, Object... args) {
        return outStream.format(format, args);
    }

    @Override
    public PrintStream format(Locale l, String format, Object... args) {
        return outStream.format(l, format, args);
    }

    @Override
    public PrintStream append(CharSequence csq) {
        return outStream.append(csq);
    }

    @Override
    public PrintStream append(CharSequence csq, int start, int end) {
        return outStream.append(csq, start, end);
    }

    @Override
    public PrintStream append(char c) {
        return outStream.append(c);
    }
}
