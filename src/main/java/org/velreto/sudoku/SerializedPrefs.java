/*
 * Serializable holder for one preference, the current directory path, kept as a plain string.
 */
package org.velreto.sudoku;

import java.io.Serializable;

public class SerializedPrefs implements Serializable {

    String curr_dir;

    public SerializedPrefs() {
    }

    public void setCurrentDirectory(String curr_dir) {
        this.curr_dir = curr_dir;
    }

    public String getCurrentDirectory() {
        // Null until a directory is set.
        return curr_dir;
    }

}
