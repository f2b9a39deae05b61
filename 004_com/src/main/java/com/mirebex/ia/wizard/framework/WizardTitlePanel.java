/*
 * Header panel of a wizard: the fixed description sits on top and a bold title sits below it,
 * which refresh reads again from the wizard's current page.
 */
package com.mirebex.ia.wizard.framework;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The band above the pages: the wizard's description and the shown page's title.
 */
public class WizardTitlePanel extends JPanel {

    private final Wizard wizard;
    private final JLabel titleLabel = new JLabel();

    public WizardTitlePanel(Wizard wizard, String description) {
        this.wizard = wizard;
        setLayout(new BorderLayout());
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        add(new JLabel(description), BorderLayout.NORTH);
        add(titleLabel, BorderLayout.CENTER);
    }

    /**
     * Shows the title of the page now on screen.
     */
    public void refresh() {
        WizardMainPanel shown = wizard.getCurrentPanelShown();
        String title = (shown == null) ? null : shown.getHTMLTitleForPanel();
        // A null page or a null title clears the label instead of showing "null". The title is
        // wrapped in HTML so that it renders bold and may carry its own markup.
        titleLabel.setText(title == null ? "" : "<html><b>" + title + "</b></html>");
    }
}
