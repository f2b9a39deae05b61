/*
 * Shows a fixed-size Swing window with two tabs, one listing update notifications and one listing
 * message notifications, all fetched through UpdateServiceManager. Clicking a button opens the
 * chosen notification's download or info link in a browser. loadAndShow fetches the list and
 * builds the frame only when the list is non-empty, by running initComponents, populateLists,
 * layoutComponents and registerListeners in that order. The instance listens to both lists and all
 * three buttons. Selecting a row maps it back to its position in the shared notifications list,
 * fills the detail labels and enables the buttons, and later clicks read the link through that
 * stored position.
 */
package unnamed;

import com.flexnet.connect.client.interfaces.INotification;
import com.flexnet.connect.client.interfaces.INotificationMessage;
import com.flexnet.connect.client.interfaces.INotificationUpdate;
import com.zerog.ia.designer.gui.DesignerColorPalette;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Acts as its own ActionListener for every list and button. getInstance hands out a lazily created
 * shared instance, but the public constructor also allows separate ones.
 */
public class NotificationWindow implements ActionListener {

	private static NotificationWindow instance;
	private static ActionListener instanceListener;
	/**
	 * Static, so every instance shares it. It is null until createWindow runs, and
	 * layoutComponents adds the main panel into it.
	 */
	private static JFrame frame;

	private ThemedLabel logoLabel;
	private JTabbedPane tabs;
	private GridBagPanel mainPanel;
	private GridBagPanel updatesTab;
	private GridBagPanel updateDetailsPanel;
	private GridBagPanel updatesContentPanel;
	private NotificationList updatesList;
	private NotificationList messagesList;
	private ThemedLabel updatesHeader;
	private JTextArea updatesDescription;
	private ThemedLabel messagesHeader;
	private JTextArea messagesDescription;
	private ThemedLabel updateSizeLabel;
	private ThemedLabel updateSizeValue;
	private ThemedLabel updateDateLabel;
	private ThemedLabel updateDateValue;
	private JButton updateDownloadButton;
	private JButton updateDetailsButton;
	private ThemedLabel messageDateLabel;
	private ThemedLabel messageDateValue;
	private GridBagPanel messagesContentPanel;
	private GridBagPanel messagesTab;
	private GridBagPanel messageDetailsPanel;
	private JButton messageDetailsButton;

	/**
	 * Set by loadAndShow, and the only source both list widgets are filled from. The selected
	 * indexes below point into this list, not into the widgets.
	 */
	private List<INotification> notifications;
	private INotification currentNotification;

	/**
	 * Both start at 0. After a selection they hold positions in notifications rather than rows of
	 * updatesList or messagesList.
	 */
	private int selectedUpdateIndex;
	private int selectedMessageIndex;

	/**
	 * Used as a pair: showUpdate and showMessage store the raw start date in startDate,
	 * formatStartDate writes the display text into formattedStartDate, and the caller then copies
	 * that text into a label.
	 */
	public String formattedStartDate = null;
	public String startDate;

	/**
	 * The palette colour sits behind the logo and tab strip, while the white content colour is
	 * applied to the tab bodies in layoutComponents.
	 */
	private Color panelBackground = DesignerColorPalette.getActionPanelBGColor();
	private Color contentBackground = Color.white;


	public NotificationWindow() {

		super();

	}

