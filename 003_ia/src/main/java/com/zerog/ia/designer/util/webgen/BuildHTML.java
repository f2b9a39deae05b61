/*
 * Generates an installer's web download pages by copying stub templates from the resource web
 * folder to output streams. writePage splits a stub into tokens and replaces each known variable
 * with its value. It hands four block markers to BuildIfs, BuildBUTTONS, BuildAPPLET and
 * BuildAllOps, which expand further stubs into the same stream through new BuildHTML instances, so
 * templates can nest. writeAllDownLoadAppletPages writes the full set of pages from one
 * GlobalReplacementVars and changes the codebase of its HTMLPackage between the root pages and the
 * platform pages.
 */
package com.zerog.ia.designer.util.webgen;

import com.zerog.ia.installer.Installer;
import com.zerog.util.QuotedStreamTokenizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class BuildHTML {

	public static final String INDEX_STUB_FILE_NAME = "index_root.html";
	public static final String ALL_OPS_STUB_FILE_NAME = "all_ops_root.html";
	public static final String MAC_STUB_FILE_NAME = "applet_mac_download.html";
	public static final String OTHER_STUB_FILE_NAME = "applet_other_download.html";
	public static final String WIN_STUB_FILE_NAME = "applet_win_download.html";
	public static final String SUN_STUB_FILE_NAME = "applet_sun_download.html";

	private Installer installer;
	private GlobalReplacementVars grv;

	/**
	 * This constructor leaves the replacement variables unset, and writePage builds defaults from
	 * a new HTMLPackage the first time it needs them.
	 */
	public BuildHTML(Installer installer) {
		this.installer = installer;
	}

	public BuildHTML(GlobalReplacementVars grv) {
		this.grv = grv;
		this.installer = grv.getInstaller();
	}

	public void writePage(PrintStream out,
			String pageFileName) {

		if (pageFileName == null || pageFileName.length() <= 0) {
			throw new IllegalArgumentException("pageFileName is null or empty");
		}

		// setGRV keeps these defaults, so later pages from this instance reuse them.
		if (getGRV() == null) {
			System.err.println("BuildHTML:  null replacement variable set, using defaults");
			setGRV(new GlobalReplacementVars(installer, new HTMLPackage()));
		}

		QuotedStreamTokenizer pageSt = null;
		FileInputStream pageFis;
		try {
			pageFis = new FileInputStream(GlobalReplacementVars.getStubFile(pageFileName, installer));
			pageSt = new QuotedStreamTokenizer(new BufferedInputStream(pageFis));
		} catch (FileNotFoundException fnf) {
			// When a stub is missing, the page is skipped, nothing is written to the stream and
			// the caller gets no exception.
			System.err.println("Could not find index file.\nExpected " + pageFileName
					+ " to be in resource" + getGRV().sep + getGRV().stubFolderName);
			return;
		}

		pageSt.setQuoteChar('$');
		pageSt.setDelimiting(false);

		String token;
		while ((token = pageSt.getNextToken()) != null) {
			if (token.equals(BuildIfs.IF_BLOCK)) {
				BuildIfs.writeIfBlock(out, getGRV());
				continue;
			}

			if (token.equals(BuildBUTTONS.BUTTON_BLOCK)) {
				BuildBUTTONS.writeButtonBlock(out, getGRV());
				continue;
			}

			if (token.equals(BuildAPPLET.SPECIFIC_APPLET)) {
				BuildAPPLET.writeAppletBlock(out, getGRV());
				continue;
			}
			
			if (token.equals(BuildAllOps.ALL_OPTS_BUTTONS)) {
				BuildAllOps.writeAllOpsBlock(out, getGRV());
				continue;
			}			
 
			String toPrint;
			// getValue returns the key itself for any token it does not know, so unmatched text is
			// printed unchanged, while a token such as PRODUCT_NAME becomes the installer's
			// product name.
			if ((toPrint = getGRV().getValue(token)).equals(token)) {
				out.print(token);
			} else {
				out.print(toPrint);
			}
		}

		pageSt.close();
	}

	public void setGRV(GlobalReplacementVars grv) {
		this.grv = grv;
	}

	public GlobalReplacementVars getGRV() {
		return this.grv;
	}

	public void setInstaller(Installer installer) {
		this.installer = installer;
	}

	public Installer getInstaller() {
		return this.installer;
	}

	public void writeAllDownLoadAppletPages(String httpDir,
			HTMLPackage htmlPkg) {
		// The root pages sit in httpDir and refer into InstData, so the codebase is set before the
		// variables are built.
		htmlPkg.setCodebase("InstData");
		setGRV(new GlobalReplacementVars(installer, htmlPkg));
		try {
			PrintStream mainRoot = new PrintStream(new BufferedOutputStream(new FileOutputStream(
					new File(httpDir, "install.htm"))));
			writePage(mainRoot, INDEX_STUB_FILE_NAME);
			mainRoot.close();

			PrintStream optsRoot = new PrintStream(new BufferedOutputStream(new FileOutputStream(
					new File(httpDir, "InstData/options.htm"))));
			writePage(optsRoot, ALL_OPS_STUB_FILE_NAME);
			optsRoot.close();

			// Child pages sit one level down, for example InstData/MacOS/macos.htm, so "../" leads
			// back to InstData. This step must come after the root pages, which still need
			// "InstData", and it also changes the caller's htmlPkg.
			getGRV().getHTMLPackage().setCodebase("../");

			if (installer.getWantMacOS()) {
				PrintStream macChild = new PrintStream(new BufferedOutputStream(new FileOutputStream(
						new File(httpDir, "InstData/MacOS/macos.htm"))));
				writePage(macChild, MAC_STUB_FILE_NAME);
				macChild.close();
			}
			if (installer.getWantPureJava()) {
				PrintStream otherChild = new PrintStream(new BufferedOutputStream(new FileOutputStream(
						new File(httpDir, "InstData/Other/other.htm"))));
				writePage(otherChild, OTHER_STUB_FILE_NAME);
				otherChild.close();
			}
			if (installer.getWantSolaris()) {
				PrintStream sunChild = new PrintStream(new BufferedOutputStream(new FileOutputStream(
						new File(httpDir, "InstData/Solaris/solaris.htm"))));
				writePage(sunChild, SUN_STUB_FILE_NAME);
				sunChild.close();
			}
			if (installer.getWantWindows()) {
				PrintStream winChild = new PrintStream(new BufferedOutputStream(new FileOutputStream(
						new File(httpDir, "InstData/Windows/windows.htm"))));
				writePage(winChild, WIN_STUB_FILE_NAME);
				winChild.close();
			}
		} catch (IOException ioe) {
			// If any output file cannot be opened, for example because an InstData subfolder is
			// missing, the pages after it are not written.
			ioe.printStackTrace();
		}
	}
}
