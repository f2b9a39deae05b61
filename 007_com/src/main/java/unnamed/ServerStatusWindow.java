/*
 * A single status window for a message server, shown as soon as getInstance first builds it. It
 * has labels for server status, database state and the waiting and tracking counts, plus buttons
 * that flush the scheduler or start shutdown. Other classes such as RegistrationRecord update the
 * labels through the setters. As a thread, run resets the status to idle about every ten seconds
 * until the shared stopped flag is set.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ServerStatusWindow extends Thread { 

    private static ServerStatusWindow instance = null;
    private static boolean stopped = false;

    public JFrame frame = new JFrame("MessageServer");
    public JLabel titleLabel = new JLabel("MessageServer");
    public JLabel statusLabel = new JLabel("Status: idle");
    public JLabel databaseLabel = new JLabel("Databse: up");
    public JLabel waitingLabel = new JLabel();
    public JLabel trackingLabel = new JLabel();
    public JButton flushButton = new JButton("Flush");
    public JButton quitButton = new JButton("Quit");
    private int waitingCount = 0;
    private int trackingCount = 0;
    /**
     * Codes passed to setDatabaseState; only statusUp shows 'up'.
     */
    public static int statusDown = 0;
    public static int statusUp = 1;

    public static ServerStatusWindow getInstance() {
        if (instance == null) {
            instance = new ServerStatusWindow();
        }
        return instance;
    }

    private ServerStatusWindow() {
        Container c = this.frame.getContentPane();
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        c.setLayout(g);
        // setConstraints copies gc when called, so changing and reusing gc afterwards does not
        // affect components already placed.
        gc.weighty = 3;
        gc.weightx = 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(this.titleLabel, gc);
        c.add(this.titleLabel);
        g.setConstraints(this.statusLabel, gc);
        c.add(this.statusLabel);
        g.setConstraints(this.databaseLabel, gc);
        // Overwrites the label's initial text with 'Database: up'.
        this.setDatabaseState(statusUp);
        c.add(this.databaseLabel);
        // A width of 1 followed by REMAINDER puts the waiting and tracking labels on one row, and
        // likewise the two buttons.
        gc.gridwidth = 1;
        g.setConstraints(this.waitingLabel, gc);
        // Initalize the label with 0 waiting
        this.setWaiting(0);
        c.add(this.waitingLabel);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(this.trackingLabel, gc);
        // initialize the tracking label to 0
        this.setTracking(0);
        c.add(this.trackingLabel);
        gc.gridwidth = 1;
        g.setConstraints(this.flushButton, gc);
        c.add(this.flushButton);
        this.flushButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                // When this button is pressed, call the flush method
                // in the scheduler.
                RegistrationScheduler.getInstance().flush();
            }});
        gc.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(this.quitButton, gc);
        c.add(this.quitButton);
        this.quitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                // When this button is pressed, disable both buttons and shut down.
                ServerStatusWindow.this.flushButton.enable(false);
                ServerStatusWindow.this.quitButton.enable(false);
                ServerShutdown.getInstance().shutdown();
            }});
        this.frame.pack();
        // The packed size is doubled in each direction before the window is fixed in size and
        // shown.
        this.frame.setSize(this.frame.getSize().width * 2, 
            this.frame.getSize().height * 2);
        this.frame.setResizable(false);
        this.frame.setVisible(true);
        this.frame.toFront();
    }

    public void run() {
        while (!stopped) {
            setStatus("idle");
            // Now wait for a while....
            this.pause();
        }
    }

    private void pause() {
        // Sleep in short time periods so that 
        // we can stop quickly
        for (int i = 0; i < 100 && (!stopped); i++) {
            try {
                Thread.sleep(100);
            }
            catch (Exception e) {
            }
        }
    }

    public void setStatus(String in) {
        this.statusLabel.setText("Status: "+in);
    }

    public void setWaiting(int in) {
        this.waitingLabel.setText("Waiting: "+new Integer(in).toString());
    }

    public void setTracking(int in) {
        this.trackingLabel.setText("Tracking: "+new Integer(in).toString());
    }

    public void setDatabaseState(int in) {
        // Any value other than statusUp, not only statusDown, shows 'down'.
        this.databaseLabel.setText("Database: "+ 
            ((in == statusUp) ? "up" : "down"));
    }
}
