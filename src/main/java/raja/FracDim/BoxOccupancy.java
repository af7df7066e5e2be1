package raja.FracDim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import raja.util.math.StatEx;

/**
 * BoxOccupancy, mapping each point to boxes and counting occupancy of each
 * box.
 *
 */

public class BoxOccupancy {
	/**
	 * Maps a box's coordinate vector to per-class point counts. Vector keys compare by content, so
	 * equal coordinates share one entry. A key must not change after it is stored.
	 */
	private Hashtable<Vector<Short>, long[]> boc;

	public BoxOccupancy() {
	}

	public BoxOccupancy(Hashtable<Vector<Short>, long[]> boc) {
		this.boc = boc;
	}

	public BoxOccupancy(double[][][] data, double r) {
		boxidize(data, r);
	}

	public BoxOccupancy(BoxOccupancy dup) {
		this.boc = new Hashtable<Vector<Short>, long[]>();
		Vector<Short> id;
		Enumeration<Vector<Short>> idEnu = dup.boc.keys();
		while (idEnu.hasMoreElements()) {
			id = idEnu.nextElement();
			// Keys and counts are cloned so the copy shares no mutable state with dup.
			this.boc.put((Vector<Short>) id.clone(), dup.boc.get(id).clone());
		}
	}

	public BoxOccupancy(BoxOccupancy low, int fold) {
		// Coarsens the grid by integer-dividing each coordinate by fold and summing the counts of
		// boxes that merge. With fold 2, boxes (4,3) and (5,2) both become (2,1). Division
		// truncates toward zero, which groups boxes evenly only for non-negative coordinates.
		this.boc = new Hashtable<Vector<Short>, long[]>();
		Vector<Short> oid, fid;
		long[] oc, fc;
		int i;
		Enumeration<Vector<Short>> idEnu = low.boc.keys();
		while (idEnu.hasMoreElements()) {
			oid = idEnu.nextElement();
			fid = foldIds(oid, fold);
			oc = low.boc.get(oid);
			if (this.boc.get(fid) == null) {
				fc = new long[oc.length];
				for (i = 0; i < fc.length; i++)
					fc[i] = 0;
				this.boc.put(fid, fc);
			}
			fc = this.boc.get(fid);
			for (i = 0; i < fc.length; i++)
				fc[i] += oc[i];
		}
	}

	/**
	 * Dimensionality of a BoxOccupancy.
	 * 
	 * @return the dimension of boxies.
	 */
	public int getDim() {
		// Returns -1 when the table is empty or cleared. Otherwise it is the length of one
		// arbitrary key.
		int dim = -1;
		if (this.boc != null) {
			Enumeration<Vector<Short>> idEnu = this.boc.keys();
			if (idEnu.hasMoreElements()) {
				dim = idEnu.nextElement().size();
			}
		}
		return dim;
	}

	/**
	 * The dot sum of powered volume.
	 * 
	 * <pre>
	 * 	C=&sum; (n_i)^p
	 * </pre>
	 * 
	 * @param p
	 *            power law exponent of sum occupancy.
	 */
	public double psum(double p) {
		Enumeration<long[]> enu = this.boc.elements();
		double sum = 0;
		while (enu.hasMoreElements()) {
			double np = StatEx.sum(enu.nextElement());
			// Example: two boxes holding 3 and 1 points in total, with p = 2, give 9 + 1 = 10.
			sum += Math.pow(np, p);
		}
		return sum;
	}

	/**
	 * the statistics to be used to calculate Correlation Dimension in
	 * One-versus-Rest approach mode.
	 * 
	 * <pre>
	 * 	S_i=&sum; n_i^p<sub>1</sub>n_i^p<sub>2</sub> = &sum; n_i(C_i - n_i)
	 * 
	 * </pre>
	 * 
	 * @param p
	 *            power law exponent of pairwise occupancy.
	 * @return to be summed product vector each index represents a dimension
	 */
	public double[] vrsum(double p) {
		Enumeration<long[]> enu = this.boc.elements();
		// An empty table throws NoSuchElementException here. The first box fixes the result
		// length.
		long[] oc = enu.nextElement();
		double np = StatEx.sum(oc);
		double[] sum = new double[oc.length];
		for (int i = 0; i < sum.length; i++) {
			// np is a double, so the product is formed in floating point. Example: p = 2 and box
			// counts (2, 1) add 2 * 1 = 2 to each class.
			sum[i] = Math.pow(oc[i] * (np - oc[i]), p / 2);
		}
		while (enu.hasMoreElements()) {
			oc = enu.nextElement();
			np = StatEx.sum(oc);
			for (int i = 0; i < sum.length; i++)
				sum[i] += Math.pow(oc[i] * (np - oc[i]), p / 2);
		}
		return sum;
	}

	/**
	 * the statistics to be used to calculate Correlation Dimension in
	 * One-versus-One approach mode.
	 * 
	 * <pre>
	 * 	S_ij=&sum; n_ip<sub>1</sub>n_jp<sub>2</sub>
	 * 
	 * </pre>
	 * 
	 * @param q
	 *            power law exponent of pairwise occupancy.
	 * @return to be summed product vector
	 */
	public double[] vosum(double q) {
		Enumeration<long[]> enu = this.boc.elements();
		long[] oc = enu.nextElement();
		int i, j, k;
		k = 0;
		// One entry per class pair, in the order (0,1), (0,2), ..., (1,2), .... Three classes give
		// 3 entries; one class gives none.
		double[] sum = new double[oc.length * (oc.length - 1) / 2];
		for (i = 0; i < oc.length; i++)
			for (j = i + 1; j < oc.length; j++, k++)
				sum[k] = Math.pow(oc[i] * oc[j], q / 2);
		while (enu.hasMoreElements()) {
			oc = enu.nextElement();
			k = 0;
			for (i = 0; i < oc.length; i++)
				for (j = i + 1; j < oc.length; j++, k++)
					sum[k] += Math.pow(oc[i] * oc[j], q / 2);
		}
		return sum;
	}