	public void initComponents() {

		// Components for all tabs
		logoLabel = new ThemedLabel();
		String logopath = "com/zerog/ia/designer/images/SmallInstallanywhere_Logo_Black.png";
		Image logoImage;
		logoImage = ImageLoader.loadImage(logopath);
		// If the image can't be loaded, the empty label created just above stays in place, so
		// layoutComponents still has a component to put in the logo cell.
		if (logoImage != null) {
			logoLabel = new ThemedLabel(new ImageIcon(logoImage));
		}

		// Components for Update
		tabs = new JTabbedPane();
		mainPanel = new GridBagPanel();
		updatesTab = new GridBagPanel();
		updatesList = new NotificationList();
		messagesList = new NotificationList();
		// Only the messages list and the update description get a fixed preferred size here, so
		// both tabs start at a similar height.
		messagesList.setPreferredSize(new Dimension(600, 300));

		// Components for Update
		updatesDescription = new JTextArea(IAResourceBundle.getValue("Designer.FNC.Updates.DefaultUpdateDescription"));
		updatesDescription.setLineWrap(true);
		updatesDescription.setEditable(false);
		updatesDescription.setPreferredSize(new Dimension(600, 300));
		updatesHeader = new ThemedLabel(IAResourceBundle.getValue("Designer.FNC.Updates.Description"));

		// ---------------------------------------------------------------
		// Components relative to the details section of the Update tab
		updatesContentPanel = new GridBagPanel();
		updateDownloadButton = new JButton(IAResourceBundle.getValue("Designer.FNC.Updates.DownloadBtn"));
		// Both update buttons start disabled. enableUpdateControls turns them on once a row in the
		// updates list is chosen.
		updateDownloadButton.setEnabled(false);
		updateDetailsButton = new JButton(IAResourceBundle.getValue("Designer.FNC.Updates.DetailsBtn"));
		updateDetailsButton.setEnabled(false);
		updateSizeLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.FNC.Updates.SizeofUpdate"));
		updateSizeValue = new ThemedLabel();
		updateDateLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.FNC.Updates.DateofPublish"));
		updateDateValue = new ThemedLabel();
		updateDetailsPanel = new GridBagPanel();
		// Components relative to the body of the Messages tab
		messagesTab = new GridBagPanel();
		
		messagesHeader = new ThemedLabel(IAResourceBundle.getValue("Designer.FNC.Messages.Description"));
		
		messagesDescription = new JTextArea(IAResourceBundle.getValue("Designer.FNC.Messages.DefaultMessageDescription"));
		messagesDescription.setLineWrap(true);
		messagesDescription.setEditable(false);
		
		if(!ZGUtil.MACOS && !ZGUtil.MACOSX)
		{
		updatesDescription.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
		messagesDescription.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
		}
		// Components relative to the details section of the Messages tab
		messageDateLabel = new ThemedLabel(IAResourceBundle.getValue("Designer.FNC.Messages.MessageTabDate"));
		messageDateValue = new ThemedLabel();
		messageDetailsButton = new JButton(IAResourceBundle.getValue("Designer.FNC.Messages.DetailsBtn"));

		// Details buttons take the size of the download button, slightly narrower on non-Mac Unix
		if(ZGUtil.UNIX && !ZGUtil.MACOSX)
		{
		// The preferred size of the download button is read before layout, so it reflects its own
		// label text and the current look and feel.
		messageDetailsButton.setPreferredSize(new Dimension(updateDownloadButton.getPreferredSize().width - 10, updateDownloadButton.getPreferredSize().height));
		updateDetailsButton.setPreferredSize(new Dimension(updateDownloadButton.getPreferredSize().width - 10, updateDownloadButton.getPreferredSize().height));
		}
		else
		{
		messageDetailsButton.setPreferredSize(new Dimension(updateDownloadButton.getPreferredSize().width, updateDownloadButton.getPreferredSize().height));
		updateDetailsButton.setPreferredSize(new Dimension(updateDownloadButton.getPreferredSize().width, updateDownloadButton.getPreferredSize().height));
		}
		messageDetailsButton.setEnabled(false);
		messagesContentPanel = new GridBagPanel();
		messageDetailsPanel = new GridBagPanel();
		// Swing's setEnabled on a container does not pass down to its children, which is why the
		// details button is disabled on its own a few lines above.
		messageDetailsPanel.setEnabled(false);

		updatesHeader.setFont(DesignerColorPalette.getHeaderOneFont());
		messagesHeader.setFont(DesignerColorPalette.getHeaderOneFont());
		updateDateLabel.setFont(DesignerColorPalette.getHeaderOneFont());
		messageDateLabel.setFont(DesignerColorPalette.getHeaderOneFont());
		updateSizeLabel.setFont(DesignerColorPalette.getHeaderOneFont());
		
		updatesHeader.setForeground(DesignerColorPalette.getHeaderOneFGColor());
		messagesHeader.setForeground(DesignerColorPalette.getHeaderOneFGColor());
		updateDateLabel.setForeground(DesignerColorPalette.getHeaderOneFGColor());
		messageDateLabel.setForeground(DesignerColorPalette.getHeaderOneFGColor());
		updateSizeLabel.setForeground(DesignerColorPalette.getHeaderOneFGColor());
		
		updateSizeValue.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		updateDateValue.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		messageDateValue.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		updatesDescription.setFont(DesignerColorPalette.DESIGNER_DEFAULT_FONT);
		updatesDescription.setForeground(Color.black);
		messagesDescription.setForeground(Color.black);
	}

	private void layoutComponents() {
		// Tab titles include the item counts at layout time, so populateLists must run before
		// this. Nothing in this class refreshes the titles afterwards.
		tabs.addTab("Updates" + " (" + updatesList.getItemCount() + ")", updatesTab);
		tabs.addTab("Messages" + " (" + messagesList.getItemCount() + ")", messagesTab);
		mainPanel.add(logoLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 13, 0, 0), GridBagConstraints.WEST, 0.0, 0.0);
		mainPanel.setBackground(panelBackground);

