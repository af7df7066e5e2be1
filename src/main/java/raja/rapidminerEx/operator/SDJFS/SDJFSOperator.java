/*
 * Turns a labelled example set into per-class blocks of numeric rows, runs the spatial distance
 * join feature selection on them, and delivers 0/1 attribute weights. doWork first reads the
 * parameters, then calls parseData, then SDJ_FS.SFS with a box-counting power fixed at 2.0. It
 * then maps the returned column indices back to attributes. The example set itself passes through
 * unchanged.
 */
package raja.rapidminerEx.operator.SDJFS;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.AttributeWeights;
import com.rapidminer.example.Example;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.Operator;
import com.rapidminer.operator.OperatorDescription;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.UserError;
import com.rapidminer.operator.ports.InputPort;
import com.rapidminer.operator.ports.OutputPort;
import com.rapidminer.operator.ports.metadata.GenerateNewMDRule;
import com.rapidminer.parameter.ParameterType;
import com.rapidminer.parameter.ParameterTypeBoolean;
import com.rapidminer.parameter.ParameterTypeDouble;
import com.rapidminer.parameter.ParameterTypeInt;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import raja.FracDim.SDJ_FS;

/**
 * <p>Feature selection RapidMiner extension based on Spatial Distance Join (SDJ) feature selection</p>
 *
 */
public class SDJFSOperator extends Operator {

	/** The corresponding ExampleSet. */
	  protected final InputPort exampleSetInput = getInputPorts().createPort("example set", ExampleSet.class);

	  /** The corresponding ExampleSet. */
	  protected final OutputPort exampleSetOutput = getOutputPorts().createPort("example set");

	  /** The corresponding weights. */
	  protected final OutputPort weightsOutput = getOutputPorts().createPort("weights");

		/** Indicates the stop criterion */
	  static final String PARAMETER_THRESHOLD = "#attribute_or_PCrFD";
	  
	  /** Indicates the weight of the fractal dimension */
	  static final String PARAMETER_LAMBDA    = "FD_weight";
	  
	  /** Choose which approach for multi-calss problem */
	  static final String PARAMETER_MULCLS    = "One-Versus-Rest_style";

	  /** Indicates the depth of spatial Distance join */
	  static final String PARAMETER_DEPTH    = "Levels_of_Boxidization";

	  /** The Constructor */
	  public SDJFSOperator(OperatorDescription description) {
	    super(description);
	    // The output example set carries the input's metadata, while the weights port is only
	    // declared to produce AttributeWeights.
	    getTransformer().addPassThroughRule(exampleSetInput, exampleSetOutput);
	    getTransformer().addRule(new GenerateNewMDRule(weightsOutput, AttributeWeights.class));
	  }

	  public void doWork() throws OperatorException {
		  ExampleSet exa = (ExampleSet) exampleSetInput.getData();
		  
		  /* read the parameters */
		  double thres = getParameterAsDouble(PARAMETER_THRESHOLD);
		  // In SFS a threshold below 1 acts as a ratio stop. For example, 0.8 makes the feature
		  // floor (int)0.8 = 0 and stops once the best candidate's ratio drops below 0.8 times the
		  // starting one. A threshold of 3 instead removes features until 3 remain.
		  double lambda  = getParameterAsDouble(PARAMETER_LAMBDA);
		  int    depth = getParameterAsInt(PARAMETER_DEPTH);
		  boolean mc    = getParameterAsBoolean(PARAMETER_MULCLS);
		  
		  /* parser the data */
		  SDJ_FS fs = new SDJ_FS(parseData(exa), depth);
		  
		  /* select features */
		  Vector<Integer> ids = fs.SFS(2.0, mc, thres, lambda);
		  
		  /* get weights */
		  AttributeWeights weights = new AttributeWeights(exa);
		  // Every attribute, including special ones such as the label, starts at weight 0, so each
		  // one not selected keeps that weight.
		  for(Attribute attribute : exa.getAttributes()) {
			  weights.setWeight(attribute.getName(), 0.0);
		  }
			
		  // SFS returns positions in the column order parseData built from this same regular
		  // attribute array. This lets atts[ids.get(i)] name the attribute that was kept.
		  Attribute []atts = exa.getAttributes().createRegularAttributeArray();

		  for(int i=0;i<ids.size();i++) {	//mark selected features
			  weights.setWeight(atts[ids.get(i)].getName(), 1d);
		  }
		  

		  /* deliver the data and the correspond weights */
		  exampleSetOutput.deliver(exa);
		  weightsOutput.deliver(weights);
	  }
	  
