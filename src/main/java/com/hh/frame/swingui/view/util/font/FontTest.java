/*
 * Demo that replaces every font default in the Swing UIManager with one font built by FontUtil at
 * size 20, then opens a window whose text area holds digits, Latin letters, CJK characters and
 * symbols to preview it. setUIFont must run before the components are created, because they take
 * their fonts from the defaults at that time.
 */
package com.hh.frame.swingui.view.util.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class FontTest extends JPanel {

    private static final long serialVersionUID = 1L;

    public FontTest() {
        super(new GridBagLayout());
        //创建文本域
        JTextArea textArea = new JTextArea(10, 40);
        //设置文本域
        textArea.setText("" +
                "123456789012345678\r\n" +
                "abcdefghijklmnopqr\r\n" +
                "ABCDEFGHIJKLMNOPQR\r\n" +
                "中华人民共和国万岁\r\n" +
                "=<>/?,`#@$!^&*()-\"");
        add(textArea);
    }

    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("TextDemo");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add contents to the window.
        frame.add(new FontTest());

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * 设置指定字体
     *
     * @param f 字体
     */
    public static void setUIFont(FontUIResource f) {
        // Only values already of type FontUIResource are replaced, so a key such as Label.font is
        // swapped while colors and borders stay as they were.
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                UIManager.put(key, f);
            }
        }
    }

    public static void main(String[] args) throws FontFormatException, IOException {
        Font font = FontUtil.genFont(20);
        // Runs on the main thread before invokeLater queues the window's creation, so the new
        // defaults are in place when the text area is built.
        setUIFont(new FontUIResource(font));
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
