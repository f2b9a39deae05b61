/*
 * A progress dialog that cannot be closed from its window frame. It shows a multi-line message
 * above a progress indicator. The constructor builds the content, packs, centers over the owner
 * (or the screen) and fixes the size; the caller shows the dialog and later hides it. Each time it
 * becomes visible, the indicator is painted at once.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class WaitDialog extends JDialog
{

    public MultiLineLabel messagePanel;
    public Component indicator;
    public GridBagPanel contentPanel;
    public GridBagConstraints constraints = null;
    public final int SPACING = 5;
    public Frame owner;
    public String message;

    /**
     * The last argument is the modal flag. The owner frame must be non-null, because its icon is
     * replaced as a side effect.
     */
    public WaitDialog(Frame frame, String title, String message, boolean bool)
    {
        super(frame, title, bool);
        owner = frame;
        this.message = message;
        frame.setIconImage(ImageLoader.loadImageFromSpecifier("com/zerog/ia/designer/images/IAIconSmall.gif", frame));
        setFont(DesignerFonts.defaultFont);
        setForeground(Color.black);
        setBackground(ColorScheme.getBackgroundColor());
        buildContent();
        pack();
        // Centering comes after pack, because the dialog's size is only known at that point.
        centerOnOwner();
        setResizable(false);
        // The close box has no effect.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    private void buildContent()
    {
        messagePanel = new MultiLineLabel(message);
        indicator = (Component) ProgressBar.create();
        contentPanel = new GridBagPanel();
        // The side insets are 6*5 = 30 pixels when preferScreenLocation is set, and 4*5 = 20
        // otherwise.
        int leftInset = Platform.preferScreenLocation ? 6 : 4;
        // The row index moves down by one per component, giving the message row 0 and the
        // indicator row 1.
        int voffset = 0;
        contentPanel.addComponent(messagePanel, 0, voffset++, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), GridBagConstraints.NORTHWEST, 1, 1);
        contentPanel.addComponent(indicator, 0, voffset++, 1, 1, GridBagConstraints.NONE, new Insets(5, leftInset * 5, 10, leftInset * 5), GridBagConstraints.CENTER, 0, 1);
        getContentPane().add("Center", contentPanel);
    }

    public void setVisible(boolean bool)
    {
        super.setVisible(bool);
        if (bool)
        {
            // getGraphics is null before the indicator is displayable. Otherwise it is painted
            // directly, rather than waiting for a queued repaint.
            Graphics graphics = indicator.getGraphics();
            if (graphics != null)
                indicator.paint(graphics);
        }
    }

    public void centerOnOwner()
    {
        // A null or hidden owner falls back to screen centering. Example: a 400x300 owner at (0,0)
        // and a 200x100 dialog give (100,100).
        if (owner != null && owner.isVisible())
        {
            Point point = Platform.preferScreenLocation ? owner.getLocationOnScreen() : owner.getLocation();
            Dimension d1 = owner.getSize();
            Dimension d2 = getSize();
            setLocation(point.x + (d1.width - d2.width) / 2, point.y + (d1.height - d2.height) / 2);
        }
        else
            centerOnScreen();
    }

    public void centerOnScreen()
    {
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle rectangle = getBounds();
        setLocation((dimension.width - rectangle.width) / 2, (dimension.height - rectangle.height) / 2);
    }

}
