/*
 * Non-modal help viewer built on a read-only JEditorPane: setPage turns a "file#anchor" name into
 * a URL via GUI.findFile, and both it and clicked links load through show, which writes any load
 * failure into the pane as text instead of throwing.
 */
package Upstream.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Shows the HTML manual. Pages are named "file#anchor" with the file relative to the working
 * directory; links in the pages are followed, and Top goes back to the top page.
 */
public class HelpDialog extends JDialog {

    JEditorPane pane = new JEditorPane();
    String top_page = null;

    public HelpDialog (JFrame parent, Dimension size) {
        super (parent, "Help", false);
        pane.setEditable (false);
        pane.addHyperlinkListener (e -> {
                // Only clicks are followed; hover events also reach this listener and are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) show (e.getURL());
            });
        JButton top = GUI.newBldJButton ("Top");
        top.addActionListener (e -> setPage (top_page));
        getContentPane().add (new JScrollPane (pane), BorderLayout.CENTER);
        getContentPane().add (top, BorderLayout.SOUTH);
        setSize (size);
    }

    public void setTopPage (String page) { top_page = page; }

    public void setPage (String page) {
        int hash = page.indexOf ('#');
        URL url = GUI.findFile (hash < 0 ? page : page.substring (0, hash));
        if (url == null) {
            pane.setText ("Help file " + page + " not found.");
            return;
        }
        try {
            // Resolving "#anchor" against the file's URL gives the same file with that fragment,
            // e.g. "Manual.html#Undo" becomes the found Manual.html URL plus #Undo; an empty
            // string resolves to the file itself.
            show (new URL (url, hash < 0 ? "" : page.substring (hash)));
        } catch (Exception e) {
            pane.setText (e.toString());
        }
    }

    void show (URL url) {
        try {
            pane.setPage (url);
        } catch (Exception e) {
            pane.setText (e.toString());
        }
    }
}
