/*
 * Takes a source directory and a report directory, then writes the sources report followed by the
 * output report.
 */
import java.io.File;
import lorvedex.addons.gcov.Reporter;

public class Example {

	public static void main(String[] args) throws Throwable {
		File srcDir = new File(args[0]);
		File rptDir = new File(args[1]);
		Reporter.generateSourcesReport(srcDir, rptDir);
		Reporter.generateOutputReport(srcDir, rptDir);
	}
}
