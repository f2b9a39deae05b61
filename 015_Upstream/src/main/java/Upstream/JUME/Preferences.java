package Upstream.JUME;

import Upstream.Utilities.Convert;
import Upstream.Utilities.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.colorchooser.DefaultColorSelectionModel;

/**
 * <code>Preferences</code> holds the configuration of the JUME
 * Structure Display and provides a panel to change it.
 */
class Preferences
{
    /**
     * Defaults used when no preference file exists or a key is missing, and restored by the
     * Default button.
     */
    static final int ROWS=3;
    static final int COLS=3;
    static final int FLD_W=200;
    static final int FLD_H=140;
    static final Color BKG_C=new Color(0x77AAAA);

    /**
     * Settings are static, so all instances and panels share one configuration; each constructor
     * resets them to the defaults before reading.
     */
    public static int dsp_rows;
    public static int dsp_cols;
    public static int dsp_fld_h;
    public static int dsp_fld_w;
    /**
     * act_color is the color being edited in the panel; bkg_color is the committed one that is
     * written. They differ only between picking a color and Save or Cancel.
     */
    public static Color act_color;
    public static Color bkg_color;

    private static String pref_path;
    /**
     * Set by createPanel. ColorDialog repaints through it, so it refers to the most recently
     * created panel.
     */
    private static JPanel jume_panel;

    /**
     * Create a <code>Preferences</code> object given the path of the JUME preference
     * file.
     *
     * @param path Full path of the JUME file.
     */
    Preferences(String path)
    {
        pref_path=path;

        // Defaults
        dsp_rows=ROWS;
        dsp_cols=COLS;
        dsp_fld_h=FLD_H;
        dsp_fld_w=FLD_W;
        act_color=bkg_color=BKG_C;

        // A null path keeps the defaults and also stops Save from writing a file.
        if (pref_path!=null)
            read();
    }

