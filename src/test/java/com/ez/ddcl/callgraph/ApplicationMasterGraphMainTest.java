/*
 * Runs the command-line entry point twice on the test repository. The DLGMAIN.txt description must
 * appear in the output folder only while the test system property is true, and the test then
 * spot-checks its header, node names, node class, file info and coloured edges.
 */
package com.ez.ddcl.callgraph;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationMasterGraphMainTest extends TestRepository {
	@TempDir
	Path folder;

	@Test
	void writesTheGraphDescriptionOnlyWhenTheTestPropertyIsSet() throws Exception {
		String[] args = { "--direction", "both", "--out", folder.toString(), "DLGMAIN" };
		System.setProperty("ez.jdbc.url", URL);
		ApplicationMasterGraphMain.main(args);
		assertFalse(Files.exists(folder.resolve("DLGMAIN.txt")));

		System.setProperty("test", "true");
		try {
			ApplicationMasterGraphMain.main(args);
		} finally {
			// Cleared in finally so that a failed run cannot leave the property set for later
			// tests in the same JVM.
			System.clearProperty("test");
		}
		// Line separators are normalised to \n so that the contains checks hold on every platform.
		String text = Files.readString(folder.resolve("DLGMAIN.txt")).replace(System.lineSeparator(), "\n");
		assertTrue(text.startsWith("Program name : DLGMAIN\n"));
		for (String part : new String[] { "\nPAYAPP\n", "\nTPS1\n", "\nDLGLEAF\n", "\nclass_name:class com.ez.ddcl.callgraph.nodes.AMDialogue\n",
				"\nFile name :PAYAPP.ddcl\nProgram type :14\n", "The in edges :\n to PAYAPP with color TSEColor[r=139, g=0, b=0]\n",
				"Statement Type: CALL to TAXCALC with color null", "Statement Type: OBTAIN to TAXCALC" }) {
			assertTrue(text.contains(part), part);
		}
	}
}
