/*
 * Keeps a bidirectional-text option as an index into one list of localized labels, and gives
 * subclasses a combo-box editor for their last field. The label list and the editor are built on
 * first use and shared by every instance. Setting a value by label maps it back to an index
 * through the same list.
 */
package com.zerog.util;

import com.zerog.ia.script.AbstractScriptObject;

import java.util.Vector;

import javax.swing.DefaultCellEditor;

import unnamed.ThemedComboBox;

public abstract class BidiKeyedData extends AbstractScriptObject{
    public static final int BIDI_UNDEFINED = -1;
    public static final int BIDI_INHERITED = 0;
    public static final int BIDI_LTR = 1;
    public static final int BIDI_RTL = 2;
    public static final int NUMBER_OF_BIDI_OPTIONS = 3;

    /**
     * Filled once by getBidiOptions. Callers get clones, so the cached order stays fixed.
     */
    private static transient Vector bidiOptions;
    private static transient DefaultCellEditor specialCellEditor;

    private int bidiOption;

    public BidiKeyedData(int bidiOption) {
        this.bidiOption = bidiOption;
    }

    public int getBidiOption(){
        return bidiOption;
    }

    public void setBidiOption( int i ){
        bidiOption=i;
    }

    public abstract int getNumberFields();

    // The last field is edited with a chooser of the bidi options, unless the option is undefined.
    public Object getSpecialCellEditor( int field ){
        if( bidiOption==-1 || field!=getSpecialCellEditorColumn() )
            return null;
        if( specialCellEditor==null ){
            specialCellEditor = new DefaultCellEditor( new ThemedComboBox( getBidiOptions() ));
        }
        return specialCellEditor;
    }

    /**
     * With four fields, for example, the special column is 3.
     */
    public int getSpecialCellEditorColumn(){
        return getNumberFields()-1;
    }

    public static Vector getBidiOptions(){
        if( bidiOptions == null ){
            bidiOptions = new Vector(NUMBER_OF_BIDI_OPTIONS);
            bidiOptions.add( IAResourceBundle.getValue("Designer.Customizer.inheritedFromParent") );
            bidiOptions.add( IAResourceBundle.getValue("Designer.Customizer.ltr") );
            bidiOptions.add( IAResourceBundle.getValue("Designer.Customizer.rtl") );
        }
        return (Vector)bidiOptions.clone();
    }

    public String getBidiOptionValue(){
        // The indices line up with the constants: BIDI_INHERITED 0, BIDI_LTR 1 and BIDI_RTL 2 pick
        // the labels in the order they were added.
        return (String)getBidiOptions().get( bidiOption );
    }


    public void setBiDiOptionValue(String bidiOptionValue) {
        int bidiOption = getBidiOptions().indexOf(bidiOptionValue);
        // A label that is not in the list falls back to BIDI_INHERITED.
        if (bidiOption == -1) bidiOption = 0;
        this.bidiOption = bidiOption;
    }
}
