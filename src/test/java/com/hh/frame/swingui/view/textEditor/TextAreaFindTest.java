/*
 * Tests the find and replace panel and the HTextArea wrapper. Each test builds a real frame around
 * the component, drives checkboxes and buttons through Ui, and disposes the frame in finally. The
 * find test steps through one sample text with case, whole-word and regex options, reading result
 * tips from the panel. The other test checks the style, theme, wrap item and bookmark gutter of an
 * HTextArea.
 */
package com.hh.frame.swingui.view.textEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.textEditor.base.ConstantsEnum;
import com.hh.frame.swingui.view.textEditor.base.FindAndReplaceComp;
import com.hh.frame.swingui.view.textEditor.base.ThemesEnum;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.IconRowHeader;
import org.junit.jupiter.api.Test;

class TextAreaFindTest {

	@Test
	void findAndReplaceWithTheirOptionsAndTips() throws Exception {
		// Holds "cat" in four forms: Cat at 0, cat at 4, inside category at 8, and CAT at 21.
		RSyntaxTextArea area = new RSyntaxTextArea("Cat cat category\ndog CAT\n");
		FindAndReplaceComp find = new FindAndReplaceComp(area);
		HPanel panel = find.getPanel();
		HFrame frame = new HFrame(600, 400);
		frame.setRootPanel(panel);
		frame.show();
		try {
			JTextField what = Ui.find(panel.getComp(), JTextField.class, f -> true);
			// The replace field is the first text field that is not the find field.
			JTextField with = Ui.find(panel.getComp(), JTextField.class, f -> f != what);
			Ui.edt(() -> what.setText("cat"));
			Ui.click(Ui.button(panel.getComp(), "查找"));
			// Without match case the search starts at the caret, position 0, and selects Cat.
			assertEquals("Cat", area.getSelectedText());
			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> "区分大小写".equals(c.getText())));
			Ui.click(Ui.button(panel.getComp(), "查找"));
			// With match case the next search continues after Cat and finds cat at 4.
			assertEquals(4, area.getSelectionStart());
			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> "全字匹配".equals(c.getText())));
			Ui.click(Ui.button(panel.getComp(), "查找"));
			// no later whole word "cat" in that case
			assertEquals("没有更多匹配的内容", tip(panel));
			Ui.edt(() -> what.setText("zebra"));
			Ui.click(Ui.button(panel.getComp(), "查找"));
			assertEquals("没有找到匹配的内容", tip(panel));

			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> "区分大小写".equals(c.getText())));
			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> "全字匹配".equals(c.getText())));
			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> "正则表达式".equals(c.getText())));
			Ui.edt(() -> {
				what.setText("c[a]t");
				with.setText("pet");
				// Case and whole word are off again and regex is on. The caret goes to 0 so
				// replace all covers the whole text.
				area.setCaretPosition(0);
			});
			Ui.click(Ui.button(panel.getComp(), "全部替换"));
			assertEquals("pet pet petegory\ndog pet\n", area.getText());
			// The case-insensitive pattern hits all four forms, including the one inside category,
			// so four replacements are reported.
			assertEquals("已替换 4 处", tip(panel));
		} finally {
			frame.dispose();
		}
	}

	static String tip(HPanel panel) {
		// && binds tighter than ||, so each prefix check has its own null guard. Returns "" when
		// no tip label is found.
		JLabel tip = Ui.find(panel.getComp(), JLabel.class, l -> l.getText() != null && l.getText().startsWith("没有") || l.getText() != null && l.getText().startsWith("已替换"));
		return tip == null ? "" : tip.getText();
	}

	@Test
	void textAreaTakesStyleThemeAndEditableAndReportsBookmarkClicks() throws Exception {
		List<String> hooks = new ArrayList<>();
		// Overrides the bookmark hook only to record that a gutter click reached it.
		HTextArea text = new HTextArea(true, true) {
			@Override
			protected void bookmarksAction() {
				hooks.add("bookmark");
			}
		};
		text.read(new StringReader("line1\nline2\nline3\n"));
		text.setConstants(ConstantsEnum.SYNTAX_STYLE_JAVASCRIPT);
		text.setTheme(ThemesEnum.dark);
		HFrame frame = new HFrame(600, 400);
		HPanel root = new HPanel();
		LastPanel last = new LastPanel();
		last.set(text.getComp());
		root.setLastPanel(last);
		frame.setRootPanel(root);
		frame.show();
		try {
			RSyntaxTextArea area = text.getArea().getTextArea();
			assertEquals(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT, area.getSyntaxEditingStyle());
			assertEquals(new Color(0x2B2B2B), area.getBackground());
			// the wrap check item shows what the area does
			javax.swing.JCheckBoxMenuItem wrap = Ui.find(frame.getWindow(), javax.swing.JCheckBoxMenuItem.class, m -> "自动换行".equals(m.getText()));
			assertEquals(area.getLineWrap(), wrap.isSelected());
			Ui.click(wrap);
			assertTrue(area.getLineWrap() && wrap.isSelected());

			// Turning the gutter on changes the layout. The empty edt call lets that finish before
			// the gutter is looked up.
			text.showBookMask(true);
			Ui.edt(() -> {});
			IconRowHeader icons = Ui.find(frame.getWindow(), IconRowHeader.class, c -> c.isShowing());
			int y = area.getLineHeight() + area.getLineHeight() / 2;
			Ui.edt(() -> icons.dispatchEvent(new MouseEvent(icons, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, false, MouseEvent.BUTTON1)));
			assertEquals(List.of("bookmark"), hooks);
			assertEquals(List.of(2), text.getbookmaskLines());
			assertTrue(text.getArea().isBookmarkEnabled());
		} finally {
			frame.dispose();
		}
	}
}
