package ObnoTec.Constants;

/**
 * This class stores the constants used for pivot table.
 */
public class PivotTable
{
    // Pivot field areas.

	/**
	 * Constant for the AREA_NONE orientation.
	 */
	public static final int AREA_NONE = 0;
	
	/**
	 * Constant for the AREA_ROW_LABELS orientation.
	 */
	public static final int AREA_ROW_LABELS = 1;
	
	/**
	 * Constant for the AREA_COLUMN_LABELS orientation.
	 */
	public static final int AREA_COLUMN_LABELS = 2;
	
	/**
	 * Constant for the AREA_REPORT_FILTER orientation.
	 */
	public static final int AREA_REPORT_FILTER = 4;
    
    // Sort types.

	/**
	 * Constant for the SORT_A_TO_Z format of the sort.
	 */
	public static final int SORT_A_TO_Z = 0;
	
	/**
	 * Constant for the SORT_IN_DATA_SOURCE_ORDER format of the sort.
	 */
	public static final int SORT_IN_DATA_SOURCE_ORDER = 1;
	
	/**
	 * Constant for the SORT_Z_TO_A format of the sort.
	 */
	public static final int SORT_Z_TO_A = 2;
    
    // Pivot table styles.

	/**
	 * Constant for the PIVOT_STYLE_NONE style.
	 */
	public static final String PIVOT_STYLE_NONE = "None";	
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_1 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_1 = "PivotStyleLight1";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_2 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_2 = "PivotStyleLight2";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_3 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_3 = "PivotStyleLight3";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_4 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_4 = "PivotStyleLight4";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_5 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_5 = "PivotStyleLight5";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_6 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_6 = "PivotStyleLight6";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_7 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_7 = "PivotStyleLight7";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_8 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_8 = "PivotStyleLight8";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_9 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_9 = "PivotStyleLight9";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_10 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_10 = "PivotStyleLight10";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_11 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_11 = "PivotStyleLight11";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_12 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_12 = "PivotStyleLight12";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_13 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_13 = "PivotStyleLight13";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_14 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_14 = "PivotStyleLight14";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_15 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_15 = "PivotStyleLight15";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_16 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_16 = "PivotStyleLight16";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_17 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_17 = "PivotStyleLight17";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_18 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_18 = "PivotStyleLight18";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_19 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_19 = "PivotStyleLight19";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_20 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_20 = "PivotStyleLight20";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_21 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_21 = "PivotStyleLight21";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_22 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_22 = "PivotStyleLight22";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_23 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_23 = "PivotStyleLight23";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_24 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_24 = "PivotStyleLight24";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_25 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_25 = "PivotStyleLight25";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_26 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_26 = "PivotStyleLight26";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_27 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_27 = "PivotStyleLight27";
	
	/**
	 * Constant for the PIVOT_STYLE_LIGHT_28 style.
	 */
	public static final String PIVOT_STYLE_LIGHT_28 = "PivotStyleLight28";	
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_1 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_1 = "PivotStyleMedium1";	
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_2 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_2 = "PivotStyleMedium2";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_3 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_3 = "PivotStyleMedium3";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_4 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_4 = "PivotStyleMedium4";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_5 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_5 = "PivotStyleMedium5";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_6 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_6 = "PivotStyleMedium6";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_7 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_7 = "PivotStyleMedium7";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_8 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_8 = "PivotStyleMedium8";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_9 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_9 = "PivotStyleMedium9";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_10 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_10 = "PivotStyleMedium10";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_11 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_11 = "PivotStyleMedium11";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_12 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_12 = "PivotStyleMedium12";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_13 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_13 = "PivotStyleMedium13";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_14 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_14 = "PivotStyleMedium14";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_15 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_15 = "PivotStyleMedium15";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_16 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_16 = "PivotStyleMedium16";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_17 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_17 = "PivotStyleMedium17";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_18 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_18 = "PivotStyleMedium18";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_19 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_19 = "PivotStyleMedium19";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_20 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_20 = "PivotStyleMedium20";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_21 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_21 = "PivotStyleMedium21";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_22 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_22 = "PivotStyleMedium22";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_23 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_23 = "PivotStyleMedium23";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_24 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_24 = "PivotStyleMedium24";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_25 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_25 = "PivotStyleMedium25";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_26 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_26 = "PivotStyleMedium26";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_27 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_27 = "PivotStyleMedium27";
	
