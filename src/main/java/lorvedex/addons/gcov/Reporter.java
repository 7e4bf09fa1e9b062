/*
 * Builds a simple XML coverage report from gcov text output. Each public method deletes any
 * earlier report, writes the header, adds one section per matching file in the source directory,
 * then writes the closing tag. Every helper reopens the report in append mode, so the calls must
 * run as open, write, close, and the delete keeps old content from staying at the top.
 */
package lorvedex.addons.gcov;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Reporter {

	private static final String REPORT_OUTPUT_FILENAME = "Output.xml";
	private static final String REPORT_SOURCES_FILENAME = "Sources.xml";

	public static void generateOutputReport(File srcDir, File rptDir) throws Throwable {
		// The path is built by string joining, so a report directory "rpt" gives "rpt/Output.xml"
		// on Unix.
		File report = new File(rptDir + File.separator + REPORT_OUTPUT_FILENAME);
		if (report.exists()) FileUtil.delete(report);
		open(report);
		for (File file : FileUtil.list(srcDir, ".out")) write(file, report);
		close(report);
	}
	
	public static void generateSourcesReport(File srcDir, File rptDir) throws Throwable {
		File report = new File(rptDir + File.separator + REPORT_SOURCES_FILENAME);
		if (report.exists()) FileUtil.delete(report);
		open(report);
		for (File file : FileUtil.list(srcDir, ".gcov")) write(file, report);
		close(report);
	}
	
	private static void open(File f) throws Throwable {
		try {
			// Missing parent folders are created first so the FileWriter can open the file.
			if (!f.getParentFile().exists()) f.getParentFile().mkdirs();
			FileWriter XMLFile = new FileWriter(f, true);
			XMLFile.write("<?xml version='1.0'?>\n");
			// The report name is the file name without ".xml", so Output.xml gives "GCov/Output".
			XMLFile.write("<report name=\"GCov/" + f.getName().replace(".xml", "") + "\" tool=\"GCov\">\n");
			XMLFile.close();
		} catch (Throwable t) {
			throw t;
		}
	}
 
	private static void write(File file, File report) throws Throwable {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			FileWriter XMLFile = new FileWriter(report, true);
			XMLFile.write("\t<section title=\"" + file.getName() + "\">\n");
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			while (br.ready()) {
				String line = br.readLine();
				// Each special character becomes a "$"-prefixed token, so the prefix checks below
				// must match these tokens, such as repeated "$nbsp;" for leading spaces.
				line = line.replace("&", "$amp;");
				line = line.replace(" ", "$nbsp;");
				line = line.replace("\"", "$quot;");
				line = line.replace(">", "$gt;");
				line = line.replace("<", "$lt;");
				// skip gcov branch/call/function info and header lines; never executed lines ("#####") are marked red
				if (line.startsWith("branch") || line.startsWith("call") || line.startsWith("function") || line.startsWith("$nbsp;$nbsp;$nbsp;$nbsp;$nbsp;$nbsp;$nbsp;$nbsp;-:$nbsp;$nbsp;$nbsp;$nbsp;0")) {
				} else if (line.startsWith("$nbsp;$nbsp;$nbsp;$nbsp;#####")) {
					XMLFile.write("\t\t<text value=\"" + line + "\" color=\"#FF0000\"/>\n");
				} else {
					// Every other kept line gets white.
					XMLFile.write("\t\t<text value=\"" + line + "\" color=\"#FFFFFF\"/>\n");
				}
			}
			XMLFile.write("\t</section>\n");
			XMLFile.close();
		} finally {
			// The finally block closes only the reader; the writer is closed only when writing
			// ends without an error.
			if (br != null) br.close();
			if (fr != null) fr.close();
		}
	}

	private static void close(File f) throws Throwable {
		try {
			FileWriter XMLFile = new FileWriter(f, true);
			XMLFile.write("</report>\n");
			XMLFile.close();
		} catch (Throwable t) {
			throw t;
		}
	}
}
