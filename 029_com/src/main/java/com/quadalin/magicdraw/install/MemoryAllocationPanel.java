/*
 * Shows an installer page that lets the user choose how much memory the installed product gets:
 * either an automatic amount, worked out from the client properties file and the machine's RAM, or
 * a custom number of megabytes. setupUI first runs calculateMemory, which reads the -Xmx setting
 * and fills the automatic value, the limits and the help texts. Only then does it build the
 * widgets, because initGUI reads those fields. okToContinue checks the selected mode, then either
 * stores the custom value in an installer variable or clears that variable. The static helpers
 * parse option values that may be a percent of RAM with limits and a unit letter, and merge such
 * options into an argument string.
 */
package com.quadalin.magicdraw.install;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class MemoryAllocationPanel extends CustomCodePanel
{
	/**
	 * Holds the custom megabyte count as text; okToContinue sets it to null for automatic mode,
	 * and getCustomXmxValue reads it back.
	 */
	public static final String VARIABLE_NAME_INPUT = "$SYSTEM_MEMORY_INPUT$";
	
	/**
	 * The path is joined to the file name from the variable below by plain string concatenation to
	 * form the resource name.
	 */
	public static final String VARIABLE_PROPERTIES_PATH = "$CLIENT_PROPERTIES_PATH$";
	public static final String VARIABLE_PROPERTIES_FILE = "$CLIENT_PROPERTIES_FILE$";
	
	/// Properties key with the default memory settings.
	/// A key suffixed with the JVM data model ("_32" or "_64") takes precedence over the plain key.
	public static final String DEFAULT_MEMORY_SETTINGS = "DEFAULT_MEMORY_SETTINGS";
	public static final String JAVA_ARGS = "JAVA_ARGS";
	
	/**
	 * These four fields are set by calculateMemory; if the settings have no -Xmx option they keep
	 * their defaults (null and 0).
	 */
	private String mAutoText;
	private String mAutoMemory;
	private int mMinMemory;
	private int mMaxMemory;
	
	private String mCustomText;
	
	private com.quadalin.magicdraw.install.IALogger mLogger;
	
	public boolean setupUI(CustomCodePanelProxy proxy)
	{
		// A new logger is made on each call and closed in the finally block.
		mLogger = IALogger.createLog(proxy, "Memory Allocation Action");
		
		try
		{
			// The order matters: initGUI puts mAutoText, mCustomText and mAutoMemory into its
			// widgets. The null checks stop a later call from recomputing or rebuilding the page.
			if(mAutoMemory == null)
				calculateMemory(proxy);
			if(mEditor == null)
				initGUI(proxy);
			return true;
		}
		catch(Exception ex)
		{
			mLogger.log(ex);
			return false;
		}
		finally
		{
			mLogger.close();
		}
	}
	
	public String getTitle()
	{
		return "Memory Allocation";
	}
	
	public boolean okToContinue()
	{
		if(!super.okToContinue())
			return false;
		
		if(mButtonC.isSelected())
		{
			String text = mEditor.getText();
			try
			{
				int value = Integer.parseInt(text);
				// With mMinMemory 1024 and 16384 MB of RAM, mMaxMemory is 10922, so any value from
				// 1024 to 10922 passes without a dialog.
				if(value >= mMinMemory && value <= mMaxMemory)
				{
					mLogger.log("Custom memory set - " + text);
				}
				else
				{
					// This is only the dialog text; the check above uses mMaxMemory.
					String maxText = "64".equals(System.getProperty("sun.arch.data.model")) ? "2/3 of total RAM" : "1200";
					JOptionPane.showMessageDialog(this, "An incorrect amount of RAM has been allocated. We recommend that it should be in the following range " + mMinMemory + " - " + maxText + " in MB.", "Warning", JOptionPane.WARNING_MESSAGE);
					// Only values below one fifth of the minimum are rejected. With a minimum of
					// 1024 the cutoff is 204 (integer division), so 204 is accepted with a warning
					// and 203 is refused.
					if(value < mMinMemory/5)
					{
						mLogger.log("Custom memory too low - " + text);
						return false;
					}
					
					mLogger.log("Custom memory set with warning - " + text);
				}
				
				// The parsed number is stored, not the raw text, so an entry of "0800" is saved as
				// "800".
				customCodePanelProxy.setVariable(VARIABLE_NAME_INPUT, String.valueOf(value));
				return true;
			}
			catch(NumberFormatException ex)
			{
				mLogger.log(ex);
				JOptionPane.showMessageDialog(this, "Entered value is not a number", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		mLogger.log("Automatic memory selection - " + mAutoMemory);
		// Null marks automatic mode; getCustomXmxValue then returns null.
		customCodePanelProxy.setVariable(VARIABLE_NAME_INPUT, null);
		return true;
	}
	
	/**
	 * Uses a read-only, word-wrapping text area in the panel's colours, so long messages wrap
	 * inside the scroll pane.
	 */
	private JComponent createLabel(String text)
	{
		JTextArea area = new JTextArea(text);
		area.setBorder(null);
		area.setEditable(false);
		area.setBackground(getBackground());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setFont(mFont);
		return area;
	}
	
	private Font mFont;
	private JTextField mEditor;
	private JRadioButton mButtonA;
	private JRadioButton mButtonC;
	
	private void initGUI(CustomCodePanelProxy proxy)
	{
		mFont = new Font("Dialog", Font.PLAIN, 12);
		
		setLayout(new BorderLayout());
		
		JPanel main = new JPanel(new BorderLayout());
		main.setBorder(new TitledBorder(new EmptyBorder(0, 0, 0, 0), "Select the memory allocation mode"));
		add(main, BorderLayout.CENTER);
		
		JPanel exchange = new JPanel();
		// OverlayLayout stacks both mode panels in the same space; the radio actions switch which
		// one is visible.
		exchange.setLayout(new OverlayLayout(exchange));
		
		// Turning off horizontal scrolling makes the text areas wrap to the viewport width instead
		// of growing sideways.
		JScrollPane scrollPane = new JScrollPane(exchange, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);
		main.add(scrollPane, BorderLayout.CENTER);
		
		final JPanel panelA = new JPanel(new BorderLayout());
		panelA.add(createLabel(mAutoText), BorderLayout.CENTER);
		exchange.add(panelA);
		
		final JPanel panelC = new JPanel(new BorderLayout());
		panelC.add(createLabel("Specify the physical memory (RAM) size that will be allocated for the product:"), BorderLayout.NORTH);
		
		JComponent customLabel = createLabel(mCustomText + "\n\n\n\n" + "After installation, you will be able to change the allocated memory size in the Environment Options dialog or in the " + getPropertiesFileName(proxy) + " file.");
		panelC.add(customLabel, BorderLayout.SOUTH);
		
		JPanel editorPanel = new JPanel();
		editorPanel.setBackground(customLabel.getBackground());
		panelC.add(editorPanel, BorderLayout.WEST);
		
		mEditor = new JTextField(10);
		// The editor starts with the automatic value, so switching to Custom begins from that
		// figure.
		mEditor.setText(mAutoMemory);
		mEditor.setFont(mFont);
		editorPanel.add(mEditor);
		
		JLabel unitLabel = new JLabel("MB.");
		unitLabel.setBackground(editorPanel.getBackground());
		unitLabel.setFont(mFont);
		editorPanel.add(unitLabel);
		
		exchange.add(panelC);
		// Starts hidden to match the Automatic button selected at the end of this method.
		// setSelected does not fire the button's action, so this line sets the first state.
		panelC.setVisible(false);
		
		JPanel north = new JPanel(new BorderLayout());
		main.add(north, BorderLayout.NORTH);
		
		mButtonA = new JRadioButton(new AbstractAction("Automatic")
		{
			public void actionPerformed(ActionEvent e)
			{
				panelC.setVisible(false);
				panelA.setVisible(true);
			}
		});
		
		mButtonC = new JRadioButton(new AbstractAction("Custom")
		{
			public void actionPerformed(ActionEvent e)
			{
				panelC.setVisible(true);
				panelA.setVisible(false);
			}
		});
		
		// The group makes the two buttons exclusive, so one panel is shown at a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(mButtonA);
		buttonGroup.add(mButtonC);
		
		north.add(mButtonA, BorderLayout.NORTH);
		north.add(mButtonC, BorderLayout.SOUTH);
		
		mButtonA.setSelected(true);
	}
	
	public static String getPropertiesFileName(VariableAccess variables)
	{
		return (String)variables.getVariable(VARIABLE_PROPERTIES_FILE);
	}
	
	/**
	 * Looks up the key with the data-model suffix first. For example, arch "64" reads
	 * DEFAULT_MEMORY_SETTINGS_64, and falls back to the plain key only when that one is absent.
	 */
	private String getDefaultMemorySettings(CustomCodePanelProxy proxy, String arch) throws IOException
	{
		Properties properties = new Properties();
		String clientPropertiesName = getPropertiesFileName(proxy);
		String clientPropertiesPath = (String)proxy.getVariable(VARIABLE_PROPERTIES_PATH);
		URL resource = proxy.getResource(clientPropertiesPath + clientPropertiesName);
		InputStream is = resource.openStream();
		try
		{
			properties.load(is);
		}
		finally
		{
			// Closing in finally releases the stream even if load throws.
			is.close();
		}
		
		String settings = properties.getProperty(DEFAULT_MEMORY_SETTINGS + "_" + arch);
		if(settings == null)
			settings = properties.getProperty(DEFAULT_MEMORY_SETTINGS);
		return settings;
	}
	
	private void calculateMemory(CustomCodePanelProxy proxy) throws IOException
	{
		String arch = System.getProperty("sun.arch.data.model");
		String settings = getDefaultMemorySettings(proxy, arch);
		// Group 2 is the value spec, with optional brackets, and group 3 is the unit letter.
		// "-Xmx[25%,1024,4096]M" gives "25%,1024,4096" and "M"; "-Xmx2048m" gives "2048" and "m".
		Matcher matcher = Pattern.compile("(-Xmx)\\[?([\\d%,]+)\\]?([\\p{Alpha}]?)", Pattern.CASE_INSENSITIVE).matcher(settings);
		
		// With no match nothing is set, so mAutoMemory stays null and the next setupUI call tries
		// again.
		if(!matcher.find())
			return;
		
		long totalMemory = getTotalPhysicalMemorySize();
		long memoryMultiplier = getMemoryMultiplier(matcher.group(3));
		// Total RAM is divided into the option's unit so the percent and the limits share units.
		// 16 GiB with unit M gives 16384.
		long[] bytesDefault = resolveMemoryString(matcher.group(2), totalMemory/memoryMultiplier);
		mLogger.log("Selected memory: " + Arrays.toString(bytesDefault));
		// The resolved values are turned back into megabytes. "[25%,1024,4096]M" on 16384 MB gives
		// 4096 automatic and a 1024 minimum.
		int auto_m = (int)(bytesDefault[0]*memoryMultiplier/1048576);
		mMinMemory = (int)(bytesDefault[1]*memoryMultiplier/1048576);
		int m = (int)(totalMemory/1048576);
		// The maximum is two thirds of RAM but never below the minimum. When RAM is unknown (0) it
		// equals the minimum.
		mMaxMemory = Math.max(mMinMemory, m*2/3);
		
		StringBuilder auto_text = new StringBuilder();
		auto_text.append("The default amount of physical memory (RAM) allocated for the product is ");
		auto_text.append(auto_m);
		
		// The percent sentence needs m > 0, which also keeps the division safe. For example, 4096
		// of 16384 prints 25%.
		if(m > 0 && "64".equals(arch))
		{
			auto_text.append("MB. Your total RAM is ");
			auto_text.append(m);
			auto_text.append(" MB. Therefore, the amount of automatically allocated RAM for the product is ");
			auto_text.append(Math.round(100d*auto_m/m));
			auto_text.append("% of total RAM.");
		}
		else
		{
			auto_text.append("MB.");
		}
		
		if(auto_m < 3000)
		{
			auto_text.append("\n\n\n");
			auto_text.append("For work with large projects that contain 350 000 or more elements, the following amount of physical memory (RAM) allocated for the product is recommended – 4000 MB.");
		}
		
		if(!"64".equals(arch))
		{
			auto_text.append("\n\n\n");
			auto_text.append("If your physical memory (RAM) size is suitable, but the Operating System is 32 bit, then the allocated memory size should not exceed the 1400 MB. A 64 bit Operating System is required to allocate more than 1400 MB of memory for the product.");
		}
		
		mAutoText = auto_text.toString();
		// Kept as a string because it fills the custom editor and the okToContinue log.
		mAutoMemory = String.valueOf(auto_m);
		
		StringBuilder custom_text = new StringBuilder();
		custom_text.append("The recommended RAM size is given by default. The required physical memory (RAM) size allocated for the product is the following: minimum ");
		custom_text.append(mMinMemory);
		custom_text.append(" MB and maximum ");
		if("64".equals(arch))
			custom_text.append("2/3 of total RAM in MB.");
		else
			custom_text.append("1200 MB.");
		mCustomText = custom_text.toString();
	}
	
	/**
	 * Returns the stored value as a normalized integer string. It returns null when the variable
	 * is unset, not a String, empty or not a number; the parse failure is only printed.
	 */
	public static String getCustomXmxValue(VariableAccess variables)
	{
		Object value = variables.getVariable(VARIABLE_NAME_INPUT);
		if(value instanceof String)
		{
			String text = (String)value;
			if(((String)value).length() > 0)
			{
				try
				{
					int m = Integer.parseInt(text);
					return String.valueOf(m);
				}
				catch(NumberFormatException nfe)
				{
					nfe.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the total physical memory size of the running
	 * operating system, obtained by reflection from
	 * com.sun.management.OperatingSystemMXBean.
	 * 
	 * @return bytes of physical memory or zero if it is not accessible
	 */
	public static long getTotalPhysicalMemorySize()
	{
		try
		{
			// Loading the class by name lets this run where com.sun.management is absent. Any
			// failure, including a bean that does not implement it, lands in the catch.
			Class mxClass = Class.forName("com.sun.management.OperatingSystemMXBean");
			Method method = mxClass.getMethod("getTotalPhysicalMemorySize", null);
			return (Long)method.invoke(ManagementFactory.getOperatingSystemMXBean(), null);
		}
		catch(Exception ex)
		{
			// not available on this JVM
		}
		
		return 0L;
	}
	
	/**
	 * Maps a unit letter, in either case, to a power of 1024; for example 'g' gives 1073741824.
	 * Null, empty or an unknown letter gives 1, meaning bytes.
	 */
	public static long getMemoryMultiplier(String pow)
	{
		if(pow != null && pow.length() == 1)
		{
			switch(pow.charAt(0))
			{
				case 'e':
				case 'E':
					return 1024L*1024L*1024L*1024L*1024L*1024L;
				
				case 'p':
				case 'P':
					return 1024L*1024L*1024L*1024L*1024L;
				
				case 't':
				case 'T':
					return 1024L*1024L*1024L*1024L;
				
				case 'g':
				case 'G':
					return 1024L*1024L*1024L;
				
				case 'm':
				case 'M':
					return 1024L*1024L;
				
				case 'k':
				case 'K':
					return 1024L;
			}
		}
		
		return 1L;
	}
	
	/**
	 * Merges two arguments by value. The target argument will be replaced by
	 * the corresponding argument specified for append.
	 * 
	 * @param args - target argument string
	 * @param argsToAppend - string to append at the end of the target argument or
	 * replace the existing argument value.
	 * 
	 * @return the merged argument by value, or target argument unchanged.
	 */
	public static String mergeArguments(String args, String argsToAppend)
	{
		// Each match is a dash option built from letters, ':' or '=' followed by a value spec. For
		// "-Xmx2048m" that is "-Xmx", "2048" and "m".
		Matcher matcher = Pattern.compile("(-[:\\p{Alpha}=]+)\\[?([\\d%,]+)\\]?([\\p{Alpha}]?)", Pattern.CASE_INSENSITIVE).matcher(argsToAppend);
		long totalMemory = getTotalPhysicalMemorySize();
		
		while(matcher.find())
		{
			String gName = matcher.group(1);
			String gMultiplier = matcher.group(3);
			
			try
			{
				long memoryMultiplier = getMemoryMultiplier(gMultiplier);
				// An unparsable value throws NumberFormatException, so that option is skipped and
				// the loop goes on with the next one.
				long[] bytesDefault = resolveMemoryString(matcher.group(2), totalMemory/memoryMultiplier);
				
				// The option name is used as a regex as it stands. Its characters (letters, '-',
				// ':', '=') have no special meaning outside a character class.
				Matcher nameMatcher = Pattern.compile("(" + gName + ")(\\d+)([\\p{Alpha}]?)", Pattern.CASE_INSENSITIVE).matcher(args);
				
				if(nameMatcher.find())
					args = nameMatcher.replaceFirst(gName + bytesDefault[0] + gMultiplier);
				else
					args += " " + gName + bytesDefault[0] + gMultiplier;
			}
			catch(NumberFormatException ex)
			{
				ex.printStackTrace();
			}
		}
		
		return args;
	}
	
	/**
	 * Process memory string and returns actual value and absolute limits.
	 * 
	 * @param memory - either a single value or "percent%,min[,max]"
	 * @param totalMemory - total memory in the same units, or zero if unknown
	 * @return array o long: 0 - actual used value, 1 - minimal value, 2 - maximal value based on input
	 * 
	 * @throws NumberFormatException - when parsing fails
	 */
	private static long[] resolveMemoryString(String memory, long totalMemory) throws NumberFormatException
	{
		int firstComma = memory.indexOf(',');
		
		if(firstComma < 0)
		{
			long m = Long.parseLong(memory);
			// A plain value is both the actual value and the minimum; the maximum is the total
			// when known, otherwise the value.
			return new long[] {m, m, (totalMemory > 0L ? totalMemory : m)};
		}
		
		int secondComma = memory.indexOf(',', firstComma + 1);
		// The minimum lies between the first comma and either the second comma or the end of the
		// string.
		long min = Long.parseLong(memory.substring(firstComma + 1, secondComma < 0 ? memory.length() : secondComma));
		
		// Without a known total the percent is ignored and the minimum fills all three slots.
		if(totalMemory <= 0L)
			return new long[] {min, min, min};
		
		// The text before the first comma is read without its last character, so "25%,1024" yields
		// 25.
		int percent = Integer.parseInt(memory.substring(0, firstComma - 1));
		long share = totalMemory*percent/100L;
		
		if(secondComma < 0)
			return new long[] {Math.max(share, min), min, totalMemory};
		
		long max = Long.parseLong(memory.substring(secondComma + 1));
		// The share is clamped into the min-max range. "25%,1024,4096" with a total of 16384 gives
		// a share of 4096, clamped to 4096.
		return new long[] {Math.min(Math.max(share, min), max), min, max};
	}
}
