/*
 * A preview window for either an image or read-only text, with one OK button that hides and
 * disposes it. The content goes in row 0 and the button in row 1 of a grid bag, added through
 * addToGrid. reshape and getSize limit the dialog to the screen size minus 50 pixels each way, so
 * a large preview stays on-screen. The inner ImageDrawer paints the image at its natural size and
 * reports exactly that size to the layout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PreviewDialog extends CenteredDialog implements ActionListener {

    public Button okButton;
    public ImageDrawer imageDrawer;


    /**
     * Construct dialog to preview image.
     */
    public PreviewDialog(Frame owner, Image image, boolean isModal) {

        super(owner, isModal);

        setTitle("Preview Image");
        setResizable(false);
        // JDialog forwards setLayout and add calls on itself to its content pane.
        Container cp = this;
        cp.setLayout(new GridBagLayout());
        Insets insets;

        // ImageDrawer to hold image
        imageDrawer = new ImageDrawer();
        imageDrawer.setImage(image);

        // Determine size of image drawer based on size of image
        int MIN_IMAGE_DRAWER_WIDTH = 120;
        int MIN_IMAGE_DRAWER_HEIGHT = 100;
        // Padding adds 30 to the width and 90 to the height. A 200x150 image gives 230x240. A
        // 50x20 image gives 80x110, and the width is then raised to the 120 minimum.
        int xsize = imageDrawer.getSize().width + 30;
        int ysize = imageDrawer.getSize().height + 40 + 50;
        if (xsize < MIN_IMAGE_DRAWER_WIDTH) xsize = MIN_IMAGE_DRAWER_WIDTH;
        if (ysize < MIN_IMAGE_DRAWER_HEIGHT) ysize = MIN_IMAGE_DRAWER_HEIGHT;
        setSize(xsize,ysize);

        // if image not available
        okButton = new Button("OK");
        okButton.addActionListener(this);
        // Without an image, the dialog uses a fixed 180x100 size and shows a message label in
        // place of the drawer.
        if (image == null) {
            setSize(180,100);
            insets = new Insets(10,10,0,10);
            ThemedLabel label = new ThemedLabel("Sorry, image is not available");

            addToGrid(label,0,0,1,1,
                GridBagConstraints.BOTH,0,
                0,
                insets,GridBagConstraints.NORTH,1,1);
        }
        else {
            // Fill NONE keeps the drawer at the image's own size.
            addToGrid(imageDrawer,0,0,1,1,
                GridBagConstraints.NONE,0,
                0,
                new Insets(10,10,10,10),
                GridBagConstraints.NORTH,1,1);
        }

        // An internal horizontal padding of 20 makes the OK button wider.
        addToGrid(okButton,0,1,1,1,
            GridBagConstraints.NONE,20,
            0,
            new Insets(10,10,10,10),
            GridBagConstraints.CENTER,0,0);
    }


    /**
     * Construct dialog to preview text.
     */
    public PreviewDialog(Frame owner, String text, boolean isModal) {

        super(owner, isModal);

        setTitle("Preview Text");
        setResizable(false);
        Container cp = this;
        cp.setLayout(new GridBagLayout());
        Insets insets;

        // Fixed size for the text preview
        int MIN_IMAGE_DRAWER_WIDTH = 400;
        int MIN_IMAGE_DRAWER_HEIGHT = 250;
        int xsize = MIN_IMAGE_DRAWER_WIDTH + 10;
        int ysize = MIN_IMAGE_DRAWER_HEIGHT + 5;
        // The text preview is always 410x255 before screen limiting.
        setSize(xsize,ysize);

        // button
        okButton = new Button("OK");
        okButton.addActionListener(this);

        // text area
        final int ROWS = 15;
        final int COLS = 60;
        // Fifteen rows by sixty columns. With only a vertical scrollbar, the AWT text area wraps
        // long lines.
        TextArea textArea = new TextArea(text,ROWS,COLS,TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);

        addToGrid(textArea,0,0,1,1,
            GridBagConstraints.NONE,0,
            0,
            new Insets(10,10,10,10),
            GridBagConstraints.NORTH,1,1);

        addToGrid(okButton,0,1,1,1,
            GridBagConstraints.NONE,20,
            0,
            new Insets(10,10,10,10),
            GridBagConstraints.CENTER,0,0);
    }


    /**
     * Override Window.reshape so that big dialogs fit onscreen fine.
     */
    public void reshape(int x, int y, int w, int h) {
        // AWT size and bounds changes end up in reshape, so this limit applies to all of them.
        // Example: on a 1280x1024 screen, a dialog can be at most 1230x974.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        final int RESERVE_HEIGHT = 50;
        final int RESERVE_WIDTH = 50;
        int maxWidth = screenDim.width-RESERVE_WIDTH;
        int maxHeight =  screenDim.height-RESERVE_HEIGHT;
        if (w > maxWidth) w = maxWidth;
        if (h > maxHeight) h = maxHeight;
        super.reshape(x,y,w,h);
    }


    /**
     * Override Window.getSize so that big dialogs fit onscreen fine.
     */
    public Dimension getSize() {
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        final int RESERVE_HEIGHT = 50;
        final int RESERVE_WIDTH = 50;
        int maxWidth = screenDim.width-RESERVE_WIDTH;
        int maxHeight =  screenDim.height-RESERVE_HEIGHT;
        // Reports a size already reduced to the same limit, so centering and packing work with the
        // size the dialog can actually have.
        Dimension size = super.getSize();
        if (size.width > maxWidth) size.width = maxWidth;
        if (size.height > maxHeight) size.height = maxHeight;
        return size;
    }


    //-----------------------------------------------------------
    // public methods
    //-----------------------------------------------------------


    /**
     * 'OK' button has been clicked, data in dialog okayed.
     */
    public void actionPerformed(ActionEvent e) {
        // Only the OK button is registered, and its trimmed command is compared with "OK".
        if (e.getActionCommand().trim().equals("OK")) {
            setVisible(false);
            dispose();
        }
    }


    /**
     * Places a component on this dialog through GridBagHelper; the weights are passed as whole
     * numbers.
     */
    public void addToGrid(Component c, int col, int row, int width, int height, int fill, int padX, int padY, Insets insets, int anchor, int weightX, int weightY)
    {
        GridBagHelper.addComponent(this, c, col, row, width, height, fill, padX, padY, insets, anchor, weightX, weightY);
    }



    //-----------------------------------------------------------
    // inner classes
    //-----------------------------------------------------------

    /**
     * Inner class to hold (and draw) an image for preview
     */
    class ImageDrawer extends Panel
    {

        public String text = null;
        public Image image = null;
        /**
         * Set when a new image arrives, so that the next paint clears the old picture exactly
         * once.
         */
        public boolean dirty = false;
        public Container content = new GridBagPanel();

        // constructor
        public ImageDrawer() {
            setLayout(new BorderLayout());
            add("Center",content);
        }

        /**
         * Skips the usual background clear on each update; paint clears only when dirty is set.
         */
        public void update(Graphics g) {
            paint(g);
        }

        public void paint(Graphics g) {

            // clear the area once after a new image was set
            if (dirty == true) {
                // getSize here returns the image size, so only the image's area is cleared.
                g.clearRect(0,0,getSize().width,getSize().height);
                dirty = false;
            }

            // if image need to be drawn?
            if (image != null)
            g.drawImage(image,0,0,this);

            // allow subcomponents to paint
            super.paint(g);
        }

        // set image to display
        public void setImage(Image image) {
            this.image = image;
            if (this.image != null) {
                // The argument is ignored; the call re-syncs the panel's bounds to the new image
                // size.
                setSize(new Dimension(0,0));
                dirty = true;
                repaint();
            }
        }

        // determine size of image
        public Dimension getSize() {
            // Image.getWidth and getHeight return -1 while the image is still loading, so sizes
            // derived from them can be negative until loading finishes.
            if (image == null)
                return new Dimension(0,0);
            else
                return new Dimension(image.getWidth(this),image.getHeight(this));
        }

        // determine size of image
        public Dimension getPreferredSize() {
            return getSize();
        }

        // determine size of image
        public Dimension getMaximumSize() {
            return getSize();
        }

        // determine size of image
        public Dimension getMinimumSize() {
            return getSize();
        }

        // size always follows the image, the argument is ignored
        public void setSize(Dimension d) {
            // Every sizing call is pinned to the image dimensions.
            super.setSize(getSize());
        }

    }

}
