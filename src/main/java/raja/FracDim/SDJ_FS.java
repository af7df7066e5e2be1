package raja.FracDim;

import java.io.IOException;
import java.util.Vector;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

import raja.util.IO.LineParser;

/**
 * Using Spatial Distance Join (SDJ) to select features.
 */
public class SDJ_FS {
	private Bops bp;
	
	public SDJ_FS() {}
	
	public SDJ_FS(double dat[][][], int depth) {
		bp = new Bops(dat, depth);
	}
	
	public SDJ_FS(Bops bp) {
		this.bp = bp;
	}

	public int getDim() {
		return bp.getDim();
	}
	
	/**
	 * Select features by sequentially removing features (SFS) with Fractal Dimension
	 * 
	 * @param p
	 * 				The pow of boxcounting
	 * @param mc
	 * 				false: One versus One; true: One versus Rest
	 * @param thres
	 * 				The largest drop of PCFD ratio or the stop criterion when |S|>thres
	 * @param lambda
	 * 				The weight of FD
	 * @return
	 * 				Indices of the selected features
	 */
	public Vector<Integer> SFS(double p, boolean mc, double thres, double lambda) {
		
		int dim   = this.getDim();
		// thres has two uses. At 1 or above, its integer part is the number of features to keep
		// (3.7 keeps 3). Below 1, nf is 0, so removal goes on until the ratio test stops it or no
		// feature is left.
		int nf    = (int)thres;
		Vector<Integer> sid = new Vector<Integer>(dim);	//Selected feature ids
		for(int i=0; i<dim; i++)
			sid.add(i);
		double tm[] = bp.FdPce(p, mc);
		// sep is the relative gap of the full feature set, the baseline for the ratio test.
		double sep = (tm[1]-tm[0])/tm[0], ts=sep+10;
		for(; dim>nf; dim--) {
			// mx starts below every score, so the highest-scoring candidate is picked even when all
			// scores are 0 or less (a negative FD weight).
			double mx = Double.NEGATIVE_INFINITY, p1=0; int id = 0;
			ts = 0;
			//*** find feature maximizing the weighted score
			for(int i=0; i<dim; i++) {
				tm  = bp.FdPceXi(i, p, mc);
				p1 = tm[1]+lambda*tm[0];
				if(p1 > mx) {
					mx = p1; 
					id = i;
					// With thres 0.8 and sep 0.5, selection stops once the best candidate's ts
					// falls below 0.4.
					ts = (tm[1]-tm[0])/tm[0];
				}
			}
			//***if ratio of PCFD is decreasing
			if(thres<1 && ts < thres*sep)
				break;  
			
			//*** remove that feature
			bp.rmDim(id);
			// id is an int, so this removes by position, the same position passed to bp.rmDim; sid
			// keeps the original indices of the remaining features in order.
			sid.remove(id);
		}
		return sid;
	}
	/**
	 * Exits with 0 on -h and with 1 when -i, -d or -t is absent; on a parse error it prints the
	 * message and the usage and exits with 1.
	 */
	private static CommandLine parseCLI(String[] args) {		
		CommandLine cmd = null;
		CommandLineParser parser = new PosixParser();
		HelpFormatter formatter = new HelpFormatter();
		String usage="SDJ_FS: java raja.FracDim.SDJ_FS [-h] -i <FILE> [-c <Boolean: false>] -d <Integer> [-q <Double>]";
		
		Options opts = new Options();
		opts.addOption("h", "help", false, "print help information");
		opts.addOption("c", "mc_approach", false, "One-versus-One or One-versus-Rest approach for multi-class problem");
	    // OptionBuilder holds static state that create() consumes, so each option's calls must
	    // stay together right before its create.
	    OptionBuilder.withLongOpt("infile");
	    OptionBuilder.withDescription("specify the input file");
	    OptionBuilder.hasArg();
	    OptionBuilder.withArgName("FILE");
		  opts.addOption(OptionBuilder.create("i"));
		  
	    OptionBuilder.withLongOpt("depth");
	    OptionBuilder.withDescription("choose the number of refinements for the box counting (default is 5)");
	    OptionBuilder.hasArg();
	    OptionBuilder.withArgName("Integer");
		  opts.addOption(OptionBuilder.create("d"));
		  
	    OptionBuilder.withLongOpt("pow");
	    OptionBuilder.withDescription("choose the number of pow of the occupancy (default is 2)");
	    OptionBuilder.hasArg();
	    OptionBuilder.withArgName("Double");
		  opts.addOption(OptionBuilder.create("p"));
		  
	    OptionBuilder.withLongOpt("thres");
	    OptionBuilder.withDescription("choose the number of features to be selected or the percentage of PCFD to be kept");
	    OptionBuilder.hasArg();
	    OptionBuilder.withArgName("Double");
		  opts.addOption(OptionBuilder.create("t"));
		  
	    OptionBuilder.withLongOpt("weight");
	    OptionBuilder.withDescription("the weight of FD (default is 1)");
	    OptionBuilder.hasArg();
	    OptionBuilder.withArgName("Double");
		  opts.addOption(OptionBuilder.create("w"));
		  
		try {
			cmd = parser.parse(opts, args);
			if(cmd.hasOption("h")){
				formatter.printHelp(usage, opts);
				System.exit(0);
			}
			
			if(!cmd.hasOption("i")) {
				System.err.println("please give the input file\n");
				formatter.printHelp(usage, opts);
				System.exit(1);				
			}

			if(!cmd.hasOption("d")) {
				System.err.println("please specify the depth\n");
				formatter.printHelp(usage, opts);
				System.exit(1);								
			}

			
			if(!cmd.hasOption("t")) {
				System.err.println("please specify the threshold of nunber to be selected or PCFD percentage to be kept\n");
				formatter.printHelp(usage, opts);
				System.exit(1);								
			}
			
		}catch( ParseException exp ) {
		    System.out.println( "Unexpected exception:" + exp.getMessage());
		    formatter.printHelp(usage, opts);
		    System.exit(1);
		}
		return cmd;
	}
	public static void main(String[] args) throws IOException {
		CommandLine cmd = parseCLI(args);
		int depth = 5;	
		if(cmd.hasOption("d")) depth = Integer.parseInt(cmd.getOptionValue("d"));
		double p = 2;
		if(cmd.hasOption("p")) p = Double.parseDouble(cmd.getOptionValue("p"));
		double w = 1;
		if(cmd.hasOption("w")) w = Double.parseDouble(cmd.getOptionValue("w"));

		double dat[][][] = LineParser.clsdataRead(cmd.getOptionValue("i"));
		SDJ_FS fs = new SDJ_FS(dat, depth);
		Vector<Integer> ids = fs.SFS(p, cmd.hasOption("c"), Double.parseDouble(cmd.getOptionValue("t")), w);
		int nf=ids.size();
		System.out.println(nf+" features were selected, which original indices are:");
		for(int i=0; i<nf; i++)
			System.out.print(ids.get(i) + ", ");
		System.out.println();
	}
}
