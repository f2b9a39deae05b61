/*
 * Wraps one JList in a scroll pane and lets callers edit its items through the DefaultListModel
 * that initialize() builds from the constructor. Selection changes in the list come back through
 * valueChanged and are passed on to this pane's own listeners. Mouse clicks reach ActionListeners
 * through dispatchClick. Colors come from DesignerColors, and the font follows the parent until
 * one is set explicitly.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ScrollingList extends JScrollPane implements ListSelectionListener,FontInheriting
{
	public JList list;
	public Vector listListeners;
	public ActionListener actionListener = null;
	public DefaultListModel model;
	public Vector initialItems;
	public Object[] initialArray;
	public boolean fontOverridden = false;

	public ScrollingList()
	{
		// Policies 20 and 30 are the ScrollPaneConstants values that show the vertical and
		// horizontal bars only when they are needed.
		super(20, 30);
		initialize();
	}

	public void setVisibleRowCount(int v)
	{
		list.setVisibleRowCount(v);
	}
	public void setSelectionMode(int mode)
	{
		list.setSelectionMode(mode);
	}

	/**
	 * @return the size of this list.
	 */
	public int getItemCount()
	{
		return model.getSize();
	}

	public void addItem(Object o)
	{
		model.addElement(o);
	}

	public void removeItem(Object o)
	{
		model.removeElement(o);
	}

	public void removeItemAt(int index)
	{
		// DefaultListModel.remove throws ArrayIndexOutOfBoundsException when the index is outside
		// the list.
		model.remove(index);
	}

	public void removeAll()
	{
		model.removeAllElements();
	}

	public Object getItemAt(int index)
	{
		return model.getElementAt(index);
	}
	/**
	 * Replaces all items in this list with the items of the array.
	 */
	public void setItems(Object[] a)
	{
		model.removeAllElements();
		// The array must not be null; an empty array just leaves the list empty.
		for (int i = 0; i < a.length; i++)
		{
			model.addElement(a[i]);
		}
	}
	/**
	 * Set the selected index.  This will internally also ensure that the
	 * index is visible.
	 */
	public void setSelectedIndex(int index)
	{
		list.setSelectedIndex(index);
		// Also scrolls the viewport so the newly selected row is on screen.
		list.ensureIndexIsVisible(index);
	}
	/**
	 * @retun The selected index, or -1 if no index is selected.
	 */
	public int getSelectedIndex()
	{
		return list.getSelectedIndex();
	}

	public void setSelectedIndices(int[] indexes)
	{
		list.setSelectedIndices(indexes);
	}

	public int[] getSelectedIndices()
	{
		return list.getSelectedIndices();
	}

	public void setSelectedValue(Object o)
	{
		list.setSelectedValue(o, true);
	}

	public Object getSelectedValue()
	{
		return list.getSelectedValue();
	}

	public synchronized void addListSelectionListener(ListSelectionListener lsl)
	{
		// The vector is created on first use, so fireSelectionChanged must allow for it still
		// being null.
		if (null == listListeners)
		{
			listListeners = new Vector();
		}
		// A listener added twice is stored once, so it hears each change only once; listeners are
		// called in the order they were added.
		if (!listListeners.contains(lsl))
		{
			listListeners.addElement(lsl);
		}
	}

	public synchronized void addActionListener(ActionListener al)
	{
		actionListener = AWTEventMulticaster.add(actionListener, al);
	}

	private void fireSelectionChanged(ListSelectionEvent lse)
	{
		if (null != listListeners)
		{
			for (int i = 0; i < listListeners.size(); i++)
			{
				((ListSelectionListener)listListeners.elementAt(i)).valueChanged(lse);
			}
		}
	}
	private void fireActionPerformed(ActionEvent ae)
	{
		if (null != actionListener)
		{
			actionListener.actionPerformed(ae);
		}
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Keeps the first and last indices and the adjusting flag, but makes this pane the source,
		// so listeners see the ScrollingList rather than the inner JList.
		fireSelectionChanged(new ListSelectionEvent(this, e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting()));
	}

	public void setEnabled(boolean tf)
	{
		super.setEnabled(tf);
		list.setEnabled(tf);
		// Sets the colors on the pane itself, not on the inner list.
		applyColors(tf);
	}

	private void applyColors(boolean enabled)
	{
		if (enabled)
		{
			setBackground(DesignerColors.getPrimaryColor());
			setForeground(DesignerColors.getTextColor());
		}
		else
		{
			setBackground(DesignerColors.getDisabledBackground());
			setForeground(DesignerColors.getDisabledForeground());
		}
	}

	private void initialize()
	{
		if (null == model)
		{
			model = new DefaultListModel();
		}
		if (null != initialItems)
		{
			for (int i = 0; i < initialItems.size(); i++)
			{
				model.addElement(initialItems.elementAt(i));
			}
		}
		if (null != initialArray)
		{
			for (int i = 0; i < initialArray.length; i++)
			{
				model.addElement(initialArray[i]);
			}
		}
		
		list = new JList(model);
		// Single selection is only the starting mode; setSelectionMode can change it later.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
				DesignerColors.getPrimaryColor().brighter(), DesignerColors.getPrimaryColor(),
				DesignerColors.getPrimaryColor().darker().darker().darker().darker(),
				DesignerColors.getPrimaryColor().darker()));
		getViewport().setView(list);
		setBackground(DesignerColors.getPrimaryColor());
		setForeground(DesignerColors.getTextColor());
		// Must follow the creation of list, because valueChanged only forwards events from this
		// list.
		list.addListSelectionListener(this);
		list.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent me)
				{
					// Fires on each click, including each click of a double click; the event's
					// source is the anonymous adapter, not the pane.
					ScrollingList.dispatchClick(ScrollingList.this,  new ActionEvent(this, 0, "Click"));// no i18n
				}
			}
		);
	}
	
	public void setFont(Font f)
	{
		super.setFont(f);
		
		// The list is null until initialize() runs, so any font call made before then reaches only
		// the pane and does not count as an explicit override.
		if (null != list)
		{
			fontOverridden = true;
			list.setFont(f);
			}
		
	}

	public void inheritFontFromParent()
	{
		if (!this.fontOverridden)
		{
			// Needs a parent. It calls super.setFont, so fontOverridden stays false and later
			// calls keep following the parent.
			super.setFont(this.getParent().getFont());
			list.setFont(this.getParent().getFont());
		}
	}
	
	public static void dispatchClick(ScrollingList instance, ActionEvent evt)
	{
		instance.fireActionPerformed(evt);
	}
}
