/*
 * Presents a list of top-level InstallPiece objects as a tree through first-child, next-sibling
 * and text queries. Roots come from the vector given to the constructor and children from each
 * piece's visual children. Text is the short name for ShortName pieces and the visual name for the
 * rest. A piece whose visual parent is an Installer counts as a root, so its siblings are looked
 * up in that vector.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ShortName;

import java.util.Vector;

public class InstallPieceProvider implements HeaderTreeProvider {

    /**
     * Top-level nodes in display order; the provider keeps the vector it was given and reads it on
     * every call, so later edits to it show up.
     */
    Vector rootVector;

    public InstallPieceProvider(Vector rootVector) {
        this.rootVector = rootVector;
    }

    public Object getFirstRootNode() {
        if(rootVector.size() > 0) {
            return rootVector.elementAt(0);
        }
        return null;
    }

    public Object getFirstChildOfNode(Object object) {
        InstallPiece installPiece = (InstallPiece) object;
        if(installPiece.getNumberVisualChildren() != 0) {
            return installPiece.getVisualChildAt(0);
        } else {
            return null;
        }
    }

    public Object getNextSiblingOfNode(Object node) {
        InstallPiece installPiece = (InstallPiece) node;
        InstallPiece parent = installPiece.getVisualParent();
        if(parent != null)
        {
            if(parent instanceof Installer) {
                Installer installer = (Installer)parent;
                // top-level siblings come from the root vector, not the installer's children
                int index = rootVector.indexOf(installPiece);
                // Example: with roots [A, B], A is at index 0 and gets B, while B is at index 1,
                // which equals size - 1, so it gets null. A piece missing from the vector gives
                // index -1 and so returns the first root.
                if(index < rootVector.size() - 1) {
                    return rootVector.elementAt(index + 1);
                } else {
                    return null;
                }
            } else {
                int index = parent.getIndexOfVisualChild(installPiece);
                if(index < parent.getNumberVisualChildren() - 1) {
                    return parent.getVisualChildAt(index + 1);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }


    public String getNodeText(Object object) {
        InstallPiece installPiece = (InstallPiece) object;
        if(installPiece instanceof ShortName) {
            return ((com.zerog.ia.installer.ShortName)installPiece).getShortName();
        } else {
            return installPiece.getVisualName();
        }
    }

}
