/*
 * A multi-tab text editor window built on HFrame. The constructor builds menus for files, syntax
 * language, encoding and line separator, search, theme and view options, then a tab pane in which
 * each tab holds a BaseTextArea above a StatusBar. Per-tab state lives in three LinkedHashMaps
 * keyed by tab id. Current-tab lookups index these maps by the tab pane's selected index, so
 * entries must be added and removed in step with the tabs. Opening a file runs openNewFile, then
 * openNewTab, then loadFile, then addDocumentListener. Radio items mirror the current tab's
 * syntax, encoding and separator; view check items apply to every open tab and seed each new one.
 */
package com.hh.frame.swingui.view.textEditor;

import org.mozilla.universalchardet.Constants;
import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.binaryPanel.HBinaryPanel;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.HTabPane;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.hmenu.CheckMenuItem;
import com.hh.frame.swingui.view.hmenu.HMenu;
import com.hh.frame.swingui.view.hmenu.HMenuBar;
import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.hmenu.RadioMenuItem;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.textEditor.base.BaseTextArea;
import com.hh.frame.swingui.view.textEditor.base.ConstantsEnum;
import com.hh.frame.swingui.view.textEditor.base.FindAndReplaceComp;
import com.hh.frame.swingui.view.textEditor.base.LineSeparatorEnum;
import com.hh.frame.swingui.view.textEditor.base.TabTextAreaBean;
import com.hh.frame.swingui.view.textEditor.base.TextAreaUtil;
import com.hh.frame.swingui.view.textEditor.base.ThemesEnum;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang3.StringUtils;

public class HTextEditor extends HFrame  {
	
	/**
	 * Prefix of untitled tab names; getCount parses the number that follows it to pick the next
	 * free one.
	 */
	private static final String DEFAULT_NAME = "new_";
	
	/**
	 * Encoding for new tabs, and the fallback when detection fails or reports US-ASCII; the
	 * encoding items are matched against it upper-cased.
	 */
	private static final String DEFAULT_CODING = "utf-8";
	
	private static final ConstantsEnum DEFAULT_SYNTAX = ConstantsEnum.SYNTAX_STYLE_NONE;
	
	/**
	 * Domain under which getLang looks up localized texts in LangMgr2.
	 */
	private static String DOMAIN_NAME = HTextEditor.class.getName();
	
	/**
	 * Each list holds its menu's radio items in menu order; the menu label is the only key used to
	 * map an item back to its value.
	 */
	private List<RadioMenuItem> themes;
	private List<RadioMenuItem> langs;
	private List<RadioMenuItem> codes;
	private List<RadioMenuItem> separators;
	
	private CheckMenuItem codeFoldItem;
	private CheckMenuItem highLineItem;
	private CheckMenuItem showLineItem;
	private CheckMenuItem autoWrapItem;
	private CheckMenuItem bookmarkItem;
	
	/**
	 * Directory the open and save choosers start in; it is updated after a file is opened or
	 * saved.
	 */
	private File selectFileDir = new File(".");
	
	/**
	 * Keyed by tab id; insertion order must match tab order, because getCurrentTabTextAreaBean and
	 * getCurrentStatusBar index values() by the selected tab position.
	 */
	private LinkedHashMap<String, TabTextAreaBean> textAreaMap = new LinkedHashMap<>();
	private LinkedHashMap<String, LastPanel> lastPanelMap = new LinkedHashMap<>();
	private LinkedHashMap<String, StatusBar> statusBarMap = new LinkedHashMap<>();
	
	
	private HTabPane tabPanel;
	
	static {
		// Loads this class's localized texts once, when the class loads; a failure is reported in
		// an error dialog and the class still loads.
		try {
			LangMgr2.loadMerge(HTextEditor.class);
		} catch (IOException e) {
			PopPaneUtil.error(e);
		}
	}
	
	private String getLang(String key) {
		return LangMgr2.getValue(DOMAIN_NAME, key);
	}
	
	/**
	 * Opens the files named on the command line.
	 */
	public static void main(String[] args) throws Exception {
		HHSwingUi.init();
		HTextEditor editor = new HTextEditor();
		// A missing or oversized file throws out of main before the window is shown.
		for (String arg : args) {
			editor.openNewFile(new File(arg));
		}
		// show adds an untitled tab if no argument opened one.
		editor.show();
	}

