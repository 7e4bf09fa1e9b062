/*
 * Tests write gcov and program output files into a temporary folder, run Reporter on it, and
 * compare the XML it writes with the expected text.
 */
package lorvedex.addons.gcov;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void put(String name, String text) throws Throwable {
		Files.writeString(new File(tmp.getRoot(), name).toPath(), text);
	}

	private static String read(File dir, String name) throws Throwable {
		return Files.readString(new File(dir, name).toPath());
	}

	@Test
	public void sourcesReport() throws Throwable {
		put("b.c.gcov", "        1:    1:int b;\n");
		// Only numbered source lines are expected in the report; the line-0 header and the
		// function, branch and call lines are dropped.
		put("a.c.gcov", """
				        -:    0:Source:a.c
				function main called 1 returned 100%
				        1:    2:int main() {
				branch  0 taken 0%
				    #####:    3:\tputs("a & <b>");
				call    0 never executed
				        -:    4:}
				""");
		// Checks that files without the gcov suffix stay out of the sources report.
		put("a.out", "a ran\n");
		// Not created beforehand, so the first run writes into a missing directory.
		File rptDir = new File(tmp.getRoot(), "rpt");
		// Each "~" becomes "$nbsp;" for one space, tabs stay raw, and "#####" lines are red.
		String expected = """
				<?xml version='1.0'?>
				<report name="GCov/Sources" tool="GCov">
				\t<section title="a.c.gcov">
				\t\t<text value="~~~~~~~~1:~~~~2:int~main()~{" color="#FFFFFF"/>
				\t\t<text value="~~~~#####:~~~~3:\tputs($quot;a~$amp;~$lt;b$gt;$quot;);" color="#FF0000"/>
				\t\t<text value="~~~~~~~~-:~~~~4:}" color="#FFFFFF"/>
				\t</section>
				\t<section title="b.c.gcov">
				\t\t<text value="~~~~~~~~1:~~~~1:int~b;" color="#FFFFFF"/>
				\t</section>
				</report>
				""".replace("~", "$nbsp;");
		Reporter.generateSourcesReport(tmp.getRoot(), rptDir);
		assertEquals(expected, read(rptDir, "Sources.xml"));
		// A second run over the existing report must give the same file.
		Reporter.generateSourcesReport(tmp.getRoot(), rptDir);
		assertEquals(expected, read(rptDir, "Sources.xml"));
	}

	@Test
	public void outputReport() throws Throwable {
		// Written in reverse order, so the expected a-then-b sections show sorting by name.
		put("b.out", "b ran\n");
		put("a.out", "a ran\n");
		put("a.c.gcov", "        1:    1:int a;\n");
		Reporter.generateOutputReport(tmp.getRoot(), tmp.getRoot());
		assertEquals("""
				<?xml version='1.0'?>
				<report name="GCov/Output" tool="GCov">
				\t<section title="a.out">
				\t\t<text value="a$nbsp;ran" color="#FFFFFF"/>
				\t</section>
				\t<section title="b.out">
				\t\t<text value="b$nbsp;ran" color="#FFFFFF"/>
				\t</section>
				</report>
				""", read(tmp.getRoot(), "Output.xml"));
	}
}
