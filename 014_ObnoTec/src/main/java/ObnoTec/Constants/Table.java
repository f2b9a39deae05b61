package ObnoTec.Constants;

/**
 * This class stores the constants used for table.
 *
 */
public class Table
{
    /**
    * The maximum number of rows in an Excel 97-2003 sheet.
    */
    public final static int MAX_ROWS_OFFICE_97_2003 = 65536;

    /**
    * The maximum number of columns in an Excel 97-2003 sheet.
    */
    public final static int MAX_COLUMNS_OFFICE_97_2003 = 256;

    /**
    * The maximum number of rows in an Excel sheet.
    */
    public final static int MAX_ROWS = 1048576;

    /**
    * The maximum number of columns in an Excel sheet.
    */
    public final static int MAX_COLUMNS = 16384;

    /**
     * Constant used for the LookIn parameter of the findAll method.
     */
    public static final int LOOK_IN_FORMULAS = 0; 
	/**
     * Constant used for the LookIn parameter of the findAll method.
     */
    public static final int LOOK_IN_VALUES = 1; 
	/**
     * Constant used for the LookIn parameter of the findAll method.
     */
    public static final int LOOK_IN_COMMENTS = 2; 
}
