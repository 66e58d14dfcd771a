/*
 * Wraps an ActionListener as a Swing action with a title and an accelerator keystroke, and hands
 * each triggered event on to that listener.
 */
package org.velreto.sudoku;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class AcceleratedAction
extends AbstractAction
implements ActionListener {

    ActionListener l = null;

    public AcceleratedAction(String title, KeyStroke ks,
                             ActionListener l) {
        super(title);
        putValue(Action.ACCELERATOR_KEY, ks);
        this.l = l;
    }

    public void actionPerformed(ActionEvent evt) {
        // Passes the event on unchanged; a null listener given to the constructor throws
        // NullPointerException here.
        l.actionPerformed(evt);
    }

    }
