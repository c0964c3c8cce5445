/*
 * Combines a color swatch, a hex text field and a color chooser button in a left-aligned bar panel
 * with no gaps, and that panel becomes this input's component. The swatch's background is the
 * stored color, and getColor and getValue both read it. Typing in the field, confirming the
 * chooser, calling setInitColor and calling setValue each repaint the swatch. The chooser and
 * setInitColor paths also rewrite the field text. The value string is the color as formatted by
 * ColorUtil.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.common.util.ColorUtil;
import com.hh.frame.swingui.view.abs.AbsInput;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.ColorChooserButton;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

import org.apache.commons.lang3.StringUtils;

public class ColorChooserInput extends AbsInput {

    private LabelInput label;
    private ColorChooserButton ccb;
    private TextInput lgInput;

    public ColorChooserInput(String id, String btnText, Color initColor) {
        super(id);
        HBarLayout layout = new HBarLayout();
        layout.setDefaultXGap(0);
        layout.setAlign(AlignEnum.LEFT);
        HBarPanel panel = new HBarPanel(layout);

        // color label
        label = new LabelInput();
        label.getComp().setOpaque(true);
        label.getComp().setBackground(initColor);
        label.setColor(initColor);
        label.getComp().setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        lgInput = new TextInput() {
            @Override
            protected void doAction(ActionEvent evt) {
                super.doAction(evt);

                // Inside this anonymous TextInput, getValue is the text field's own value, not the
                // outer color. The check accepts only seven characters beginning with '#', like
                // "#fa8945"; anything else shows an error and leaves the swatch unchanged.
                if (StringUtils.isBlank(getValue()) || getValue().length() != 7 || !getValue().startsWith("#")) {
                    PopPaneUtil.error("invalid color string,for example:#fa8945");
                } else {
                    Color color = ColorUtil.string2Color(getValue());
                    label.getComp().setBackground(color);
                    label.setColor(color);
                }

            }
        };
        lgInput.setActionPerformedEnabled(true);
        lgInput.setValue(ColorUtil.color2String(initColor));
        // chooseColor button
        ccb = new ColorChooserButton(id, btnText) {
            @Override
            protected void onClick() {
                // Hands the swatch's current background, which may have come from the text field,
                // to setInitColor before the inherited click handling runs.
                setInitColor(label.getComp().getBackground());
                super.onClick();
            }

            @Override
            protected void onChooseColorOk(Color color) {
                super.onChooseColorOk(color);
                label.getComp().setBackground(color);
                label.setColor(color);
                // Rewrites the field so its text matches the newly chosen color.
                lgInput.setValue(ColorUtil.color2String(color));
            }
        };
        // size label and text field to the button height
        label.getComp().setPreferredSize(new Dimension(ccb.getHeight(), ccb.getHeight()));
        // The field is fixed at 70 pixels wide, and both sizes use the button's height as it is
        // measured here, during construction.
        lgInput.getComp().setPreferredSize(new Dimension(70, ccb.getHeight()));
        // add to container
        panel.add(label);
        panel.add(lgInput);
        panel.add(ccb);
        // From here on the inherited comp is the whole bar panel, not a single field.
        comp = panel.getComp();

    }

    public ColorChooserInput(String btnText, Color initColor) {
        this(null, btnText, initColor);
    }

    public ColorChooserButton getChooserButton() {
        return ccb;
    }

    public void setInitColor(Color color) {
        label.getComp().setBackground(color);
        label.setColor(color);
        lgInput.setValue(ColorUtil.color2String(color));
    }

    public Color getColor() {
        return label.getComp().getBackground();
    }

    @Override
    public String getValue() {
        return ColorUtil.color2String(this.getColor());
    }

    @Override
    public void setEnabled(boolean enabled) {
        label.setEnabled(enabled);
        ccb.setEnabled(enabled);
        lgInput.setEnabled(enabled);
    }

    @Override
    public void setValue(String value) {
        // Follows the same repaint path as setInitColor, but ColorUtil.string2Color parses the
        // string without the text field's format check.
        this.setInitColor(ColorUtil.string2Color(value));
    }

    public static void main(String[] args) {
        try {
            // A failure in the UI setup is only printed, and the demo window still opens.
            HHSwingUi.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HFrame frame = new HFrame();
        HPanel panel = new HPanel();
        frame.setRootPanel(panel);

        ColorChooserInput input = new ColorChooserInput("选择颜色", Color.red);
        panel.add(input);
        frame.show();
    }

}
