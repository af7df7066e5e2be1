/*
 * Small statistics helpers; mad computes the median absolute deviation using Commons Math
 * percentiles.
 */
package raja.util.math;

import org.apache.commons.math.stat.StatUtils;

public class StatEx {
    public static double mad(double[] val) {
	return(mad(val,StatUtils.percentile(val,50)));
    }

    /**
     * Example: values 1,2,3,4,100 with median 3 give deviations 2,1,0,1,97, whose median is 1.
     */
    public static double mad(double[] val, double median) {
	double[] tss = new double[val.length];
	for(int i = 0; i < val.length; i++) {
	    tss[i] = Math.abs(val[i]-median);
	}
	return(StatUtils.percentile(tss,50));
    }

    public static double sum(long[] vec) {
	double s = 0.0;
	for(int i = 0; i < vec.length; i++) {
	    s+=vec[i];
	}
	return(s);
    }

    /**
     * An empty array divides zero by zero and returns NaN.
     */
    public static double mean(double[] vec) {
        double mu = 0;
	for(int i = 0; i < vec.length; i++) {
	    mu+=vec[i];
	}
	return(mu/vec.length);
    } 
}
