package ObnoTec;

import ObnoTec.Parser.StringTokenizer;
import ObnoTec.internal.biff.BiffLimits;

public class ExcelPageSetup {

    private ExcelWorksheet worksheet;
    private String orientation = "Portrait";
    private int paperSize = 0;
    private int scalingFactor = 100;
    private int fitToPagesWidth = -1;
    private int fitToPagesHeight = -1;
    private int firstPageNumber = -1;
    private double leftMargin = -1;
    private double rightMargin = -1;
    private double topMargin = -1;
    private double bottomMargin = -1;
    private double headerMargin = -1;
    private double footerMargin = -1;
    private boolean centerHorizontally = false;
    private boolean centerVertically = false;
    private boolean printGridlines = false;
    private boolean printBlackAndWhite = false;
    private boolean printDraftQuality = false;
    private boolean printRowAndColumnHeadings = false;
    private int printComments = 0;
    private int pageOrder = 0;

    protected ExcelPageSetup(ExcelWorksheet worksheet) {
        this.worksheet = worksheet;
    }

    public void easy_setPrintArea(int r1, int c1, int r2, int c2, boolean useR1C1Notation) {
        BiffLimits.validateRange(r1, c1, r2, c2);
        boolean printArea = false;
        ExcelName xlsName = null;
        int ii = 0;

        while (ii < worksheet.NameCount()) {
            xlsName = worksheet.easy_getNameAt(ii);

            if (xlsName.getNameText().equals("\u0006")) {
                printArea = true;
                break;
            }
            ii++;
        }

        if (!printArea) {
            xlsName = new ExcelName();
            worksheet.easy_addName(xlsName);
        }

        xlsName.setBuildInName(true);
        xlsName.setNameText("\u0006");

        xlsName.setSheetIndex(1);

        if (useR1C1Notation == true) {
            if (c1 == c2 && r1 == r2) {
                xlsName.setRefersTo("=" + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + "R" + (r1 + 1) + "C" + (c1 + 1));
            } else {
                xlsName.setRefersTo("=" + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!"
                        + "R" + (r1 + 1) + "C" + (c1 + 1) + ":" + "R" + (r2 + 1) + "C" + (c2 + 1));
            }
        } else {
            if (c1 == c2 && r1 == r2) {
                xlsName.setRefersTo("=" + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!"
                        + "$" + Formula.getLettersFromColumnNumber(c1 + 1) + "$" + (r1 + 1));
            } else {

                xlsName.setRefersTo("=" + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!"
                        + "$" + Formula.getLettersFromColumnNumber(c1 + 1) + "$" + (r1 + 1) + ":"
                        + "$" + Formula.getLettersFromColumnNumber(c2 + 1) + "$" + (r2 + 1));
            }
        }
    }

    public void easy_setPrintArea(int r1, int c1, int r2, int c2) {
        BiffLimits.validateRange(r1, c1, r2, c2);
        boolean printArea = false;
        ExcelName xlsName = null;
        int ii = 0;

        while (ii < worksheet.NameCount()) {
            xlsName = worksheet.easy_getNameAt(ii);

            if (xlsName.getNameText().equals("\u0006")) {
                printArea = true;
                break;
            }
            ii++;
        }

        if (!printArea) {
            xlsName = new ExcelName();
            worksheet.easy_addName(xlsName);
        }

        xlsName.setBuildInName(true);
        xlsName.setNameText("\u0006");

        xlsName.setSheetIndex(1);

        if (c1 == c2 && r1 == r2) {
            xlsName.setRefersTo("=" + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!"
                    + "$" + Formula.getLettersFromColumnNumber(c1 + 1) + "$" + (r1 + 1));
        } else {

            xlsName.setRefersTo("=" + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!"
                    + "$" + Formula.getLettersFromColumnNumber(c1 + 1) + "$" + (r1 + 1) + ":"
                    + "$" + Formula.getLettersFromColumnNumber(c2 + 1) + "$" + (r2 + 1));
        }
    }

