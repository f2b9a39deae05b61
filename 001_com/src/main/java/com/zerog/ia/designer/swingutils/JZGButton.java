package com.zerog.ia.designer.swingutils;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

import unnamed.Platform;
import unnamed.FontInheriting;

/**
 * Extra margins and a font given through setFont are kept when inheritFontFromParent runs.
 */
public class JZGButton extends JButton implements FontInheriting{
	
	public boolean fontOverridden = false;
	public boolean marginsOverridden = false;

	public JZGButton(){
		super();
		configureOpacity();
	}
	
	
	/**
	 * @param label
	 */
	public JZGButton(String label) {
		super(label);
		configureOpacity();	
	}	
		
	/**
	 * @param icon
	 */
	public JZGButton(Icon icon) {
		super(icon);
		configureOpacity();	
	}
	
	/**
	 * Compact and native looks make the button non-opaque; the default look leaves opacity as
	 * JButton set it.
	 */
	public void configureOpacity(){
		if (Platform.compactButtonLook || Platform.nativeButtonLook){
			setOpaque(false);
		}		
	}
	
	public void setMarginsOverridden(boolean b){
		marginsOverridden = b;	
	}

	/**
	 * Marks the font as explicit, so inheritFontFromParent stops replacing it.
	 */
	/** A dialog's main action is shown in bold; setSecondary(true) shows it plain. */
	public void setPrimary(boolean primary){
		setFont(getFont().deriveFont(primary ? Font.BOLD : Font.PLAIN));
	}

	public void setSecondary(boolean secondary){
		setPrimary(!secondary);
	}

	public void setFont(Font f){
		fontOverridden = true;
		super.setFont(f);
	}

	// Takes the parent's font and the platform margins unless they were set explicitly
	public void inheritFontFromParent(){
		if (!fontOverridden){
			// super.setFont leaves fontOverridden false, so later calls keep inheriting. Requires
			// the button to have a parent.
			super.setFont(getParent().getFont());	
		}
		if (!marginsOverridden){
			// Default look gets 2,3,2,3 insets and compact look none; native look keeps its own
			// margins.
			if (!Platform.compactButtonLook && !Platform.nativeButtonLook){
				setMargin(new Insets(2, 3, 2, 3));
			}
			else if(!Platform.nativeButtonLook){
				setMargin(new Insets(0, 0, 0, 0));
			}
		}
	}

	/** With b, the button takes the font of the installer's frame that the configurator sets. */
	public void setInstallerStyle(boolean b, com.zerog.ia.installer.util.InstallFrameConfigurator configurator){
		if (b && configurator != null && configurator.getFontName() != null && configurator.getFontSize() > 0){
			setFont(new Font(configurator.getFontName(), configurator.getFontStyle(), configurator.getFontSize()));
		}
	}
}
