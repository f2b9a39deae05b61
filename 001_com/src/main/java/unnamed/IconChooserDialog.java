/*
 * Shows a modal dialog for picking the 32x32 and 16x16 GIF icons of a BindingWin32, each with a
 * preview, its directory and its file name. The binding is edited in place as files are chosen,
 * while a copy taken in the constructor lets Cancel restore the four original values. Every change
 * goes through updateFields, which fills the read-only text fields and then redraws both previews
 * via updateIcons. updateIcons falls back to built-in default images when a name is unset. After
 * the dialog hides, isConfirmed tells whether OK closed it.
 */
package unnamed;


import com.zerog.util.ZGFile;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BindingWin32;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class IconChooserDialog extends JDialog implements ActionListener {
    
    /**
     * Shared by all dialogs; it starts at the working directory and is set to the directory of
     * each accepted GIF.
     */
    public static String lastDirectory = System.getProperty("user.dir");
    public static String smallIconPath;
    public static String largeIconPath;
    
    static {
        // Default preview images are chosen once, by platform, and are shown whenever the binding
        // has no icon name.
        if (Platform.isMac) {
            smallIconPath = "com/zerog/ia/designer/images/macIconSmall.gif";
            largeIconPath = "com/zerog/ia/designer/images/macIconLarge.gif";
        } else {
            smallIconPath = "com/zerog/ia/designer/images/winExeSmall.gif";
            largeIconPath = "com/zerog/ia/designer/images/winExeLarge.gif";
        }
    }
    
    /**
     * Stays false unless OK is pressed.
     */
    public boolean confirmed = false;
    
    public Frame owner;
    public Installer installer;
    public Container contentPane;
    public BindingWin32 binding;
    public BindingWin32 originalBinding;
    
    public ImageIcon largeIcon;
    public ImageIcon smallIcon;
    
    public GridBagPanel mainPanel;
    public GridBagPanel largePanel;
    public GridBagPanel smallPanel;
    public JPanel buttonPanel;
    
    public ThemedLabel largeIconLabel;
    public ThemedLabel smallIconLabel;
    public JZGButton largeChooseButton;
    public JZGButton smallChooseButton;
    public ValidatedTextField largePathField;
    public ValidatedTextField largeNameField;
    public ValidatedTextField smallPathField;
    public ValidatedTextField smallNameField;
    public JZGButton okButton;
    public JZGButton cancelButton;
    
    public IconChooserDialog(Frame owner, Installer installer, BindingWin32 binding) {
        // The third argument makes the dialog modal, so showing it blocks the caller until OK or
        // Cancel hides it.
        super(owner, "Choose Icon", true);
        setBackground(SystemColor.control);
        
        this.owner = owner;
        this.installer = installer;
        this.binding = binding;
        // A separate copy, so that later edits to the binding do not reach the values Cancel
        // restores.
        this.originalBinding = new BindingWin32(this.binding.getLargeIconPath(), this.binding.getLargeIconName(), this.binding.getSmallIconPath(), this.binding.getSmallIconName());
        this.originalBinding.setInstaller(installer);
        
        contentPane = getContentPane();
        contentPane.setBackground(getBackground());
        
        setResizable(false);
        
        // Order matters: components must exist before layout and listeners, the fields and
        // previews are filled before pack sizes the dialog, and centering uses the packed size.
        initComponents();
        layoutComponents();
        addListeners();
        updateFields();
        
        pack();
        centerOnOwner();
    }
    
    private void initComponents() {
        mainPanel = new GridBagPanel();
        largePanel = new GridBagPanel();
        smallPanel = new GridBagPanel();
        
        mainPanel.setBackground(getBackground());
        largePanel.setBackground(getBackground());
        smallPanel.setBackground(getBackground());
        
        buttonPanel = new JPanel();
        buttonPanel.setBackground(getBackground());
        
        // The titles give the target sizes, and updateIcons scales the previews to match them on
        // most platforms.
        largePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " 32x32 Icon ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        smallPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), " 16x16 Icon ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.titleFont));
        
        // One ImageIcon per size is reused; updateIcons swaps its image rather than creating new
        // icons.
        largeIcon = new ImageIcon();
        smallIcon = new ImageIcon();
        
        largeIconLabel = new ThemedLabel(largeIcon);
        smallIconLabel = new ThemedLabel(smallIcon);
        
        largeChooseButton = new JZGButton("Choose GIF File...");
        smallChooseButton = new JZGButton("Choose GIF File...");
        
        largePathField = new ValidatedTextField(20);
        largeNameField = new ValidatedTextField(20);
        smallPathField = new ValidatedTextField(20);
        smallNameField = new ValidatedTextField(20);
        
        // Paths and names change only through the Choose buttons, never by typing.
        largePathField.setEditable(false);
        largeNameField.setEditable(false);
        smallPathField.setEditable(false);
        smallNameField.setEditable(false);
        
        okButton = new JZGButton("OK");
        cancelButton = new JZGButton("Cancel");
    }
    
    private void layoutComponents() {
        //////////////////////////////////// Large Icon
        largePanel.addComponent(largeIconLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.NORTH, 0, 0);
        largePanel.addComponent(largeChooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), GridBagConstraints.CENTER, 0, 0);
        largePanel.addComponent(new ThemedLabel("Path:"), 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
        largePanel.addComponent(largePathField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), GridBagConstraints.CENTER, 1, 0);
        largePanel.addComponent(new ThemedLabel("Name:"), 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), GridBagConstraints.WEST, 0, 0);
        largePanel.addComponent(largeNameField, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 0);
        
        //////////////////////////////////// Small Icon
        smallPanel.addComponent(smallIconLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.NORTH, 0, 0);
        smallPanel.addComponent(smallChooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), GridBagConstraints.CENTER, 0, 0);
        smallPanel.addComponent(new ThemedLabel("Path:"), 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0, 0);
        smallPanel.addComponent(smallPathField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), GridBagConstraints.CENTER, 1, 0);
        smallPanel.addComponent(new ThemedLabel("Name:"), 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), GridBagConstraints.WEST, 0, 0);
        smallPanel.addComponent(smallNameField, 1, 2, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1, 0);
        
        
        //////////////////////////////////// Button Panel
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
        // GridLayout fills left to right, so Cancel sits left of OK with a five-pixel gap.
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);
        
        //////////////////////////////////// Main Panel
        mainPanel.addComponent(largePanel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), GridBagConstraints.CENTER, 1, 1);
        mainPanel.addComponent(smallPanel, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), GridBagConstraints.CENTER, 1, 1);
        // The button row keeps its natural size and is anchored to the right, below the two icon
        // panels.
        mainPanel.addComponent(buttonPanel, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(5, 3, 5, 5), GridBagConstraints.EAST, 0, 0);
        
        contentPane.add(mainPanel);
    }
    
    private void updateFields() {
        // The name decides whether an icon is set: with a null name, both fields are cleared even
        // if a path is present.
        if (binding.getLargeIconName() != null) {
            largePathField.setText(binding.getLargeIconPath());
            largeNameField.setText(binding.getLargeIconName());
        } else {
            largePathField.setText("");
            largeNameField.setText("");
        }
        
        if (binding.getSmallIconName() != null) {
            smallPathField.setText(binding.getSmallIconPath());
            smallNameField.setText(binding.getSmallIconName());
        } else {
            smallPathField.setText("");
            smallNameField.setText("");
        }
        
        // The previews are redrawn after every field update, so the fields and images never
        // disagree.
        updateIcons(binding);
    }
    
    private void updateIcons(BindingWin32 binding) {
        Image largeImage;
        Image smallImage;
        
        //////////////////////////////////// Get unprocessed images
        if (binding.getLargeIconName() != null) {
            // A set icon is loaded from its directory and name, joined by the installer; otherwise
            // the default resource path is loaded.
            largeImage = ImageUtil.loadImage(installer.joinInstallPath(binding.getLargeIconPath(), binding.getLargeIconName()));
        } else {
            largeImage = ImageUtil.loadImage(largeIconPath);
        }
        
        if (binding.getSmallIconName() != null) {
            smallImage = ImageUtil.loadImage(installer.joinInstallPath(binding.getSmallIconPath(), binding.getSmallIconName()));
        } else {
            smallImage = ImageUtil.loadImage(smallIconPath);
        }
        
        //////////////////////////////////// Process if necessary and register by the corresponding ImageIcons
        if (Platform.isMac && !Platform.isMacOSX) {
            largeIcon.setImage(largeImage);
            smallIcon.setImage(smallImage);
        } else {
            largeIcon.setImage(largeImage.getScaledInstance(32, 32, Image.SCALE_DEFAULT));
            smallIcon.setImage(smallImage.getScaledInstance(16, 16, Image.SCALE_DEFAULT));
        }
        
        //////////////////////////////////// Set the labels to display the new images
        largeIconLabel.setIcon(largeIcon);
        smallIconLabel.setIcon(smallIcon);
        
        // Repainting makes the swapped images appear at once.
        largeIconLabel.repaint();
        smallIconLabel.repaint();
    }
    
    private void centerOnOwner() {
        // On Mac the owner's position on screen is used; elsewhere its plain location is used.
        Point ownerLoc = (Platform.isMac) ? owner.getLocationOnScreen() : owner.getLocation();
        Dimension ownerSize = owner.getSize();
        Dimension mySize = getSize();
        
        // Centres the dialog on its owner: with the owner at (100, 50), sized 800x600, and this
        // dialog at 400x300, the dialog goes to (300, 200). A dialog wider than its owner gets an
        // x smaller than the owner's.
        setLocation(
                ownerLoc.x + (ownerSize.width - mySize.width) / 2,
                ownerLoc.y + (ownerSize.height - mySize.height) / 2
                );
    }
    
    public boolean isConfirmed() {
        return confirmed;
    }
    
    private void addListeners() {
        // All four buttons are handled in actionPerformed and told apart by the event source.
        largeChooseButton.addActionListener(this);
        smallChooseButton.addActionListener(this);
        cancelButton.addActionListener(this);
        okButton.addActionListener(this);
    }
    
    public void actionPerformed(ActionEvent e) {
        Component source = (Component) e.getSource();
        if (source == largeChooseButton) {
            ZeroGFileDialog fd = new ZeroGFileDialog(owner, "Choose an image", FileDialog.LOAD);
            // The filter lowercases names, so ICON.GIF is listed, but the check after the file
            // dialog closes compares case-sensitively.
            fd.setFilenameFilter(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return (name.toLowerCase().endsWith(".gif"));
                }
            });
            CenteredDialog.centerOnParent(fd);
            fd.setVisible(true);
            
            // A null file means nothing was chosen and nothing changes; a name not ending in .gif
            // only prints a message.
            if (fd.getFile() != null && fd.getFile().endsWith(".gif")) {
                String directory = lastDirectory = fd.getDirectory();
                String filename = fd.getFile();
                
                if (filename != null) {
                    ZGFile f = new ZGFile(directory, filename);
                    
                    // A chosen file that does not exist clears both values, which updateFields
                    // then shows as empty fields and a default preview.
                    if (!f.exists()) {
                        directory = null;
                        filename = null;
                    }
                    
                    // The binding changes right away, before OK is pressed; only Cancel undoes it.
                    binding.setLargeIconPath(directory);
                    binding.setLargeIconName(filename);
                    updateFields();
                }
            } else if (fd.getFile() != null) {
                System.err.println("The file you selected does not end with .gif");
            }
            
        } else if (source == smallChooseButton) {
            // Same steps as for the large icon, but writing the small icon's path and name.
            ZeroGFileDialog fd = new ZeroGFileDialog(owner, "Choose .gif file", FileDialog.LOAD);
            fd.setFilenameFilter(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return (name.toLowerCase().endsWith(".gif"));
                }
            });
            CenteredDialog.centerOnParent(fd);
            fd.setVisible(true);
            
            if (fd.getFile() != null && fd.getFile().endsWith(".gif")) {
                String directory = lastDirectory = fd.getDirectory();
                String filename = fd.getFile();
                
                if (filename != null) {
                    ZGFile f = new ZGFile(directory, filename);
                    
                    if (!f.exists()) {
                        directory = null;
                        filename = null;
                    }
                    
                    binding.setSmallIconPath(directory);
                    binding.setSmallIconName(filename);
                    updateFields();
                }
            } else if (fd.getFile() != null) {
                System.err.println("The file you selected does not end with .gif");
            }
            
        } else if (source == cancelButton) {
            // All four values are restored from the copy, undoing every choice made while the
            // dialog was open.
            binding.setLargeIconPath(originalBinding.getLargeIconPath());
            binding.setLargeIconName(originalBinding.getLargeIconName());
            binding.setSmallIconPath(originalBinding.getSmallIconPath());
            binding.setSmallIconName(originalBinding.getSmallIconName());
            confirmed = false;
            setVisible(false);
            
        } else if (source == okButton) {
            // Hiding returns control to the code that showed the modal dialog, which can then read
            // isConfirmed.
            confirmed = true;
            setVisible(false);
        }
    }
}