    public void easy_setPrintArea(String printAreaRange) {
        int r1 = -1;
        int c1 = -1;
        int r2 = -1;
        int c2 = -1;

        if (Formula.Is2DCellReference(printAreaRange)) {
            int[] q1c1 = Formula.get2DCellElements(printAreaRange);
            easy_setPrintArea(q1c1[1], q1c1[0], q1c1[1], q1c1[0], false);
        } else if (Formula.Is2DRange(printAreaRange)) {
            int[] range = Formula.get2DRangeElements(printAreaRange);
            easy_setPrintArea(range[1], range[0], range[3], range[2], false);
        } else if (Formula.Is2DCellReferenceR1C1style(printAreaRange)) {
            int[] q1c1 = Formula.get2DCellElementsR1C1style(printAreaRange, 0, 0);
            easy_setPrintArea(q1c1[1], q1c1[0], q1c1[1], q1c1[0], true);
        } else if (Formula.Is2DRangeR1C1style(printAreaRange)) {
            int[] range = Formula.get2DRangeElementsR1C1style(printAreaRange, 0, 0);
            easy_setPrintArea(range[1], range[0], range[3], range[2], true);
        } else {
            throw new RuntimeException("Invalid range! The range must be a cell reference or cell range.");
        }
    }

    public String easy_getPrintArea() {
        for (int ii = 0; ii < worksheet.NameCount(); ii++) {
            ExcelName xlsName = worksheet.easy_getNameAt(ii);
            if (xlsName.getNameText().equals("\u0006")) {
                String list = xlsName.getRefersTo();
                return StringTokenizer.replaceNoRegex(list.substring(list.lastIndexOf("!") + 1), "$", "");
            }
        }
        return "";
    }

    public String getPrintArea() {
        for (int ii = 0; ii < worksheet.NameCount(); ii++) {
            ExcelName xlsName = worksheet.easy_getNameAt(ii);
            if (xlsName.getNameText().equals("\u0006") || xlsName.getNameText().equals("_xlnm.Print_Area")) {
                String list = xlsName.getRefersTo();
                return list.substring(list.lastIndexOf("!") + 1);
            }
        }
        return "";
    }

    public void easy_removePrintArea() {
        for (int ii = 0; ii < worksheet.NameCount(); ii++) {
            ExcelName xlsName = worksheet.easy_getNameAt(ii);
            if (xlsName.getNameText().equals("\u0006")) {
                worksheet.easy_removeName(ii);
                break;
            }
        }
    }

    public void easy_setRowsToRepeatAtTop(int r1, int r2, boolean useR1C1Notation) {
        BiffLimits.validateRange(r1, 1, r2, 2);
        if (useR1C1Notation == true) {
            easy_setRowsToRepeatAtTop("R" + (r1 + 1) + ":R" + (r2 + 1));
        } else {
            easy_setRowsToRepeatAtTop("$" + (r1 + 1) + ":$" + (r2 + 1));
        }
    }

    public void easy_setRowsToRepeatAtTop(int r1, int r2) {
        BiffLimits.validateRange(r1, 1, r2, 2);
        easy_setRowsToRepeatAtTop("$" + (r1 + 1) + ":$" + (r2 + 1));
    }

