/*
 * Callback to which FileSaver passes the path confirmed for saving.
 */
package raja.util.IO;

public interface Writer {
    public void write(String path);
}