	public HTextEditor() {
		
		HPanel panel = new HPanel();
		HMenu fileMenu = new HMenu(getLang("file"));
		// Resets the syntax menu before opening the new tab, so the new tab picks up the default
		// syntax through getSyntax in openNewTab.
		HMenuItem newMenu = new HMenuItem(getLang("create")) {
			
			@Override
			protected void onAction() {
				setSyntaxItem(DEFAULT_SYNTAX);
				openNewTab(System.currentTimeMillis() + "", getDefaultTabName());
				addDocumentListener(getCurrentTabTextAreaBean());
			}
			
		};
		
		
		HMenuItem saveMenu = new HMenuItem(getLang("save")) {
			@Override
			protected void onAction() {
				saveFile(false);
			}
		};
		
		HMenuItem saveAsMenu = new HMenuItem(getLang("saveAs")) {
			
			@Override
			protected void onAction() {
				saveFile(true);
			}
		};
		
		HMenuItem openMenu = new HMenuItem(getLang("open")) {
			@Override
			protected void onAction() {
				// Errors from openNewFile (missing file, over 50 MB, read failure) are shown in a
				// dialog instead of propagating out of the menu action.
				try {
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fileChooser.setMultiSelectionEnabled(false);
					fileChooser.setCurrentDirectory(selectFileDir);
					int result = fileChooser.showOpenDialog(null);
					if (result == JFileChooser.APPROVE_OPTION) {
						File file = fileChooser.getSelectedFile();
						openNewFile(file);
					}
				} catch (Exception e) {
					PopPaneUtil.error(e);
				}
			}
		};
		
		
		newMenu.getComp().setAccelerator(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK));
		openMenu.getComp().setAccelerator(KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK));
		saveMenu.getComp().setAccelerator(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK));
		// Save As uses Ctrl+Alt+S so it does not clash with Ctrl+S for Save.
		saveAsMenu.getComp().setAccelerator(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
		
		fileMenu.addItem(newMenu, openMenu, saveMenu, saveAsMenu);
		
		HMenu langMenu = new HMenu(getLang("language"));
		
		HMenu codeMenu = new HMenu(getLang("code"));
		
		HMenu themeMenu = new HMenu(getLang("theme"));
		
		HMenu viewMenu = new HMenu(getLang("view"));
		
		HMenu searchMenu = new HMenu(getLang("search"));
		
		HMenuItem findMenu = new HMenuItem(getLang("findAndReplace")) {
			@Override
			protected void onAction() {
				TabTextAreaBean bean = getCurrentTabTextAreaBean();
				// Find and replace is refused while the tab shows its hex view, since the text
				// area is not on screen.
				if (bean.isBinaryView()) {
					PopPaneUtil.error(window, "Hex模式下不可用");
					return;
				}
				HDialog dialog = new HDialog(HTextEditor.this, 520, 340) {
					protected void closeEvent() {
						dispose();
					}
				};
				
				// The component works directly on the current tab's RSyntaxTextArea; its exit hook
				// closes the surrounding dialog.
				FindAndReplaceComp comp = new FindAndReplaceComp(getCurrentTabTextAreaBean().getArea().getTextArea()) {
					@Override
					protected void exit() {
						dialog.dispose();
					}
				};
				
				dialog.setRootPanel(comp.getPanel());
				dialog.setWindowTitle(getLang("findAndReplace"));
				dialog.show();
			}
		};
		
		findMenu.getComp().setAccelerator(KeyStroke.getKeyStroke('F', InputEvent.CTRL_MASK));
		
		searchMenu.addItem(findMenu);
		
		
		
		
		// The view check items must exist before any tab is opened, because openNewTab reads their
		// selection state.
		initViewMenuItems();
		addViewMenuItems(viewMenu);
		
		// The list is created before addCodeMenuItems fills it. getCodeMenu upper-cases its
		// argument, so "utf-8" selects the item labelled "UTF-8".
		codes = new ArrayList<>();
		addCodeMenuItems(codeMenu);
		RadioMenuItem codeItem = getCodeMenu(DEFAULT_CODING);
		if (codeItem != null) {
			codeItem.setSelected(true);
		}

		
		// Clicking the encoding menu resyncs its encoding and separator items with the current tab
		// before the items are shown.
		codeMenu.getComp().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e){
            	TabTextAreaBean bean = getCurrentTabTextAreaBean();
            	setCodeItem(bean.getCode());
            	setSepItem(bean.getArea().getLineSep().getType());
            }
		});
		
		codeMenu.addSeparator();
	
		separators = new ArrayList<>();
		addSeparatorMenuItems(codeMenu);
		RadioMenuItem sepItem = getSeparatorMenu(TextAreaUtil.getDefaultLineSeparator());
		if (sepItem != null) {
			sepItem.setSelected(true);
		}
		
		langs = new ArrayList<>();
		addSyntaxItem(langMenu);
		
		// The first syntax item corresponds to the first ConstantsEnum value.
		if (!langs.isEmpty()) {
			langs.get(0).setSelected(true);
		}
		
		// Leaves only the item for getSyntax's result selected, which is the first selected item
		// or the default syntax.
		langMenu.getComp().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e){
            	setSyntaxItem(getSyntax());
            }
		});
		
		themes = new ArrayList<>();
		addThemes(themeMenu);
		// The first theme item is preselected, so getTheme reports it for new tabs.
		if (!themes.isEmpty()) {
			themes.get(0).setSelected(true);
		}
		HMenuBar menuBar = new HMenuBar();
		menuBar.add(fileMenu,langMenu,codeMenu,searchMenu,themeMenu,viewMenu);
		panel.add(menuBar);
		LastPanel last = new LastPanel();
		// initHTabPane must run before tabPanel is used here, because the field is null until
		// then.
		initHTabPane();
		last.set(tabPanel.getComp());
		panel.setLastPanel(last);
		
		setRootPanel(panel);
		setWindowTitle(getLang("textEditor"));
	}
	
	public void openNewFile(File file) throws Exception {
		if (!file.exists()) {
			throw new FileNotFoundException(getLang("fileNotExist") + file.getAbsolutePath());
		}
		// The size limit is 52,428,800 bytes. Both this check and the existence check throw
		// FileNotFoundException with a localized prefix.
		if (file.length() > 1024 * 1024 * 50) {
			throw new FileNotFoundException(getLang("toBigTip") + "," + file.getAbsolutePath());
		}
		// A bare relative name such as "a.txt" has no parent, so the chooser directory is then
		// left unchanged.
		if (file.getParentFile() != null) {
			selectFileDir = file.getParentFile();
		}
		// Returns true only when no tab holds this file; otherwise the existing tab has already
		// been selected.
		if (fileAlreadyOpenedOp(file)) {
			String id = System.currentTimeMillis() + "";
			openNewTab(id, file.getName());
			loadFile(file, id);
			// The listener is attached after loadFile because JTextComponent.read installs a new
			// document; a listener added earlier would sit on the replaced one.
			addDocumentListener(getCurrentTabTextAreaBean());
		}
	}
	
	
	@Override
	public void show() {
		// Guarantees at least one tab when the window appears, so current-tab lookups have
		// something to index.
		if (textAreaMap.isEmpty()) {
			openNewTab(System.currentTimeMillis() + "", getDefaultTabName());
			addDocumentListener(getCurrentTabTextAreaBean());
		}
		super.show();
	}
	
	private void initHTabPane() {
		tabPanel = new HTabPane() {
			@Override
			public void onTabChange(String id) {
				// Ids not in textAreaMap are ignored. The syntax item is derived from the area's
				// actual editing style, not from the menu.
				if (!textAreaMap.containsKey(id)) {
					return;
				}
				String style = textAreaMap.get(id).getArea().getTextArea().getSyntaxEditingStyle();
				setSyntaxItem(TextAreaUtil.toConstantsEnum(style));
				
				// This reads the selected index rather than the id, so it relies on the map order
				// matching the tab order.
				TabTextAreaBean bean = getCurrentTabTextAreaBean();
            	setCodeItem(bean.getCode());
            	setSepItem(bean.getArea().getLineSep().getType());
			}
			
			@Override
			protected boolean onBeforeClose(String id) {
				if (!textAreaMap.containsKey(id)) {
					return true;
				}
				TabTextAreaBean bean = textAreaMap.get(id);
				if (bean.isHasUpdate()) {
					String info = String.format(getLang("saveFile") + "%s", bean.getF() == null ? bean.getTabName() : bean.getF().getAbsolutePath());
					int flag = JOptionPane.showConfirmDialog(getWindow(), info, getLang("closeConfirm"), JOptionPane.YES_NO_CANCEL_OPTION);
					if (flag == JOptionPane.CANCEL_OPTION) {
						return false;
					}
					if (flag == JOptionPane.YES_OPTION) {
						saveFile(bean, false);
					}
				}
				return true;
			}
			
			@Override
			protected void onClose(String id) {
				// All three maps are cleared for the id together, so the maps stay aligned with
				// the remaining tabs.
				if (textAreaMap.containsKey(id)) {
					textAreaMap.remove(id);
					statusBarMap.remove(id);
					lastPanelMap.remove(id);
				}
				// Closing the last tab opens a fresh untitled tab, so a tab is selected whenever
				// the editor window is open.
				if (textAreaMap.isEmpty()) {
					openNewTab(System.currentTimeMillis() + "", getDefaultTabName());
					addDocumentListener(getCurrentTabTextAreaBean());
				}
			}
		};
	}
	
	// Selects the existing tab and returns false when the file is already open
	private boolean fileAlreadyOpenedOp(File f) {
		// Untitled tabs have no file and are skipped. Files are compared by absolute path, so two
		// different relative paths to one file match.
		for (TabTextAreaBean bean : textAreaMap.values()) {
			if (bean.getF() == null) {
				continue;
			}
			if (bean.getF().getAbsolutePath().equals(f.getAbsolutePath())) {
				tabPanel.selectPanel(bean.getTabId());
				statusBarMap.get(bean.getTabId()).refresh();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null when no encoding item has the upper-cased name.
	 */
	private RadioMenuItem getCodeMenu(String code) {
		for (RadioMenuItem codeItem : codes) {
			if (codeItem.getComp().getText().equals(code.toUpperCase())) {
				return codeItem;
			}
		}
		return null;
	}
	
	private RadioMenuItem getSeparatorMenu(LineSeparatorEnum lineSeparatorEnum) {
		for (RadioMenuItem codeItem : separators) {
			if (codeItem.getComp().getText().equals(lineSeparatorEnum.getType())) {
				return codeItem;
			}
		}
		return null;
	}
	
	
	/**
	 * Binds the file to the tab before loading, because the shared loadFile reads the file from
	 * the bean.
	 */
	private void loadFile(File f, String tabId) throws Exception {
		TabTextAreaBean tabTextAreaBean = textAreaMap.get(tabId);
		StatusBar bar = statusBarMap.get(tabId);
		tabTextAreaBean.setF(f);
		loadFile(bar, tabTextAreaBean);
	}
	
	/**
	 * Re-reads the file already bound to the current tab, using the same path as a first load.
	 */
	private void reloadFileForCurrent() throws Exception {
		StatusBar bar = getCurrentStatusBar();
		TabTextAreaBean bean = getCurrentTabTextAreaBean();
		loadFile(bar, bean);
	}
	
	private void loadFile(StatusBar bar, TabTextAreaBean bean) throws Exception {
		File f = bean.getF();
		String code = TextAreaUtil.getFileCode(f);
		// ASCII text decodes identically under UTF-8, so a US-ASCII result is replaced by the
		// default encoding, which the menu also offers.
		if (code == null || code.equals(Constants.CHARSET_US_ASCCI)) {
			code = DEFAULT_CODING;
		}
		bean.setCode(code);
		// The file's time is recorded before reading, so the caret moves of the read do not take
		// the file for changed on disk again.
		bean.setLastModifyTime(f.lastModified());
		// The nested resources close reader, stream and file in reverse order; the catch rethrows
		// unchanged, so callers see the original exception.
		try (FileInputStream fileStream = new FileInputStream(f)) {
			try (InputStreamReader inputReader = new InputStreamReader(fileStream, code)) {
				try (BufferedReader bufferedReader = new BufferedReader(inputReader)) {
					bean.getArea().getTextArea().read(bufferedReader, null);
					bean.getArea().getTextArea().setCaretPosition(0);
					// Clearing the undo history keeps undo from going back to the text that was
					// there before the load.
					bean.getArea().getTextArea().discardAllEdits();
					bean.setF(f);
					// The loaded text is the file's, not an edit.
					bean.setHasUpdate(false);
					// Syntax is chosen from the file name; both the menu and the text area are set
					// to it.
					ConstantsEnum constants = TextAreaUtil.getContantsEnum(bean.getF().getName());
					setSyntaxItem(constants);
					setCodeItem(code);
					bean.getArea().getTextArea().setSyntaxEditingStyle(constants.contenType);
					bar.refresh();
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Saves the tab that is currently selected.
	 */
	private void saveFile(boolean saveAs) {
		saveFile(getCurrentTabTextAreaBean(), saveAs);
	}

	/**
	 * Saves to the tab's file, asking for a target when the tab is untitled or saveAs is set. Text
	 * is written in the tab's encoding. The file's new modification time is recorded so the caret
	 * listener does not report the tab's own write as an outside change.
	 */
	private void saveFile(TabTextAreaBean bean, boolean saveAs) {
		File saveFile = bean.getF();
		if (bean.getF() == null || saveAs) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setCurrentDirectory(selectFileDir);
			// The chooser is prefilled with the tab name, for example "new_1" for an untitled tab.
			fileChooser.setSelectedFile(new File(bean.getTabName()));
			int result = fileChooser.showSaveDialog(null);
			if (result != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = fileChooser.getSelectedFile();
			String name = fileChooser.getName(file);
			// The target is rebuilt from the chooser's current directory and the displayed name of
			// the selected file.
			saveFile = new File(fileChooser.getCurrentDirectory(), name);
			selectFileDir = fileChooser.getCurrentDirectory();
			// Overwriting an existing file needs confirmation; declining aborts the save with the
			// tab unchanged.
			if (saveFile.exists()) {
				if (!PopPaneUtil.confirm(getWindow(), getLang("fileExistReplaceTip"))) {
					return;
				}
			}
			// The tab takes the chosen file's name and is bound to that file only after the target
			// is confirmed.
			bean.setTabName(saveFile.getName());
			bean.setF(saveFile);
		}
		try (FileOutputStream stream = new FileOutputStream(saveFile)) {
			try (OutputStreamWriter writer = new OutputStreamWriter(stream, bean.getCode())) {
				bean.getArea().getTextArea().write(writer);
				
				bean.setLastModifyTime(saveFile.lastModified());
				bean.setHasUpdate(false);
			}
		} catch (IOException e) {
			// Write failures are shown in a dialog; the tab then stays marked as changed.
			PopPaneUtil.error(e);
		}
	}
	
	
	private void initViewMenuItems() {
		// Defaults are code folding on, current-line highlight off, line numbers on, word wrap off
		// and bookmarks off. Each toggle applies to every open tab, and new tabs copy the current
		// state.
		codeFoldItem = new CheckMenuItem(getLang("codefolding")) {
			@Override
			protected void onAction() {
				setCodeFoldingEnabled(isSelected());
			}
		};
		codeFoldItem.setSelected(true);
		
		highLineItem = new CheckMenuItem(getLang("curHighlight")) {
			@Override
			protected void onAction() {
				setCurrentLineHighLight(isSelected());
			}
		};
		highLineItem.setSelected(false);
		
		showLineItem = new CheckMenuItem(getLang("linenumbers")) {
			@Override
			protected void onAction() {
				setShowLineNum(isSelected());
			}
		};
		
		autoWrapItem = new CheckMenuItem(getLang("wordwrap")) {
			@Override
			protected void onAction() {
				setAutoWrap(isSelected());
			}
		};
		
		showLineItem.setSelected(true);
		autoWrapItem.setSelected(false);
		
		bookmarkItem = new CheckMenuItem(getLang("bookmark")) {
			@Override
			protected void onAction() {
				setBookMarkEnable(isSelected());
			}
		};
		bookmarkItem.setSelected(false);
	}
	
	private void addViewMenuItems(HMenu viewMenu) {
		viewMenu.addCheckedItem(codeFoldItem);
		viewMenu.addCheckedItem(highLineItem);
		viewMenu.addCheckedItem(showLineItem);
		viewMenu.addCheckedItem(autoWrapItem);
		viewMenu.addCheckedItem(bookmarkItem);
	}
	
	private void addSeparatorMenuItems(HMenu codeMenu) {
		for (LineSeparatorEnum separator : LineSeparatorEnum.values()) {
			// Each item is labelled with the separator's type string, which getSeparatorMenu and
			// setSepItem match on. Choosing an item changes only the current tab and refreshes its
			// status bar.
			RadioMenuItem radioMenuItem = new RadioMenuItem(separator.getType()) {
				@Override
				protected void onAction() {
					setSepItem(separator.getType());
					getCurrentTabTextAreaBean().getArea().setLineSep(separator);
					getCurrentStatusBar().refresh();
				}
			};
			separators.add(radioMenuItem);
			codeMenu.addRadioItem(radioMenuItem);
		}
	}

	private void addCodeMenuItems(HMenu codeMenu) {
		
		for (String coding : TextAreaUtil.getFileCodings()) {
			// Items are labelled with the upper-cased encoding name.
			RadioMenuItem radioMenuItem = new RadioMenuItem(coding.toUpperCase()) {
				@Override
				protected void onAction() {
					try {
						TabTextAreaBean bean = getCurrentTabTextAreaBean();
						if (bean.isBinaryView()) {
							PopPaneUtil.error(window, "Hex模式下不可设置");
							return;
						}
						setCodeItem(coding);
						// Re-decodes the text: it is encoded with the tab's old encoding and
						// decoded with the new one. Switching from a multi-byte encoding to a
						// single-byte one turns each two-byte character into two characters. Blank
						// text is left as is.
						String text = bean.getArea().getTextArea().getText();
						try {
							if (!StringUtils.isBlank(text)) {
								bean.getArea().getTextArea().setText(new String(text.getBytes(bean.getCode()), coding));
							}
						} catch (Exception e) {
							// Any conversion failure becomes a generic exception shown by the
							// outer catch; the tab keeps its old encoding because setCode is not
							// reached.
							throw new Exception("java.lang.UnsupportedOperationException");
						}
						bean.setCode(coding);
						getCurrentStatusBar().refresh();
					} catch (Exception e) {
						PopPaneUtil.error(window, e);
					}
				}
			};
			codes.add(radioMenuItem);
			codeMenu.addRadioItem(radioMenuItem);
		}
	}
	
	

	
	private void addSyntaxItem(HMenu langMenu) {
		for (ConstantsEnum enu : ConstantsEnum.values()) {
			// Items are labelled with getSyntaxName of the enum name; setSyntaxItem and getSyntax
			// map labels back the same way.
			RadioMenuItem radioMenuItem = new RadioMenuItem(TextAreaUtil.getSyntaxName(enu.name())) {
				@Override
				protected void onAction() {
					TabTextAreaBean bean = getCurrentTabTextAreaBean();
					// Syntax cannot be changed while the tab shows its hex view.
					if (bean.isBinaryView()) {
						PopPaneUtil.error(window, "Hex模式下不可设置");
						return;
					}
					setSyntaxItem(enu);
					bean.getArea().getTextArea().setSyntaxEditingStyle(enu.contenType);
				}
			};
			langs.add(radioMenuItem);
			langMenu.addRadioItem(radioMenuItem);
			
		}
	}
	
	/**
	 * Selects the one item whose label matches the syntax and clears all others.
	 */
	private void setSyntaxItem(ConstantsEnum enu) {
		for (RadioMenuItem radioMenuItem : langs) {
			if (radioMenuItem.getComp().getText().equals(TextAreaUtil.getSyntaxName(enu.name()))) {
				radioMenuItem.setSelected(true);
			} else {
				radioMenuItem.setSelected(false);
			}
		}
	}
	
	/**
	 * Labels are upper-case, so the code is upper-cased before comparing; every other item is
	 * cleared.
	 */
	private void setCodeItem(String code) {
		for (RadioMenuItem item : codes) {
			if (!item.getComp().getText().equals(code.toUpperCase())) {
				item.setSelected(false);
				continue;
			}
			item.setSelected(true);
		}
	}
	/**
	 * Selects the item whose label equals the separator type exactly and clears the rest.
	 */
	private void setSepItem(String sep) {
		for (RadioMenuItem item : separators) {
			if (!item.getComp().getText().equals(sep)) {
				item.setSelected(false);
				continue;
			}
			item.setSelected(true);
		}
	}
	
	

	private void addThemes(HMenu themeMenu) {
		
		for (ThemesEnum theme : ThemesEnum.values()) {
			// Theme items use the enum name as the label, which getTheme relies on for
			// ThemesEnum.valueOf.
			RadioMenuItem radioMenuItem = new RadioMenuItem(theme.name()) {
				@Override
				protected void onAction() {
					// Only the matching item triggers setTheme, so the theme is applied once to
					// all open tabs.
					for (RadioMenuItem item : themes) {
						if (!item.getComp().getText().equals(theme.name())) {
							item.setSelected(false);
							continue;
						}
						
						setTheme(theme);
						item.setSelected(true);
					}
				}
			};
			themes.add(radioMenuItem);
			themeMenu.addRadioItem(radioMenuItem);
			
		}
	}
	
	/**
	 * Returns the first selected theme, or default_none when none is selected.
	 */
	private ThemesEnum getTheme() {
    	for (RadioMenuItem theme : themes) {
			if (theme.isSelected()) {
				return ThemesEnum.valueOf(theme.getComp().getText());
			}
		}
    	return ThemesEnum.default_none;
	}
	
	/**
	 * Maps the selected label back to a ConstantsEnum by recomputing each enum's display name.
	 * With nothing selected or no match, it returns the default syntax.
	 */
	private ConstantsEnum getSyntax() {
		for (RadioMenuItem radioMenuItem : langs) {
			if (radioMenuItem.isSelected()) {
				for (ConstantsEnum ce : ConstantsEnum.values()) {
					if (TextAreaUtil.getSyntaxName(ce.name()).equals(radioMenuItem.getComp().getText())) {
						return ce;
					}
				}
			}
		}
		return DEFAULT_SYNTAX;
	}
	

	private void setTheme(ThemesEnum theme){
		for (TabTextAreaBean bean : textAreaMap.values()) {
			// Theme resources are named after the enum constant with ".xml" appended.
			bean.getArea().setTheme(theme.name() + ".xml");
		}
	}
	
	private void setShowLineNum(boolean enabled){
		for (TabTextAreaBean bean : textAreaMap.values()) {
			bean.getArea().setViewLineNumber(enabled);
		}
	}
	
	private void setAutoWrap(boolean enabled) {
		for (TabTextAreaBean bean : textAreaMap.values()) {
			bean.getArea().setWordWrap(enabled);
		}
	}
	
	private void setCodeFoldingEnabled(boolean isFold) {
		for (TabTextAreaBean bean : textAreaMap.values()) {
			bean.getArea().setCodeFloding(isFold);
		}
	}
	
	private void setCurrentLineHighLight(boolean highlight) {
		for (TabTextAreaBean bean : textAreaMap.values()) {
			bean.getArea().setHighlightCurrentLine(highlight);
		}
	}
	
	private void setBookMarkEnable(boolean enabled) {
		for (TabTextAreaBean bean : textAreaMap.values()) {
			bean.getArea().setBookmarkEnabled(enabled);
		}
	}
	
	
	private TabTextAreaBean getCurrentTabTextAreaBean(){
		// The position of the selected tab is used as an index into the map's insertion-ordered
		// values.
		int index = ((JTabbedPane)tabPanel.getComp()).getSelectedIndex();
		return (TabTextAreaBean) textAreaMap.values().toArray()[index];
	}
	
	private StatusBar getCurrentStatusBar() {
		int index = ((JTabbedPane)tabPanel.getComp()).getSelectedIndex();
		return (StatusBar) statusBarMap.values().toArray()[index];
	}
	
	/**
	 * Creates a text area configured from the current theme, view items and selected syntax, then
	 * registers its bean before openNewPanel adds the tab, so the tab-change handler finds the id.
	 */
	private void openNewTab(String id, String name) {
		BaseTextArea textArea = new BaseTextArea(false);
		
		textArea.setTheme(getTheme().name() + ".xml");
		textArea.setHighlightCurrentLine(highLineItem.isSelected());
		textArea.setCodeFloding(codeFoldItem.isSelected());
		textArea.setWordWrap(autoWrapItem.isSelected());
		textArea.setBookmarkEnabled(bookmarkItem.isSelected());
		textArea.setViewLineNumber(showLineItem.isSelected());
		textArea.getTextArea().setSyntaxEditingStyle(getSyntax().contenType);
		
		TabTextAreaBean textAreaBean = new TabTextAreaBean();
		textAreaBean.setArea(textArea);
		textAreaBean.setCode(DEFAULT_CODING);
		textAreaBean.setTabName(name);
		textAreaBean.setTabId(id);
		textAreaMap.put(id, textAreaBean);
		
		// Runs on every caret move of a file-backed tab and checks the file on disk. If the file
		// was deleted, the user keeps the text as an unsaved untitled tab or closes the tab. If
		// its modification time differs from the recorded one, the user may reload it.
		textArea.getTextArea().addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				if (textAreaBean.getF() != null) {
					if (!textAreaBean.getF().exists()) {
						if (PopPaneUtil.confirm(getWindow(), String.format(getLang("keepTip"), textAreaBean.getF().getAbsoluteFile()))) {
							textAreaBean.setF(null);
							textAreaBean.setHasUpdate(true);
						} else {
							tabPanel.closeTabPanel(textAreaBean.getTabId());
						}
					} else if (textAreaBean.getLastModifyTime() != textAreaBean.getF().lastModified()) {
						// Declining leaves the recorded time unchanged, so the same prompt returns
						// on the next caret move.
						if (PopPaneUtil.confirm(getWindow(), getLang("reloadTip"))) {
							try {
								reloadFileForCurrent();
							} catch (Exception e1) {
								PopPaneUtil.error(e1);
							}
						}
					}
				}
			}
			
		});
		
		textAreaBean.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Keeps the tab title in sync with the bean: a "*" prefix marks unsaved text, and
				// a rename is ignored when the old name is null.
				switch (evt.getPropertyName()) {
				case "__tabNameChange":
					if (evt.getOldValue() != null) {
						tabPanel.updateTabName(id, textAreaBean.getTabName());
					}
					break;
				case "__textChange":
					if (evt.getNewValue() != null && Boolean.parseBoolean(evt.getNewValue().toString())) {
						tabPanel.updateTabName(id, "*" + textAreaBean.getTabName());
					} else {
						tabPanel.updateTabName(id, textAreaBean.getTabName());
					}
					break;
				default:
					break;
				}
			}
		});
		
		openNewPanel(textAreaBean);
	}
	
	/**
	 * Wraps the area and its status bar in a LastPanel. Both maps are filled before addPanel so
	 * that they hold the tab's entries when it appears. The new tab is then selected and its
	 * status bar filled.
	 */
	private void openNewPanel(TabTextAreaBean textAreaBean) {
		LastPanel last = new LastPanel();
		last.set(textAreaBean.getArea());
		
		StatusBar statusBar = new StatusBar();
		statusBar.setTabTextAreaBean(textAreaBean);
		
		last.setFoot(statusBar.getComp());
		
		lastPanelMap.put(textAreaBean.getTabId(), last);
		statusBarMap.put(textAreaBean.getTabId(), statusBar);
		
		tabPanel.addPanel(textAreaBean.getTabId(), textAreaBean.getTabName(), last.getComp(), true);
		tabPanel.selectPanel(textAreaBean.getTabId());
		statusBar.refresh();
	}
	
	
	
	/**
	 * Marks the tab as changed on any insert or removal. Attribute-only changes count only when
	 * they span at least one character.
	 */
	private void addDocumentListener(TabTextAreaBean bean) {
		RSyntaxTextArea area = bean.getArea().getTextArea();
		area.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				bean.setHasUpdate(true);
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				bean.setHasUpdate(true);
				
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				if (e.getLength() > 0) {
					bean.setHasUpdate(true);
				}
			}
		});
	}
	
	
	/**
	 * For example, with tabs "new_1" and "new_3" open, getCount returns 4 and the name is "new_4";
	 * with none open, it is "new_1".
	 */
	private String getDefaultTabName() {
		return String.format("%s%s", DEFAULT_NAME, getCount());
	}
	
	private synchronized int getCount() {
		int count = 0;
		for (TabTextAreaBean bean : textAreaMap.values()) {
			// Names whose suffix is not all digits, such as "new_a", are ignored.
			if (bean.getTabName().startsWith(DEFAULT_NAME)) {
				String index = bean.getTabName().replace(DEFAULT_NAME, "");
				if (StringUtils.isNumeric(index)) {
					if (count < Integer.parseInt(index)) {
						count = Integer.parseInt(index);
					}
				}
			}
		}
		return count + 1;
	}
	
	/**
	 * Right-aligned footer showing caret line and column, the tab's encoding and its line
	 * separator, plus a button that switches the tab to a hex view.
	 */
	private class StatusBar extends AbsHComp {
		LabelInput codeLabel = new LabelInput();
		LabelInput rowColLabel = new LabelInput();
		LabelInput separatorLabel = new LabelInput();
		private TabTextAreaBean tabTextAreaBean;
		
		StatusBar() {
			HBarLayout layout = new HBarLayout();
			layout.setAlign(AlignEnum.RIGHT);
			layout.setxGap(10);
			HBarPanel status = new HBarPanel(layout);
			status.add(rowColLabel);
			status.add(codeLabel);
			status.add(separatorLabel);
			
			
			// Replaces the tab content with an HBinaryPanel over the text's bytes and sets the
			// binary-view flag that blocks find, encoding and syntax changes. A back button
			// restores the original panel.
			HButton button = new HButton("") {
				@Override
				protected void onClick() {
					try {
						HBinaryPanel binaryPanel = new HBinaryPanel();
						// The hex view is built from the text encoded with the tab's encoding.
						ByteArrayInputStream stream = new ByteArrayInputStream(tabTextAreaBean.getArea().getTextArea().getText().getBytes(tabTextAreaBean.getCode()));
						tabTextAreaBean.setBinaryView(true);
						binaryPanel.loadBinaryFile(stream);
						LastPanel last = new LastPanel();
						HBarPanel barPanel = new HBarPanel();
						HButton button = new HButton() {
							@Override
							protected void onClick() {
								HPanel panel = new HPanel();
								// The saved LastPanel from lastPanelMap is reused, so the text
								// area and its edits are the same as before the switch.
								panel.setLastPanel(lastPanelMap.get(tabTextAreaBean.getTabId()));
								String name = tabTextAreaBean.getTabName();
								// The title keeps the "*" mark in both views when the tab has
								// unsaved changes.
								if (tabTextAreaBean.isHasUpdate()) {
									name = "*" + name;
								}
								tabPanel.setPanel(tabTextAreaBean.getTabId(), name, panel);
								tabTextAreaBean.setBinaryView(false);
							}
						};
						button.setIcon(TextAreaUtil.getImage("back_16.png"));
						barPanel.add(button);
						HPanel binaryTabPanel = new HPanel();
						last.set(binaryPanel.getComp());
						last.setFoot(barPanel.getComp());
						binaryTabPanel.setLastPanel(last);
						String name = tabTextAreaBean.getTabName();
						if (tabTextAreaBean.isHasUpdate()) {
							name = "*" + name;
						}
						tabPanel.setPanel(tabTextAreaBean.getTabId(),name, binaryTabPanel);
					} catch (Exception e) {
						PopPaneUtil.error(e);
					}
				}
				
			};
			button.setIcon(TextAreaUtil.getImage("hex_16.png"));
			button.setToolTipText("切换到16进制查看模式");
			status.add(button);
			comp = status.getComp();
		}
		
		public void setTabTextAreaBean(TabTextAreaBean tabTextAreaBean) {
			this.tabTextAreaBean = tabTextAreaBean;
			RSyntaxTextArea textArea = this.tabTextAreaBean.getArea().getTextArea();
			textArea.addCaretListener(new CaretListener() {
				@Override
				public void caretUpdate(CaretEvent e) {
					rowColLabel.setValue(textArea.getCaretLineNumber() + 1 + ":" + textArea.getCaretOffsetFromLineStart());
				}
			});
		}
		
		/**
		 * Does nothing until a tab is bound; otherwise it copies the tab's separator type and
		 * encoding into the labels.
		 */
		public void refresh() {
			if (tabTextAreaBean != null) {
				separatorLabel.setValue(tabTextAreaBean.getArea().getLineSep().getType());
				codeLabel.setValue(tabTextAreaBean.getCode());
			}
		}
	}
	
	
}
