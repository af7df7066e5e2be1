/*
 * Opens a file chooser when an action fires, filtered by the given description and extensions, and
 * passes the chosen path to the Reader; cancelling passes nothing on.
 */
package raja.util.IO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileOpener implements ActionListener {
    private Reader r;
    private String fm;
    private String[] exts;
    
    public FileOpener(Reader r, String fm, String[] exts) {
	this.r = r;
	this.fm = fm;
	this.exts = exts;
    }
    
    public void actionPerformed(ActionEvent event) {
	JFileChooser fc = new JFileChooser();
	FileNameExtensionFilter filter = new FileNameExtensionFilter(fm, exts);
	fc.setFileFilter(filter);
	// The null parent centres the modal dialog on screen, and this call blocks until the user
	// approves or cancels.
	int returnVal = fc.showOpenDialog(null);
	if(returnVal == JFileChooser.APPROVE_OPTION) {
	    r.read(fc.getSelectedFile().getPath());
	}
    }
}
