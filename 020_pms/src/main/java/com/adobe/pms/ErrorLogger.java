/*
 * Wraps a PrintStream and forwards every print, write, format and append call to it unchanged,
 * with one exception: println(String) goes to the log4j logger named perfmontoolset-error at error
 * level. The constructor gives the same stream to the PrintStream superclass and keeps it in
 * errorStream. Every override works through errorStream, so the superclass's own buffer and error
 * flag play no part. Text written with print(String) and then println() still reaches the stream
 * and never the log.
 */
package com.adobe.pms;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ErrorLogger extends PrintStream{

    private static final Logger LOGGER = LogManager.getLogger("perfmontoolset-error");

    private PrintStream errorStream;

    public ErrorLogger(PrintStream err) {
        // PrintStream's constructor throws NullPointerException for a null stream, so err must not
        // be null; this constructor form leaves autoflush off.
        super(err);
        errorStream = err;
    }

    @Override
    public void write(byte[] b) throws IOException {
        errorStream.write(b);
    }

    @Override
    public void flush() {
        errorStream.flush();
    }

    @Override
    public void close() {
        errorStream.close();
    }

    @Override
    public boolean checkError() {
        return errorStream.checkError();
    }

    @Override
    public void write(int b) {
        errorStream.write(b);
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        errorStream.write(buf, off, len);
    }

    @Override
    public void print(boolean b) {
        errorStream.print(b);
    }

    @Override
    public void print(char c) {
        errorStream.print(c);
    }

    @Override
    public void print(int i) {
        errorStream.print(i);
    }

    @Override
    public void print(long l) {
        errorStream.print(l);
    }

    @Override
    public void print(float f) {
        errorStream.print(f);
    }

    @Override
    public void print(double d) {
        errorStream.print(d);
    }

    @Override
    public void print(char[] s) {
        errorStream.print(s);
    }

    @Override
    public void print(String s) {
        errorStream.print(s);
    }

    @Override
    public void print(Object obj) {
        errorStream.print(obj);
    }

    @Override
    public void println() {
        errorStream.println();
    }

    @Override
    public void println(boolean x) {
        errorStream.println(x);
    }

    @Override
    public void println(char x) {
        errorStream.println(x);
    }

    @Override
    public void println(int x) {
        errorStream.println(x);
    }

    @Override
    public void println(long x) {
        errorStream.println(x);
    }

    @Override
    public void println(float x) {
        errorStream.println(x);
    }

    @Override
    public void println(double x) {
        errorStream.println(x);
    }

    @Override
    public void println(char[] x) {
        errorStream.println(x);
    }

    // String lines go to the error log instead of the wrapped stream
    @Override
    public void println(String x) {
        LOGGER.error(x);
    }

    /**
     * Objects are printed to the stream and not logged, even a String held in an Object variable,
     * because Java picks the overload from the static type.
     */
    @Override
    public void println(Object x) {
        errorStream.println(x);
    }

    /**
     * Returns the wrapped stream, not this object, so anything chained on the result, such as
     * printf(...).println("x"), goes straight to that stream and skips the log.
     */
    @Override
    public PrintStream printf(String format, Object... args) {
        return errorStream.printf(format, args);
    }

    @Override
    public PrintStream printf(Locale l, String format, Object... args) {
        return errorStream.printf(l, format, args);
    }

    @Override
    public PrintStream format(String format, Object... args) {
        return errorStream.format(format, args);
    }

    @Override
    public PrintStream format(Locale l, String format, Object... args) {
        return errorStream.format(l, format, args);
    }

    @Override
    public PrintStream append(CharSequence csq) {
        return errorStream.append(csq);
    }

    @Override
    public PrintStream append(CharSequence csq, int start, int end) {
        return errorStream.append(csq, start, end);
    }

    @Override
    public PrintStream append(char c) {
        return errorStream.append(c);
    }
}
