/*
 * Shows an image centred on a gray panel and lets the user edit it with a toolbar of icon labels:
 * mosaic over a dragged rectangle, freehand blue strokes, and typed black text. The toolbar labels
 * set the shared editMode, and the panel's mouse listener reads it to decide what a press, drag or
 * release does. Each committed edit builds a new BufferedImage, pushes the previous one onto
 * undoStack and repaints, and undo pops it back. reset swaps in a new image and file name and
 * clears the history, and the save label writes the current image in the format of the loaded
 * file's extension.
 */
package com.hh.frame.swingui.view.imagePanel;

import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FilenameUtils;

public abstract class ImageEditor {
    /**
     * Called when the browser label is pressed; subclasses decide what that mode does.
     */
    abstract public void onBrowserMode();

    /**
     * Drops all undo history, so edits made to the previous image cannot be restored onto the new
     * one; editMode is left as it was.
     */
    public void reset(BufferedImage img, String file) {
        undoStack.clear();
        lbUndo.setEnabled(false);
        currentImage = img;
        imageFile=file;
        imagePanel.repaint();
    }

    /**
     * 编辑模式
     */
    enum EditMode {
        NONE,//不是编辑状态
        MOSAIC,//马赛克范围选择
        DRAW,//画笔
        TEXT,//文本输入
    }

    private JPanel imagePanel;
    private JPanel toolBarPanel;
    private BufferedImage currentImage;

    public JPanel getImagePanel() {
        return imagePanel;
    }

    public JPanel getToolPanel() {
        return toolBarPanel;
    }

    /**
     * Computes the top-left offset that centres the image in the panel, e.g. a panel 800 wide and
     * an image 600 wide give x = 400 - 300 = 100; an image larger than the panel gives a negative
     * offset. Mouse positions are in panel coordinates, and every conversion to image coordinates
     * subtracts these x and y.
     */
    private void updateXY() {
        x = imagePanel.getWidth() / 2 - currentImage.getWidth() / 2;
        y = imagePanel.getHeight() / 2 - currentImage.getHeight() / 2;
    }

    private JLabel lbDraw = new JLabel(getImage("draw.png"));
    private JLabel lbText = new JLabel(getImage("text.png"));
    private JLabel lbMosaic = new JLabel(getImage("mosaic.png"));
    private JLabel lbUndo = new JLabel(getImage("undo.png"));
    private JLabel lbSave = new JLabel(getImage("save.png"));
    private JLabel lbBrowser = new JLabel(getImage("browser.png"));
    /**
     * The order of this array is the left-to-right order of the toolbar.
     */
    private JLabel[] lbs = new JLabel[]{lbDraw, lbText, lbMosaic, lbUndo, lbSave, lbBrowser};
    /**
     * Panel position of the image's top-left corner, refreshed on every paint.
     */
    private int x, y;
    private String imageFile;
    /**
     * Corners of the mosaic selection in panel coordinates; either may be null until a press and a
     * drag have both happened.
     */
    private Point startPoint;
    private Point endPoint;
    private EditMode editMode = EditMode.NONE;
    static final int DEFAULT_MOSAIC_SIZE = 10;
    static final int DEFAULT_TEXT_WIDTH = 30;
    /**
     * Diameter in pixels of each dot of a freehand stroke.
     */
    static final int DEFAULT_STROKE_WIDTH = 20;
    /**
     * Images as they were before each committed edit, newest on top.
     */
    private Stack<BufferedImage> undoStack = new Stack<>();