	/**
	 * Constant for the PIVOT_STYLE_MEDIUM_28 style.
	 */
	public static final String PIVOT_STYLE_MEDIUM_28 = "PivotStyleMedium28";	
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_1 style.
	 */
	public static final String PIVOT_STYLE_DARK_1 = "PivotStyleDark1";	
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_2 style.
	 */
	public static final String PIVOT_STYLE_DARK_2 = "PivotStyleDark2";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_3 style.
	 */
	public static final String PIVOT_STYLE_DARK_3 = "PivotStyleDark3";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_4 style.
	 */
	public static final String PIVOT_STYLE_DARK_4 = "PivotStyleDark4";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_5 style.
	 */
	public static final String PIVOT_STYLE_DARK_5 = "PivotStyleDark5";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_6 style.
	 */
	public static final String PIVOT_STYLE_DARK_6 = "PivotStyleDark6";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_7 style.
	 */
	public static final String PIVOT_STYLE_DARK_7 = "PivotStyleDark7";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_8 style.
	 */
	public static final String PIVOT_STYLE_DARK_8 = "PivotStyleDark8";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_9 style.
	 */
	public static final String PIVOT_STYLE_DARK_9 = "PivotStyleDark9";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_10 style.
	 */
	public static final String PIVOT_STYLE_DARK_10 = "PivotStyleDark10";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_11 style.
	 */
	public static final String PIVOT_STYLE_DARK_11 = "PivotStyleDark11";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_12 style.
	 */
	public static final String PIVOT_STYLE_DARK_12 = "PivotStyleDark12";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_13 style.
	 */
	public static final String PIVOT_STYLE_DARK_13 = "PivotStyleDark13";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_14 style.
	 */
	public static final String PIVOT_STYLE_DARK_14 = "PivotStyleDark14";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_15 style.
	 */
	public static final String PIVOT_STYLE_DARK_15 = "PivotStyleDark15";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_16 style.
	 */
	public static final String PIVOT_STYLE_DARK_16 = "PivotStyleDark16";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_17 style.
	 */
	public static final String PIVOT_STYLE_DARK_17 = "PivotStyleDark17";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_18 style.
	 */
	public static final String PIVOT_STYLE_DARK_18 = "PivotStyleDark18";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_19 style.
	 */
	public static final String PIVOT_STYLE_DARK_19 = "PivotStyleDark19";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_20 style.
	 */
	public static final String PIVOT_STYLE_DARK_20 = "PivotStyleDark20";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_21 style.
	 */
	public static final String PIVOT_STYLE_DARK_21 = "PivotStyleDark21";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_22 style.
	 */
	public static final String PIVOT_STYLE_DARK_22 = "PivotStyleDark22";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_23 style.
	 */
	public static final String PIVOT_STYLE_DARK_23 = "PivotStyleDark23";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_24 style.
	 */
	public static final String PIVOT_STYLE_DARK_24 = "PivotStyleDark24";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_25 style.
	 */
	public static final String PIVOT_STYLE_DARK_25 = "PivotStyleDark25";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_26 style.
	 */
	public static final String PIVOT_STYLE_DARK_26 = "PivotStyleDark26";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_27 style.
	 */
	public static final String PIVOT_STYLE_DARK_27 = "PivotStyleDark27";
	
	/**
	 * Constant for the PIVOT_STYLE_DARK_28 style.
	 */
	public static final String PIVOT_STYLE_DARK_28 = "PivotStyleDark28";            
    
    // Auto formats.

	/**
	 * Constant for the AUTOFORMAT_REPORT_1 format.
	 */
	public static final String AUTOFORMAT_REPORT_1 = "Report1";

	/**
	 * Constant for the AUTOFORMAT_REPORT_2 format.
	 */
	public static final String AUTOFORMAT_REPORT_2 = "Report2";
	/**
	 * Constant for the AUTOFORMAT_REPORT_3 format.
	 */
	public static final String AUTOFORMAT_REPORT_3 = "Report3";

	/**
	 * Constant for the AUTOFORMAT_REPORT_4 format.
	 */
	public static final String AUTOFORMAT_REPORT_4 = "Report4";
    
    /**
	 * Constant for the AUTOFORMAT_REPORT_5 format.
	 */
	public static final String AUTOFORMAT_REPORT_5 = "Report5";

	/**
	 * Constant for the AUTOFORMAT_REPORT_6 format.
	 */
	public static final String AUTOFORMAT_REPORT_6 = "Report6";

	/**
	 * Constant for the AUTOFORMAT_REPORT_7 format.
	 */
	public static final String AUTOFORMAT_REPORT_7 = "Report7";

