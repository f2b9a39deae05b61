/*
 * Swing demo frame: a three-column sample table, an export button, a library link and a status
 * line. Pressing the button commits any open cell edit, asks for a target file and passes the
 * table model to exportToExcel. exportToExcel builds the workbook in memory, has the ObnoTec
 * writer lay out its parts as files in a temporary folder, zips that folder into the .xlsx file
 * and deletes the folder. Any failure ends as the status text and a message box.
 */
package garlevel;

import ObnoTec.ExcelCell;
import ObnoTec.ExcelDocument;
import ObnoTec.ExcelStyle;
import ObnoTec.ExcelTable;
import ObnoTec.xlsxwriter.PackageContext;
import ObnoTec.xlsxwriter.WorkbookWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A frame with a table, an "Export to Excel" button that writes the table to an .xlsx file
 * through the ObnoTec library, and an ObnoTec link.
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/** Where the ObnoTec link leads. */
	static final String OBNOTEC_URL = "https://www.vendor.example/";

	private final JTable table;
	private final JButton btnExportToExcel = new JButton("Export to Excel");
	private final JLabel hlkObnoTec = new JLabel("<html><u>ObnoTec</u></html>");
	private final JLabel lblStatus = new JLabel(" ");

	public MainFrame() {
		super("garlevel");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Sample rows; the literals box to Integer and Double, matching what getColumnClass below
		// reports for each column.
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "Apples", 3, 1.2 }, { "Pears", 5, 0.8 },
				{ "Plums", 2, 2.5 } }, new Object[] { "Product", "Quantity", "Price" }) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// Declared column classes give the number columns number renderers and editors, so
				// edited quantities and prices stay Number values and are exported as numbers.
				return column == 0 ? String.class : column == 1 ? Integer.class : Double.class;
			}
		};
		table = new JTable(model);

		btnExportToExcel.addActionListener(new ExportToExcelListener(this));
		hlkObnoTec.setForeground(Color.BLUE);
		hlkObnoTec.addMouseListener(new HyperlinkMousePressListener(this));
		hlkObnoTec.addMouseMotionListener(new HyperlinkMouseMotionListener(this));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(btnExportToExcel);
		buttons.add(new JLabel("Powered by"));
		buttons.add(hlkObnoTec);
		lblStatus.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));

		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(lblStatus, BorderLayout.SOUTH);
		setSize(480, 260);
		// null centres the frame on the screen.
		setLocationRelativeTo(null);
	}

	/** The table whose rows are exported. */
	JTable getTable() {
		return table;
	}

	/** The line under the table that tells how the last export went. */
	String getStatus() {
		return lblStatus.getText();
	}

	/**
	 * Asks for a file and exports the table to it; failures are shown in a message box.
	 */
	void btnExportToExcel_actionPerformed(ActionEvent e) {
		// A value still being typed lives in the editor, not in the model; stopping the edit first
		// writes it to the model so that it is exported.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		File target = chooseExportFile();
		// Cancelling leaves the status line as it was.
		if (target == null) {
			return;
		}
		try {
			exportToExcel(table.getModel(), target);
			lblStatus.setText("Exported to " + target.getPath());
		} catch (Exception ex) {
			lblStatus.setText("Export failed");
			JOptionPane.showMessageDialog(this, "Could not export to " + target + ":\n" + ex.getMessage(), "Export to Excel",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Shows the hand cursor over the link. */
	void hlkObnoTec_mouseMoved(MouseEvent e) {
		hlkObnoTec.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/** Opens the ObnoTec site in the browser, or shows its address when there is no browser. */
	void hlkObnoTec_mousePressed(MouseEvent e) {
		try {
			// Both checks are needed, because a desktop may exist without browser support; a
			// failure inside browse also ends at the message.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(OBNOTEC_URL));
				return;
			}
		} catch (Exception ex) {
			// falls through to the message
		}
		JOptionPane.showMessageDialog(this, OBNOTEC_URL, "ObnoTec", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks where to save the workbook; ".xlsx" is added to a name without it.
	 *
	 * @return the file, or null if the user cancelled
	 */
	protected File chooseExportFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Export to Excel");
		chooser.setFileFilter(new FileNameExtensionFilter("Excel workbook (*.xlsx)", "xlsx"));
		chooser.setSelectedFile(new File("export.xlsx"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File f = chooser.getSelectedFile();
		// The check ignores case, so 'data.XLSX' is kept, 'report' becomes 'report.xlsx' and
		// 'report.xls' becomes 'report.xls.xlsx'.
		return f.getName().toLowerCase().endsWith(".xlsx") ? f : new File(f.getPath() + ".xlsx");
	}

	/**
	 * Writes a table to an .xlsx file: one sheet, the column names in bold in the first row, then
	 * the rows. Numbers and booleans stay numbers and booleans; other values are written as text.
	 */
	static void exportToExcel(TableModel model, File xlsx) throws Exception {
		ExcelDocument doc = new ExcelDocument();
		ExcelTable sheet = doc.easy_addWorksheet("Export").easy_getExcelTable();
		ExcelStyle header = new ExcelStyle();
		header.setBold(true);
		// Row 0 holds the bold headers, so data row r goes to sheet row r + 1.
		for (int c = 0; c < model.getColumnCount(); c++) {
			ExcelCell cell = sheet.easy_getCell(0, c);
			cell.setString(model.getColumnName(c));
			cell.setStyle(header);
		}
		for (int r = 0; r < model.getRowCount(); r++) {
			for (int c = 0; c < model.getColumnCount(); c++) {
				Object v = model.getValueAt(r, c);
				ExcelCell cell = sheet.easy_getCell(r + 1, c);
				// Every Number is written as a double: the sample row Apples, 3, 1.2 becomes a
				// text cell followed by 3.0 and 1.2 in sheet row 1; null cells are left empty.
				if (v instanceof Number) {
					cell.setValue(((Number) v).doubleValue());
				} else if (v instanceof Boolean) {
					cell.setValue((Boolean) v);
				} else if (v != null) {
					cell.setString(v.toString());
				}
			}
		}

		// The writer and context.save take a folder and a separator rather than a stream, so the
		// package is built on disk, save runs after writePackage, and the folder is zipped last.
		Path dir = Files.createTempDirectory("garlevel-export");
		try {
			PackageContext context = new PackageContext();
			new WorkbookWriter().writePackage(dir.toString(), File.separator, doc, null, context, null, false);
			context.save(dir.toString(), File.separator);
			zip(dir, xlsx);
		} finally {
			// Runs even when writing fails; reverse path order puts each file before its folder,
			// so every folder is empty when it is deleted; failed deletes are ignored.
			try (Stream<Path> walk = Files.walk(dir)) {
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	/** Zips the content of a folder, with [Content_Types].xml first as packages have it. */
	private static void zip(Path dir, File target) throws IOException {
		try (OutputStream out = Files.newOutputStream(target.toPath()); ZipOutputStream zip = new ZipOutputStream(out);
				Stream<Path> walk = Files.walk(dir)) {
			Path types = dir.resolve("[Content_Types].xml");
			// If the writer left no [Content_Types].xml, copying it fails with
			// NoSuchFileException, which reaches the caller wrapped in UncheckedIOException; the
			// other files follow in sorted path order.
			Stream.concat(Stream.of(types), walk.filter(p -> Files.isRegularFile(p) && !p.equals(types)).sorted())
					.forEach(p -> {
						try {
							// Entry names use '/' whatever the platform separator.
							zip.putNextEntry(new ZipEntry(dir.relativize(p).toString().replace(File.separatorChar, '/')));
							Files.copy(p, zip);
							zip.closeEntry();
						} catch (IOException e) {
							throw new java.io.UncheckedIOException(e);
						}
					});
		}
	}

	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
	}
}