    public ImageEditor() {
        imagePanel = new JPanel() {
            private static final long serialVersionUID = -5271146298756162408L;

            @Override
            public void paint(Graphics g) {
                Rectangle bounds = imagePanel.getBounds();
                g.setColor(Color.gray);//灰色背景
                g.fillRect(0, 0, bounds.width, bounds.height);//铺满
                // Offsets are recomputed on each paint so a resized panel re-centres the image and
                // later mouse conversions use the new position.
                updateXY();
                g.drawImage(currentImage, x, y, currentImage.getWidth(), currentImage.getHeight(), imagePanel);
                if (editMode == EditMode.MOSAIC) {//马赛克框线
                    if (startPoint != null && endPoint != null) {
                        // The box is normalised from its two corners so a drag in any direction
                        // draws the same rectangle.
                        int x = Math.min(startPoint.x, endPoint.x);
                        int y = Math.min(startPoint.y, endPoint.y);
                        int w = Math.abs(startPoint.x - endPoint.x);
                        int h = Math.abs(startPoint.y - endPoint.y);
                        g.setColor(Color.blue);
                        g.drawRect(x, y, w, h);
                    }
                } else if (editMode == EditMode.TEXT) {//文本
                    txtInput.updateUI();
                } else if (editMode == EditMode.DRAW) {
                    // The uncommitted stroke is drawn over the image in panel coordinates, each
                    // point as a dot whose top-left corner is the point, the same way addTrack
                    // draws it later.
                    if (pointList.size() > 0) {
                        for (Point p : pointList) {
                            g.setColor(Color.blue);
                            g.fillOval(p.x, p.y, DEFAULT_STROKE_WIDTH, DEFAULT_STROKE_WIDTH);
                        }
                    }
                }
            }
        };
        txtInput = new JTextField();
        txtInput.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent event) {
                updateBounds();
            }

            @Override
            public void insertUpdate(DocumentEvent event) {
                updateBounds();
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                updateBounds();
            }