	public void clear() {
		// A second call throws NullPointerException because boc is then null.
		this.boc.clear();
		this.boc = null;
	}

	/**
	 * get the sub-dimensional box occupancy.
	 * 
	 * @param id
	 *            the Vector<Integer> describes the label of expected dimension.
	 * @return a BoxOccupancy with only described dimension.
	 */
	public BoxOccupancy getSubDim(Vector<Integer> id) {
		Hashtable<Vector<Short>, long[]> sboc = new Hashtable<Vector<Short>, long[]>();
		Vector<Short> oid, sid;
		long[] oc, sc;
		int i;
		Enumeration<Vector<Short>> idEnu = this.boc.keys();
		while (idEnu.hasMoreElements()) {
			oid = idEnu.nextElement();
			// Boxes that agree on the kept coordinates merge and their counts are summed. The
			// order of id sets the order of the new key.
			sid = subIds(oid, id);
			oc = this.boc.get(oid);
			if (sboc.get(sid) == null) {
				sc = new long[oc.length];
				for (i = 0; i < sc.length; i++)
					sc[i] = 0;
				sboc.put(sid, sc);
			}
			sc = sboc.get(sid);
			for (i = 0; i < sc.length; i++)
				sc[i] += oc[i];
		}
		return new BoxOccupancy(sboc);
	}

	/**
	 * Actually we can not remove a dimension, we just extract the useful
	 * dimension. Be attention to the that this method are irreversible.
	 * 
	 * @param id,
	 *            the Vector<Integer> describes the label of expected dimension.
	 */
	public void subDim(Vector<Integer> id) {
		BoxOccupancy sboc = getSubDim(id);
		this.clear();
		this.boc = sboc.boc;
	}

	private static Vector<Short> subIds(Vector<Short> oid, Vector<Integer> id) {
		Vector<Short> sid = new Vector<Short>();
		for (int i = 0; i < id.size(); i++)
			sid.add(oid.get(id.get(i)));
		return sid;
	}

	/**
	 * drop out the unexpected dimensions.
	 * 
	 * @param id,
	 *            the Vector<Integer> describes the label of unexpected
	 *            dimension.
	 */
	public void removeDim(Vector<Integer> id) {
		Hashtable<Vector<Short>, long[]> rboc = new Hashtable<Vector<Short>, long[]>();
		Vector<Short> oid, rid;
		long[] oc, rc;
		int i;
		Enumeration<Vector<Short>> idEnu = this.boc.keys();
		while (idEnu.hasMoreElements()) {
			oid = idEnu.nextElement();
			rid = removeIds(oid, id);
			oc = this.boc.get(oid);
			if (rboc.get(rid) == null) {
				rc = new long[oc.length];
				for (i = 0; i < rc.length; i++)
					rc[i] = 0;
				rboc.put(rid, rc);
			}
			rc = rboc.get(rid);
			for (i = 0; i < rc.length; i++)
				rc[i] += oc[i];
		}
		this.clear();
		this.boc = rboc;
	}

	private static Vector<Short> foldIds(Vector<Short> oid, int fold) {
		int dim = oid.size(), i;
		Vector<Short> fid = new Vector<Short>(dim);
		for (i = 0; i < dim; i++) {
			fid.add(Short.valueOf((short) (oid.get(i) / fold)));
		}
		return fid;
	}

	private static Vector<Short> removeIds(Vector<Short> oid, Vector<Integer> id) {
		// The ids are positions in oid; every other position is kept, in order.
		Vector<Short> cid = new Vector<Short>(oid.size());
		for (int i = 0; i < oid.size(); i++)
			if (!id.contains(Integer.valueOf(i)))
				cid.add(oid.get(i));
		return cid;
	}

	/**
	 * update table of box occupancy of the input data.
	 * 
	 * @param data,
	 *            the input data.
	 * @param r,
	 *            the resolution.
	 */
	public void boxidize(double[][][] data, double r) {
		int k, i, j, c;
		long[] counter;
		// top is the number of boxes per axis, e.g. 16 for r = 1/16. A coordinate of exactly 1.0
		// maps to 16 and is moved into box 15. Ids are shorts, so 1/r must stay within
		// Short.MAX_VALUE.
		short id, top = (short) (1 / r);
		Vector<Short> sid;
		this.boc = new Hashtable<Vector<Short>, long[]>();
		for (k = 0; k < data.length; k++)
			for (i = 0; i < data[k].length; i++) {
				sid = new Vector<Short>(data[k][i].length);
				for (j = 0; j < data[k][i].length; j++) {
					id = (short) Math.floor(data[k][i][j] / r);
					if (id == top)
						id--;
					sid.add(Short.valueOf(id));
				}
				if (this.boc.get(sid) == null) {
					// One counter per class, indexed by k, the first index of data.
					counter = new long[data.length];
					for (c = 0; c < counter.length; c++)
						counter[c] = 0;
					this.boc.put(sid, counter);
				}
				this.boc.get(sid)[k]++;
			}
	}

	/**
	 * I copy myself.
	 * 
	 * @return copy of a BoxOccupancy instance.
	 */
	public BoxOccupancy copy() {
		return new BoxOccupancy(this);
	}
}
