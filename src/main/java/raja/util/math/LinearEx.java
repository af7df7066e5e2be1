/*
 * Static helpers on plain double arrays: the trace of a square matrix, the inner product of two
 * vectors, and a vector scaled into a new array.
 */
package raja.util.math;

public class LinearEx {
    public static double trace(double[][] mat) {
	double t = 0.0;
	for(int i = 0; i < mat.length; i++) {
	    t+=mat[i][i];
	}
	return(t);
    }

    public static double innerProduct(double[] x, double[] y) {
	double s = 0.0;
	// Runs over x.length, so y must be at least that long.
	for(int i = 0; i < x.length; i++) {
	    s+=x[i]*y[i];
	}
	return(s);
    }

    public static double[] vectorMscalar(double[] vec, double a) {
	double[] res = new double[vec.length];
	for(int i = 0; i < vec.length; i++) {
	    res[i] = vec[i]*a;
	}
	return(res);
    }
}
