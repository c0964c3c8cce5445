/*
 * Static helpers that read from and write to the system clipboard in several formats. Each put
 * method wraps its data in a Transferable that offers only the flavors listed here. Each get
 * method reads the current contents and pulls one flavor from them. getSupportType maps the
 * flavors on offer to ContentType values, and getFlavor finds RTF by MIME subtype. Every method
 * fetches the clipboard contents again, so results reflect the clipboard at the moment of the
 * call.
 */
package com.hh.frame.swingui.view.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

public class ClipboardUtil {

    /**
     * getSupportType never adds UNKNOWN, so isSupport(UNKNOWN) is always false.
     */
    public enum ContentType{
        IMAGE,
        RTF,
        STRING,
        HTML,
        FILE_LIST,
        UNKNOWN
    }
    
    private static final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    public static void putText(String text){
        Transferable trans = new StringSelection(text);
        // A null owner means no lost-ownership callback when another program replaces the
        // contents.
        clipboard.setContents(trans, null);
    }

    
    public static String getText() throws IOException, UnsupportedFlavorException{
        Transferable trans = clipboard.getContents(null);
        // Throws UnsupportedFlavorException when the current contents offer no plain-text flavor.
        Object obj = trans.getTransferData(DataFlavor.stringFlavor);
        
        return obj.toString();
    }
    
    public static void putRtf(byte[] bytes) throws Exception{
        Transferable trans = new Transferable(){
            final DataFlavor flavor = new DataFlavor("text/rtf");
            // Parsed once, when the Transferable is built. An RTF parse failure therefore escapes
            // putRtf before setContents runs, and the clipboard is left unchanged.
            String text = rtfIo2Str(bytes);

            @Override
            public DataFlavor[] getTransferDataFlavors() {
            	// A plain-text flavor is offered only when the RTF holds visible text, so an empty
            	// or newline-only RTF pastes as RTF alone.
            	if(text.equals("") || text.equals("\n")){
            		return new DataFlavor[]{flavor};
            	}
                return new DataFlavor[]{flavor, DataFlavor.stringFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                for (DataFlavor fla : getTransferDataFlavors()) {
                    if (fla.equals(flavor))
                        return true;
                }
                return false;
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                if(flavor.equals(DataFlavor.stringFlavor)){
                	return text;
                }else{
                	// A fresh stream on each request lets repeated reads start again from byte 0.
                	// The MIME-only DataFlavor above defaults to an InputStream representation,
                	// which matches this.
                	return new ByteArrayInputStream(bytes);
                }
            }
        };
        clipboard.setContents(trans, null);
    }
    
    public static Reader getRtf() throws IOException, UnsupportedFlavorException {
        Transferable trans = clipboard.getContents(null);
        // Takes the first offered flavor whose subtype is "rtf". getReaderForText then decodes the
        // data using that flavor's charset.
        DataFlavor flavor = getFlavor("rtf");
        if (flavor == null) {
            throw new UnsupportedFlavorException(null);
        }
        return flavor.getReaderForText(trans);
    }

    public static void putHtml(String html){
        Transferable trans = new Transferable(){
            // Only the HTML flavor is offered, so targets that ask for plain text see nothing to
            // paste.
            private final DataFlavor flavor = DataFlavor.allHtmlFlavor;

            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{ flavor };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return this.flavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (isDataFlavorSupported(flavor)) {
                    return html;
                }else{
                    throw new UnsupportedFlavorException(flavor);
                }
            }
        };
        clipboard.setContents(trans, null);
    }

    public static String getHtml() throws IOException, UnsupportedFlavorException{
        Transferable cc = clipboard.getContents(null);

        Object obj = cc.getTransferData(DataFlavor.allHtmlFlavor);
        String html = obj.toString();

        // Drops anything in front of the first "<html". For example, "abc<html>x" becomes
        // "<html>x". The match is case-sensitive, so "<HTML" is left as it is.
        if (html.contains("<html")) {
            html = html.substring(html.indexOf("<html"));
        }
        return html;
    }
    
