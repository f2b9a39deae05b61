/*
 * Renders list rows whose values are Class objects as the description and icon that InstallPiece
 * reports for that class.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;

import java.awt.Component;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class InstallPieceCellRenderer extends DefaultListCellRenderer {
    public static final ImageIcon actionIcon = new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/actionIcon.gif"));

    public InstallPieceCellRenderer() {
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component cell = super.getListCellRendererComponent(list, InstallPiece.getClassDescription((Class) value), index, isSelected, cellHasFocus);
        Image img = InstallPiece.getClassIcon((Class) value);
        if (img != null) {
            setIcon(new ImageIcon(img));
        } else {
            // Classes with no icon of their own share the static action icon, loaded once when
            // this class is initialized.
            setIcon(actionIcon);
        }
        return cell;
    }
}
