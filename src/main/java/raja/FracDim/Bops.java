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
import org.apache.commons.math.stat.regression.SimpleRegression;

import raja.util.IO.LineParser;
import raja.util.math.StatEx;

/**
 * This class performs a classic fractal dimension analysis with the box counting method. One can either choose the
 * Box-counting dimension or Correlation dimension or Pair-Count Exponents(PCE)
 * @see org.apache.commons.cli
 *
 */

public class Bops {
	/**
	 * One box table per level. Level i uses boxes of side 2^i / 2^depth, so index 0 is the finest
	 * grid.
	 */
	private BoxOccupancy[] hboc;

	public Bops() {
	}

	public Bops(BoxOccupancy[] hboc) {
		this.hboc = hboc;
	}

	/**
	 * This is a deep copy: every level's table is duplicated, so rmDim on the copy leaves this
	 * object unchanged.
	 */
	public Bops(Bops dup) {
		this.hboc = new BoxOccupancy[dup.hboc.length];
		for (int i = 0; i < this.hboc.length; i++)
			this.hboc[i] = new BoxOccupancy(dup.hboc[i]);
	}

	/**
	 * Generate an object of Bops class
	 * 
	 * @param data,
	 *            a double[p] of double[n][m].
	 * @param depth,
	 *            depth of box-counting.
	 */
	public Bops(double[][][] data, int depth) {
		loadData(data, depth);
	}

	/**
	 * copy of a Bops object.
	 * 
	 * @return a Bops object, which is a copy of this.
	 */
	public Bops copy() {
		return new Bops(this);
	}

	/**
	 * load n x m data and force it in to a space of depth x depth
	 * 
	 * @param data,
	 *            a double[p] of double[n][m].
	 * @param depth,
	 *            depth of box-counting.
	 */
	public void loadData(double[][][] data, int depth) {
		// Depth must be at least 1. With 0 the array is empty and the level-0 store below fails.
		this.hboc = new BoxOccupancy[depth];
		// level1 box counting
		this.hboc[0] = new BoxOccupancy(data, 1.0f / Math.scalb(1.0f, depth));
		for (int i = 1; i < this.hboc.length; i++) {
			// Each level merges 2 boxes per axis of the level below, so depth 4 yields sides 1/16,
			// 1/8, 1/4, 1/2.
			this.hboc[i] = new BoxOccupancy(this.hboc[i - 1], 2);
		}
	}

	/**
	 * Dimension of the whole dataset.
	 * 
	 * @return dimension of the whole dataset.
	 */
	public int getDim() {
		// Stays -1 when no levels are loaded.
		int dim = -1;
		if (this.hboc != null)
			dim = this.hboc[0].getDim();
		return dim;
	}

	/**
	 * This is the classic (at least as I have seen so far it has been used) box
	 * counting method, which use the depth and the 2^depth level of
	 * normalization.
	 * 
	 * It is statistically not reliable to calculate it like this but it can
	 * give a hint.
	 * 
	 * @param p,
	 *            power law exponent of sum occupancy.
	 * @return fractal dimension.
	 */
	public double FD(double p, boolean b) {
		SimpleRegression sreg = new SimpleRegression();
		// The x values are the log of the box side, starting at the finest level and doubling.
		// This must match the sides built in loadData.
		double rn = 1.0f / Math.scalb(1.0f, this.hboc.length), x = Math.log(rn);
		double y = Math.log(this.hboc[0].psum(p));

		if(b)
			System.out.println("" + x + ", " + y);
		sreg.addData(x, y);
		rn *= 2;
		double py = y, px = x, dy = Double.MAX_VALUE;
		for (int i = 1; i < this.hboc.length; i++, rn *= 2) {
			x = Math.log(rn);
			y = Math.log(this.hboc[i].psum(p));
		if(b)
			System.out.println("" + x + ", " + y);
			// A step that grows more than 7% over the previous one counts as a break, and the fit
			// restarts from the previous point. On the first pass dy is Double.MAX_VALUE, and
			// MAX_VALUE * 1.07 overflows to infinity, so no reset happens.
			if (y - py > dy * 1.07) {
				sreg.clear();
				sreg.addData(px, py);
			}
			sreg.addData(x, y);
			dy = y - py;
			py = y;
			px = x;
		}
		// p = 1 divides by zero. With fewer than two fitted points SimpleRegression gives a NaN
		// slope.
		return (sreg.getSlope() / (p - 1.0));
	}
	
