/*
 * Callback to which FileOpener passes the path chosen for opening.
 */
package raja.util.IO;

public interface Reader {
    public void read(String path);
}
