/*
 * Covers three diff tools. HTextDiffPanel's side-by-side DiffMarkTextAreas are checked by painting
 * them and sampling line background colours. HDiffPanel is checked through its HTML table text.
 * DirDiffTool must sort two folder trees into only-a, only-b, same and different lists, and end
 * its job when a read fails.
 */
package com.hh.frame.swingui.view.diffPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.diffPanel.base.DiffMarkTextArea;
import com.hh.frame.swingui.view.diffPanel.base.IDiffColorConstants;
import com.hh.frame.swingui.view.tool.DirDiffResult;
import com.hh.frame.swingui.view.tool.DirDiffTool;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class DiffTest {

	static File file(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		// `Files.writeString` writes the text as UTF-8.
		Files.writeString(f.toPath(), text);
		return f;
	}

	/** the colour painted at the right end of the area's line */
	static int colourAtLine(DiffMarkTextArea area, int line) throws Exception {
		// Paints into an offscreen image, so the check reads the area's own painting rather than
		// the screen.
		BufferedImage img = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
		Ui.edt(() -> area.paint(img.getGraphics()));
		int y = area.yForLine(line) + area.getLineHeight() / 2;
		// Samples 5 px from the right edge at mid-line, past any text, where only the line
		// background shows.
		return img.getRGB(area.getWidth() - 5, y);
	}

	@Test
	void sideBySideDiffMarksEachBlockAndASecondDiffReplacesTheMarks() throws Exception {
		File dir = Files.createTempDirectory("diff").toFile();
		File a = file(dir, "a.txt", "same\nold\nsame2\ndel\nend");
		File b = file(dir, "b.txt", "same\nnew\nsame2\nend\nadded");
		HTextDiffPanel panel = new HTextDiffPanel();
		HFrame frame = new HFrame(900, 600);
		frame.getWindow().add(panel.getComp());
		frame.show();
		try {
			panel.diff(a, b);
			Ui.edt(() -> {});
			DiffMarkTextArea first = Ui.find(frame.getWindow(), DiffMarkTextArea.class, t -> true);
			DiffMarkTextArea second = Ui.find(frame.getWindow(), DiffMarkTextArea.class, t -> t != first);
			// Find order does not fix which area is the source, so it is picked by its text.
			List<DiffMarkTextArea> areas = first.getText().startsWith("same\nold") ? List.of(first, second) : List.of(second, first);
			DiffMarkTextArea source = areas.get(0), target = areas.get(1);
			assertEquals("same\nold\nsame2\ndel\nend", source.getText());
			assertEquals(IDiffColorConstants.CHANGE_COLOR_CONTENT.getRGB(), colourAtLine(source, 1));
			assertEquals(IDiffColorConstants.DELETE_COLOR_CONTENT.getRGB(), colourAtLine(source, 3));
			assertEquals(IDiffColorConstants.INSERT_COLOR_CONTENT.getRGB(), colourAtLine(target, 4));
			assertEquals(Color.WHITE.getRGB(), colourAtLine(source, 0));

			// compare the file with itself: no marks are left
			panel.diff(a, a);
			// Lets the repaint and marking from the second diff run before sampling.
			Ui.edt(() -> {});
			for (int line = 0; line < 5; line++) {
				assertEquals(Color.WHITE.getRGB(), colourAtLine(source, line));
			}
		} finally {
			frame.dispose();
		}
	}

	@Test
	void htmlDiffColoursTheChangedRowsOfALongerSource() throws Exception {
		File dir = Files.createTempDirectory("diff").toFile();
		File a = file(dir, "a.txt", "l1\nl2\nl3\nl4\nl5\nl6\nl7\n");
		File b = file(dir, "b.txt", "l1\nNEW\nl2\nl3\nCH\nl7\n");
		HDiffPanel panel = new HDiffPanel();
		panel.diff(a.getAbsolutePath(), b.getAbsolutePath());
		// Whitespace is collapsed so the checks do not depend on how the HTML is formatted.
		String html = Ui.find(panel.getComp(), JTextPane.class, p -> true).getText().replaceAll("\\s+", " ");
		// each row: line number, source cell, target cell
		assertTrue(html.contains("bgcolor=\"#98fb98\"> l4 </td> <td bgcolor=\"#98fb98\"> CH </td>"), html);
		assertTrue(html.contains("bgcolor=\"white\"> l7 </td> <td bgcolor=\"white\"> l7 </td>"), html);
	}

	@Test
	void folderCompareSortsFilesIntoOnlyASameAndDifferent() throws Exception {
		File root = Files.createTempDirectory("dirs").toFile();
		File a = new File(root, "a"), b = new File(root, "b");
		new File(a, "sub").mkdirs();
		new File(b, "sub").mkdirs();
		file(a, "same.txt", "x");
		file(b, "same.txt", "x");
		file(a, "sub/diff.txt", "1");
		file(b, "sub/diff.txt", "2");
		file(a, "onlyA.txt", "a");
		file(b, "onlyB.log", "b");
		// A null filter compares every file.
		DirDiffTool tool = new DirDiffTool(a.getAbsolutePath(), b.getAbsolutePath(), null);
		DirDiffResult result = tool.doCompare();
		assertEquals(JobStatus.DONE, tool.getStatus());
		assertEquals(List.of("onlyA.txt"), names(result.getaOnly()));
		assertEquals(List.of("onlyB.log"), names(result.getbOnly()));
		assertEquals(List.of("same.txt"), names(result.getaSame()));
		// Files in subfolders are compared too and listed by their bare name.
		assertEquals(List.of("diff.txt"), names(result.getbDiff()));

		// With "*.txt" the .log file is left out, so b has nothing of its own.
		DirDiffResult txt = new DirDiffTool(a.getAbsolutePath(), b.getAbsolutePath(), "*.txt").doCompare();
		assertEquals(List.of(), names(txt.getbOnly()));
		assertEquals(List.of("onlyA.txt"), names(txt.getaOnly()));

		// a file that cannot be read (a write-only kernel setting, even for root) fails the compare,
		// and the job still ends
		file(a, "probe", "x".repeat(4096));
		// The link target is a Linux sysfs file, so this part needs Linux and permission to create
		// symbolic links.
		Files.createSymbolicLink(new File(b, "probe").toPath(), new File("/sys/bus/platform/drivers_probe").toPath());
		DirDiffTool failing = new DirDiffTool(a.getAbsolutePath(), b.getAbsolutePath(), null);
		assertThrows(java.io.IOException.class, failing::doCompare);
		// The job still reaches DONE after the compare throws.
		assertEquals(JobStatus.DONE, failing.getStatus());
	}

	static List<String> names(List<File> files) {
		// Sorted, so the order of the folder walk does not matter.
		return files.stream().map(File::getName).sorted().collect(Collectors.toList());
	}
}
