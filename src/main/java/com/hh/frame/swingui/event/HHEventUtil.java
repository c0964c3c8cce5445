/*
 * Adds keyboard undo/redo and Enter-key handling to Swing text components. For undo, each
 * component gets its own UndoManager fed by its document, two named actions in its action map, and
 * Ctrl+Z/Ctrl+Y bindings in its focused input map that point at those action names.
 */
package com.hh.frame.swingui.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class HHEventUtil {
  public static final String UNDO_ACTION = "Undo";
  public static final String REDO_ACTION = "Redo";

  public static void addUndoableEvent(final JTextComponent... pTextComponents) {
    for(final JTextComponent pTextComponent : pTextComponents) {
      // One manager per component keeps undo histories separate; the listener is attached to the
      // document present now, so a document set later is not recorded.
      final UndoManager undoMgr = new UndoManager();

      pTextComponent.getDocument().addUndoableEditListener(evt -> {
        undoMgr.addEdit(evt.getEdit());
      });

      pTextComponent.getActionMap().put(UNDO_ACTION, new AbstractAction(UNDO_ACTION) {
        private static final long serialVersionUID = 5958498414161739199L;

        @Override
        public void actionPerformed(final ActionEvent e) {
          try {
            // Checking canUndo first makes the key do nothing when nothing is left to undo,
            // instead of raising CannotUndoException.
            if(undoMgr.canUndo()) {
              undoMgr.undo();
            }
          } catch(final CannotUndoException ex) {
            ex.printStackTrace();
          }
        }
      });

      pTextComponent.getActionMap().put(REDO_ACTION, new AbstractAction(REDO_ACTION) {
        private static final long serialVersionUID = -5600919240210534211L;

        @Override
        public void actionPerformed(final ActionEvent e) {
          try {
            if(undoMgr.canRedo()) {
              undoMgr.redo();
            }
          } catch(final CannotRedoException es) {
            es.printStackTrace();
          }
        }
      });

      pTextComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK),
          UNDO_ACTION);
      pTextComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK),
          REDO_ACTION);
    }
  }

  public static void addEnterEvent(final ActionListener actionListener, final JTextField... pTextComponents) {
    for(final JTextField pTextComponent : pTextComponents) {
      // A JTextField fires its ActionListeners when Enter is pressed, so the same listener serves
      // every given field.
      pTextComponent.addActionListener(actionListener);
    }
  }
}
