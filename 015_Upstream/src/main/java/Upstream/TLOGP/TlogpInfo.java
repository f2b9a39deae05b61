package Upstream.TLOGP;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/*==================*/
/* TlogpInfo        */
/*==================*/
/**
	A class to save and read optional model information
*/
public class TlogpInfo {
	
	// write info to path; overwrite if exists
	public static void write(String info_path, String info) {
		try {
			FileWriter fWriter = new FileWriter(info_path);
			BufferedWriter bWriter = new BufferedWriter(fWriter);
			// The text is written as given, with no line separator added.
			bWriter.write(info);
			bWriter.close();
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}

	// read info from path; return a default text if nothing could be read
	public static String read(String info_path) {
		String info = "";
		File info_file = null;
		boolean found_something = false;
		info_file = new File(info_path);
		if (info_file.exists()) {
			try {
				FileReader fReader = new FileReader(info_path);
				BufferedReader bReader = new BufferedReader(fReader);
				String buffer = "";
				while((buffer = bReader.readLine()) != null)
					info = new StringBuffer(info).append(buffer).append("\n").toString();
				bReader.close();
			}
			catch (Exception e) {
				System.out.println(e);
			}
		}
		// An empty file gives the same default text as a missing or unreadable one.
		if (info.equals(""))
			info = "No information saved for this model!";
		return info;
	}
}
