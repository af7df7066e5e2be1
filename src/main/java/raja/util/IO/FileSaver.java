/*
 * Shows a save chooser when an action fires, filtered by the given description and extensions, and
 * asks for confirmation if the chosen file already exists. The path goes to the Writer only if the
 * user approves the chooser and, for an existing file, the overwrite prompt.
 */
package raja.util.IO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileSaver implements ActionListener {
    private Writer w;
    private String fm;
    private String[] exts;
    
    public FileSaver(Writer w, String fm, String[] exts){
	this.w = w;
	this.fm = fm;
	this.exts = exts;
    }
    
    public void actionPerformed(ActionEvent event) {
	JFileChooser fc = new JFileChooser();
	FileNameExtensionFilter filter = new FileNameExtensionFilter(fm, exts);
	fc.setFileFilter(filter);
	int returnVal = fc.showSaveDialog(null);
	if(returnVal == JFileChooser.APPROVE_OPTION) {
	    File file = fc.getSelectedFile();
	    // Only an existing file triggers the prompt; a new path goes straight to the writer.
	    if(file.exists()) {
	        if(!shouldReplace()) {
		    return;
	        }
	    }
    	    w.write(file.getPath());
	}  
    }
    
    /**
     * Shows a modal yes/no warning and returns true only when Yes is pressed; No keeps the
     * existing file.
     */
    private boolean shouldReplace() {
	JOptionPane ro;
	ro = new JOptionPane("File alread exists. Over-write?",
		JOptionPane.WARNING_MESSAGE,
		JOptionPane.YES_NO_OPTION);
	JDialog roDialog = ro.createDialog(null, "Over-write?");
	roDialog.pack();
	roDialog.setVisible(true);
	Object value = ro.getValue();
	// dialog closed without choosing an option
	if(!(value instanceof Integer)) {
	    return(false);
	}
	int optValue = ((Integer)value).intValue();
	if(optValue != JOptionPane.YES_OPTION ) {
	    return(false);
	}
	return(true);
   } 
}
