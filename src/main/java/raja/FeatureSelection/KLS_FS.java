/*
 * Ranks the rows of a kernel (Gram) matrix by greedy forward selection. Each step adds the row
 * that, together with those already chosen, leaves the smallest summed squared residual for the
 * other remaining rows in feature space. The inverse of the chosen rows' Gram submatrix grows one
 * row and column at a time through a bordered-matrix update. getFeatLSE returns, for each row, the
 * relative residual at the step it was picked.
 */
package raja.FeatureSelection;

import java.util.Vector;

import raja.util.math.LinearEx;

public class KLS_FS {
    
    private double[][] kernelMatrix;
    public KLS_FS(double[][] kernelMatrix){
        this.kernelMatrix = kernelMatrix;
    }
    /**
     * ter is both a count and a tolerance: selection continues while fewer than (int) ter rows are
     * chosen or sqrt(residual)/sqrt(trace K) exceeds ter. Rows never chosen keep 0 in lse.
     */
    public double[] getFeatLSE(double ter){
        int len = kernelMatrix.length;
        double[] lse = new double[len];
        Vector<Integer> resIds = new Vector<Integer>(len,0);
        Vector<Integer> rstIds = new Vector<Integer>(len,0);
        int i = 0;
        for(;i<len;i++){
            rstIds.add(i);
            lse[i] = 0d;
        }

        int num = (int) ter;
        double[][] M = new double[len][len];
        double[][] Q = new double[len][len];
        int id=0;

        double prr = Math.sqrt(LinearEx.trace(kernelMatrix));

        // pick the first element with the lowest residual error
        double mi = Double.MAX_VALUE;
        for(i = 0; i< rstIds.size();i++){
            double a =  kernelMatrix[rstIds.get(i)][rstIds.get(i)];
            M[0][0] = 1d/a;
            double err = 0d;
            for(int j=0; j<rstIds.size(); j++){
                if(j != i){
                    // With tm = K_ij/K_ii this reduces to K_jj - K_ij^2/K_ii, the squared distance
                    // from row j to its projection onto row i; e.g. K_ii 2, K_ij 1, K_jj 3 gives 3
                    // - 0.5 = 2.5.
                    double tm = M[0][0]*kernelMatrix[rstIds.get(i)][rstIds.get(j)];
                    err += kernelMatrix[rstIds.get(j)][rstIds.get(j)] + tm*tm*kernelMatrix[rstIds.get(i)][rstIds.get(i)] - 2d*tm*kernelMatrix[rstIds.get(i)][rstIds.get(j)];
                }
            }
            if(err < mi){
                mi = err;
                id = i;
                // Q holds the inverse of the chosen rows' Gram submatrix; M is scratch space for
                // each candidate.
                Q[0][0] = M[0][0];
            }
        }

        int sid = rstIds.remove(id);
        lse[sid] = Math.sqrt(mi)/prr;
        resIds.add(sid);
        double[] x, y;
        for(int k = 1; k < num || Math.sqrt(mi)/prr>ter; k++){
            mi = Double.MAX_VALUE;
            i=0;
            for(; i<rstIds.size();){
                x = getKIn(rstIds.get(i), resIds, kernelMatrix);
                double a =  kernelMatrix[rstIds.get(i)][rstIds.get(i)];
                // A near-zero Schur complement means the candidate lies almost in the span already
                // chosen, so it is dropped for good. continue skips i++ because the next row
                // shifts into i.
                if(!updateInverse(M, Q, x, a)){
                    rstIds.remove(i);
                    continue;
                }                    

                double err = 0d;
                for(int j=0; j<rstIds.size();j++){
                    if(j != i){
                        y = getEKin(rstIds.get(j), resIds, rstIds.get(i), kernelMatrix);
                        // Residual of row j after projecting onto the chosen rows plus the
                        // candidate, using the candidate's bordered inverse M.
                        err += kernelMatrix[rstIds.get(j)][rstIds.get(j)] - LinearEx.innerProduct(y, slimMatrixMvector(M, y));
                    }
                }

                if(err < mi){
                    mi = err;
                    id = i;
                }
                i++;
            }
            if(rstIds.size()<1) return lse;

            x = getKIn(rstIds.get(id), resIds, kernelMatrix);
            double a =  kernelMatrix[rstIds.get(id)][rstIds.get(id)];
            // Passing Q twice enlarges it in place: each old cell is read before it is written,
            // and the new border lies outside the old n by n block.
            updateInverse(Q, Q, x, a);
            sid = rstIds.remove(id);
            resIds.add(sid);

            lse[sid] = Math.sqrt(mi)/prr;
        }
        return lse;
    }

    /**
     * With s = a - x^T Q x, writes the inverse of [[Q^-1, x],[x^T, a]] into M: Q + v v^T/s, border
     * -v/s, corner 1/s (c = -s, w = v/c, (1 - x·w)/a = 1/s). Returns false, leaving M untouched,
     * when |s| < 1e-6.
     */
    private boolean updateInverse(double[][] M, double[][] Q, double[] x, double a){
        int n = x.length;
        double[] v = slimMatrixMvector(Q, x);
        double c = LinearEx.innerProduct(x, v) - a;
        if(Math.abs(c)<1.e-6) return false;

        double[] w = LinearEx.vectorMscalar(v, 1d/c);
        int i,j;
        for(i=0;i<n;i++)
            for(j=0;j<n;j++) M[i][j] = Q[i][j] - v[i]*w[j];
        for(i=0;i<n;i++){ M[n][i] = w[i]; M[i][n] = w[i];}
        M[n][n] = (1d - LinearEx.innerProduct(x, w))/a;
        return true;
    }

    /**
     * Multiplies only the top-left x.length square of Q, since Q and M are allocated len by len
     * but only their leading block is in use.
     */
    private double[] slimMatrixMvector(double[][] Q, double[] x){
        double[] v = new double[x.length];
        for(int i=0; i<v.length; i++){
            v[i] = 0d;
            for(int j=0;j<x.length;j++) v[i] += Q[i][j]*x[j];
        }
        return v;
    }
    
    /**
     * Kernel values of row r against the chosen rows, then against candidate n in the last slot,
     * matching the border order of M.
     */
    private double[] getEKin(int r, Vector<Integer> resIds, int n, double[][] gram){
        double[] x = new double[resIds.size()+1];
        for(int i=0;i<resIds.size();i++) x[i] = gram[r][resIds.get(i)];
        x[resIds.size()] = gram[r][n];
        return x;
    }
    private double[] getKIn(int r, Vector<Integer> resIds, double[][] gram){
        double[] x = new double[resIds.size()];
        for(int i=0;i<resIds.size();i++) x[i] = gram[r][resIds.get(i)];
        return x;
    }

    public static void main(String[] args){
    }
}
