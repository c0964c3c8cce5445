package com.hh.frame.swingui.view.util.font;

import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.io.InputStream;

public class FontUtil {

    /**
     * Shared identity transform, so measurements are in unscaled font units.
     */
    private static AffineTransform atf = new AffineTransform();//仿射变换类。
    /**
     * Antialiasing and fractional metrics are on, so bounds can be fractional before the int cast.
     */
    private static FontRenderContext frc = new FontRenderContext(atf, true, true);
    //设置图形上下文


    /**
     * 获取字符串的高度
     *
     * @param str  字符串
     * @param font 字体
     * @return 高度
     */
    public static int getStringHeight(String str, Font font) {
        // Null or empty strings and a null font measure as 0 instead of throwing.
        if (str == null || str.isEmpty() || font == null) {
            return 0;
        }
        // The cast truncates, e.g. a height of 18.9 becomes 18.
        return (int) font.getStringBounds(str, frc).getHeight();
    }


    /**
     * 获取字符串的宽度
     *
     * @param str  字符串
     * @param font 字体
     * @return 宽度
     */
    public static int getStringWidth(String str, Font font) {
        if (str == null || str.isEmpty() || font == null) {
            return 0;
        }
        return (int) font.getStringBounds(str, frc).getWidth();
    }


    /**
     * 生成一个字体
     *
     * @param style 字体样式
     * @param size  字体大小
     * @return 字体
     */
    public static Font genFont(int style, int size) {
        try (InputStream in = FontUtil.class.getResourceAsStream("simsun.ttc")) {
            // The font file is read from the classpath on every call, so each call parses it
            // again.
            Font f = Font.createFont(Font.TRUETYPE_FONT, in);
            return f.deriveFont(style, size);
        } catch (Exception e) {
            PopPaneUtil.error(e);
            return null;
        }
    }

    /**
     * 生成一个字体
     *
     * @param size 字体大小
     * @return 字体
     */
    public static Font genFont(int size) {
        return genFont(Font.PLAIN, size);
    }


    /**
     * 生成一个默认字体
     *
     * @return 字体
     */
    public static Font genFont() {
        // Default is plain style at size 16.
        return genFont(16);
    }
}
