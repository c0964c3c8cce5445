/*
 * Holds the state of one editor tab: its id, name, text area, code string, theme, backing file
 * with that file's modification time, binary-view flag and unsaved-change flag. Changes to the tab
 * name and the update flag are sent to registered PropertyChangeListeners under the two
 * property-name constants; the other setters fire nothing.
 */
package com.hh.frame.swingui.view.textEditor.base;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

public class TabTextAreaBean {

    public final static String TEXT_CHANGE_PROPERTY = "__textChange";
    public final static String NAME_CHANGE_PROPERTY = "__tabNameChange";

    /**
     * PropertyChangeSupport skips events whose old and new values are equal and non-null, so
     * calling setHasUpdate(true) twice notifies listeners only once.
     */
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    private String tabId;

    private String tabName;

    private BaseTextArea area;

    private String code;

    private long lastModifyTime;

    private boolean hasUpdate;

    private boolean isBinaryView;

    private ThemesEnum themes;

    private  File f;

    public   BaseTextArea getArea() {
        return area;
    }


    public  void setArea(BaseTextArea area) {
        this.area = area;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    /**
     * Pass TEXT_CHANGE_PROPERTY or NAME_CHANGE_PROPERTY to hear only one kind of change.
     */
    public void addPropertyChangeListener(String propertyName,
                                          PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code ;
    }

    public File getF() {
        return f;
    }

    /**
     * Records the file's modification time at the moment it is set, for later comparison. A null
     * file resets it to 0, and File.lastModified also yields 0 for a file that does not exist.
     */
    public void setF(File f) {
        this.f = f;
        if(f==null){
            this.lastModifyTime = 0;
        }else {
            this.lastModifyTime = f.lastModified();
        }

    }

    public void setTabName(String tabName) {
        String oldValue=this.tabName;
        this.tabName = tabName;
        pcs.firePropertyChange(NAME_CHANGE_PROPERTY, oldValue,tabName);
    }

    public  String getTabName() {
        return tabName;
    }

    public   ThemesEnum getThemes() {
        return themes;
    }

    public  void setThemes(ThemesEnum themes) {
        this.themes = themes;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        boolean oldValue = this.hasUpdate;
        this.hasUpdate = hasUpdate;
        pcs.firePropertyChange(TEXT_CHANGE_PROPERTY, oldValue,hasUpdate);
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public boolean isBinaryView() {
        return isBinaryView;
    }

    public void setBinaryView(boolean binaryView) {
        isBinaryView = binaryView;
    }
}
