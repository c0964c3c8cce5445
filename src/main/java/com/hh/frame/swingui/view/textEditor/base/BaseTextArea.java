/*
 * A root pane that holds a syntax-highlighting text area inside a scroll pane with a line-number
 * and bookmark gutter, plus an optional menu bar for language, theme and view toggles. The
 * constructor builds the text area, wraps it, configures the gutter and, when asked, builds the
 * menus. The menu items carry inner actions that act on the shared textArea and scrollPane fields,
 * the same objects the public setters and getters forward to, so menu clicks and caller changes
 * alter one shared state. The pane also listens for hyperlink activation in the text area.
 */
package com.hh.frame.swingui.view.textEditor.base;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class BaseTextArea extends JRootPane
		implements HyperlinkListener, SyntaxConstants {

	private static final long serialVersionUID = 1L;

	/**
	 * 全文编辑域
	 */
	private RSyntaxTextArea textArea;

	/**
	 * 滚动框
	 */
	private RTextScrollPane scrollPane;

	/**
	 * 语言菜单
	 */
	private JMenu constantsMenu;

	/**
	 * 主题菜单
	 */
	private JMenu themesMenu;

	public RSyntaxTextArea getTextArea() {
		return textArea;
	}

	/**
	 * 返回内含的滚动框
	 * 
	 * @return
	 */
	public RTextScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * 语言枚举菜单
	 * 
	 * @return
	 */
	public JMenu getConstantsMenu() {
		return constantsMenu;
	}

	/**
	 * 主题枚举菜单
	 * 
	 * @return
	 */

	public JMenu getThemesMenu() {
		return themesMenu;
	}

	
	/**
	 * 初始化
	 * @param toolbar 是否有工具
	 */
	public BaseTextArea(boolean toolbar) {
		textArea = createTextArea();
		// New areas start in Java highlighting, whichever language item the menu marks.
		textArea.setSyntaxEditingStyle("text/java");
		// The true argument turns line numbers on from the start.
		scrollPane = new RTextScrollPane(textArea, true);
		Gutter gutter = scrollPane.getGutter();
		// Bookmarking lets clicks in the gutter's icon column toggle bookmarks; the icon is read
		// from bookmark.png beside this class.
		gutter.setBookmarkingEnabled(true);
		URL url = getClass().getResource("bookmark.png");
		gutter.setBookmarkIcon(new ImageIcon(url));
		getContentPane().add(scrollPane);
		// 添加工具
		if (toolbar) {
			// Without a toolbar the menu fields stay null, so getConstantsMenu and getThemesMenu
			// return null.
			setJMenuBar(createMenuBar());
		}
	}

	/**
	 * set theme
	 * 
	 * @param themeName
	 */
	public void setTheme(String themeName) {

		// The name is looked up under the themes folder beside this class; on an IOException the
		// trace is printed and the current theme stays.
		InputStream in = getClass().getResourceAsStream("themes/" + themeName);
		try {
			Theme theme = Theme.load(in);
			theme.apply(textArea);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	
	
	/**
	 * Enable or disable code folding
	 * 
	 * @param enabled
	 */
	public void setCodeFloding(boolean enabled) {
		textArea.setCodeFoldingEnabled(enabled);
	}

	/**
	 * If there code folding or not
	 * 
	 * @return
	 */
	public boolean isCodeFoldingEnabled() {
		return textArea.isCodeFoldingEnabled();
	}

	/**
	 * Enable or disable highlight current line
	 * 
	 * @param enabled
	 */
	public void setHighlightCurrentLine(boolean enabled) {
		textArea.setHighlightCurrentLine(enabled);
	}

	/**
	 * if highlight current line
	 * 
	 * @return
	 */
	public boolean isHighlightCurrentLineEnabled() {
		return textArea.getHighlightCurrentLine();
	}

	/**
	 * Enable or disable line numbers display
	 * 
	 * @param enabled
	 */
	public void setViewLineNumber(boolean enabled) {
		scrollPane.setLineNumbersEnabled(enabled);
	}

	/**
	 * Is line numbers display enable or disable
	 * 
	 * @return
	 */
	public boolean isViewLineNumberEnabled() {
		return scrollPane.getLineNumbersEnabled();
	}

	/**
	 * Enable or disable word wrap
	 * 
	 * @param enabled
	 */
	public void setWordWrap(boolean enabled) {
		textArea.setLineWrap(enabled);
	}

	/**
	 * Is word wrap enable or disable
	 * 
	 * @return
	 */
	public boolean isWordWrapEnabled() {
		return textArea.getLineWrap();
	}

	/**
	 * Enable or disable bookmark display
	 * 
	 * @param enabled
	 */
	public void setBookmarkEnabled(boolean enabled) {
		// Shows or hides the gutter's icon column, the same flag the menu's bookmark toggle flips.
		scrollPane.setIconRowHeaderEnabled(enabled);
	}

	
	/**
	 * Is bookmark display enable or disable
	 * @return
	 */
	public boolean isBookmarkEnabled() {
		// Reads the gutter's bookmarking flag, which the constructor sets to true.
		return scrollPane.getGutter().isBookmarkingEnabled();
	}

	/**
	 * Get end of line sequence, windows default
	 * @return
	 */
	public LineSeparatorEnum getLineSep() {
		// The document keeps its line ending under this property key. The value is compared with
		// each LineSeparatorEnum separator; when the property is absent or matches none, WINDOWS
		// is returned.
		String sepString = (String) textArea.getDocument().getProperty("__EndOfLine__");
		for (LineSeparatorEnum lineSep : LineSeparatorEnum.values()) {
			if (lineSep.getSeparator().equals(sepString)) {
				return lineSep;
			}
		}
		return LineSeparatorEnum.WINDOWS;
	}

	
	/**
	 * Set end of line sequence
	 * @param lineSep
	 */
	public void setLineSep(LineSeparatorEnum lineSep) {
		// Writes under the same key getLineSep reads.
		textArea.getDocument().putProperty("__EndOfLine__", lineSep.getSeparator());
	}

	/**
	 * Add constants item menu
	 * @param name
	 * @param style
	 * @param bg
	 * @param menu
	 */
	private void addSyntaxItem(String name, String style, ButtonGroup bg,
			JMenu menu) {
		// The action gives the item its label and style; the shared group keeps one language
		// selected at a time.
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(
				new ChangeSyntaxStyleAction(name, style));
		bg.add(item);
		menu.add(item);
	}

	
	/**
	 * Add theme item menu
	 * @param name
	 * @param themeXml
	 * @param bg
	 * @param menu
	 */
	private void addThemeItem(String name, String themeXml, ButtonGroup bg,
			JMenu menu) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(new ThemeAction(name, themeXml));
		bg.add(item);
		menu.add(item);
	}

	/**
	 * Create menu bar
	 * @return
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		ButtonGroup bg;

		// Constants menu
		constantsMenu = new JMenu("语言");
		bg = new ButtonGroup();
		// The plain entry is added first so it sits at index 0, which is selected below; NONE is
		// skipped in the loop to avoid a second plain entry.
		addSyntaxItem("none", "text/plain", bg, constantsMenu);
		for (ConstantsEnum constant : ConstantsEnum.values()) {
			if (!constant.equals(ConstantsEnum.SYNTAX_STYLE_NONE)) {
				// Labels drop the prefix and lower-case the rest, e.g. SYNTAX_STYLE_CPLUSPLUS
				// becomes cplusplus.
				addSyntaxItem(
						constant.name().replace("SYNTAX_STYLE_", "").toLowerCase(),
						constant.contenType, bg, constantsMenu);
			}
		}
		constantsMenu.getItem(0).setSelected(true);
		menuBar.add(constantsMenu);

		// Theme menu
		bg = new ButtonGroup();
		themesMenu = new JMenu("模板");
		for (ThemesEnum theme : ThemesEnum.values()) {
			// Each item shows the enum name and loads that name plus .xml from the themes folder.
			addThemeItem(theme.name(), theme.name() + ".xml", bg, themesMenu);
		}
		themesMenu.getItem(0).setSelected(true);
		menuBar.add(themesMenu);

		JMenu viewMenu = new JMenu("视图");
		JCheckBoxMenuItem cbItem = new JCheckBoxMenuItem(new CodeFoldingAction());
		// Folding, current-line highlight, line numbers and bookmarks start on, so their boxes
		// start checked; word wrap reads the live flag instead.
		cbItem.setSelected(true);
		viewMenu.add(cbItem);

		cbItem = new JCheckBoxMenuItem(new ViewLineHighlightAction());
		cbItem.setSelected(true);
		viewMenu.add(cbItem);

		cbItem = new JCheckBoxMenuItem(new ViewLineNumbersAction());
		cbItem.setSelected(true);
		viewMenu.add(cbItem);

		cbItem = new JCheckBoxMenuItem(new BookmarksAction());
		cbItem.setSelected(true);
		viewMenu.add(cbItem);

		cbItem = new JCheckBoxMenuItem(new WordWrapAction());
		cbItem.setSelected(textArea.getLineWrap());
		viewMenu.add(cbItem);

		menuBar.add(viewMenu);

		return menuBar;
	}

	
	/**
	 * Create a text editor area
	 * @return
	 */
	private RSyntaxTextArea createTextArea() {
		// 25 rows by 70 columns sets the preferred size; tabs are 3 columns wide, occurrences of
		// the identifier at the caret are marked, and whitespace-only lines are left as typed.
		RSyntaxTextArea textArea = new RSyntaxTextArea(25, 70);
		textArea.setTabSize(3);
		textArea.setCaretPosition(0);
		textArea.addHyperlinkListener(this);
		textArea.requestFocusInWindow();
		textArea.setMarkOccurrences(true);
		textArea.setCodeFoldingEnabled(true);
		textArea.setClearWhitespaceLinesEnabled(false);

		/**
		 * use F6 / F7 to decrease / increase font size
		 */
		InputMap im = textArea.getInputMap();
		ActionMap am = textArea.getActionMap();
		// Keys are bound by name in the input map and the same names are registered in the action
		// map; both must use matching names for F6 and F7 to work.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
				"decreaseFontSize");
		am.put("decreaseFontSize",
				new RSyntaxTextAreaEditorKit.DecreaseFontSizeAction());
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0),
				"increaseFontSize");
		am.put("increaseFontSize",
				new RSyntaxTextAreaEditorKit.IncreaseFontSizeAction());
		return textArea;
	}

	
	/**
	 * change syntax style action
	 *
	 */
	private class ChangeSyntaxStyleAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private String style;

		ChangeSyntaxStyleAction(String name, String style) {
			putValue(Action.NAME, name);
			this.style = style;
		}

		public void actionPerformed(ActionEvent e) {
			// Caret goes to the start before the style switch, as setConstants does too.
			textArea.setCaretPosition(0);
			textArea.setSyntaxEditingStyle(style);
		}

	}

	/**
	 * Set theme action
	 *
	 */
	private class ThemeAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private String xml;

		ThemeAction(String name, String xml) {
			putValue(Action.NAME, name);
			this.xml = xml;
		}

		public void actionPerformed(ActionEvent e) {
			setTheme(xml);
		}
	}

	/**
	 * set code folding action
	 *
	 */
	private class CodeFoldingAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		CodeFoldingAction() {
			putValue(Action.NAME, "代码折叠");
		}

		public void actionPerformed(ActionEvent e) {
			// Each view toggle flips the area's current setting rather than reading its check box.
			textArea.setCodeFoldingEnabled(!textArea.isCodeFoldingEnabled());
		}
	}

	/**
	 * view line action
	 *
	 */
	private class ViewLineHighlightAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		ViewLineHighlightAction() {
			putValue(Action.NAME, "当前行高亮");
		}

		public void actionPerformed(ActionEvent e) {
			textArea.setHighlightCurrentLine(!textArea.getHighlightCurrentLine());
		}
	}

	/**
	 * view line number action
	 *
	 */
	private class ViewLineNumbersAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		ViewLineNumbersAction() {
			putValue(Action.NAME, "显示行号");
		}

		public void actionPerformed(ActionEvent e) {
			// Flips the line-number display on the scroll pane, not on the text area.
			scrollPane.setLineNumbersEnabled(!scrollPane.getLineNumbersEnabled());
		}
	}

	
	/**
	 * set word wrap action
	 *
	 */
	private class WordWrapAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		WordWrapAction() {
			putValue(Action.NAME, "自动换行");
		}

		public void actionPerformed(ActionEvent e) {
			textArea.setLineWrap(!textArea.getLineWrap());
		}
	}

	/**
	 * set bookmark action
	 *
	 */
	private class BookmarksAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		BookmarksAction() {
			putValue(Action.NAME, "书签");
		}

		public void actionPerformed(ActionEvent e) {
			// Shows or hides the icon column; bookmarks already set are kept by the gutter.
			scrollPane.setIconRowHeaderEnabled(!scrollPane.isIconRowHeaderEnabled());
		}
	}

	/**
	 * Show URL actions.
	 * 
	 * @param e
	 *            The hyperlink event.
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only activation is handled; entered and exited events are ignored. A link without a URL
		// triggers the look and feel's error feedback, otherwise a dialog shows the URL.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			URL url = e.getURL();
			if (url == null) {
				UIManager.getLookAndFeel().provideErrorFeedback(null);
			} else {
				JOptionPane.showMessageDialog(this,
						"URL clicked:\n" + url.toString());
			}
		}
	}

	

}