	public double FD(double p) {
		return FD(p, false);
	}


	/**
	 * 
	 * @param p,
	 *            power law exponent of sum occupancy.
	 * @param mc,
	 *            true for using the One-versus-Rest approach, false for using
	 *            One-versus-One approach
	 * @return the exponent vector of all pairs
	 */
	public double[] PCE(double p, boolean mc, boolean b) {
		// The side sequence is the same as in FD. eps keeps zero sums out of the log.
		double eps = 1e-6, rn = 1.0f / Math.scalb(1.0f, this.hboc.length);
		double[] psum;

		// mc gives one entry per class (vrsum); otherwise there is one entry per class pair
		// (vosum). This length fixes the size of pc and sreg.
		if (mc)
			psum = this.hboc[0].vrsum(p);
		else
			psum = this.hboc[0].vosum(p);

		double[] pc = new double[psum.length];
		SimpleRegression[] sreg = new SimpleRegression[psum.length];

		if(b)
			System.out.print(Math.log(rn));
		for (int j = 0; j < psum.length; j++) {
			sreg[j] = new SimpleRegression();
			// Zero sums are skipped because log(0) is -infinity. A pair with fewer than two fitted
			// points gets a NaN slope. The printed values are not filtered.
			if (psum[j] > eps)
				sreg[j].addData(Math.log(rn), Math.log(psum[j]));
			if(b)
				System.out.print(", "+Math.log(psum[j]));
		}
		for (int i = 1; i < this.hboc.length; i++) {
			if(b)
				System.out.println();
			
			rn *= 2;
			if(b)
				System.out.print(Math.log(rn));

			if (mc)
				psum = this.hboc[i].vrsum(p);
			else
				psum = this.hboc[i].vosum(p);

			for (int j = 0; j < psum.length; j++) {
				if (psum[j] > eps)
					sreg[j].addData(Math.log(rn), Math.log(psum[j]));
				if(b)
					System.out.print(", "+Math.log(psum[j]));
			}
		}

		for (int j = 0; j < sreg.length; j++) {
			pc[j] = sreg[j].getSlope() / (p - 1.0);

		}
		return pc;
	}

	public double[] PCE(double p, boolean mc) {
		return PCE(p, mc, false);
	}

	/**
	 * 
	 * @param p,
	 *            power law exponent of sum occupancy.
	 * @param mc,
	 *            true for using the One-versus-Rest approach, false for using
	 *            One-versus-One approach
	 * @return the mean of the exponents of all possible pairs
	 */
	public double meanPCE(double p, boolean mc) {
		return StatEx.mean(PCE(p, mc));
	}

	/**
	 * 
	 * @param p,
	 *            power law exponent of sum occupancy.
	 * @param mc,
	 *            true for using the One-versus-Rest approach, false for using
	 *            One-versus-One approach
	 * @return the fractal dimension and the mean pair-count exponent
	 */
	public double[] FdPce(double p, boolean mc) {
		double[] fp = new double[2];
		fp[0] = FD(p);
		fp[1] = meanPCE(p, mc);
		return fp;
	}

	/**
	 * 
	 * @param id,
	 *            the designed index
	 * @param p,
	 *            power law exponent of sum occupancy.
	 * @return fractal dimension of designed dimension
	 */
	public double FD(Vector<Integer> id, double p) {
		// Works on a reduced temporary and clears it, so this object is untouched.
		Bops sfd = getSubDim(id);
		double fd = sfd.FD(p);
		sfd.clear();
		return fd;
	}

	public double[] PCE(Vector<Integer> id, double p, boolean mc) {
		Bops sfd = getSubDim(id);
		double[] spce = sfd.PCE(p, mc);
		sfd.clear();
		return spce;
	}

	public double meanPCE(Vector<Integer> id, double p, boolean mc) {
		return StatEx.mean(PCE(id, p, mc));
	}

	public double[] FdPce(Vector<Integer> id, double p, boolean mc) {
		Bops cbp = getSubDim(id);

		double[] fp = new double[2];
		fp[0] = cbp.FD(p);
		fp[1] = StatEx.mean(cbp.PCE(p, mc));
		cbp.clear();
		return fp;
	}

