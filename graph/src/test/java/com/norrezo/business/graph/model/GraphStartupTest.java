/*
 * Checks that GraphStartup.earlyStartup copies the bundled equipment templates and their creation
 * icons into the project's templates and images folders, and that a later run restores a deleted
 * template but neither overwrites an edited template nor restores a deleted icon. start() first
 * points the static Constants folders at a fresh temporary project, since startup reads them from
 * there.
 */
package com.norrezo.business.graph.model;

import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.found.common.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphStartupTest {

	static void start(Path project) {
		Constants.TEMPLATES_DIR = project.resolve("templates").toString();
		Constants.IMAGES_DIR = project.resolve("images").toString();
		new GraphStartup().earlyStartup();
	}

	@Test
	void startupFillsTemplatesAndImagesOfAnEmptyProject(@TempDir Path project) throws Exception {
		start(project);

		// File.list gives no fixed order, so both arrays are sorted before comparing.
		String[] templates = new File(Constants.TEMPLATES_DIR).list();
		String[] images = new File(Constants.IMAGES_DIR).list();
		Arrays.sort(templates);
		Arrays.sort(images);
		assertArrayEquals(new String[] { "CBR.eqp", "DIS.eqp", "GROUNDED.eqp", "PTR.eqp" }, templates);
		assertArrayEquals(new String[] { "createCBR.png", "createDIS.png", "createGROUNDED.png", "createPTR.png" }, images);
	}

	@Test
	void nextStartupRestoresMissingTemplatesOnly(@TempDir Path project) throws Exception {
		start(project);
		Path cbr = project.resolve("templates/CBR.eqp");
		Path dis = project.resolve("templates/DIS.eqp");
		Path icon = project.resolve("images/createCBR.png");
		Files.delete(cbr);
		Files.writeString(dis, "edited");
		Files.delete(icon);

		start(project);
		assertTrue(Files.exists(cbr));
		assertEquals("edited", Files.readString(dis));
		assertFalse(Files.exists(icon));
	}
}