            // Widens the field to fit its text: 30 pixels plus the width of every character, e.g.
            // "ab" with 7-pixel characters gives 44, while the height stays the preferred height.
            private void updateBounds() {
                FontMetrics metrics = txtInput.getFontMetrics(txtInput.getFont());
                int w = DEFAULT_TEXT_WIDTH;
                String s = txtInput.getText();
                for (int i = 0; i < s.length(); i++)
                    w += metrics.charWidth(s.charAt(i));
                Rectangle b = txtInput.getBounds();
                int h = txtInput.getPreferredSize().height;
                // The caret position is saved before setBounds and put back once the current event
                // has been handled, so typing continues where it was.
                int p = txtInput.getCaretPosition();
                txtInput.setBounds((int) b.getX(), (int) b.getY(), w, h);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        txtInput.setCaretPosition(p);
                    }
                });
            }
        });
        txtInput.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // Converts the field's panel position to image coordinates, with small
                        // offsets so the text lands near where it appeared in the field;
                        // drawString takes y as the baseline. E.g. a field at (150, 120) with
                        // x=100, y=50 gives (56, 90).
                        int textX = txtInput.getX() - x + 6;//输入框内文字坐标
                        int textY = txtInput.getY() - y + 20;
                        txtInput.setVisible(false);
                        BufferedImage tmp = addText(currentImage, textX, textY, txtInput.getText(), txtInput.getFont());
                        // The unedited image is kept for undo before the edited one replaces it.
                        undoStack.push(currentImage);
                        lbUndo.setEnabled(true);
                        currentImage = tmp;
                        imagePanel.repaint();
                        break;
                }
            }
        });
        imagePanel.add(txtInput);
        toolBarPanel = new JPanel();
        loadFunctionButtons();
        // One adapter handles presses, drags, releases and wheel events on the panel; its wheel
        // handler does nothing.
        PanelMouseAdapter panelAdapter = new PanelMouseAdapter();
        imagePanel.addMouseMotionListener(panelAdapter);
        imagePanel.addMouseWheelListener(panelAdapter);
        imagePanel.addMouseListener(panelAdapter);
    }

    private ImageIcon getImage(String name) {
        // Icons are looked up under imgs/ relative to HImagePanel's package; a missing resource
        // throws NullPointerException here, at construction time.
        return new ImageIcon(Objects.requireNonNull(HImagePanel.class.getResource("imgs/" + name)));
    }

    /**
     * Each call adds a further listener to every label, and it runs only from the constructor.
     */
    private void loadFunctionButtons() {
        toolBarPanel.removeAll();
        for (JLabel l : lbs) {
            LabelMouseAdapter m = new LabelMouseAdapter();
            l.addMouseListener(m);
            toolBarPanel.add(l);
        }
    }

    private class LabelMouseAdapter extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            // Moving onto any toolbar label hides the text field, so text not yet committed with
            // Enter disappears.
            txtInput.setVisible(false);
            Component c = (Component) e.getSource();
            JLabel l = (JLabel) c;
            // setOpaque is needed for the highlight because a JLabel does not paint its background
            // otherwise.
            l.setBackground(Color.LIGHT_GRAY);
            l.setOpaque(true);
            l.updateUI();
        }

        public void mouseExited(MouseEvent e) {
            Component c = (Component) e.getSource();
            JLabel l = (JLabel) c;
            l.setOpaque(false);
            l.updateUI();
        }

        public void mousePressed(MouseEvent e) {
            Component c = (Component) e.getSource();
            if (c == lbMosaic) {
                editMode = EditMode.MOSAIC;
                updateButtonIcon(editMode);
            } else if (c == lbText) {
                editMode = EditMode.TEXT;
                updateButtonIcon(editMode);
            } else if (c == lbDraw) {
                editMode = EditMode.DRAW;
                updateButtonIcon(editMode);
            } else if (c == lbBrowser) {
                onBrowserMode();
            } else if (c == lbUndo) {
                // Undo restores the image before the last edit and disables the label once no
                // earlier image remains.
                if (undoStack.size() > 0) {
                    currentImage = undoStack.pop();
                    imagePanel.repaint();
                    if (undoStack.size() == 0) {
                        lbUndo.setEnabled(false);
                    }
                }
            } else if (c == lbSave) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // Filter and output format both come from the loaded file's extension, e.g.
                // photo.jpg gives jpg, so the image is written in that format whatever name the
                // user picks.
                String postfix = FilenameUtils.getExtension(imageFile);
                FileFilter filter = new FileNameExtensionFilter(postfix, postfix);
                chooser.setFileFilter(filter);
                chooser.setDialogTitle("另存为");
                File target = new File(imageFile);
                chooser.setSelectedFile(target);
                int result = chooser.showSaveDialog(imagePanel);
                if (result == JFileChooser.APPROVE_OPTION) {
                    File f = chooser.getSelectedFile();
                    // Overwriting an existing file needs confirmation; declining abandons the
                    // save.
                    if (f.exists()) {
                        boolean ok = PopPaneUtil.confirm("同名文件已存在，确认覆盖图片?");
                        if (!ok) {
                            return;
                        }
                    }
                    try {
                        // Sizing to the image's own width and height keeps its dimensions; a write
                        // failure is passed to PopPaneUtil.error.
                        Thumbnails.of(currentImage).size(currentImage.getWidth(), currentImage.getHeight())
                                .outputFormat(postfix)
                                .toFile(f);
                    } catch (IOException e1) {
                        PopPaneUtil.error(e1);
                    }
                }
            }
        }
    }

    /**
     * Marks the chosen mode's label with its selected icon and restores the plain icons of the
     * other two; NONE matches no branch and changes nothing. Icons are reloaded from resources on
     * every call.
     */
    private void updateButtonIcon(EditMode mode) {
        if (mode == EditMode.MOSAIC) {
            lbDraw.setIcon(getImage("draw.png"));
            lbText.setIcon(getImage("text.png"));
            lbMosaic.setIcon(getImage("mosaicSelected.png"));
        } else if (mode == EditMode.DRAW) {
            lbDraw.setIcon(getImage("drawSelected.png"));
            lbText.setIcon(getImage("text.png"));
            lbMosaic.setIcon(getImage("mosaic.png"));
        } else if (mode == EditMode.TEXT) {
            lbDraw.setIcon(getImage("draw.png"));
            lbText.setIcon(getImage("textSelected.png"));
            lbMosaic.setIcon(getImage("mosaic.png"));
        }
    }

    /**
     * Panel-coordinate points of the stroke in progress, filled by press and drag and cleared
     * after release commits them.
     */
    private List<Point> pointList = new ArrayList<>();

    private class PanelMouseAdapter extends MouseAdapter {
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            if (editMode == EditMode.MOSAIC) {
                startPoint = e.getPoint();
                // A new press starts a new area; an end point left from a short drag is dropped.
                endPoint = null;
            } else if (editMode == EditMode.DRAW) {
                startPoint = e.getPoint();
                pointList.add(startPoint);
                imagePanel.repaint();
            } else if (editMode == EditMode.TEXT) {
                // A text field is placed only for clicks on the image itself, bounds inclusive:
                // with x=100 and width 600, x positions 100 through 700 are accepted.
                if (e.getX() < x || e.getY() < y || e.getX() > x + currentImage.getWidth() || e.getY() > currentImage.getHeight() + y) {
                    return;
                }
                // The field opens empty at the click, 30 by 30; its bounds then grow as text is
                // typed.
                txtInput.setBounds(e.getX(), e.getY(), DEFAULT_TEXT_WIDTH, DEFAULT_TEXT_WIDTH);
                txtInput.setText("");
                txtInput.setVisible(true);
                txtInput.updateUI();
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (editMode == EditMode.MOSAIC) {
                // A click without a drag leaves endPoint null, so nothing is applied.
                if (startPoint == null || endPoint == null) {
                    return;
                }
                int xStart = Math.min(startPoint.x, endPoint.x);
                int yStart = Math.min(startPoint.y, endPoint.y);
                int xEnd = Math.max(startPoint.x, endPoint.x);
                int yEnd = Math.max(startPoint.y, endPoint.y);
                int xMax = currentImage.getWidth();//最大修改宽度
                int yMax = currentImage.getHeight();//最大修改高度
                //转换成图片上的坐标;
                xStart = Math.min(xStart - x, xMax);
                yStart = Math.min(yStart - y, yMax);
                xStart = Math.max(xStart, 0);
                yStart = Math.max(yStart, 0);
                xEnd = Math.min(xEnd - x, xMax);
                yEnd = Math.min(yEnd - y, yMax);
                xEnd = Math.max(xEnd, 0);
                yEnd = Math.max(yEnd, 0);
                int w = xEnd - xStart;//修改区域宽度
                int h = yEnd - yStart;//修改区域高度
                // Areas under 10 pixels on either side are ignored and the corners are kept, so
                // the box stays drawn until the next press.
                if (w < 10 || h < 10) {
                    return;
                }
                // Corners are cleared before applying so the selection box is not painted over the
                // result.
                startPoint = null;
                endPoint = null;
                BufferedImage tmp = MosaicUtil.mosaic(currentImage, xStart, yStart, w, h, DEFAULT_MOSAIC_SIZE);
                if (tmp != null) {
                    undoStack.push(currentImage);
                    lbUndo.setEnabled(true);
                    currentImage = tmp;
                    imagePanel.repaint();
                }
            } else if (editMode == EditMode.DRAW) {
                // Every release in draw mode commits one undo step, even a single dot from a
                // click.
                BufferedImage tmp = addTrack(currentImage);
                undoStack.push(currentImage);
                lbUndo.setEnabled(true);
                currentImage = tmp;
                imagePanel.repaint();
                // Cleared only after addTrack, which reads these points.
                pointList.clear();
            }
        }

        /**
         * Drag events arrive at intervals, so a fast stroke leaves gaps between its dots.
         */
        public void mouseDragged(MouseEvent e) {
            if (editMode == EditMode.MOSAIC) {
                endPoint = e.getPoint();
                imagePanel.repaint();
            } else if (editMode == EditMode.DRAW) {
                pointList.add(e.getPoint());
                imagePanel.repaint();
            }
        }
    }

    private JTextField txtInput;

    /**
     * Copies src into a new RGB image, without its alpha, and draws text in black with the given
     * font at (x, y), where y is the baseline; src is left unchanged.
     */
    private static BufferedImage addText(BufferedImage src, int x, int y, String text, Font f) {
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = dst.getGraphics();
        g.drawImage(src, 0, 0, null);
        g.setColor(Color.black);
        g.setFont(f);
        g.drawString(text, x, y);
        g.dispose();
        return dst;
    }

    /**
     * Copies src and draws each stroke point as a blue dot, converting it to image coordinates
     * with the current x and y offsets.
     */
    private BufferedImage addTrack(BufferedImage src) {
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = dst.getGraphics();
        g.drawImage(src, 0, 0, null);
        g.setColor(Color.blue);
        for (Point p : pointList) {
            g.setColor(Color.blue);
            g.fillOval(p.x - x, p.y - y, DEFAULT_STROKE_WIDTH, DEFAULT_STROKE_WIDTH);
        }
        g.dispose();
        return dst;
    }
}
