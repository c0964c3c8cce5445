/*
 * Checks the input wrappers: values set on each input are read back through the panel's
 * getInputValue, and the tests cover the password eye, the date-time picker dialog, the file and
 * folder chooser inputs and HFileChooser's filter. The dialog tests queue the click that opens a
 * modal dialog with invokeLater, so the test thread stays free to operate the dialog. Frames that
 * are shown are disposed in finally blocks.
 */
package com.hh.frame.swingui.view.input;

import static com.hh.frame.swingui.Ui.button;
import static com.hh.frame.swingui.Ui.edt;
import static com.hh.frame.swingui.Ui.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HFileChooser;
import com.hh.frame.swingui.view.input.fc.DirChooserInput;
import com.hh.frame.swingui.view.input.fc.FileChooserInput;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InputsTest {

	@Test
	void formInputsGiveTheirValuesThroughThePanel() throws Exception {
		HPanel form = new HPanel();
		CheckBoxInput box = new CheckBoxInput("box", "Box");
		box.setId("box");
		CheckGroupInput group = new CheckGroupInput("group");
		group.setId("group");
		group.add("a", "A", null);
		group.add("b", "B", null);
		group.add("c", "C", null);
		RadioGroupInput radio = new RadioGroupInput("radio");
		radio.setId("radio");
		radio.add("x", "X", null);
		radio.add("y", "Y", null);
		SelectBox select = new SelectBox("select");
		select.addOption("One", "1");
		select.addOption("Two", "2");
		ProgressBarInput bar = new ProgressBarInput("bar");
		ColorChooserInput color = new ColorChooserInput("color", "pick", Color.RED);
		form.add(box, group, radio, select, bar, color);

		box.setValue("true");
		// Read back below as "a,c": the order of the added options, not the order given here.
		group.setValue("c,a");
		radio.setValue("y");
		select.setValue("2");
		bar.setMaximum(200);
		// With a maximum of 200, a value of 50 shows as 25%.
		bar.setValue("50");
		color.setValue("#00ff80");

		assertEquals("true", form.getInputValue("box"));
		assertEquals("a,c", form.getInputValue("group"));
		assertEquals("y", form.getInputValue("radio"));
		assertEquals("2", form.getInputValue("select"));
		assertEquals("50", form.getInputValue("bar"));
		assertEquals("25%", bar.getComp().getString());
		assertEquals("#00ff80", form.getInputValue("color"));
		// a disabled colour input takes no typed colour
		color.setEnabled(false);
		// Disabling the input also disables its inner text field.
		assertTrue(!find((java.awt.Container) color.getComp(), javax.swing.JTextField.class, t -> true).isEnabled());
		// An id that no input has gives null.
		assertEquals(null, form.getInputValue("missing"));

		// An empty value clears every box in the group.
		group.setValue("");
		assertEquals("", group.getValue());
		// An unknown option value leaves the selection at "2".
		select.setValue("missing");
		assertEquals("2", select.getValue());
	}

	@Test
	void passwordEyeShowsTheTextOnlyWhilePressed() throws Exception {
		HFrame frame = new HFrame(300, 200);
		HPanel panel = new HPanel();
		PasswordInput pass = new PasswordInput("p", "pw");
		panel.add(pass);
		frame.setRootPanel(panel);
		frame.show();
		try {
			SwingUtilities.invokeAndWait(() -> {});
			// The eye is the label inside the input that carries an icon.
			JLabel eye = find(pass.getComp(), JLabel.class, l -> l.getIcon() != null);
			char echo = pass.getComp().getEchoChar();
			// Pressing sets the echo char to 0, so the text shows. Releasing restores a non-zero
			// echo char.
			Ui.mouse(eye, MouseEvent.MOUSE_PRESSED, 1, MouseEvent.BUTTON1);
			assertEquals(0, pass.getComp().getEchoChar());
			Ui.mouse(eye, MouseEvent.MOUSE_RELEASED, 1, MouseEvent.BUTTON1);
			assertTrue(pass.getComp().getEchoChar() != 0 && echo != 0);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void dateTimePickerWritesTheChosenDayInItsFormat() throws Exception {
		HFrame frame = new HFrame(600, 400);
		HPanel panel = new HPanel();
		DateTimePickerInput all = new DateTimePickerInput("dt", "2024-03-05 10:20:30");
		// PART.DATE limits the second picker to the date alone.
		DateTimePickerInput date = new DateTimePickerInput("d", "1975-01-31", DateTimePickerInput.PART.DATE);
		panel.add(all, date);
		frame.setRootPanel(panel);
		frame.show();
		try {
			SwingUtilities.invokeAndWait(() -> {});
			// A double click opens the picker dialog. Only the day changes, so the time part is
			// kept.
			Ui.mouse(all.getComp(), MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1);
			JLabel day15 = find(JLabel.class, l -> "15".equals(l.getText()) && l.isShowing());
			Ui.mouse(day15, MouseEvent.MOUSE_CLICKED, 1, MouseEvent.BUTTON1);
			Ui.click(find(javax.swing.JButton.class, b -> "确认".equals(b.getText()) && b.isShowing()));
			assertEquals("2024-03-15 10:20:30", panel.getInputValue("dt"));

			// a year before 1980 opens, and the 31st moved to February is its last day
			Ui.mouse(date.getComp(), MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1);
			// Moving 31 January 1975 to February gives the 28th, since 1975 is not a leap year.
			edt(() -> find(javax.swing.JSpinner.class, s -> "Month".equals(s.getName()) && s.isShowing()).setValue(2));
			Ui.click(find(javax.swing.JButton.class, b -> "确认".equals(b.getText()) && b.isShowing()));
			assertEquals("1975-02-28", panel.getInputValue("d"));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void fileAndDirChoosersTakeThePathChosenInTheDialog() throws Exception {
		File dir = Files.createTempDirectory("fc").toFile();
		File file = new File(dir, "a.txt");
		Files.writeString(file.toPath(), "x");
		FileChooserInput fileInput = new FileChooserInput("file");
		fileInput.addFilter("text", "txt");
		DirChooserInput dirInput = new DirChooserInput("dir");
		HPanel panel = new HPanel();
		panel.add(fileInput, dirInput);

		choose(fileInput.getComp(), file);
		assertEquals(file.getAbsolutePath(), panel.getInputValue("file"));
		choose(dirInput.getComp(), dir);
		assertEquals(dir.getAbsolutePath(), panel.getInputValue("dir"));
	}

	@Test
	void fileChooserWithExtensionsListsFoldersAndMatchingFiles() throws Exception {
		File dir = Files.createTempDirectory("hfc").toFile();
		File txt = new File(dir, "a.txt");
		Files.writeString(txt.toPath(), "x");
		HFileChooser chooser = new HFileChooser(java.util.Map.of("txt", "Text"));
		// The chooser is shown later on the event thread, and Ui.fileChooser then finds it in the
		// open dialog.
		SwingUtilities.invokeLater(() -> chooser.show("Open"));
		javax.swing.JFileChooser fc = Ui.fileChooser();
		// Folders are accepted so the user can navigate, and files without the txt extension are
		// not.
		assertTrue(fc.accept(dir));
		assertTrue(!fc.accept(new File(dir, "b.png")));
		Ui.chooseFile(txt);
		assertEquals(txt, chooser.getSelectFile());
	}

	private static void choose(java.awt.Container input, File f) throws Exception {
		// The browse button is found by its text within the input's own component.
		SwingUtilities.invokeLater(() -> button(input, "浏览").doClick());
		Ui.chooseFile(f);
	}
}