    public void easy_setRowsToRepeatAtTop(String rowRange) {
        if (rowRange.length() > 0 && !isRowRange(rowRange)) {
            throw new RuntimeException("Invalid row range!");
        }

        ExcelName xlsName = null;
        int ii = 0;
        boolean printTitles = false;

        while (ii < worksheet.NameCount()) {
            xlsName = worksheet.easy_getNameAt(ii);

            if (xlsName.getNameText().equals("\u0007")) {
                printTitles = true;
                if (rowRange.equals("")) {
                    String list = xlsName.getRefersTo();
                    String columnRange = "";
                    String acgList = "";
                    int xpozPrim = findSeparatorIndex(list);

                    if (xpozPrim >= 0) {
                        columnRange = list.substring(1, 1 + xpozPrim - 1);
                        acgList = list.substring(xpozPrim + 1);
                        if (isColumnRange(columnRange.substring(columnRange.lastIndexOf("!") + 1))) {
                            xlsName.setRefersTo("=" + columnRange);
                        } else {
                            xlsName.setRefersTo("=" + acgList);
                        }
                    } else if (!list.equals("") && isRowRange(list.substring(list.lastIndexOf("!") + 1))) {
                        worksheet.easy_removeName(ii);
                        xlsName = null;
                    }
                }
                break;
            }
            ii++;
        }

        if (!rowRange.equals("")) {
            if (printTitles == false) {
                xlsName = new ExcelName();
                worksheet.easy_addName(xlsName);
            }

            xlsName.setBuildInName(true);
            xlsName.setNameText("\u0007");

            xlsName.setSheetIndex(1);
            String list = xlsName.getRefersTo();
            String columnRange = "";
            String acgList = "";
            int xpozPrim = findSeparatorIndex(list);

            if (xpozPrim >= 0) {
                columnRange = list.substring(1, 1 + xpozPrim - 1);
                acgList = list.substring(xpozPrim + 1);
                if (isColumnRange(columnRange.substring(columnRange.lastIndexOf("!") + 1))) {
                    acgList = Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + rowRange;
                } else {
                    columnRange = Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + rowRange;
                }
                xlsName.setRefersTo("=" + columnRange + "," + acgList);
            } else if (!list.equals("") && isColumnRange(list.substring(list.lastIndexOf("!") + 1))) {
                xlsName.setRefersTo("=" + list.substring(1) + ","
                        + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + rowRange);
            } else {
                xlsName.setRefersTo("=" + (Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + rowRange));
            }
        }
    }

    /**
     * Returns the index of the first comma outside single quotes, or -1.
     */
    private int findSeparatorIndex(String sirCautat) {
        if (sirCautat.indexOf(",") > 0) {
            char[] vector = sirCautat.toCharArray();
            boolean ok = false;
            for (int ii = 0; ii < vector.length; ii++) {
                if (ok == false && vector[ii] == ',') {
                    return ii;
                }
                if (vector[ii] == '\'') {
                    ok = !ok;
                }
            }
        }
        return -1;
    }

    public String easy_getRowsToRepeatAtTop() {
        ExcelName xlsName = null;

        for (int ii = 0; ii < worksheet.NameCount(); ii++) {
            xlsName = worksheet.easy_getNameAt(ii);

            if (xlsName.getNameText().equals("\u0007")) {
                String list = xlsName.getRefersTo();
                String columnRange = "";
                String acgList = "";
                int xpozPrim = findSeparatorIndex(list);

                if (xpozPrim >= 0) {
                    columnRange = list.substring(1, 1 + xpozPrim - 1);
                    acgList = list.substring(xpozPrim + 1);

                    if (isColumnRange(columnRange.substring(columnRange.lastIndexOf("!") + 1))) {
                        return acgList.substring(acgList.lastIndexOf("!") + 1);
                    } else {
                        return columnRange.substring(columnRange.lastIndexOf("!") + 1);
                    }
                } else if (list.equals("") || isRowRange(list.substring(list.lastIndexOf("!") + 1)) == false) {
                    return "";
                } else {
                    return list.substring(list.lastIndexOf("!") + 1);
                }
            }
        }

        return "";
    }

