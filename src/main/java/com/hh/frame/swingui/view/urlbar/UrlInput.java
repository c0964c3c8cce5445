/*
 * Provides an editable path bar built on a combo box whose dropdown holds a history of visited
 * folders, with a path interface deciding which paths are folders. Subclasses supply onEnter for
 * typed paths and onSelected for picked ones, and either may return false to refuse the change.
 * Typed input reaches the editor's onUserEnter, picks from the list reach the item listener, and
 * setValue goes through ComboText.setValue. All three share lastValue, which records the accepted
 * path, so each change calls at most one callback. Paths that are not folders bring up an error
 * dialog.
 */
package com.hh.frame.swingui.view.urlbar;

import com.hh.frame.lang.LangMgr;
import com.hh.frame.lang.LangUtil;
import com.hh.frame.swingui.view.abs.AbsInput;
import com.hh.frame.swingui.view.urlbar.base.LocalFilePath;
import com.hh.frame.swingui.view.urlbar.base.PathInterface;
import com.hh.frame.swingui.view.urlbar.ui.ComboBoxRenderer;
import com.hh.frame.swingui.view.urlbar.ui.HComboBoxEditor;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class UrlInput extends AbsInput
{
    /**
     * Key under which this class's language resources are merged in the static block and read back
     * by getLang.
     */
    private static String DOMAIN_NAME = UrlInput.class.getName();

    private ComboText comboText;

    private PathInterface pathUtil;

    /**
     * Last path accepted by a callback or set through setValue; new paths are compared against it
     * so the same path does not trigger onEnter or onSelected again.
     */
    private String lastValue = "";

    public UrlInput()
    {
        pathUtil = new LocalFilePath();
        comboText = new ComboText(pathUtil);
        comp = comboText;
    }

    public UrlInput(PathInterface pathIf)
    {
        pathUtil = pathIf;
        comboText = new ComboText(pathIf);
        comp = comboText;
    }

    /**
     * Swaps the path check used by both the combo's item listener and its editor, without clearing
     * the history already collected.
     */
    public void setPathInterface(PathInterface pathIf)
    {
        pathUtil = pathIf;
        comboText.setPathInterface(pathIf);
    }

    static
    {
        LangMgr.merge(DOMAIN_NAME, LangUtil.loadLangRes(UrlInput.class));
    }

    public static String getLang(String key)
    {
        return LangMgr.getValue(DOMAIN_NAME, key);
    }

    public UrlInput(String id)
    {
        this();
        setId(id);
    }

    /**
     * History entries go through addPathToHistory, so duplicates are skipped, and they are not
     * checked as folders here.
     */
    public void addItem(String... items)
    {
        for (String item : items)
        {
            comboText.addPathToHistory(item);
        }
    }

    public void addItem(Collection<String> items)
    {
        for (String item : items)
        {
            comboText.addPathToHistory(item);
        }
    }

    @Override
    public String getValue()
    {
        return (String) comboText.getSelectedItem();
    }

    @Override
    public void setValue(String value)
    {
        // lastValue is updated before the combo changes, so the item listener sees the path as
        // already current and skips onSelected; a refused path gives the last one back.
        String previous = lastValue;
        lastValue = value;
        comboText.setValue(value);
        if (!value.equals(comboText.getSelectedItem())) {
            lastValue = previous;
        }
    }

    @Override
    public ComboText getComp()
    {
        return (ComboText) comp;
    }

    /**
     * Called when a typed path differs from lastValue; returning false keeps the old path and
     * leaves the history unchanged.
     */
    public abstract boolean onEnter(String input);

    /**
     * Called when a path picked in the list differs from lastValue; returning false puts the
     * selection back on lastValue.
     */
    public abstract boolean onSelected(String input);

    class ComboText extends JComboBox<String>
    {
        HComboBoxEditor editor;

        private PathInterface pi;

        private static final long serialVersionUID = -2935045799213707367L;

        public ComboText(PathInterface pathIf)
        {
            pi = pathIf;
            ComboBoxRenderer renderer = new ComboBoxRenderer();
            setRenderer(renderer);
            setEditable(true);
            // Runs on every selection change, including those made by setSelectedItem inside this
            // class, and acts only on the newly selected item.
            addItemListener(e ->
            {
                try
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        Object selectedItem = getSelectedItem();
                        if (selectedItem == null)
                        {
                            return;
                        }

                        String path = selectedItem.toString();
                        if (pi.isFolder(path))
                        {
                            // A path equal to lastValue was already accepted, so it skips the
                            // callback and only goes to editor.setValue; this also ends the
                            // re-selection made after a refusal.
                            if (!path.equals(lastValue))
                            {
                                if (!onSelected(path))
                                {
                                    // Re-selecting lastValue fires this listener again, but that
                                    // path matches lastValue and so does not call onSelected a
                                    // second time.
                                    setSelectedItem(lastValue);
                                    return;
                                }
                                lastValue = path;
                            }
                            editor.setValue(path);
                        }
                        else
                        {
                            PopPaneUtil.error("找不到“" + path + "”，请检查拼写并重试。");
                            // The missing path is dropped from the history so it cannot be picked
                            // again.
                            removeItem(selectedItem);
                        }
                    }
                }
                catch (Exception e1)
                {
                    PopPaneUtil.error(e1);
                }
            });

            addPopupMenuListener(new PopupMenuListener()
            {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e)
                {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
                {
                    // Closing the popup clears the editor's editable flag, which a click on the
                    // arrow button sets again.
                    editor.setEditable(false);
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e)
                {
                }
            });
            setBorder(new EmptyBorder(0, 0, 0, 0));

            editor = new HComboBoxEditor(pi)
            {
                @Override
                public boolean onUserEnter(String input)
                {
                    // For example, with lastValue /a, typing /b calls onEnter once; lastValue
                    // becomes /b before setSelectedItem, so the item listener then skips
                    // onSelected for /b.
                    if (!input.equals(lastValue))
                    {
                        if (!onEnter(input))
                        {
                            return false;
                        }
                        lastValue = input;
                    }
                    ComboText.this.addPathToHistory(input);
                    ComboText.this.setSelectedItem(input);
                    return true;
                }

                // A pick made in the editor is only added and selected here; the item listener
                // then decides whether onSelected runs.
                @Override
                public void onUserSelect(String input)
                {
                    ComboText.this.addPathToHistory(input);
                    ComboText.this.setSelectedItem(input);
                }

                @Override
                public void onCleanHistory()
                {
                    ComboText.this.cleanHistory();
                }
            };

            setEditor(editor);
            // The arrow button is found among the children that the combo's look and feel created;
            // it reports presses and releases to the editor and turns the editor's editable flag
            // on when clicked.
            Component[] components = getComponents();
            for (Component c : components)
            {
                if (c instanceof JButton)
                {
                    JButton b = (JButton) c;
                    b.addMouseListener(new MyMouseAdapter());
                    b.addActionListener(e ->
                    {
                        if (!editor.isEditable())
                        {
                            editor.setEditable(true);
                        }
                    });
                }
            }
        }

        public void setPathInterface(PathInterface pathIf)
        {
            pi = pathIf;
            editor.setPathUtil(pathIf);
        }

        /**
         * A linear scan with equals keeps each path at most once, in the order of first addition.
         */
        public void addPathToHistory(String path)
        {
            for (int i = 0; i < getItemCount(); i++)
            {
                if (getItemAt(i).equals(path))
                {
                    return;
                }
            }
            this.addItem(path);
        }

        /**
         * After the list is emptied, the editor's current path is added back, so the shown path
         * stays in the list.
         */
        public void cleanHistory()
        {
            removeAllItems();
            this.addItem(editor.currentPath);
        }

        private class MyMouseAdapter extends MouseAdapter
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                editor.setComboxButtonPressed(true);
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                editor.setComboxButtonPressed(false);
            }
        }

        /**
         * Only folders are added and selected; any other value, or a check that throws, brings up
         * an error dialog and leaves the selection as it was.
         */
        public void setValue(String value)
        {
            try
            {
                if (pi.isFolder(value))
                {
                    this.addPathToHistory(value);
                    editor.setValue(value);
                    // onUserSelect selects the path; when this runs from UrlInput.setValue,
                    // lastValue already equals it, so onSelected is not called.
                    editor.onUserSelect(value);
                }
                else
                {
                    PopPaneUtil.error("找不到“" + value + "”，请检查拼写并重试。");
                }
            }
            catch (Exception e1)
            {
                PopPaneUtil.error(e1);
            }
        }

    }

    /**
     * A disabled input cannot be edited and gets a light gray line border; enabling restores
     * editing and an empty border.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        comboText.setEditable(enabled);
        comboText.setBorder(enabled ? BorderFactory.createEmptyBorder() : BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    }

}
