/*
 * Builds a settings panel that offers six color schemes. Each scheme is shown as a four-color
 * preview strip above a radio button, and the chosen scheme number (1 to 6) is kept in
 * currentScheme for getScheme to report. The constructor reads the stored scheme from Preferences,
 * builds the widgets, lays them out, selects the stored choice and only then attaches listeners. A
 * click on a button or on its strip goes through actionPerformed. That method updates
 * currentScheme and shows the restart note only while the pending choice differs from the stored
 * preference.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ZeroGColorSchemePanel extends GridBagPanel implements ActionListener {
	
    public JRadioButton systemAdaptiveButton;
    public JRadioButton classicButton;
    public JRadioButton randomFadeButton;
    public JRadioButton randomColorButton;
    public JRadioButton designer1Button;
    public JRadioButton designer2Button;

    public ThemedLabel noteLabel;
    public ZeroGSchemePreview systemStrip;
    public ZeroGSchemePreview classicStrip;
    public ZeroGSchemePreview fadeStrip;
    public ZeroGSchemePreview randomStrip;
    public ZeroGSchemePreview designer1Strip;
    public ZeroGSchemePreview designer2Strip;

    public ButtonGroup schemeGroup;

    public Preferences preferences;
    /**
     * Pending scheme number. It starts as the stored preference, which is 0 when none is stored,
     * and actionPerformed sets it to 1-6. No button maps to 0, so it stays 0 until the user picks
     * a scheme, even though selectCurrentScheme shows System Adaptive as selected.
     */
    public int currentScheme;

    public ZeroGColorSchemePanel() {
        preferences = Preferences.getInstance();
        currentScheme = preferences.getInt("designer.color.currentScheme", 0);
        // Order matters here. layoutComponents creates every field the later steps use, and
        // selectCurrentScheme needs noteLabel. Listeners are added last, so the initial
        // setSelected call runs with no listener attached.
        layoutComponents();
        addLayout();
        selectCurrentScheme();
        addListeners();
    }

    public void layoutComponents() {
        noteLabel = new ThemedLabel("Note: Changes will not take full effect until you restart InstallAnywhere.");
        
        // Only one calendar reading is taken, so every MILLISECOND lookup below returns the same
        // value (0-999), and both the fade strip and the random strip derive from it.
        GregorianCalendar currentTime = new GregorianCalendar();
        Color randomColor = randomColor(currentTime.get(GregorianCalendar.MILLISECOND));

        // Four shades from darkest to lightest: the primary color darkened twice, then darkened
        // once, then the primary color itself, then the disabled background.
        Color[] adaptiveColors = {
                DesignerColors.getPrimaryColor().darker().darker(),
                DesignerColors.getPrimaryColor().darker(),
                DesignerColors.getPrimaryColor(), DesignerColors.getDisabledBackground() };
        Color[] classicColors = {
                new Color(0, 82, 123),
                new Color(57, 148, 197),
                new Color(148, 189, 213),
                new Color(189, 213, 230) };
        // The fade strip is the random base color darkened three, two, one and zero times, darkest
        // first.
        Color[] fadeColors = {
                randomColor.darker().darker().darker(),
                randomColor.darker().darker(),
                randomColor.darker(), randomColor };
        // The seeds are the millisecond times 5, 4, 3 and 2, which gives four different
        // generators. When the millisecond is 0, all these seeds and the fade seed are 0, so all
        // the colors come out identical.
        Color[] randomColors = {
                randomColor(currentTime.get(GregorianCalendar.MILLISECOND) * 5),
                randomColor(currentTime.get(GregorianCalendar.MILLISECOND) * 4),
                randomColor(currentTime.get(GregorianCalendar.MILLISECOND) * 3),
                randomColor(currentTime.get(GregorianCalendar.MILLISECOND) * 2) };

        Color[] designer1Colors = designerColors(1);
        Color[] designer2Colors = designerColors(2);

        systemAdaptiveButton = new JRadioButton("System Adaptive");
        classicButton = new JRadioButton("InstallAnywhere Classic");
        randomFadeButton = new JRadioButton("Random Fade");
        randomColorButton = new JRadioButton("Random Color");
        designer1Button = new JRadioButton(preferences.getString("designer.color.scheme1.title", "Designer 1"));
        designer2Button = new JRadioButton(preferences.getString("designer.color.scheme2.title", "Designer 2"));

        // The ButtonGroup keeps at most one scheme button selected at a time.
        schemeGroup = new ButtonGroup();
        schemeGroup.add(systemAdaptiveButton);
        schemeGroup.add(classicButton);
        schemeGroup.add(randomFadeButton);
        schemeGroup.add(randomColorButton);
        schemeGroup.add(designer1Button);
        schemeGroup.add(designer2Button);

        systemStrip = new ZeroGSchemePreview(adaptiveColors);
        classicStrip = new ZeroGSchemePreview(classicColors);
        fadeStrip = new ZeroGSchemePreview(fadeColors);
        randomStrip = new ZeroGSchemePreview(randomColors);

        designer1Strip = new ZeroGSchemePreview(designer1Colors);
        designer2Strip = new ZeroGSchemePreview(designer2Colors);
    }

    /**
     * Strips carry a 10-pixel top inset and buttons carry none, so each button sits close under
     * its strip. The 20-pixel left inset on the second column keeps the two columns apart.
     */
    public void addLayout() {
        GridBagPanel optionsDisplay = new GridBagPanel();

        //=====================
        //  Adaptive / Classic Swatches
        //=====================
        Insets insets = new Insets(10, 10, 0, 0);
        optionsDisplay.addComponent(systemStrip, 0, 0, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        insets = new Insets(10, 20, 0, 10);
        optionsDisplay.addComponent(classicStrip, 1, 0, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        //=====================
        //  Adaptive / Classic Buttons
        //=====================
        insets = new Insets(0, 10, 0, 0);
        optionsDisplay.addComponent(systemAdaptiveButton, 0, 1, 1, 1, GridBagConstraints.NONE,
                insets, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, 0);

        insets = new Insets(0, 20, 0, 10);
        optionsDisplay.addComponent(classicButton, 1, 1, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        //=====================
        //  Random Swatches
        //=====================
        insets = new Insets(10, 10, 0, 0);
        optionsDisplay.addComponent(fadeStrip, 0, 2, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        insets = new Insets(10, 20, 0, 10);
        optionsDisplay.addComponent(randomStrip, 1, 2, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        //=====================
        //  Random Buttons
        //=====================
        insets = new Insets(0, 10, 0, 0);
        optionsDisplay.addComponent(randomFadeButton, 0, 3, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        insets = new Insets(0, 20, 0, 10);
        optionsDisplay.addComponent(randomColorButton, 1, 3, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        //=====================
        //  DesignerFrame Swatches
        //=====================
        insets = new Insets(10, 10, 0, 0);
        optionsDisplay.addComponent(designer1Strip, 0, 4, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        insets = new Insets(10, 20, 0, 10);
        optionsDisplay.addComponent(designer2Strip, 1, 4, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        //=====================
        //  DesignerFrame Buttons
        //=====================
        insets = new Insets(0, 10, 0, 0);
        optionsDisplay.addComponent(designer1Button, 0, 5, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        insets = new Insets(0, 20, 0, 10);
        optionsDisplay.addComponent(designer2Button, 1, 5, 1, 1, GridBagConstraints.NONE, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 0);

        insets = new Insets(5, 5, 0, 5);
        addComponent(optionsDisplay, 0, 0, 1, 1, GridBagConstraints.BOTH, insets,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1);

        //=====================
        //  Note Text
        //=====================
        insets = new Insets(0, 10, 0, 0);
        addComponent(noteLabel, 0, 1, 0, 1, GridBagConstraints.BOTH, insets,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 1);

        noteLabel.inheritFontFromParent();
    }

    /**
     * Each strip forwards a mouse click to its button's doClick. That selects the button and fires
     * its ActionEvent, so actionPerformed handles a click on a preview exactly like a click on the
     * button.
     */
    public void addListeners() {
        systemAdaptiveButton.addActionListener(this);
        classicButton.addActionListener(this);
        randomFadeButton.addActionListener(this);
        randomColorButton.addActionListener(this);
        designer1Button.addActionListener(this);
        designer2Button.addActionListener(this);

        systemStrip.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                systemAdaptiveButton.doClick();
            }
        });

        classicStrip.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                classicButton.doClick();
            }
        });

        fadeStrip.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                randomFadeButton.doClick();
            }
        });

        randomStrip.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                randomColorButton.doClick();
            }
        });

        designer1Strip.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                designer1Button.doClick();
            }
        });

        designer2Strip.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                designer2Button.doClick();
            }
        });
    }

    /**
     * Maps the source button to its scheme number in the same 1-6 order that selectCurrentScheme
     * uses, so the two mappings must change together. An event from any other source leaves
     * currentScheme unchanged.
     */
    public void actionPerformed(ActionEvent ae) {
        Component source = (Component) ae.getSource();
        if (source == systemAdaptiveButton) {
            setScheme(1);
        } else if (source == classicButton) {
            setScheme(2);
        } else if (source == randomFadeButton) {
            setScheme(3);
        } else if (source == randomColorButton) {
            setScheme(4);
        } else if (source == designer1Button) {
            setScheme(5);
        } else if (source == designer2Button) {
            setScheme(6);
        }

        // The note is shown by painting it black and hidden by painting it in the panel's
        // background color. Example: with stored 2, clicking Random Fade gives 3, which differs
        // from 2, so the note shows; clicking Classic again hides it.
        if (this.currentScheme != preferences.getInt("designer.color.currentScheme", 0)) {
            noteLabel.setForeground(Color.black);
        } else {
            noteLabel.setForeground(getBackground());
        }
    }

    /**
     * Select the current color scheme in the UI.
     */
    public void selectCurrentScheme() {
        // Reads the preference again rather than currentScheme. A value of 0, or any value outside
        // 1-6, falls to the default and selects System Adaptive.
        switch (preferences.getInt("designer.color.currentScheme", 0)) {
            case 1:
                systemAdaptiveButton.setSelected(true);
                break;
            case 2:
                classicButton.setSelected(true);
                break;
            case 3:
                randomFadeButton.setSelected(true);
                break;
            case 4:
                randomColorButton.setSelected(true);
                break;
            case 5:
                designer1Button.setSelected(true);
                break;
            case 6:
                designer2Button.setSelected(true);
                break;
            default:
                systemAdaptiveButton.setSelected(true);
                break;
        }
        // The note starts hidden, which matches the rule in actionPerformed, because at this point
        // currentScheme still equals the stored preference.
        noteLabel.setForeground(getBackground());
    }

    /**
     * Each channel is nextInt() % 255 + 1 made positive. The remainder lies in -254..254, so the
     * channel falls in 0..255, the range Color accepts. Example: nextInt() = -300 gives -45, then
     * -44, then 44. The same seed always gives the same color.
     */
    public Color randomColor(int seed) {
        Random generator = new Random(seed);

        int r = Math.abs(generator.nextInt() % 255 + 1);
        int g = Math.abs(generator.nextInt() % 255 + 1);
        int b = Math.abs(generator.nextInt() % 255 + 1);

        return new Color(r, g, b);
    }

    /**
     * Returns the four shades of the given designer scheme, in shade order 1 to 4, as the color
     * array for one preview strip.
     */
    public Color[] designerColors(int scheme) {
        Color shade1 = DesignerColors.getSchemeColor(scheme, 1);
        Color shade2 = DesignerColors.getSchemeColor(scheme, 2);
        Color shade3 = DesignerColors.getSchemeColor(scheme, 3);
        Color shade4 = DesignerColors.getSchemeColor(scheme, 4);

        return new Color[] { shade1, shade2, shade3, shade4 };
    }

    /**
     * Only records the choice; it updates neither the radio buttons nor the note label, which
     * actionPerformed handles.
     */
    public void setScheme(int scheme) {
        currentScheme = scheme;
    }

    /**
     * Returns the pending choice, which may still differ from the stored preference, or 0 when
     * nothing is stored and nothing has been picked.
     */
    public int getScheme() {
        return currentScheme;
    }
}