    public String easy_getColumnsToRepeatAtLeft() {
        ExcelName xlsName = null;

        for (int ii = 0; ii < worksheet.NameCount(); ii++) {
            xlsName = worksheet.easy_getNameAt(ii);

            if (xlsName.getNameText().equals("\u0007")) {
                String list = xlsName.getRefersTo();
                String columnRange = "";
                String acgList = "";
                int xpozPrim = findSeparatorIndex(list);

                if (xpozPrim >= 0) {
                    columnRange = list.substring(1, 1 + xpozPrim - 1);
                    acgList = list.substring(xpozPrim + 1);

                    if (isColumnRange(columnRange.substring(columnRange.lastIndexOf("!") + 1))) {
                        return columnRange.substring(columnRange.lastIndexOf("!") + 1);
                    } else {
                        return acgList.substring(acgList.lastIndexOf("!") + 1);
                    }
                } else if (list.equals("") || isColumnRange(list.substring(list.lastIndexOf("!") + 1)) == false) {
                    return "";
                } else {
                    return list.substring(list.lastIndexOf("!") + 1);
                }
            }
        }

        return "";
    }

    public void easy_setColumnsToRepeatAtLeft(int c1, int c2, boolean useR1C1Notation) {
        BiffLimits.validateRange(1, c1, 2, c2);
        if (useR1C1Notation == true) {
            easy_setColumnsToRepeatAtLeft("C" + (c1 + 1) + ":C" + (c2 + 1));
        } else {
            easy_setColumnsToRepeatAtLeft("$" + Formula.getLettersFromColumnNumber(c1 + 1) + ":$" + Formula.getLettersFromColumnNumber(c2 + 1));
        }
    }

    public void easy_setColumnsToRepeatAtLeft(int c1, int c2) {
        BiffLimits.validateRange(1, c1, 2, c2);
        easy_setColumnsToRepeatAtLeft("$" + Formula.getLettersFromColumnNumber(c1 + 1) + ":$" + Formula.getLettersFromColumnNumber(c2 + 1));
    }

    public void easy_setColumnsToRepeatAtLeft(String columnRange) {
        if (columnRange.length() > 0 && !isColumnRange(columnRange)) {
            throw new RuntimeException("Invalid column range!");
        }

        ExcelName xlsName = null;
        int ii = 0;
        boolean printTitles = false;

        while (ii < worksheet.NameCount()) {
            xlsName = worksheet.easy_getNameAt(ii);

            if (xlsName.getNameText().equals("\u0007")) {
                printTitles = true;
                if (columnRange.equals("")) {
                    String list = xlsName.getRefersTo();
                    String rowRange = "";
                    String acgList = "";
                    int xpozPrim = findSeparatorIndex(list);

                    if (xpozPrim >= 0) {
                        rowRange = list.substring(1, 1 + xpozPrim - 1);
                        acgList = list.substring(xpozPrim + 1);

                        if (isColumnRange(rowRange.substring(rowRange.lastIndexOf("!") + 1))) {
                            xlsName.setRefersTo("=" + acgList);
                        } else {
                            xlsName.setRefersTo("=" + rowRange);
                        }
                    } else if (!list.equals("") && isColumnRange(list.substring(list.lastIndexOf("!") + 1))) {
                        worksheet.easy_removeName(ii);
                        xlsName = null;
                    }
                }
                break;
            }
            ii++;
        }

        if (!columnRange.equals("")) {
            if (printTitles == false) {
                xlsName = new ExcelName();
                worksheet.easy_addName(xlsName);
            }

            xlsName.setBuildInName(true);
            xlsName.setNameText("\u0007");

            xlsName.setSheetIndex(1);
            String list = xlsName.getRefersTo();
            String rowRange = "";
            String acgList = "";
            int xpozPrim = findSeparatorIndex(list);

            if (xpozPrim >= 0) {
                rowRange = list.substring(1, 1 + xpozPrim - 1);
                acgList = list.substring(xpozPrim + 1);

                if (isColumnRange(rowRange.substring(rowRange.lastIndexOf("!") + 1))) {
                    rowRange = Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + columnRange;
                } else {
                    acgList = Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + columnRange;
                }
                xlsName.setRefersTo("=" + rowRange + "," + acgList);
            } else if (!list.equals("") && isRowRange(list.substring(list.lastIndexOf("!") + 1))) {
                xlsName.setRefersTo("=" + list.substring(1) + ","
                        + Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + columnRange);
            } else {
                xlsName.setRefersTo("=" + (Formula.SheetNameToCanonicalExpression(worksheet.getSheetName()) + "!" + columnRange));
            }
        }
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        if (orientation.equals("Portrait") || orientation.equals("Landscape")) {
            this.orientation = orientation;
        } else {
            throw new RuntimeException("Invalid orientation!");
        }
    }

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    public int getScalingFactor() {
        return scalingFactor;
    }