    public static List<File> getFileList() throws IOException, UnsupportedFlavorException{
        Transferable cc = clipboard.getContents(null);
        
        // Returns null, not an empty list, when no file-list flavor is offered.
        List<File> files = null;
        if (cc.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            List<?> fs =(List<?>) cc.getTransferData(DataFlavor.javaFileListFlavor);
            files = new ArrayList<>();
            for (Object o : fs) {
                files.add((File) o);
            }
        }
        return files;
    }
    
    public static void putFileList(List<File> fileList){
        Transferable trans = new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.javaFileListFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (isDataFlavorSupported(flavor)) {
                    return fileList;
                }else{
                    throw new UnsupportedFlavorException(flavor);
                }
            }
        };

        clipboard.setContents(trans, null);
    }

    public static Image getImage() throws Exception {
        Transferable cc = clipboard.getContents(null);
        if (cc.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            return (Image) cc.getTransferData(DataFlavor.imageFlavor);
        }else{
            // Returns null when no image is offered, instead of throwing.
            return null;
        }
    }

    public static void putImage(Image image){
        Transferable trans = new Transferable(){
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{ DataFlavor.imageFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.imageFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (isDataFlavorSupported(flavor)) {
                    return image;
                }else{
                    throw new UnsupportedFlavorException(flavor);
                }
            }
        };
        clipboard.setContents(trans, null);
    }

    public static boolean isEmpty(){
        Transferable cc = clipboard.getContents(null);
        // Contents installed by clear() report null flavors, which this method counts as empty.
        return ( cc==null || cc.getTransferDataFlavors() == null || cc.getTransferDataFlavors().length == 0 );
    }
    
    public static void clear(){
        // Replaces the contents with a Transferable that has no flavors and refuses every data
        // request.
        Transferable trans = new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return null;
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return false;
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                throw new UnsupportedFlavorException(flavor);
            }
        };
        clipboard.setContents(trans,null);
    }

    public static boolean isSupport(ContentType type){
        return getSupportType().contains(type);
    }
    
    public static List<ContentType> getSupportType(){
        // Types are added in a fixed order: RTF, HTML, STRING, FILE_LIST, IMAGE.
        List<ContentType> list = new ArrayList<ContentType>();
        Transferable trans = clipboard.getContents(null);
        if(getFlavor("rtf") != null){
            list.add(ContentType.RTF);
        }
        if(trans.isDataFlavorSupported(DataFlavor.allHtmlFlavor)){
            list.add(ContentType.HTML);
        }
        if(trans.isDataFlavorSupported(DataFlavor.stringFlavor)){
            list.add(ContentType.STRING);
        }
        if(trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
            list.add(ContentType.FILE_LIST);
        }
        if(trans.isDataFlavorSupported(DataFlavor.imageFlavor)){
            list.add(ContentType.IMAGE);
        }
        return list;
    }
    
    
    private static DataFlavor getFlavor(String subType){
        Transferable trans = clipboard.getContents(null);
        DataFlavor[] dataList = trans.getTransferDataFlavors();
        if (dataList != null) {
            for (DataFlavor data : dataList) {
                // Exact match on the subtype, returning the first hit. Returns null when the
                // contents list no flavors.
                if (data.getSubType().equals(subType)) {
                    return data;
                }
            }
        }
        return null;
    }
    
    private static String rtfIo2Str(byte[] bytes) throws Exception{
    	try(InputStream stream = new ByteArrayInputStream(bytes)){
    		RTFEditorKit rtfParser = new RTFEditorKit();
        	Document document = rtfParser.createDefaultDocument();
            rtfParser.read(stream, document, 0);
    		String text = document.getText(0, document.getLength());
    		// Round-trips the text through ISO8859_1 bytes, so each char below 256 becomes one
    		// byte, and then decodes those bytes as GBK.
    		String str = new String(text.getBytes("ISO8859_1"),"gbk");
    		// Deletes every run of two capital letters followed by eight digits and two single
    		// digits in parentheses. For example, "AB(12345678,1,2)" is removed.
    		str = str.replaceAll("[A-Z]{2}\\(\\d{8},\\d,\\d\\)", "");
            return str;
    	}
    }
    
    public static Transferable getContent(){
        return clipboard.getContents(null);
    }
}
