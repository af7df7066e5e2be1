/*
 * Turns text lines into token or number arrays. doubleReads gives one row of doubles per data
 * line; clsdataRead groups lines by their leading label and returns one matrix per label. Both
 * skip blank and '#' lines and end the process on a missing file or read error.
 */
package raja.util.IO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class LineParser {
    public static String[][] parseString(Vector<String> vn) {
	String[][] str = new String[vn.size()][];
	for(int i = 0; i<str.length; i++) {
	    // Semicolon is a separator here but not in the numeric parsers, so "1;2" splits here yet
	    // fails to parse as numbers.
	    str[i] = vn.get(i).split("[ \t,;:]");
	}
	return(str);
    }
    
    public static int[] intString(String s) {
	// Adjacent separators, as in "1, 2", give an empty token, on which Integer.parseInt throws
	// NumberFormatException; split drops trailing empty tokens.
	String[] str = s.split("[ \t,:]");
	int[] res = new int[str.length];
	for(int i = 0; i<res.length; i++) {
	    res[i] = Integer.parseInt(str[i]);
	}
	return(res);
    }

    public static double[] doubleString(String s) {
	String[] str = s.split("[ \t,:]");
	double[] res = new double[str.length];
	for(int i = 0; i<res.length; i++) {
	    res[i] = Double.parseDouble(str[i]);
	}
	return(res);
    }
    
    public static double[][] parseDouble(Vector<String> vn) {
	double[][] data = new double[vn.size()][];
	for(int i = 0; i < data.length; i++) {
	    data[i] = doubleString(vn.get(i));
	}
	return(data);
    }
    
    public static double[][] doubleReads(String fn) {
        Vector<String> reads = new Vector<String>();
	try {
	    RandomAccessFile fin = new RandomAccessFile(fn,"r");
            String line = fin.readLine();
	    while(line != null) {
		// skip empty lines and comment lines
		if(line.matches("^(#.*)?")) {
		    line = fin.readLine();
		    continue;
		}
		reads.add(line);
		line = fin.readLine();
	    }
	    fin.close();
	} catch (FileNotFoundException e) {
	    System.err.println("File not found");
	    System.exit(1);
	} catch (IOException e) {
	    System.err.println("read error");
	    System.exit(1);
	}
	return(parseDouble(reads));
    }

    public static double[][][] clsdataRead(String fn) {
        Hashtable<String,Vector<String>> reads = new Hashtable<String,Vector<String>>();
	try {
	    RandomAccessFile fin = new RandomAccessFile(fn,"r");
            String line = fin.readLine();
	    while(line != null) {
		if(line.isEmpty() || line.charAt(0) == '#') {
		    line = fin.readLine();
		    continue;
		}
		// Limit 2 splits only at the first separator, so "b,1.5,2" gives label "b" and data
		// "1.5,2"; a line with no separator has no str[1] and throws.
		String[] str = line.split("[ \t,:]",2);
		if(reads.get(str[0]) == null) {
		    reads.put(str[0], new Vector<String>());
		}
		reads.get(str[0]).add(str[1]);
		line = fin.readLine();
	    }
	    fin.close();
	} catch (FileNotFoundException e) {
	    System.err.println("File not found");
	    System.exit(1);
	} catch (IOException e) {
	    System.err.println("read error");
	    System.exit(1);
	}
	Object[] key = reads.keySet().toArray();
	// Labels sort as strings, so "10" comes before "2"; data[i] holds the rows of the i-th label,
	// each in file order.
	Arrays.sort(key);
	double[][][] data = new double[key.length][][];
	for(int i = 0; i < key.length; i++) {
	    data[i] = parseDouble(reads.get(key[i]));
	}
	return data;
    }

}
