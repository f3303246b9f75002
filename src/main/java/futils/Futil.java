/*
 * Asks the user to pick a file to read through a Swing file chooser, with a single static call.
 */
package futils;

import java.io.File;

import javax.swing.JFileChooser;

/**
    File utilities for the programs in this project.
**/

public class Futil {
    // Show an open-file dialog titled with the prompt, starting in the
    // current directory, and return the file the user chose,
    // or null if the dialog was cancelled.
    public static File getReadFile(String prompt) {
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setDialogTitle(prompt);
        // Any answer other than approve, including an error, gives null, so callers must check the
        // result before using it.
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile();
    }
}