    /**
     * Read the JUME preferences from the JUME file into the <code>Preferences</code>
     * object. Default system settings are used if no JUME file is found.
     */
    void read()
    {
        File pref_file=new File(pref_path);

        // A missing file keeps the values already set.
        if (pref_file.exists()) {
            try {
                FileReader f_reader=new FileReader(pref_path);
                BufferedReader b_reader=new BufferedReader(f_reader);
                String line;

                // Each line is "Key value", with three values for BackgroundColor. A blank or
                // one-token line makes nextToken throw, which ends reading there; values read so
                // far are kept.
                while((line=b_reader.readLine())!=null) {
                    StringTokenizer tokens=new StringTokenizer(line);
                    String key=tokens.nextToken();
                    String num_str=tokens.nextToken();

                    // Unknown keys are ignored, and a later line overrides an earlier one with the
                    // same key.
                    if (key.equals("DisplayRows")) {
                        dsp_rows=Convert.str2int(num_str);
                    } else if (key.equals("DisplayColumns")) {
                        dsp_cols=Convert.str2int(num_str);
                    } else if (key.equals("DisplayFieldWidth")) {
                        dsp_fld_w=Convert.str2int(num_str);
                    } else if (key.equals("DisplayFieldHeight")) {
                        dsp_fld_h=Convert.str2int(num_str);
                    } else if (key.equals("BackgroundColor")) {
                        // Components must be 0 to 255; Color throws otherwise, which also ends
                        // reading.
                        int red=Convert.str2int(num_str);
                        num_str=tokens.nextToken();
                        int green=Convert.str2int(num_str);
                        num_str=tokens.nextToken();
                        int blue=Convert.str2int(num_str);
                        // A color read from file sets both the edited and the committed color.
                        act_color=bkg_color= new Color(red,green,blue);
                    }
                }

                b_reader.close();
                f_reader.close();
            } catch(Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Save the JUME Structure Display preferences into JUME file.
     */
    void write()
    {
        File pref_file=new File(pref_path);

        if (pref_file!=null) {
            try {
                // FileWriter truncates the file. Lines use the format read() parses, e.g.
                // "BackgroundColor 255 0 0".
                FileWriter f_writer=new FileWriter(pref_path);
                BufferedWriter b_writer=new BufferedWriter(f_writer);

                // Only committed values are written; an act_color not yet saved is not persisted.
                b_writer.write("DisplayRows "+dsp_rows);
                b_writer.newLine();
                b_writer.write("DisplayColumns "+dsp_cols);
                b_writer.newLine();             
                b_writer.write("DisplayFieldWidth "+dsp_fld_w);
                b_writer.newLine();             
                b_writer.write("DisplayFieldHeight "+dsp_fld_h);
                b_writer.newLine();             
                b_writer.write("BackgroundColor "+bkg_color.getRed()+" "
                                +bkg_color.getGreen()+" "
                                +bkg_color.getBlue());
                b_writer.newLine();

                b_writer.close();
                f_writer.close();
            } catch(Exception e) {
                System.out.println(e);
            }
	}
    }

    /**
     * Create a JUME preferences panel given two containers (a JFrame and a JDialog). This
     * panel can be displayed to allow changing of JUME Structure Display preferences.
     *
     * @param parent_frm Parent JFrame container of panel.
     * @param parent_dlg Parent JDialog container of panel.
     * @return JPanel object holding JUME preference panel.
     */
    public JPanel createPanel(JFrame parent_frm, JDialog parent_dlg)
    {
        jume_panel=new PrefPanel(this,parent_frm,parent_dlg);
        return jume_panel;
    }

    /**
     * Edits act_color and the combo selections, and commits rows, columns and color to the static
     * settings only on Save.
     */
    private static class PrefPanel extends JPanel implements ActionListener
    {
        /**
         * The <code>Preferences</code> object this panel belongs to.
         */
        private final Preferences preferences;

        final int TIT_H=20;
        final int CMD_H=80;
        final Color DARK_GR_COLOR=new Color(0xAAAAAA);
        final Color LIGHT_GR_COLOR=new Color(0xE2E2E2);

        final int GAP_W=2;
        final int GAP_H=2;
        final int SPC_W=12;
        final int SPC_H=10;

        final int GBCH=GridBagConstraints.HORIZONTAL;
        final int GBCC=GridBagConstraints.CENTER;
        final int GBCE=GridBagConstraints.EAST;
        final int GBCW=GridBagConstraints.WEST;
        final int GBSW=GridBagConstraints.SOUTHWEST;

        // Scaling factor for demo screen
        int scl=5;

        /**
         * Screen size is read once when the panel is built; both the choice limits and the preview
         * use it.
         */
        Dimension screen=null;
        JComboBox rowCmb=null;
        JComboBox colCmb=null;
        JButton rgbBtn=null;

        JFrame parent_frame=null;
        JDialog parent_dialog=null;
        JDialog color_dialog=null;

        PrefPanel(Preferences preferences, JFrame parent_frm, JDialog parent_dlg)
        {
            super(new GridBagLayout());

            this.preferences=preferences;

            parent_frame=parent_frm;
            parent_dialog=parent_dlg;

            // Get live sizes of the current screen
            screen=parent_frame.getToolkit().getScreenSize();
            // Rows must fit below the CMD_H strip and columns across the screen. E.g. 1024x768
            // gives (768-80)/140 = 4 rows and 1024/200 = 5 columns.
            int max_rows=(screen.height-CMD_H)/FLD_H;
            int max_cols=screen.width/FLD_W;

            // Choices start at 2, so each array holds max-1 entries. A screen fitting only one
            // field leaves the list empty; fitting none makes the size negative and the
            // constructor throws.
            String[] rowsChoice=new String[max_rows-1];
            String[] colsChoice=new String[max_cols-1];

            // 1 row seems to be not of interest, in fact min is 2,
            // then use choice[0]="2", choice[1]="3", ...
            int i;
            for(i=2; i<=max_rows; i++) {
                rowsChoice[i-2]=Convert.int2str(i);
            }

            for(i=2; i<=max_cols; i++) {
                colsChoice[i-2]=Convert.int2str(i);
            }

            // Create JLabel, JComboBox, JButton and JPanel components
            JLabel cmtLbl=GUI.newBldJLabel("Structure Display");
            JLabel rowLbl=GUI.newPlnJLabel("Rows");
            JLabel colLbl=GUI.newPlnJLabel("Columns");
            JLabel rgbLbl=GUI.newPlnJLabel("Color");

            rowCmb=GUI.newPlnJComboBox(rowsChoice);
            // The combo boxes send "comboBoxChanged" to actionPerformed, which repaints the
            // preview.
            rowCmb.addActionListener(this);
            colCmb=GUI.newPlnJComboBox(colsChoice);
            colCmb.addActionListener(this);

            // Set combobox choice to actual values
            rowCmb.setSelectedItem(Convert.int2str(dsp_rows));
            // A stored value that is not among the choices leaves the selection unchanged.
            colCmb.setSelectedItem(Convert.int2str(dsp_cols));

            rgbBtn=GUI.newBldJButton("   ");
            rgbBtn.setBackground(act_color);
            rgbBtn.setActionCommand("color");
            rgbBtn.addActionListener(this);

            // Create a new ScreenPanel and set its size
            JPanel scrPnl=new ScreenPanel(this);
            // The preview is the screen shrunk by scl; the extra pixel leaves room for the outline
            // drawn at width/scl and height/scl.
            Dimension d=new Dimension(1+screen.width/scl,1+screen.height/scl);
            scrPnl.setPreferredSize(d);

            // Create command buttons for panel
            JButton defBtn=GUI.newBldJButton("Default");
            defBtn.setActionCommand("default");
            defBtn.addActionListener(this);

            JButton sveBtn=GUI.newBldJButton("Save");
            sveBtn.setActionCommand("save");
            sveBtn.addActionListener(this);

            JButton cclBtn=GUI.newBldJButton("Cancel");
            cclBtn.setActionCommand("cancel");
            cclBtn.addActionListener(this);

            // Setup JPanel for the command buttons
            JPanel cmdPnl=new JPanel(new GridLayout(1,0,SPC_W,0));
            cmdPnl.add(defBtn);
            cmdPnl.add(sveBtn);
            cmdPnl.add(cclBtn);

            // Layout all components according to grid bag
            constrain(this,cmtLbl,0,0,2,1,GBCH,GBCW,0.0,0.0,SPC_W,SPC_H,SPC_W,GAP_H);
            constrain(this,colLbl,0,1,1,1,GBCH,GBCW,0.0,0.0,SPC_W,SPC_H,GAP_W,GAP_H);
            constrain(this,colCmb,0,2,1,1,GBCH,GBCW,0.0,0.0,SPC_W,GAP_W,GAP_W,GAP_H);
            constrain(this,rowLbl,0,3,1,1,GBCH,GBCW,0.0,0.0,SPC_W,SPC_H,GAP_W,GAP_H);
            constrain(this,rowCmb,0,4,1,1,GBCH,GBCE,0.0,0.0,SPC_W,GAP_W,GAP_W,GAP_H);
            constrain(this,rgbLbl,0,5,1,1,GBCH,GBCW,0.0,0.0,SPC_W,SPC_H,GAP_W,GAP_H);
            constrain(this,rgbBtn,0,6,1,1,GBCH,GBCE,0.0,0.0,SPC_W,GAP_W,GAP_W,GAP_H);

            // The preview spans rows 1 to 8 in column 1, beside the labels and combo boxes in
            // column 0.
            constrain(this,scrPnl,1,1,1,8,GBCH,GBSW,0.0,0.0,SPC_W,SPC_H,SPC_W,GAP_H);

            constrain(this,cmdPnl,0,9,2,1,GBCH,GBCW,0.0,0.0,SPC_W,SPC_H,SPC_W,SPC_H);
        }

        /**
         * Lay out a component in a container that uses a grid bag
         * layout manager.
         *
         * @param container Container holding one or more components.
         * @param component Component to be grid layed out.
         * @param grid_x X coordinate of the component.
         * @param grid_y Y coordinate of the component.
         * @param grid_width Width of the component.
         * @param grid_height Height of the component.
         * @param fill Grid fill policy if the component is smaller than table.
         * @param anchor Anchor position for components smaller than table.
         * @param weight_x Horizontal weight.
         * @param weight_y Vertical weight.
         * @param left Left padding.
         * @param top Top padding.
         * @param right Right padding.
         * @param bottom Bottom padding.
         */
        void constrain(Container container, Component component, int grid_x, int grid_y,
                       int grid_width, int grid_height, int fill, int anchor,
                       double weight_x, double weight_y, int left, int top,
                       int right, int bottom)
        {
            GridBagConstraints gbc=new GridBagConstraints();

            gbc.gridx=grid_x;
            gbc.gridy=grid_y;
            gbc.gridwidth=grid_width;
            gbc.gridheight=grid_height;
            gbc.fill=fill;
            gbc.anchor=anchor;
            gbc.weightx=weight_x;
            gbc.weighty=weight_y;
            // Insets take top, left, bottom, right, while this method takes left, top, right,
            // bottom.
            gbc.insets=new Insets(top,left,bottom,right);
            // The container must already use a GridBagLayout, or the cast throws.
            GridBagLayout gbl=(GridBagLayout)container.getLayout();
            gbl.setConstraints(component,gbc);
            container.add(component);
        }

        /**
         * Implementation of <code>ActionListener</code> interface for command buttons on
         * the preferences panel.
         *
         * @param e Current AWT action event.
         */
        public void actionPerformed(ActionEvent e)
        {
            String command=e.getActionCommand();
            // JComboBox sends "comboBoxChanged" by default; the buttons send the commands set on
            // them.
            if (command.equals("comboBoxChanged")) {
                // Show new settings in the display
                repaint();
            }
            else if (command.equals("color")) {
                // Create new color dialog for picking new color
                if (color_dialog==null)
                    color_dialog=new ColorDialog(this,parent_frame);

                // The dialog is built once and reused, so it shows the chooser's last selection
                // rather than the current act_color.
                color_dialog.setVisible(true);
            }
            else if (command.equals("default")) {
                // Reset the displayed values to defaults
                act_color=BKG_C;
                // Default changes only what the panel shows; nothing is committed until Save.
                rgbBtn.setBackground(act_color);
                rowCmb.setSelectedItem(Convert.int2str(ROWS));
                colCmb.setSelectedItem(Convert.int2str(COLS));

                repaint();
            }
            else if (command.equals("cancel")) {
                // Reset to previous settings and discard changes
                act_color=bkg_color;
                // Cancel restores the panel from the committed values so a reopened panel shows
                // them.
                rgbBtn.setBackground(act_color);
                rowCmb.setSelectedItem(Convert.int2str(dsp_rows));
                colCmb.setSelectedItem(Convert.int2str(dsp_cols));

                parent_dialog.setVisible(false);
            }
            else if (command.equals("save")) {
                // Save new preferences to preference file and update display
                String rowStr=(String)rowCmb.getSelectedItem();
                String colStr=(String)colCmb.getSelectedItem();
                // Only rows, columns and color are committed; field width and height are never
                // changed by the panel.
                dsp_rows=Convert.str2int(rowStr);
                dsp_cols=Convert.str2int(colStr);
                bkg_color=act_color;

                parent_dialog.setVisible(false);

                // Without a path the new values apply for this run only.
                if (pref_path!=null)
                    preferences.write();
            }
        }

        /**
         * This class defines a <code>ColorDialog</code> for picking the
         * background color of the JUME Preferences panel.
         */
        private static class ColorDialog extends JDialog implements ActionListener
        {
            /**
             * The preferences panel this dialog belongs to.
             */
            private final PrefPanel panel;

            DefaultColorSelectionModel dcsm=null;

            private ColorDialog(PrefPanel panel, JFrame parent)
            {
                // Modal, so setVisible(true) in actionPerformed blocks until OK or Cancel hides
                // it.
                super(parent,true);

                this.panel=panel;

                // Build the dialog box around a color chooser
                dcsm=new DefaultColorSelectionModel(act_color);
                JColorChooser jcc = new JColorChooser(dcsm);

                // Create command buttons for color dialog
                JButton aplBtn=GUI.newBldJButton("OK");
                aplBtn.setActionCommand("apply");
                aplBtn.addActionListener(this);

                JButton cclBtn=GUI.newBldJButton("Cancel");
                cclBtn.setActionCommand("cancel");
                cclBtn.addActionListener(this);

                // Setup JPanel for the command buttons
                JPanel cmdPnl=new JPanel(new GridLayout(1,0,12,0));
                cmdPnl.setBorder(BorderFactory.createEmptyBorder(10,2,0,0));
                cmdPnl.add(aplBtn);
                cmdPnl.add(cclBtn);

                // Color chooser in the center, command buttons below it
                JPanel pickPnl=new JPanel(new BorderLayout());
                pickPnl.setBorder(BorderFactory.createEmptyBorder(10,12,10,12));
                pickPnl.add(jcc,BorderLayout.CENTER);
                pickPnl.add(cmdPnl,BorderLayout.SOUTH);

                getContentPane().add(pickPnl);

                pack();
            }

            /**
             * Implementation of <code>ActionListener</code> interface for command buttons
             * on the color dialog.
             *
             * @param e Current AWT action event.
             */
            public void actionPerformed(ActionEvent e)
            {
                String command=e.getActionCommand();

                if (command.equals("apply")) {
                    // OK updates only act_color; the choice is committed by Save on the
                    // preferences panel.
                    act_color=dcsm.getSelectedColor();
                    panel.rgbBtn.setBackground(act_color);
                    jume_panel.repaint();
                    setVisible(false);
                }
                else if (command.equals("cancel")) {
                    setVisible(false);
                }
            }
        }

        /**
         * Structure Display preferences simulator.
         */
        private static class ScreenPanel extends JPanel
        {
            /**
             * The preferences panel this simulator belongs to.
             */
            private final PrefPanel panel;

            private ScreenPanel(PrefPanel panel)
            {
                this.panel=panel;
            }

            /**
             * Paint directly without clearing the background first, to avoid flicker.
             *
             * @param g Panel graphics context.
             */
            public void update(Graphics g)
            {
                paint(g);
            }

            /**
             * Paint the Structure Display preferences simulator.
             *
             * @param g Panel graphics context.
             */
            public void paint(Graphics g)
            {
                // Reads the live combo choices, so the preview follows selections before they are
                // saved.
                String rowStr=(String)panel.rowCmb.getSelectedItem();
                String colStr=(String)panel.colCmb.getSelectedItem();
                int r=Convert.str2int(rowStr);
                int c=Convert.str2int(colStr);

                g.setColor(Color.white);
                g.fillRect(0,0,panel.screen.width/panel.scl,panel.screen.height/panel.scl);
                g.setColor(panel.LIGHT_GR_COLOR);
                // Top strip: a CMD_H high command area with a TIT_H title bar, as wide as the
                // field grid.
                g.fillRect(0,0,c*FLD_W/panel.scl,panel.CMD_H/panel.scl);
                g.setColor(panel.DARK_GR_COLOR);
                g.fillRect(0,0,c*FLD_W/panel.scl,panel.TIT_H/panel.scl);
                g.setColor(act_color);
                // Field grid below the strip. E.g. 3x3 fields at scl 5 give 120x84 pixels starting
                // at y = 16.
                g.fillRect(0,panel.CMD_H/panel.scl,c*FLD_W/panel.scl,r*FLD_H/panel.scl);

                g.setColor(Color.black);
                g.drawRect(0,0,panel.screen.width/panel.scl,panel.screen.height/panel.scl);
                g.drawRect(0,0,c*FLD_W/panel.scl,panel.CMD_H/panel.scl);
                g.drawLine(0,panel.TIT_H/panel.scl,c*FLD_W/panel.scl,panel.TIT_H/panel.scl);
                g.drawRect(0,panel.CMD_H/panel.scl,c*FLD_W/panel.scl,r*FLD_H/panel.scl);

                // Inner lines only; drawRect above supplies the outer edges. Multiplying before
                // dividing by scl rounds each line once.
                for(int i=1; i<r; i++)
                    g.drawLine(0,(panel.CMD_H+FLD_H*i)/panel.scl,c*FLD_W/panel.scl,(panel.CMD_H+FLD_H*i)/panel.scl);
                for(int i=1; i<c; i++)
                    g.drawLine(FLD_W*i/panel.scl,panel.CMD_H/panel.scl,FLD_W*i/panel.scl,(panel.CMD_H+FLD_H*r)/panel.scl);
            }
        }
    }
}
