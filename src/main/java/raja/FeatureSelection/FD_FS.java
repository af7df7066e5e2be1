/*
 * Removes features from a fractal-dimension model held in a Bops, scoring them with the FD, FDxi
 * and FDxij values it returns. Each removal routine walks the current feature positions and calls
 * rmDim as soon as a feature is chosen. A parallel vector of original indices lets the returned
 * list name features as they were before any removal. findCoreFeatures and findCorrelations work
 * on separate Bops built from fd, and main runs removeLgcFeatures from command-line options.
 */
package raja.FeatureSelection;

import java.io.IOException;
import java.util.Vector;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

import raja.FracDim.Bops;
import raja.util.IO.LineParser;

/**
 * Feature selection on top of a Bops instance. q is the exponent passed to every FD, FDxi and
 * FDxij call. Methods that remove features change fd, so later calls see the reduced set.
 */
public class FD_FS {
    
    private Bops fd;
    private double q;

    public FD_FS(){
    }
    /**
     * Wraps data in a one-element outer array before building the Bops, so data becomes a single
     * block of rows, with depth passed through unchanged.
     */
    public FD_FS(double[][] data, int depth, double q){
        this.fd = new Bops(new double[][][]{data}, depth);
        this.q = q;
    }
    public FD_FS(Bops fd, double q){
        this.fd = fd;
        this.q = q;
    }
    public int getDim(){
        return fd.getDim();
    }
    /**
     * Tests each feature alone: one whose single-feature FD is below eps is collected. All
     * collected features are removed together only after the loop, so every index tested and
     * returned is an original position.
     */
    public Vector<Integer> removeLicFeatures(double eps){
        int dim = this.getDim();
        Vector<Integer> rds = new Vector<Integer>(dim);
        // tid is a single-element vector, refilled and cleared on each pass.
        Vector<Integer> tid = new Vector<Integer>(1);
        for(int i=0;i<dim;i++){
            tid.add(i);
            if(fd.FD(tid, q)<eps){
                rds.add(i);
            }
            tid.clear();
        }
        removeFeatures(rds);
        return rds;
    }
    /**
     * Greedy backward elimination: each round computes FDxi for every remaining position, removes
     * the one with the largest value and records its original index from tid. Below 1, ntol is a
     * relative tolerance: the loop stops once (ffd - mfd)/ffd exceeds it, with ffd the full-set FD
     * fixed at entry. At 1 or above it is the number of features to keep, e.g. dim 10 and ntol 3
     * allows at most 7 removals.
     */
    public Vector<Integer> removeLgcFeatures(double ntol){
        double ffd = fd.FD(q), pfd = 0d,err = 1d;
        int dim = this.getDim(),mid=0;
        int nrm = 0;
        Vector<Integer> id = new Vector<Integer>(1);
        Vector<Integer> rds = new Vector<Integer>(dim);
        Vector<Integer> tid = new Vector<Integer>(dim);
        for(int i=0;i<dim;i++) tid.add(i);
        while(nrm<dim-ntol){
            double mfd = 0d;
            for(int i=0;i<tid.size();i++){
                // mfd starts at 0, so only positive values can replace mid.
                pfd = fd.FDxi(i, q);
                if(pfd>mfd){
                    mfd = pfd;
                    mid = i;
                }
            }
            err = (ffd - mfd)/ffd;
            if(ntol<1d && err>ntol) break;
            // tid.remove(mid) keeps tid aligned with fd's shifted positions and yields the
            // original index.
            rds.add(tid.remove(mid));
            id.add(mid);
            removeFeatures(id);
            id.clear();
            nrm++;
        }
        return rds;
    }

