/*
 * Wraps a BaseTextArea as an AbsHComp component and exposes text loading, syntax and theme choice,
 * editability and bookmark queries. The constructor builds the area, stores it in the inherited
 * comp field, applies read-only defaults and wires the bookmark column so presses reach
 * bookmarksAction. setTheme and setConstants mark the matching toolbar radio item when a toolbar
 * exists, then apply the change to the area.
 */
package com.hh.frame.swingui.view.textEditor;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.textEditor.base.BaseTextArea;
import com.hh.frame.swingui.view.textEditor.base.ConstantsEnum;
import com.hh.frame.swingui.view.textEditor.base.TextAreaUtil;
import com.hh.frame.swingui.view.textEditor.base.ThemesEnum;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.GutterIconInfo;
import org.fife.ui.rtextarea.IconRowHeader;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.text.BadLocationException;

public class HTextArea extends AbsHComp {

	/**
	 * 文本类
	 */
	private BaseTextArea area;

	/**
	 * 工具是否可见
	 */
	public boolean toolbar;

	/**
	 * 文本是否可编辑
	 */
	public boolean editable;

	public HTextArea(boolean toolbar, boolean editable) {
		this.toolbar = toolbar;
		this.editable = editable;
		area = new BaseTextArea(toolbar);
		area.getTextArea().setEditable(editable);
		comp = area;
		// A read-only area starts with no current-line highlight and a hidden bookmark column; the
		// column is still wired below, so showing it later keeps the hook working.
		if (!editable) {
			setHighlightCurrentLine(false);
			showBookMask(false);
		}
		// 点击书签栏切换书签
		final Gutter gutter = area.getScrollPane().getGutter();
		// The icon column toggles the bookmark on press itself; this listener, added after it,
		// then calls the hook. The column is among the gutter's children only while shown.
		boolean shown = gutter.isIconRowHeaderEnabled();
		// The column is shown briefly so the loop can find it, and the earlier state is restored
		// afterwards; the listener stays attached while the column is hidden.
		gutter.setIconRowHeaderEnabled(true);
		for (Component c : gutter.getComponents()) {
			if (c instanceof IconRowHeader) {
				c.addMouseListener(new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						bookmarksAction();
					}
				});
			}
		}
		gutter.setIconRowHeaderEnabled(shown);
	}

	/**
	 * 点击书签栏后的操作，子类需要时重写
	 */
	protected void bookmarksAction() {

	}

	/**
	 * 返回文本类
	 * 
	 * @return
	 */
	public BaseTextArea getArea() {
		return area;
	}

	/**
	 * 设置主题样式
	 * 
	 * @param theme
	 */
	public void setTheme(ThemesEnum theme) {
		// Only a toolbar has a themes menu; without one, the theme is just applied. Items are
		// matched on theme.toString(), and selecting one in its button group clears the others.
		if (toolbar) {
			// 选中工具条中的主题名
			for (int i = 0; i < area.getThemesMenu().getItemCount(); i++) {
				JMenuItem item = area.getThemesMenu().getItem(i);
				if (item.getText().equals(theme.toString())) {
					item.setSelected(true);
				}
			}
		}
		area.setTheme(theme.toString() + ".xml");
	}

	// 设置常量样式
	public void setConstants(ConstantsEnum constants) {
		if (toolbar) {
			// 选中工具条中的语法名
			for (int i = 0; i < area.getConstantsMenu().getItemCount(); i++) {
				JMenuItem item = area.getConstantsMenu().getItem(i);
				if (item.getText().equals(TextAreaUtil.getSyntaxName(constants.name()))) {
					item.setSelected(true);
				}
			}
		}
		// 语法改变
		area.getTextArea().setCaretPosition(0);
		// The caret goes to the start right before the style changes, as the menu's syntax action
		// also does.
		area.getTextArea().setSyntaxEditingStyle(constants.contenType);
	}

	/**
	 * 赋值
	 * 
	 * @param text
	 */
	public void setText(String text) {
		area.getTextArea().setText(text);
	}

	/**
	 * 添加
	 * 
	 * @param text
	 */
	public void appendText(String text) {
		area.getTextArea().append(text);

	}

	/**
	 * 赋值
	 * 
	 * @param in
	 */
	public void read(Reader in) {
		// The reader is closed when the block exits. Runtime exceptions propagate; any other
		// failure, such as an IOException, replaces the content with placeholder text. After a
		// successful read the undo history is cleared, so undo cannot bring back the earlier
		// content.
		try (in) {
			area.getTextArea().read(in, null);
			area.getTextArea().setCaretPosition(0);
			area.getTextArea().discardAllEdits();
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			area.getTextArea().setText("Type here to see syntax highlighting");
		}
	}

	/**
	 * 返回所有的标记行
	 * 
	 * @return
	 */
	public List<Integer> getbookmaskLines() {
		List<Integer> lines = new ArrayList<>();
		for (GutterIconInfo info : area.getScrollPane().getGutter().getBookmarks()) {
			try {
				// Offsets become 1-based lines: an offset on the third line gives index 2, stored
				// as 3. An offset the document rejects is printed and skipped, so the list can be
				// shorter than the bookmark count.
				lines.add(area.getTextArea().getLineOfOffset(info.getMarkedOffset()) + 1);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		return lines;
	}

	
	/**
	 * 显示书签栏
	 * @param show
	 */
	public void showBookMask(boolean show) {
		area.getScrollPane().setIconRowHeaderEnabled(show);
	}
	
	
	public void setHighlightCurrentLine(boolean highlight) {
		area.getTextArea().setHighlightCurrentLine(highlight);
	}
	
	/**
	 * 文本是否可编辑
	 * @return
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * 设置是否可编辑
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		// Field and text area are updated together so isEditable matches the area.
		this.editable = editable;
		area.getTextArea().setEditable(editable);
	}
}
