/*
 * Parses one XML stream into a DOM document. parse returns this, so getContents can be chained,
 * and it closes the stream whether it succeeds or not, so each instance parses once. getContents
 * returns null until a parse succeeds.
 */
package unnamed;

import com.zerog.xml.parser.ParseException;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads the update agent's XML transaction log; a log that isn't well-formed fails with a
 * ParseException.
 */
public class TransactionLogParser {

    private final InputStream in;
    private final boolean ignoreWhitespace;
    private Document contents;

    public TransactionLogParser(InputStream in, boolean ignoreWhitespace) {
        this.in = in;
        this.ignoreWhitespace = ignoreWhitespace;
    }

    public TransactionLogParser parse() throws ParseException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Whitespace between elements is dropped only where the parser knows the element
            // content model, as from a DTD.
            factory.setIgnoringElementContentWhitespace(ignoreWhitespace);
            contents = factory.newDocumentBuilder().parse(in);
            return this;
        } catch (Exception e) {
            // Any failure, I/O included, becomes a ParseException that keeps the original as its
            // cause.
            throw new ParseException("Transaction log is not well-formed: " + e.getMessage(), e);
        } finally {
            try {
                in.close();
            } catch (java.io.IOException e) {
                // nothing more to read
            }
        }
    }

    public Document getContents() {
        return contents;
    }
}