	/**
	 * Constant for the AUTOFORMAT_REPORT_8 format.
	 */
	public static final String AUTOFORMAT_REPORT_8 = "Report8";

	/**
	 * Constant for the AUTOFORMAT_REPORT_9 format.
	 */
	public static final String AUTOFORMAT_REPORT_9 = "Report9";

	/**
	 * Constant for the AUTOFORMAT_REPORT_10 format.
	 */
	public static final String AUTOFORMAT_REPORT_10 = "Report10";

	/**
	 * Constant for the AUTOFORMAT_TABLE_1 format.
	 */
	public static final String AUTOFORMAT_TABLE_1 = "Table1";

	/**
	 * Constant for the AUTOFORMAT_TABLE_2 format.
	 */
	public static final String AUTOFORMAT_TABLE_2 = "Table2";
	/**
	 * Constant for the AUTOFORMAT_TABLE_3 format.
	 */
	public static final String AUTOFORMAT_TABLE_3 = "Table3";

	/**
	 * Constant for the AUTOFORMAT_TABLE_4 format.
	 */
	public static final String AUTOFORMAT_TABLE_4 = "Table4";

	/**
	 * Constant for the AUTOFORMAT_TABLE_5 format.
	 */
	public static final String AUTOFORMAT_TABLE_5 = "Table5";

	/**
	 * Constant for the AUTOFORMAT_TABLE_6 format.
	 */
	public static final String AUTOFORMAT_TABLE_6 = "Table6";

	/**
	 * Constant for the AUTOFORMAT_TABLE_7 format.
	 */
	public static final String AUTOFORMAT_TABLE_7 = "Table7";

	/**
	 * Constant for the AUTOFORMAT_TABLE_8 format.
	 */
	public static final String AUTOFORMAT_TABLE_8 = "Table8";

	/**
	 * Constant for the AUTOFORMAT_TABLE_9 format.
	 */
	public static final String AUTOFORMAT_TABLE_9 = "Table9";

	/**
	 * Constant for the AUTOFORMAT_TABLE_10 format.
	 */
	public static final String AUTOFORMAT_TABLE_10 = "Table10";
	
	/**
	 * Constant for the AUTOFORMAT_PIVOTTABLE_CLASIC format.
	 */
	public static final String AUTOFORMAT_PIVOTTABLE_CLASIC = "PivotTableClasic";
	
	/**
	 * Constant for the AUTOFORMAT_NONE format.
	 */
	public static final String AUTOFORMAT_NONE = "None"; 
    
    /**
	 * Constant for the SUM_VALUES_FIELD field.
	 */
	public static final String SUM_VALUES_FIELD = "SUM_VALUES"; 
    
    
    // Subtotal types.
	
	/**
	 * Constant for the SUBTOTAL_NONE type.
	 */
	public static final int SUBTOTAL_NONE = 0;
	/**
	 * Constant for the SUBTOTAL_AUTOMATIC type.
	 */
	public static final int SUBTOTAL_AUTOMATIC = 1;
	/**
	 * Constant for the SUBTOTAL_SUM type.
	 */
	public static final int SUBTOTAL_SUM = 2;
	/**
	 * Constant for the SUBTOTAL_COUNTA type.
	 */
	public static final int SUBTOTAL_COUNTA = 3;
	/**
	 * Constant for the SUBTOTAL_AVERAGE type.
	 */
	public static final int SUBTOTAL_AVERAGE = 4;
	/**
	 * Constant for the SUBTOTAL_MAX type.
	 */
	public static final int SUBTOTAL_MAX = 5;
	/**
	 * Constant for the SUBTOTAL_MIN type.
	 */
	public static final int SUBTOTAL_MIN = 6;
	/**
	 * Constant for the SUBTOTAL_PRODUCT type.
	 */
	public static final int SUBTOTAL_PRODUCT = 7;
	/**
	 * Constant for the SUBTOTAL_COUNT type.
	 */
	public static final int SUBTOTAL_COUNT = 8;
	/**
	 * Constant for the SUBTOTAL_STDEV type.
	 */
	public static final int SUBTOTAL_STDEV = 9;
	/**
	 * Constant for the SUBTOTAL_STDEVP type.
	 */
	public static final int SUBTOTAL_STDEVP = 10;
	/**
	 * Constant for the SUBTOTAL_VAR type.
	 */
	public static final int SUBTOTAL_VAR = 11;
	/**
	 * Constant for the SUBTOTAL_VARP type.
	 */
	public static final int SUBTOTAL_VARP = 12;
}