		mainPanel.add(tabs, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 20, 20, 20), GridBagConstraints.NORTHWEST, 1.0, 1.0);

		// Components for Update tab
		updatesTab.add(updatesList, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		updatesTab.add(updateDetailsPanel, 0, 1, 1, 2, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		updateDetailsPanel.add(updatesHeader, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
		updateDetailsPanel.add(updatesDescription, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 1), GridBagConstraints.NORTHWEST, 1.0, 1.0);

		updateDetailsPanel.add(updatesContentPanel, 0, 2, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);

		updatesContentPanel.add(updateDateLabel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
		updatesContentPanel.add(updateSizeLabel, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.SOUTHWEST, 0.0, 0.0);
		updatesContentPanel.add(updateDateValue, 1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		updatesContentPanel.add(updateSizeValue, 1, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);

		updatesContentPanel.add(updateDetailsButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 3, 5), GridBagConstraints.NORTHEAST, 0.0, 0.0);
		updatesContentPanel.add(updateDownloadButton, 2, 1, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 3, 5), GridBagConstraints.SOUTHEAST, 0.0, 0.0);

		// Components for Messages tab
		messagesTab.add(messagesList, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		messagesTab.add(messagesContentPanel, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);

		messagesContentPanel.add(messagesHeader, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);

		messagesContentPanel.add(messagesDescription, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 1), GridBagConstraints.NORTHWEST, 1.0, 1.0);

		messagesContentPanel.add(messageDetailsPanel, 0, 3, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);

		messageDetailsPanel.add(messageDateLabel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 0, 20, 0), GridBagConstraints.NORTHWEST, 0.0, 0.0);
		messageDetailsPanel.add(messageDateValue, 1, 0, 1, 1, GridBagConstraints.BOTH, new Insets(10, 5, 20, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
		messageDetailsPanel.add(messageDetailsButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 3, 5), GridBagConstraints.EAST, 0.0, 0.0);
		// Needs the static frame created by createWindow before this method is called.
		frame.add(mainPanel);
		tabs.setBackground(contentBackground);
		updatesTab.setBackground(contentBackground);
		updateDetailsPanel.setBackground(contentBackground);
		updatesContentPanel.setBackground(contentBackground);
		messageDetailsPanel.setBackground(contentBackground);
		messagesContentPanel.setBackground(contentBackground);
	}

	private void populateLists() {
		// Each notification goes into exactly one list: the updates list if it is an
		// INotificationUpdate, otherwise the messages list. Source order is kept within each list,
		// and showUpdate and showMessage depend on that order to map a row back to its
		// notification. After the loop, currentNotification is left holding the last element.
		for (Iterator<INotification> notif = notifications.iterator(); notif.hasNext();) {
			currentNotification = notif.next();
			if (currentNotification instanceof INotificationUpdate) {
				updatesList.addItem(currentNotification.getTitle());
			} else {
				messagesList.addItem(currentNotification.getTitle());
			}
		}
	}

	private void registerListeners() {
		updatesList.addSelectionListener(this);
		updateDetailsButton.addActionListener(this);
		updateDownloadButton.addActionListener(this);

		messagesList.addSelectionListener(this);
		messageDetailsButton.addActionListener(this);
	}

	/**
	 * Every source is tested in turn instead of with else-if, and a given source matches at most
	 * one branch. The button branches use the index stored by the last list selection, and an
	 * IOException from the browser launch is caught and ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source.equals(updatesList)) {
			showUpdate();
		}

		if (source.equals(updateDownloadButton)) {
			try {
				BrowserLauncher.openURL(notifications.get(selectedUpdateIndex).getDownloadUrl());
			} catch (IOException e) {
			}
		}

		if (source.equals(updateDetailsButton)) {
			try {
				BrowserLauncher.openURL(notifications.get(selectedUpdateIndex).getInfoUrl());
			} catch (IOException e) {
			}
		}

		if (source.equals(messagesList)) {
			showMessage();
		}

		if (source.equals(messageDetailsButton)) {
			try {
				BrowserLauncher.openURL(notifications.get(selectedMessageIndex).getInfoUrl());
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The content panel is enabled even when nothing is selected.
	 */
	private void showUpdate() {
		updatesContentPanel.setEnabled(true);
		selectedUpdateIndex = updatesList.getSelectedIndex();
		// A value of -1 means no row is selected; the labels and buttons keep whatever the
		// previous selection set.
		if (selectedUpdateIndex == -1) {
			return;
		}

		// Map the position in the updates list to the matching entry in the full notification list
		int remaining = selectedUpdateIndex;
		selectedUpdateIndex = 0;
		// Walks notifications counting only updates until the chosen row is reached. For example,
		// with [message, update, message, update] and row 1 chosen, index 1 lowers remaining to 0
		// and index 3 matches, so selectedUpdateIndex ends as 3.
		while (true) {
			INotification notification = notifications.get(selectedUpdateIndex);
			if (notification instanceof INotificationUpdate) {
				if (remaining == 0) {
					enableUpdateControls();
					updatesDescription.setText(notification.getDescription());
					startDate = notification.getStartDate();
					formatStartDate();
					updateDateValue.setText(formattedStartDate);
					// The size is shown exactly as returned, with " MB" appended and no unit
					// conversion.
					updateSizeValue.setText(notification.getDownloadSize() + " MB");
					break;
				}
				remaining--;
			}
			selectedUpdateIndex++;
		}
	}

	/**
	 * Mirrors showUpdate, but counts only INotificationMessage entries while walking the full
	 * list, and it sets no size.
	 */
	private void showMessage() {
		messagesContentPanel.setEnabled(true);

		selectedMessageIndex = messagesList.getSelectedIndex();
		if (selectedMessageIndex == -1) {
			return;
		}
		// Map the position in the messages list to the matching entry in the full notification list
		int remaining = selectedMessageIndex;
		selectedMessageIndex = 0;
		while (true) {
			INotification notification = notifications.get(selectedMessageIndex);
			if (notification instanceof INotificationMessage) {
				if (remaining == 0) {
					enableMessageControls();
					messagesDescription.setText(notification.getDescription());
					startDate = notification.getStartDate();
					formatStartDate();
					messageDateValue.setText(formattedStartDate);
					break;
				}
				remaining--;
			}
			selectedMessageIndex++;
		}
	}

	private void enableUpdateControls() {
		updateSizeLabel.setEnabled(true);
		updateDateLabel.setEnabled(true);
		updateDownloadButton.setEnabled(true);
		// Download is always enabled once an update is shown. Details is enabled only when the
		// info URL is non-null and non-empty, and otherwise it is explicitly disabled so that a
		// previous selection's state doesn't carry over.
		if ( (notifications.get(selectedUpdateIndex).getInfoUrl() != null) && 
				!(notifications.get(selectedUpdateIndex).getInfoUrl().isEmpty())) {
			updateDetailsButton.setEnabled(true);
		} else {
			updateDetailsButton.setEnabled(false);
		}
	}

	private void enableMessageControls() {
		messageDateLabel.setEnabled(true);
		// Same URL test as for updates, using the position stored by showMessage.
		if ((notifications.get(selectedMessageIndex).getInfoUrl() != null) && 
				!(notifications.get(selectedMessageIndex).getInfoUrl().isEmpty())) {
			messageDetailsButton.setEnabled(true);
		} else {
			messageDetailsButton.setEnabled(false);
		}
	}

	private void formatStartDate() {
		// Only the first ten characters are used, expected in yyyy-MM-dd form, so any time part
		// after them is ignored.
		String date = startDate.substring(0, 10);
		String inputPattern = "yyyy-MM-dd";
		String outputPattern = "dd MMM yyyy"; // MMM - jan, feb, march

		// One formatter does both jobs: it parses with the input pattern, then applyPattern
		// switches it to the output pattern. Because the default locale is used, the abbreviated
		// month name follows that locale.
		SimpleDateFormat getDateString = new SimpleDateFormat(inputPattern);

		try {
			Date startTime = getDateString.parse(date);

			getDateString.applyPattern(outputPattern);
			formattedStartDate = getDateString.format(startTime);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void createWindow() {
		// Bidi support is initialised for the default locale before any component is created.
		BidiUtilFactory.initialize(Locale.getDefault());
		frame = new JFrame(IAResourceBundle.getValue("Designer.FNC.NameofWindow"));
		frame.setPreferredSize(new Dimension(600, 600));
		frame.setResizable(false);
		frame.setIconImage(new ImageIcon(ImageLoader.loadImage("com/zerog/ia/designer/images/IAIcon.png")).getImage());
		// The order matters: components must exist before populateLists adds titles, and counts
		// must be final before layoutComponents builds the tab titles. Listeners come last, so
		// they only see user selections.
		initComponents();
		populateLists();
		layoutComponents();
		registerListeners();
		// Packing sizes the frame to the preferred sizes set above before it is shown. Because
		// setResizable is false, the user cannot change that size.
		frame.pack();
		frame.setVisible(true);
	}

	public static JFrame getFrame() {
		return frame;
	}

	/**
	 * Returns true and opens the window only when the fetch gives a non-null, non-empty list. With
	 * null or empty it returns false and no frame is built, so getFrame keeps its previous value.
	 */
	public boolean loadAndShow() {
		boolean result = false;

		notifications = UpdateServiceManager.fetchNotifications();
		if (notifications != null && notifications.size() != 0) {
			result = true;
			createWindow();
		}
		return result;
	}

	/**
	 * The first call creates the instance and also records it as the shared listener, and later
	 * calls return that same object.
	 */
	public static NotificationWindow getInstance() {
		if (instance == null) {
			instance = new NotificationWindow();
			instanceListener = instance;
		}
		return instance;
	}

}
