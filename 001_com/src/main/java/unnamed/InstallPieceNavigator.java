/*
 * Presents the visual tree of install pieces through TreeNavigator, so a walker can start at
 * root(), go down with firstChild and across with nextSibling. Pieces whose visual parent is the
 * Installer are ordered by their position in the items vector, not by the installer's own child
 * list. That makes the vector order the top-level order.
 */
package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ShortName;

import java.util.Vector;

/**
 * Walks the visual tree of install pieces. Top-level pieces
 * (children of the installer) are taken from the given vector.
 */
public class InstallPieceNavigator implements TreeNavigator
{


    public Vector items;
    public InstallPieceNavigator(Vector items) {
        this.items = items;
    }


    public Object root() {
        // An empty vector gives a null root.
        if (items.size() > 0) 
            return items.elementAt(0);
        return null;
    }

    public Object firstChild(Object piece) {
        InstallPiece installPiece = (InstallPiece) piece;
        if (installPiece.getNumberVisualChildren() != 0)
            return installPiece.getVisualChildAt(0);
        return null;
    }

    public Object nextSibling(Object piece) {
        InstallPiece installPiece = (InstallPiece) piece;
        InstallPiece parent = installPiece.getVisualParent();
        if (parent != null) {
            if (parent instanceof Installer) {
                Installer i = (Installer) parent;
                // A piece missing from the vector gets index -1, so element 0 is returned whenever
                // the vector holds two or more entries.
                int currentIndex = items.indexOf(installPiece);
                if (currentIndex < items.size()-1)
                    return items.elementAt(currentIndex+1);
                else
                    return null;
            }
            else {
                // Below the top level, siblings come from the parent's own child list, and the
                // last child gives null.
                int currentIndex = parent.getIndexOfVisualChild(installPiece);
                if (currentIndex < parent.getNumberVisualChildren()-1)
                    return parent.getVisualChildAt(currentIndex+1);
                else
                    return null;
                
            }
        }
        else 
            return null;
    }

    public Object parent(Object piece) {
        InstallPiece installPiece = (InstallPiece) piece;
        return installPiece.getVisualParent();
    }

    public String displayName(Object piece) {
        InstallPiece installPiece = (InstallPiece) piece;
        // Pieces that implement ShortName show their short name, and all others show their visual
        // name.
        if (installPiece instanceof ShortName) 
            return (((ShortName)installPiece).getShortName());
        else
            return(installPiece.getVisualName());
    }
}