	public double FDxi(int i, double p) {
		// The removal is done on a deep copy because rmDim changes the tables in place.
		Bops cfd = new Bops(this);
		Vector<Integer> id = new Vector<Integer>(1);
		id.add(Integer.valueOf(i));
		cfd.rmDim(id);
		double fdx = cfd.FD(p);
		cfd.clear();
		return fdx;
	}

	public double[] PCExi(int i, double p, boolean mc) {
		Bops cbp = new Bops(this);
		Vector<Integer> id = new Vector<Integer>(1);
		id.add(Integer.valueOf(i));
		cbp.rmDim(id);
		double[] pcx = cbp.PCE(p, mc);
		cbp.clear();
		return pcx;
	}

	public double meanPCExi(int i, double p, boolean mc) {
		return StatEx.mean(PCExi(i, p, mc));
	}

	public double[] FdPceXi(int i, double p, boolean mc) {
		Bops cbp = new Bops(this);
		Vector<Integer> id = new Vector<Integer>(1);
		id.add(Integer.valueOf(i));
		cbp.rmDim(id);

		double[] fp = new double[2];
		fp[0] = cbp.FD(p);
		fp[1] = StatEx.mean(cbp.PCE(p, mc));
		cbp.clear();
		return fp;
	}

	public double FDxij(int i, int j, double p) {
		Bops cfd = new Bops(this);
		Vector<Integer> id = new Vector<Integer>(2);
		id.add(Integer.valueOf(i));
		id.add(Integer.valueOf(j));
		cfd.rmDim(id);
		double fdx = cfd.FD(p);
		cfd.clear();
		return fdx;
	}

	public double[] PCExij(int i, int j, double p, boolean mc) {
		Bops cbp = new Bops(this);
		Vector<Integer> id = new Vector<Integer>(2);
		id.add(Integer.valueOf(i));
		id.add(Integer.valueOf(j));
		cbp.rmDim(id);
		double[] pcx = cbp.PCE(p, mc);
		cbp.clear();
		return pcx;
	}

	public double meanPCExij(int i, int j, double p, boolean mc) {
		return StatEx.mean(PCExij(i, j, p, mc));
	}

	public double[] FdPceXij(int i, int j, double p, boolean mc) {
		Bops cbp = new Bops(this);
		Vector<Integer> id = new Vector<Integer>(2);
		id.add(Integer.valueOf(i));
		id.add(Integer.valueOf(j));
		cbp.rmDim(id);

		double[] fp = new double[2];
		fp[0] = cbp.FD(p);
		fp[1] = StatEx.mean(cbp.PCE(p, mc));
		cbp.clear();

		return fp;
	}

	/**
	 * get a sub-dimensional fractal dimension calculator
	 * 
	 * @param id
	 *            the index list describes the designed dimensions
	 * @return a Bops object for designed dimension
	 */
	public Bops getSubDim(Vector<Integer> id) {
		// New tables are built for every level, and this object keeps its own.
		BoxOccupancy[] shboc = new BoxOccupancy[this.hboc.length];
		for (int i = 0; i < this.hboc.length; i++)
			shboc[i] = this.hboc[i].getSubDim(id);
		return new Bops(shboc);
	}

	/**
	 * restrict the current Bops to a sub-dimensional fractal dimension
	 * calculator
	 * 
	 * @param id
	 *            the index list describes the designed dimensions
	 */
	public void subDim(Vector<Integer> id) {
		Bops sfd = getSubDim(id);
		// This is cleared before taking the new tables. sfd's tables are separate, so they survive
		// the clear.
		clear();
		this.hboc = sfd.hboc;
	}

	/**
	 * remove some dimensions for a Bops calculator
	 * 
	 * @param id
	 *            the index list describes the dimensions to be removed
	 */
	public void rmDim(Vector<Integer> id) {
		// Changes every level in place. The ids are positions within each box's coordinate key.
		for (int i = 0; i < this.hboc.length; i++)
			this.hboc[i].removeDim(id);
	}

	public void rmDim(int xid) {
		Vector<Integer> id = new Vector<Integer>(1, 0);
		id.add(Integer.valueOf(xid));
		rmDim(id);
	}

	/**
	 * release everything contained inside of the current Bops
	 */
	public void clear() {
		// A second call throws NullPointerException because hboc is then null.
		clear(this.hboc);
		this.hboc = null;
	}

