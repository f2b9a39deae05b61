package com.zerog.ia.designer.customizers;

import unnamed.DesignerFonts;
import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.actions.Comment;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import unnamed.ZeroGUIDefaults;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;

/**
 * Editor for a Comment action, made of one text area holding the comment text.
 */
public class AComment extends ActionDashboard implements SimpleTextListener {

    public TextAreaScrollPane commentField;
    public Comment comment;

    public PropertyChangeSupport changeSupport = null;


    public AComment()
    {
        super("Add Comment");
        setFont(DesignerFonts.defaultFont);
        commentField = new TextAreaScrollPane("");
        commentField.setText("");
        commentField.addTextChangeListener(this);
        super.panel.addComponent(commentField, 0, 0, 1, 1, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), GridBagConstraints.CENTER, 1, 1);
        // setup() already runs in the constructor, where getObject() may still be null. That is
        // why setup() checks for null.
        setup();
        PanelStyler.apply(super.panel);
    }

    public void setup()
    {
        comment = (Comment) getObject();
        if (comment != null) {
            commentField.setText(comment.getCommentStr());
        }
    }

    public void textActionPerformed(ZGSimpleTextEvent evt)
    {
        // The text is written straight to the Comment, with no property-change event. This relies
        // on setup() having found a non-null object.
        comment.setCommentStr(commentField.getText());
        refresh();
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(pcl);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(pcl);
        }
    }
}