	  @Override
	  public List<ParameterType> getParameterTypes() {
		  List<ParameterType> types = super.getParameterTypes();
		  
		  /* adding parameters on RapidMiner */
		  types.add(new ParameterTypeDouble(PARAMETER_THRESHOLD, "Number of features to be selected or the Percentage of PCrFD to be kept. Range 0.0 to number of original featrues."
				  ,0.0, Double.MAX_VALUE, 0.8));
		  // The weight may be negative; SFS starts its maximum at negative infinity, so a
		  // candidate is still picked.
		  types.add(new ParameterTypeDouble(PARAMETER_LAMBDA, "Weight of FractalDimension. Range -inf to inf."
				  ,Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1d));
		  // The depth is passed straight to the Bops constructor as the number of box-counting
		  // levels.
		  types.add(new ParameterTypeInt(PARAMETER_DEPTH, "Levels of Boxidization (the smallest grid size)"
				  ,0, 15, 5));
		  types.add(new ParameterTypeBoolean(PARAMETER_MULCLS, "One-Versus-Rest style for multi-class problem (Default is the One-versus-One style)", false));
		  return types;
	  }

	  /**
	   * Builds dat[class][row][attribute], with one block per distinct label value. The class
	   * order follows the Hashtable's enumeration rather than the label's value order. It throws
	   * UserError 101 when there is no nominal label or any regular attribute is not numerical.
	   */
	  private double[][][] parseData(ExampleSet exa) throws OperatorException {

		  Hashtable<Double, Vector<double[]>> hd = new Hashtable<Double, Vector<double[]>>();

		  Attribute label = exa.getAttributes().getLabel();
		  // The null test comes first, so isNominal is only called on an existing label.
		  if(label == null || ! label.isNominal())
			  throw new UserError(this, 101, new Object[]{"Supervised Spatial Distance Join Feature Selection", label == null ? "no label" : label.getName()});
		  
		  Attribute []atts = exa.getAttributes().createRegularAttributeArray();
		  for(int j=0; j<atts.length; j++) {
			  if(! atts[j].isNumerical())
				  throw new UserError(this, 101, new Object[]{"Supervised Spatial Distance Join Feature Selection can only handle numberical attributes", atts[j].getName()});
		  }
		  
		  
		  for(int i=0; i<exa.size(); i++) {
			  Example ce = exa.getExample(i);
			  // For a nominal label the example's label is a numeric value, boxed here as a Double
			  // key. Rows whose values are equal under Double.equals share one group.
			  Double cls = ce.getLabel();
			  if(hd.get(cls) == null )
				  hd.put(cls, new Vector<double[]>());
			  double []rd = new double[atts.length];
			  for(int j=0; j<rd.length; j++) 
					  rd[j] = ce.getValue(atts[j]);
			  
			  hd.get(cls).add(rd);
		  }

		  // The outer length equals the number of distinct labels, and each inner row array is
		  // reused as is, not copied.
		  double dat[][][] = new double[hd.size()][][];
		  int k = 0;
		  Enumeration<Vector<double[]>> enu = hd.elements();
		  while(enu.hasMoreElements()) {
			  Vector<double[]> vec = enu.nextElement();
			  dat[k] = new double[vec.size()][];
			  for(int i=0; i<dat[k].length; i++) {
				  dat[k][i] = vec.get(i);
			  }
			  k++;
		  }
		  return dat;
	  }
}
