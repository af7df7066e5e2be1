package raja.rapidminerEx.operator.KLSFS;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.AttributeWeights;
import com.rapidminer.example.Example;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.example.Tools;
import com.rapidminer.operator.Operator;
import com.rapidminer.operator.OperatorDescription;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.ports.InputPort;
import com.rapidminer.operator.ports.OutputPort;
import com.rapidminer.operator.ports.metadata.GenerateNewMDRule;
import com.rapidminer.parameter.ParameterType;
import com.rapidminer.parameter.ParameterTypeDouble;
import com.rapidminer.tools.math.kernels.Kernel;

import java.util.List;

import raja.FeatureSelection.KLS_FS;

/**
 * <p>Feature selection RapidMiner extension. (This operator can be used to reduce dimensionality of data set.)</p>
 * 
 * <p>Builds a kernel matrix between the attributes and weights each attribute with {@link KLS_FS}.</p>
 *
 */
public class KLSFSOperator extends Operator {

	/** The corresponding ExampleSet. */
	  protected final InputPort exampleSetInput = getInputPorts().createPort("example set", ExampleSet.class);

	  /** The corresponding ExampleSet. */
	  protected final OutputPort exampleSetOutput = getOutputPorts().createPort("example set");

	  /** The corresponding weights. */
	  protected final OutputPort weightsOutput = getOutputPorts().createPort("weights");

	  static final String PARAMETER_KERNEL = "kernel_type";
	  static final String PARAMETER_NUMATT = "number_of_attributes";

	  /** The Constructor */
	  public KLSFSOperator(OperatorDescription description) {
	    super(description);
	    // The example set leaves unchanged, so its metadata passes through; the weights port
	    // announces new AttributeWeights.
	    getTransformer().addPassThroughRule(exampleSetInput, exampleSetOutput);
	    getTransformer().addRule(new GenerateNewMDRule(weightsOutput, AttributeWeights.class));
	  }

	  public void doWork() throws OperatorException {
		  ExampleSet exampleSet = (ExampleSet) exampleSetInput.getData();
		  
		  /* check the inputs */
		  Tools.onlyNumericalAttributes(exampleSet, "KLSFS");	//only numerical attributes
		  // These checks throw before any value is read, so no nominal or missing value reaches
		  // the kernel.
		  Tools.onlyNonMissingValues(exampleSet, "KLSFS");	//no missing value
		  
		  /* collect the attribute values */
		  Attribute []atts = exampleSet.getAttributes().createRegularAttributeArray();
		  int nItm = exampleSet.size();
		  // Stored transposed, one row per attribute, so the kernel compares attributes with each
		  // other rather than examples.
		  double [][]data = new double[atts.length][nItm];
		  
		  for(int i=0; i<nItm; i++) {
			  Example example = exampleSet.getExample(i);
			  for(int j=0; j<atts.length; j++) {
				  data[j][i] = example.getValue(atts[j]);
			  }
		  }
		  
		  /* construct the kernel matrix */
		  Kernel kernel = Kernel.createKernel(this);
		  // For m attributes this is m-by-m, each entry computed over all n examples; both orders
		  // of every pair and the diagonal are evaluated.
		  double [][]kernelMatrix = new double[atts.length][atts.length];
		  for(int i=0; i<atts.length; i++) {
			  for(int j=0; j<atts.length; j++) {
				  kernelMatrix[i][j] = kernel.calculateDistance(data[i], data[j]);
			  }
		  }

		  KLS_FS fs = new KLS_FS(kernelMatrix);
		  // The parameter goes through unchanged, as a count or a fraction; its default is 0.8.
		  double[] weight = fs.getFeatLSE(this.getParameterAsDouble(PARAMETER_NUMATT));
		  
		  /* get weights */
		  AttributeWeights weights = new AttributeWeights(exampleSet);
		  // weight is read in atts order and needs one entry per regular attribute.
		  for(int i=0;i<atts.length;i++) {
			  weights.setWeight(atts[i].getName(), weight[i]);
		  }
		  

		  /* deliver the data and the correspond weights */
		  exampleSetOutput.deliver(exampleSet);
		  weightsOutput.deliver(weights);
	  }
	  
	  @Override
	  public List<ParameterType> getParameterTypes() {
		  List<ParameterType> types = super.getParameterTypes();
		  
		  /* adding parameters on RapidMiner */
		  types.addAll(Kernel.getParameters(this));
		  types.add(new ParameterTypeDouble(PARAMETER_NUMATT, "Number of features to be selected or the Percentage of PCrFD to be kept. Range 0.0 to number of original featrues."
				  ,0.0, Double.MAX_VALUE, 0.8));
		  return types;
	  }
}