    /**
     * The last feature is the reference: gcy is FD minus FDxi of the last position, fixed at
     * entry. Each earlier position i is removed when FDxi(i) - FDxij(i, last) exceeds gcy by less
     * than eps. i is not advanced after a removal because the next feature slides into position i.
     * dim is decremented so that dim-1 keeps naming the reference, which is never removed.
     */
    public Vector<Integer> fastSFS(double eps){
        int dim = this.getDim();
        double gcy = fd.FD(q) - fd.FDxi(dim-1, q),pcy=0d;
        Vector<Integer> id = new Vector<Integer>(1);
        Vector<Integer> rds = new Vector<Integer>(dim);
        Vector<Integer> tid = new Vector<Integer>(dim);
        for(int i=0;i<dim;i++) tid.add(i);
        for(int i=0;i<dim-1;){
            pcy = fd.FDxi(i, q) - fd.FDxij(i, dim-1, q);
            if(pcy-gcy<eps){
                id.add(i);
                fd.rmDim(id);
                id.clear();
                rds.add(tid.remove(i));
                dim--;
            }
            else i++;
        }
        return rds;
    }
    /**
     * Runs the same steps as fastSFS and returns the same results.
     */
    public Vector<Integer> SFS(double eps){
        int dim = this.getDim();
        double gcy = fd.FD(q) - fd.FDxi(dim-1, q),pcy=0d;
        Vector<Integer> id = new Vector<Integer>(1);
        Vector<Integer> rds = new Vector<Integer>(dim);
        Vector<Integer> tid = new Vector<Integer>(dim);
        for(int i=0;i<dim;i++) tid.add(i);
        for(int i=0;i<dim-1;){
            pcy = fd.FDxi(i, q) - fd.FDxij(i, dim-1, q);
            if(pcy-gcy<eps){
                id.add(i);
                fd.rmDim(id);
                id.clear();
                rds.add(tid.remove(i));
                dim--;
            }
            else i++;
        }
        return rds;
    }
    private void removeFeatures(Vector<Integer> id){
        this.fd.rmDim(id);
    }
    /**
     * Greedy elimination on rd, a Bops constructed from fd; rmDim is applied to rd, not fd. Each
     * round scores every remaining position by (sfd - FDxi)/FD of that feature alone, with sfd
     * taken from the previous round. The lowest score is removed if it is below eps, and its
     * original index and score are printed. The returned vector holds the original indices that
     * remain.
     */
    public Vector<Integer> findCoreFeatures(double eps){
        int dim = this.getDim();
        Vector<Integer> rds = new Vector<Integer>(dim);
        for(int i=0;i<dim;i++) rds.add(i);
        Bops rd = new Bops(this.fd); double pfd = rd.FD(q);
        Vector<Integer> id = new Vector<Integer>(1);
        int mid = 0;
        while(true){
            double sfd = pfd, mi = Double.MAX_VALUE;
            for(int i=0;i<rds.size();i++){
                double mfd = rd.FDxi(i, q);
                id.add(i);
                double err = (sfd - mfd)/rd.FD(id, q);
                id.clear();
                if(err<mi){
                    mi = err;
                    mid = i;
                    // pfd carries the FDxi of the lowest-scoring position, which becomes sfd in
                    // the next round.
                    pfd = mfd;
                }
            }
            // When no feature remains, mi stays at Double.MAX_VALUE, so the loop ends.
            if(mi < eps){
                id.add(mid);
                rd.rmDim(id);
                id.clear();
                System.out.println(rds.remove(mid)+"\t"+mi);
            } else {
                break;
            }
        }
        rd.clear();
        return rds;
    }
    /**
     * For each non-core feature i, builds a sub-Bops of the core features plus i, with i last. It
     * repeatedly removes the core feature with the largest score (sfd - FDxi)/FD of that feature
     * alone while that score exceeds 1 - eps. Then it prints i followed by the core features that
     * survive.
     */
    @SuppressWarnings("unchecked")
    public void findCorrelations(double eps){
        Vector<Integer> cid = this.findCoreFeatures(eps);
        System.out.print("Core Features: ");
        for(int i=0;i<cid.size();i++) System.out.print(cid.get(i)+"\t");
        System.out.println("\n");
        // From here the threshold is 1 - eps, e.g. eps 0.1 keeps removing while a score is above
        // 0.9.
        eps = 1d - eps;
        System.out.println("Correlations");
        Vector<Integer> id = new Vector<Integer>(1);
        int mid = 0;
        int dim = this.getDim();
        for(int i=0;i<dim;i++){
            if(!cid.contains(i)){
                Vector<Integer> ids = (Vector<Integer>) cid.clone();
                ids.add(i);
                Bops rd = fd.getSubDim(ids);
                double pfd = rd.FD(q);
                while(true){
                    double sfd = pfd, mx = 0d;
                    // The bound ids.size()-1 excludes the last position, so i itself is never
                    // scored or removed and stays last.
                    for(int j=0;j<ids.size()-1;j++){
                        id.add(j);
                        double mfd = rd.FDxi(j, q);
                        double err = (sfd - mfd)/rd.FD(id, q);
                        id.clear();
                        if(err>mx){
                            mx = err;
                            mid = j;
                            pfd = mfd;
                        }
                    }
                    if(mx > eps){
                        id.add(mid);
                        rd.rmDim(id);
                        id.clear();
                        // ids.remove(mid) mirrors rmDim so ids keeps naming rd's positions.
                        ids.remove(mid);
                    }
                    else {
                        System.out.print(i+":\t");
                        for(int j=0;j<ids.size()-1;j++) System.out.print(ids.get(j)+"\t");
                        System.out.println("\n");
                        break;
                    }
                }
                rd.clear();
                ids.clear();
            }
        }
    }
    /**
     * -i and -d are required. Help exits with status 0; a missing required option or a parse error
     * prints usage and exits with 1. A returned cmd therefore always holds both required options.
     */
    private static CommandLine parseCLI(String[] args){
        CommandLine cmd=null;
        CommandLineParser parser = new PosixParser();
        HelpFormatter formatter = new HelpFormatter();
        String usage = "FractalDimensionCalculator: java raja.bin.FractalDimensionCalculator.jar [-h] -i <FILE> [-m <Method>] -d <Integer> [-q <Double>]"; 
        Options opts = new Options();
        opts.addOption("h", "help", false, "print help information");
        OptionBuilder.withLongOpt("infile");
        OptionBuilder.withDescription("specify the input file");
        OptionBuilder.hasArg(); OptionBuilder.withArgName("FILE");
        opts.addOption(OptionBuilder.create("i"));
        OptionBuilder.withLongOpt("depth");
        OptionBuilder.withDescription("choose the number of refinements for the box counting");
        OptionBuilder.hasArg(); OptionBuilder.withArgName("Integer");
        opts.addOption(OptionBuilder.create("d"));
        OptionBuilder.withLongOpt("pow");
        OptionBuilder.withDescription("choose the number of pow of the occupancy (default is 2)");
        OptionBuilder.hasArg(); OptionBuilder.withArgName("Double");
        opts.addOption(OptionBuilder.create("q"));
        try{
            cmd = parser.parse(opts, args);
            if (cmd.hasOption("h")){
                formatter.printHelp(usage, opts);
                System.exit(0);
            }
            if(!cmd.hasOption("i")){
                System.err.println("please give the input file\n");
                formatter.printHelp(usage, opts);
                System.exit(1);
            }
            if(!cmd.hasOption("d")){
                System.err.println("please specify the depth\n");
                formatter.printHelp(usage, opts);
                System.exit(1);
            }
        }
        catch(ParseException exp){
            System.out.println("Unexpected exception:" + exp.getMessage());
            formatter.printHelp(usage, opts);
            System.exit(1);
        }
        return cmd;
    }
    public static void main(String[] args) throws IOException {
        CommandLine cmd = parseCLI(args);
        int depth = Integer.parseInt(cmd.getOptionValue("d"));
        // q defaults to 2 when -q is absent.
        double q = 2d;
        if(cmd.hasOption("q")) q = Double.parseDouble(cmd.getOptionValue("q"));
        double[][] data = LineParser.doubleReads(cmd.getOptionValue("i"));
        FD_FS fs = new FD_FS(data, depth, q);
        System.out.println("removed Lgc Features");
        // Uses 0.1 as a relative tolerance, since it is below 1.
        Vector<Integer> ids = fs.removeLgcFeatures(0.1);
        // fs.fd.FD(q) is evaluated after all removals, so every printed line carries the same
        // reduced-set FD.
        for(int i=0;i<ids.size();i++)
            System.out.println(ids.get(i)+"\t"+fs.fd.FD(q));
        ids.clear();
    }

}