	private static void clear(BoxOccupancy[] hboc) {
		for (int i = 0; i < hboc.length; i++)
			hboc[i].clear();
	}

	private static CommandLine parseCLI(String[] args) {
		CommandLine cmd = null;
		// create the command line parser
		CommandLineParser parser = new PosixParser();
		HelpFormatter formatter = new HelpFormatter();
		String usage = "BopsCalculator: java raja.FracDimen.Bops [-h] -i <FILE> -d <Integer>"
				+ " [-p <Double:2>] [-c <Boolean: false>]";
		// create the Options
		Options opts = new Options();
		opts.addOption("h", "help", false, "print help information");
		opts.addOption("c", "mc_approach", false, "One-versus-One or One-versus-Rest approach for multi-class problem");
		opts.addOption("b", "boc", false, "output boc of each level (grid size)");
		// OptionBuilder keeps its settings in static state and resets them on create. Each chain
		// must end with its own create before the next chain starts.
		OptionBuilder.withLongOpt("infile");
		OptionBuilder.withDescription("specify the input file");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("FILE");
		opts.addOption(OptionBuilder.create("i"));
		OptionBuilder.withLongOpt("depth");
		OptionBuilder.withDescription("choose the number of refinements for the box counting");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("Integer");
		opts.addOption(OptionBuilder.create("d"));
		OptionBuilder.withLongOpt("pow");
		OptionBuilder.withDescription("choose the number of pow of the occupancy (default is 2)");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("Double");
		opts.addOption(OptionBuilder.create("p"));
		// parse the command line arguments
		try {
			cmd = parser.parse(opts, args);
			// Help exits before the required options are checked.
			if (cmd.hasOption("h")) {
				// automatically generate the help statement
				formatter.printHelp(usage, opts);
				System.exit(0);
			}

			if (!cmd.hasOption("i")) {
				System.err.println("please give the input file\n");
				formatter.printHelp(usage, opts);
				System.exit(1);
			}
			if (!cmd.hasOption("d")) {
				System.err.println("please specify the depth\n");
				formatter.printHelp(usage, opts);
				System.exit(1);
			}
		} catch (ParseException exp) {
			System.out.println("Unexpected exception:" + exp.getMessage());
			formatter.printHelp(usage, opts);
			System.exit(1);
		}
		return cmd;
	}

	/**
	 * The main method shows how to use the Bops class.It could show the fractal
	 * dimension or Pair-Count Exponents for the optimal box counting fractal
	 * dimension and p power law exponent
	 * 
	 * <pre>
	 * usage: BopsCalculator: java raja.FracDimen.Bops [-h] -i <FILE> -d <Integer> [-p <Double:2>] [-c <Boolean: false>]
	 * 
	 *  -c,--mc_approach                 One-versus-One or One-versus-Rest approach for multi-class problem
	 *  -d,--depth <Integer>             choose the number of refinements for the box counting
	 *  -h,--help                        print help information
	 *  -i,--infile <FILE>               specify the input file
	 *  -p,--pow <Double>                choose the number of pow of the occupancy (default is 2)
	 * 
	 * </pre>
	 * 
	 * @param args,
	 *            command line arguments.
	 * @throws IOException
	 */
	public static void main(String args[]) throws IOException {
		CommandLine cmd = parseCLI(args);
		// parseCLI requires -d. A non-numeric value throws NumberFormatException.
		int depth = Integer.parseInt(cmd.getOptionValue("d"));
		double p = 2;
		if (cmd.hasOption("p"))
			p = Double.parseDouble(cmd.getOptionValue("p"));
		double[][][] data = LineParser.clsdataRead(cmd.getOptionValue("i"));
		Bops fd = new Bops(data, depth);

		System.out.println("The fractal dimension is: " + fd.FD(p, cmd.hasOption("b")));
		// With -c set, One-versus-Rest (vrsum) is used; without it, One-versus-One (vosum). -b
		// prints the log values of each level.
		double[] mp = fd.PCE(p, cmd.hasOption("c"), cmd.hasOption("b"));
		System.out.print("\nPair-Count Exponent is:");
		for (int i = 0; i < mp.length; i++)
			System.out.print(" " + mp[i]);
		System.out.println();
	}
}