    public void setScalingFactor(int scalingFactor) {
        if (scalingFactor < 10) {
            scalingFactor = 10;
        } else {
            if (scalingFactor > 400) {
                scalingFactor = 400;
            }
        }
        this.scalingFactor = scalingFactor;
        this.fitToPagesHeight = -1;
        this.fitToPagesWidth = -1;
    }

    public int getFitToPagesWidth() {
        return fitToPagesWidth;
    }

    public void setFitToPagesWidth(int fitToPagesWidth) {
        this.fitToPagesWidth = fitToPagesWidth;
    }

    public int getFitToPagesHeight() {
        return fitToPagesHeight;
    }

    public void setFitToPagesHeight(int fitToPagesHeight) {
        this.fitToPagesHeight = fitToPagesHeight;
    }

    public int getFirstPageNumber() {
        return firstPageNumber;
    }

    public void setFirstPageNumber(int firstPageNumber) {
        this.firstPageNumber = firstPageNumber;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(double bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
    }

    public double getHeaderMargin() {
        return headerMargin;
    }

    public void setHeaderMargin(double headerMargin) {
        this.headerMargin = headerMargin;
    }

    public double getFooterMargin() {
        return footerMargin;
    }

    public void setFooterMargin(double footerMargin) {
        this.footerMargin = footerMargin;
    }

    public boolean CenterHorizontally() {
        return centerHorizontally;
    }

    public void setCenterHorizontally(boolean centerHorizontally) {
        this.centerHorizontally = centerHorizontally;
    }

    public boolean CenterVertically() {
        return centerVertically;
    }

    public void setCenterVertically(boolean centerVertically) {
        this.centerVertically = centerVertically;
    }

    public boolean PrintGridlines() {
        return printGridlines;
    }

    public void setPrintGridlines(boolean printGridlines) {
        this.printGridlines = printGridlines;
    }

    public boolean PrintBlackAndWhite() {
        return printBlackAndWhite;
    }

    public void setPrintBlackAndWhite(boolean printBlackAndWhite) {
        this.printBlackAndWhite = printBlackAndWhite;
    }

    public boolean PrintDraftQuality() {
        return printDraftQuality;
    }

    public void setPrintDraftQuality(boolean printDraftQuality) {
        this.printDraftQuality = printDraftQuality;
    }

    public boolean PrintRowAndColumnHeadings() {
        return printRowAndColumnHeadings;
    }

    public void setPrintRowAndColumnHeadings(boolean printRowAndColumnHeadings) {
        this.printRowAndColumnHeadings = printRowAndColumnHeadings;
    }

    public int getPrintComments() {
        return printComments;
    }

    public void setPrintComments(int printComments) {
        if (printComments < 0 || printComments > 2) {
            throw new RuntimeException("Invalid position for the comments!");
        } else {
            this.printComments = printComments;
        }
    }

    public int getPageOrder() {
        return pageOrder;
    }

    public void setPageOrder(int pageOrder) {
        if (pageOrder < 0 || pageOrder > 1) {
            throw new RuntimeException("Invalid page order!");
        } else {
            this.pageOrder = pageOrder;
        }
    }

    private boolean isColumnRange(String rowRange) {
        return (Formula.Is2DColumnRange(rowRange) || Formula.Is2DColumnRangeR1C1style(rowRange));
    }

    private boolean isRowRange(String columnRange) {
        return (Formula.Is2DRowRange(columnRange) || Formula.Is2DRowRangeR1C1style(columnRange));
    }
}
