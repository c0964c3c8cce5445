/*
 * Implements a combo box editor that shows a path either as clickable breadcrumb segments or, in
 * edit mode, as one text field. setEditable(false) splits currentPath through the PathInterface
 * into lbList/btnList pairs, with index 0 as the root, and showLabelsBaseOnWidth picks which pairs
 * fit the panel width. Mouse handlers turn a segment click into onUserSelect and an arrow click
 * into a folder popup. Enter in the text field goes to onUserEnter, and focus loss returns to
 * segment mode unless notSwitchEditMode is set. currentPath, currentLabelPos, showLabelPos and the
 * mode flags are state that all handlers share.
 */
package com.hh.frame.swingui.view.urlbar.ui;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.urlbar.UrlInput;
import com.hh.frame.swingui.view.urlbar.base.PathInterface;
import com.hh.frame.swingui.view.util.ImgUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class HComboBoxEditor implements ComboBoxEditor{

    PathInterface pathUtil;
    ImageIcon iconRight;
    ImageIcon iconDown;
    ImageIcon iconLeft;
    TextInput textInput=new TextInput();
    HBarPanel panel;
    LabelInput lbMostLeft=new LabelInput();
    LabelInput lbBlank=new LabelInput();
    LabelInput lbRoot=new LabelInput();
    LabelInput btnRoot=new LabelInput();
    /**
     * Entry i of lbList pairs with entry i of btnList: index 0 is the root label and arrow, and
     * indexes 1 and up are path segments. Both lists only grow, so entries past the current path's
     * segment count are stale and are not shown.
     */
    List<LabelInput> lbList=new ArrayList<LabelInput>();
    List<LabelInput> btnList=new ArrayList<LabelInput>();
    public String currentPath="";
    Color hoverColor1=new Color(245,245,245);    
    Color hoverColor2=new Color(255,240,245);    
    /**
     * While true, a focus loss keeps or restores edit mode instead of returning to segment mode;
     * the popup listener and the Enter handler clear it again.
     */
    boolean notSwitchEditMode=false;
    boolean isRightClick=false;    
    boolean editable=false;
    MyMouseAdapter mouseAdapter=new MyMouseAdapter();
    /**
     * Set to the segment count by setEditable(false), then overwritten by mousePressed with the
     * index of the clicked arrow or label, which pathMenu and showLabelsBaseOnWidth then read.
     */
    int currentLabelPos=0;
    /**
     * Index of the first segment pair shown by showLabelsBaseOnWidth; earlier pairs are hidden
     * behind the root arrow.
     */
    int showLabelPos=0;
    JPopupMenu popupMenu=new JPopupMenu();
    JMenuItem menuCopy;
    JMenuItem menuPaste;
    JMenuItem menuCut;
    JMenuItem menuDelete;
    JMenuItem menuSelect;
    JMenuItem menuEdit;
    JMenuItem menuClean;
    /**
     * Localized items share one listener that dispatches on the event source. The items are not
     * added to popupMenu here; mousePressed fills the menu for each right click. Closing or
     * cancelling the menu clears notSwitchEditMode, so the flag set for the right click lasts only
     * while the menu is open.
     */
    private void initPopupMenu(){
        menuCopy=new JMenuItem(UrlInput.getLang("COPY"));
        menuPaste=new JMenuItem(UrlInput.getLang("PASTE"));
        menuCut=new JMenuItem(UrlInput.getLang("CUT"));
        menuEdit=new JMenuItem(UrlInput.getLang("EDIT"));
        menuDelete=new JMenuItem(UrlInput.getLang("DELETE"));
        menuSelect=new JMenuItem(UrlInput.getLang("SELECT"));
        menuClean=new JMenuItem(UrlInput.getLang("CLEAN"));
        
        JMenuItem[] items={menuCopy,menuPaste,menuCut,menuDelete,menuEdit,menuSelect,menuClean};
        String[] names={"menuCopy","menuPaste","menuCut","menuDelete","menuEdit","menuSelect","menuClean"};
        MyMenuListener listener=new MyMenuListener();
        for(int i=0;i<items.length;i++){
            items[i].addActionListener(listener);
            items[i].setName(names[i]);
        }
        popupMenu.addPopupMenuListener(new PopupMenuListener(){
            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                notSwitchEditMode=false;
            }
            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                notSwitchEditMode=false;
            }
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }            
        });
    }
    
    /**
     * Folder popup for an arrow button; the chosen name is appended to the path of the segment
     * whose arrow was clicked.
     */
    ScrollPopupMenu pathMenu=new ScrollPopupMenu(){
            @Override
            public void onSelect(String menu) {
                // The root arrow lists top-level folders: on Windows the chosen entry is itself
                // the path, elsewhere the separator is prepended to it.
                if(currentLabelPos==0){
                    if(pathUtil.isWin()){
                        currentPath=menu;                        
                    }else{
                        currentPath=pathUtil.getSeparator()+menu;                                               
                    }
                }else{
                    // For example, with segments C:, Users, a and the arrow of Users clicked, the
                    // path is combinePath of C: and Users, plus the separator, plus the chosen
                    // name.
                    String path=getClickedPath(currentLabelPos);
                    currentPath=path+pathUtil.getSeparator()+menu;                
                }
                onUserSelect(currentPath);
                // Rebuilds the segments from the new currentPath.
                setEditable(false);                                          
            }
        @Override
        public void onCancel(){
                        // Restores the right-pointing arrow that mousePressed switched to the down
                        // arrow.
                        btnList.get(currentLabelPos).getComp().setIcon(iconRight);            
        }        
    };
    /**
     * An empty folder list shows no popup. Otherwise the popup opens at the click point, pushed
     * down by half the blank label's height.
     */
    private void showSubfolder(List<String> items,MouseEvent e){        
        if(items.size()>0){
            pathMenu.setList(items);            
            pathMenu.getPopupMenu().show(e.getComponent(), e.getX(), e.getY()+(lbBlank.getHeight()/2));
        }        
    }
    
    /**
     * Builds a left-aligned bar with no gaps: the folder icon first and the blank label as the
     * trailing filler. It registers the shared mouse adapter on every clickable part and creates
     * the index-0 root pair labelled with the computer name. Segments appear only once setItem or
     * setEditable(false) runs.
     */
    public  HComboBoxEditor(PathInterface pathIf){
        this.pathUtil=pathIf;
        this.textInput.getComp().setBorder(null);
        HBarLayout leftBarLayout=new HBarLayout();    
        leftBarLayout.setAlign(AlignEnum.LEFT);
        leftBarLayout.setTopHeight(3);
        leftBarLayout.setDefaultXGap(0);
        this.panel=new HBarPanel(leftBarLayout);
        panel.setBorderColor(Color.LIGHT_GRAY);
        
        panel.add(lbMostLeft);
        panel.setLastHComp(lbBlank);//最后面的空白
        lbBlank.setValue(" ");
                
        
        textInput.getComp().addFocusListener(new MyFocusAdapter());
        iconRight=ImgUtil.readImgIcon(this.getClass(),"imgs/right.png");
        iconDown=ImgUtil.readImgIcon(this.getClass(),"imgs/down.png");
        iconLeft=ImgUtil.readImgIcon(this.getClass(),"imgs/left.png");
        ImageIcon folder=ImgUtil.readImgIcon(this.getClass(),"imgs/folder.png");
        lbMostLeft.getComp().setIcon(folder);
        lbBlank.getComp().addMouseListener(mouseAdapter);
        lbBlank.getComp().setName("lbBlank");
        
        panel.getComp().addMouseListener(mouseAdapter);
        panel.getComp().addComponentListener(new MyComponentAdapter());
        panel.getComp().setName("pathPanel");
        
        textInput.getComp().addKeyListener(new MyKeyAdapter());
        textInput.getComp().addMouseListener(mouseAdapter);
        textInput.getComp().setName("textInput");
        
        lbList.add(lbRoot);//第一个是盘符或网络路径
        btnList.add(btnRoot);
        lbRoot.getComp().addMouseListener(mouseAdapter);
         btnRoot.getComp().addMouseListener(mouseAdapter);
        lbRoot.getComp().setName("lb0");
        btnRoot.getComp().setName("btn0");
        lbRoot.setValue(pathUtil.getComputerName());
        btnRoot.getComp().setIcon(iconRight);
        
        
        initPopupMenu();
    }
    public void setPathUtil(PathInterface pathUtil) {
        this.pathUtil = pathUtil;
    }
    /**
     * Lets the owner keep edit mode while the combo's own button takes focus.
     */
    public void setComboxButtonPressed(boolean yes){
        notSwitchEditMode=yes;
    }
    public boolean isEditable(){
        return editable;
    }
    public abstract boolean onUserEnter(String path);
    public abstract void onUserSelect(String path);
    public abstract void onCleanHistory();

    /**
     * Handles only Enter with non-blank text. A folder the subclass accepts becomes currentPath
     * and the editor returns to segment mode; a rejected folder restores the old path text.
     */
    private class MyKeyAdapter extends KeyAdapter{
        @Override
        public void keyPressed(KeyEvent e){
            try
            {
                if(e.getKeyCode()!=KeyEvent.VK_ENTER){
                    return;
                }
                String input=textInput.getValue().trim();
                if(input.equals("")){
                    return;
                }
                if(pathUtil.isFolder(input)){ 
                    if(onUserEnter(input)){
                        currentPath=input;
                        setEditable(false);    
                    }else{
                        textInput.setValue(currentPath);
                    }
                }else{
                    // The flag is held around the error dialog so the focus loss it causes keeps
                    // edit mode, and focus then returns to the text field.
                    notSwitchEditMode=true;
                    PopPaneUtil.error("找不到“"+input+"”，请检查拼写并重试。");
                    textInput.getComp().requestFocus();
                    notSwitchEditMode=false;
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }
    private class MyMenuListener implements ActionListener{
        @Override
        public void actionPerformed(ActionEvent e) {            
            if(e.getSource()==menuPaste){
                textInput.getComp().paste();
            }else if(e.getSource()==menuCopy){
                textInput.getComp().copy();
            }else if(e.getSource()==menuCut){
                textInput.getComp().cut();
            }else if(e.getSource()==menuEdit){
                setEditable(true);
            }else if(e.getSource()==menuDelete){
                // Deletes the selection by splicing: "abcdef" with selection 2..4 becomes "ab" +
                // "ef" = "abef".
                int start=textInput.getComp().getSelectionStart();
                int end=textInput.getComp().getSelectionEnd();
                String s=textInput.getValue();
                String left=s.substring(0,start)+s.substring(end);
                textInput.getComp().setText(left);
            }else if(e.getSource()==menuSelect){
                textInput.getComp().selectAll();
            }else if(e.getSource()==menuClean){
                onCleanHistory();
            }
        }
    }
    
   private class MyComponentAdapter extends ComponentAdapter{
       
           
        @Override
        public void componentResized(ComponentEvent e) {
            try
            {
                // Not forced, so the bar is rebuilt only when the first visible segment changes.
                showLabelsBaseOnWidth(false);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            super.componentResized(e);
        }
    };
    
    
        
    
    /**
     * Matches by identity against each entry's component and returns -1 when absent.
     */
    private  int getPosInList(Component c,List<LabelInput> ls){
        for(int i=0;i<ls.size();i++){
            if(ls.get(i).getComp()==c){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when the clipboard holds no text or cannot be read; callers also treat "" as
     * nothing to paste.
     */
    public String getStringFromClipboard(){
        Clipboard clipboard =Toolkit.getDefaultToolkit().getSystemClipboard();
        try
        {
            return (String)clipboard.getData(DataFlavor.stringFlavor);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    /**
     * Joins the real values of segments 1 to pos, skipping the root at 0. For pos 2 with segments
     * C:, Users, a, it combines C: and Users.
     */
    private String getClickedPath(int pos){
        if(pos==0)
            return "";
        List<String> ls=new ArrayList<String>();
        for(int i=1;i<=pos;i++){
            ls.add(lbList.get(i).getValue());
        }
        return pathUtil.combinePath(ls);
    }
    private class MyMouseAdapter extends MouseAdapter{
        @Override
        public void mousePressed(MouseEvent e){
            try
            {

                isRightClick=false;
                if(SwingUtilities.isRightMouseButton(e)){
                    //弹出菜单
                    isRightClick=true;
                    popupMenu.removeAll();
                    if(e.getSource()==textInput.getComp()){
                        //粘贴,选取全部
                        notSwitchEditMode=true;//不切换到labelMode
                        String clipboard=getStringFromClipboard();
                        if(textInput.getComp().getSelectedText()==null){
                            if(clipboard!=null && !clipboard.equals("")){
                                popupMenu.add(menuPaste);
                            }
                            popupMenu.add(menuSelect);
                        }else{//剪切、复制，删除
                            popupMenu.add(menuCut);
                            popupMenu.add(menuCopy);
                            if(clipboard!=null && !clipboard.equals("")){
                                popupMenu.add(menuPaste);
                            }
                            popupMenu.add(menuDelete);
                        }
                    }else{
                        // Outside the text field, the menu offers only Edit and Clean history.
                        popupMenu.add(menuEdit);
                        popupMenu.add(menuClean);
                    }
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    return;
                }
                if(e.getSource()==textInput.getComp()){
                    
                }else if(e.getSource()==lbBlank.getComp()){
                    setEditable(true);
                    textInput.getComp().requestFocus();
                }else{
                    currentLabelPos=getPosInList((Component)e.getSource(),btnList);
                
                    if(currentLabelPos<0){
                        currentLabelPos=getPosInList((Component)e.getSource(),lbList);
                        if(currentLabelPos>=0){
                            // The root label selects the bare separator; any other label selects
                            // the path joined up to that segment.
                            if(currentLabelPos==0){
                                currentPath=pathUtil.getSeparator();                            
                            }else if(currentLabelPos>0){
                                currentPath=getClickedPath(currentLabelPos);                            
                            }
                            onUserSelect(currentPath);                        
                        }
                        
                        return;
                    }
                    // Only the clicked arrow points down; all others are reset so a previous open
                    // arrow does not stay down.
                    for(LabelInput l:btnList){
                        l.getComp().setIcon(iconRight);    
                    }                
                    btnList.get(currentLabelPos).getComp().setIcon(iconDown);                
                    if(currentLabelPos==0){
                        showSubfolder(pathUtil.getRootFolders(),e);                    
                    }else if(currentLabelPos>0){
                        String p=getClickedPath(currentLabelPos);                
                        showSubfolder(pathUtil.getSubFolders(p),e);                    
                    }
                }
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        @Override
        public void mouseEntered(MouseEvent e){
            Component c=(Component)e.getSource();
            if(!(c instanceof JLabel)){
                return;
            }
            int pos=getPosInList(c,lbList);
            if(pos<0){
                pos=getPosInList(c,btnList);
                if(pos<0){
                    return;
                }            
            }        
            btnList.get(pos).getComp().setBackground(Color.cyan);
            lbList.get(pos).getComp().setBackground(Color.cyan);
            ((JLabel)c).setBackground(Color.LIGHT_GRAY);
            lbList.get(pos).getComp().setOpaque(true);
            btnList.get(pos).getComp().setOpaque(true);
            lbList.get(pos).getComp().updateUI();
            btnList.get(pos).getComp().updateUI();
        }
        @Override
        public void mouseExited(MouseEvent e){
            Component c=(Component)e.getSource();
            if(!(c instanceof JLabel)){
                return;
            }
            int pos=getPosInList(c,lbList);
            if(pos<0){
                pos=getPosInList(c,btnList);
                if(pos<0){
                    return;
                }            
            }        
            btnList.get(pos).getComp().setBackground(Color.cyan);
            lbList.get(pos).getComp().setBackground(Color.cyan);
            ((JLabel)c).setBackground(Color.LIGHT_GRAY);
            lbList.get(pos).getComp().setOpaque(false);
            btnList.get(pos).getComp().setOpaque(false);
            lbList.get(pos).getComp().updateUI();
            btnList.get(pos).getComp().updateUI();
        }        
    }
    
    /**
     * Returns at once in edit mode, so setEditable must set the flag before calling this. Without
     * force, the bar is left alone when the start index is unchanged. Trace: panel 400 and icon 20
     * give 280; with each pair 100 wide, pairs 3, 2 and 1 leave 180, 80 and then -20, so showing
     * starts at 2. If every pair fits, the start is 0 and the root label is shown as well.
     */
    private void showLabelsBaseOnWidth(boolean force)throws Exception{
        if(isEditable()){
            return;
        }
        //调整路径按钮的显示，不要超出界面
        
        int totalWidth=panel.getComp().getWidth();
        int left=totalWidth-lbMostLeft.getComp().getWidth()-100;
        int i=0;
        for(i=currentLabelPos;i>0;i--){
            left-=btnList.get(i).getComp().getWidth();
            left-=lbList.get(i).getComp().getWidth();
            if(left<=0){
                // The segment that no longer fits is left out; the current one always shows.
                i = Math.min(i + 1, currentLabelPos);
                break;
            }
        }
        if(!force && i==showLabelPos){//可显示的起始位置没变化
            return;
        }
        showLabelPos=i;
        panel.removeAll();
        panel.add(lbMostLeft);
        // When leading pairs are hidden, the root arrow stands in for them with the left-pointing
        // icon, and the root label is not added.
        if(i>0){
            btnRoot.getComp().setIcon(iconLeft);
            panel.add(btnRoot);
        }else{
            btnRoot.getComp().setIcon(iconRight);
        }                   
        for(int j=showLabelPos;j<=currentLabelPos;j++){
            panel.add(lbList.get(j));
            // The last segment gets no arrow when its folder has no subfolders.
            if(j==currentLabelPos && !pathUtil.hasSubFolder(currentPath)){
               break; 
            }
            panel.add(btnList.get(j));
        }                
        panel.setLastHComp(lbBlank);
    }
    /**
     * Segment label whose shown text may differ from its value: an empty segment shows the
     * localized network text but reports File.separator, which getClickedPath then joins.
     */
    private  class PathLabelInput extends LabelInput{
        private String realValue="";
        public  String getValue(){
            return realValue;
        }
        public  void setValue(String value){
            this.realValue=value;
            if(value.equals("")){
                super.setValue(UrlInput.getLang("NETWORK"));
                realValue=File.separator;
            }else{
                super.setValue(value);
            }
        }   
    }
    /**
     * Edit mode shows only the text field. Segment mode splits currentPath into names, sets
     * currentLabelPos to their count, and fills pairs from index 1 so the root stays at 0. It
     * reuses existing pairs and appends new listened-to pairs when the path is longer than any
     * before, then forces a width-based rebuild.
     */
    public  void setEditable(boolean yes){
        this.editable=yes;
        panel.removeAll();
        if(yes){//编辑模式
            panel.setLastHComp(textInput);
        }else{//label模式
            btnRoot.getComp().setIcon(iconRight);
            List<String> names=pathUtil.splitPath(currentPath);
            
           
            currentLabelPos=names.size();//在btnList中的位置
            for(int i=0;i<names.size();i++){
                String name=names.get(i);
                LabelInput lb=null,btn=null;
                int index=i+1;
                if(index>=lbList.size()){
                    lb=new PathLabelInput();
                    btn=new LabelInput();
                    lb.getComp().setName("lb"+index);
                    btn.getComp().setName("btn"+index);
                    lbList.add(lb);
                    btnList.add(btn);
                    lb.getComp().addMouseListener(mouseAdapter);
                    btn.getComp().addMouseListener(mouseAdapter);
                }else{
                    lb=lbList.get(index);
                    btn=btnList.get(index);
                }
                lb.setValue(name);
                btn.getComp().setIcon(iconRight);
            }
            try{
                showLabelsBaseOnWidth(true);
            }catch(Exception e){
                e.printStackTrace();
            }           
        }
    }
    /**
     * Updates the path and the text field only; the displayed mode and segments are not rebuilt.
     */
    public void setValue(String item){
        this.currentPath=item;
        this.textInput.setValue(item);
    }
    private class MyFocusAdapter extends FocusAdapter{
        @Override
        public void focusGained(FocusEvent e) {
            if(isRightClick)
                return;
            textInput.setValue(currentPath);
            textInput.getComp().selectAll();
        }
        @Override
        public void focusLost(FocusEvent e) {
            // With the flag set, focus loss keeps edit mode, switching into it if needed;
            // otherwise the editor returns to segment mode.
            if(notSwitchEditMode){
                if(!editable){
                    setEditable(true);
                }
                return;
            }                
            setEditable(false);
        }
    };

    @Override
    public Component getEditorComponent() {
        return panel.getComp();
    }

    @Override
    public Object getItem() {
        // Reports the path string, not the text being typed.
        return currentPath;
    }

    @Override
    public void removeActionListener(ActionListener l) {
        
    }

    @Override
    public void selectAll() {
        
    }

    @Override
    public void setItem(Object item) {
        if(item!=null){
            this.currentPath=item.toString();
            setEditable(false); 
        }        
    }

    @Override
    public void addActionListener(ActionListener l) {
        
    }
}
