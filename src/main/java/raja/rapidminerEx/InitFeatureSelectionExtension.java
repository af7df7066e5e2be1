package raja.rapidminerEx;

/**
 * Registers extension on rapidminer
 *
 */
public class InitFeatureSelectionExtension {
	
	/**
	 * RapidMiner calls these hooks while loading the extension; both do nothing.
	 */
	public static void initPlugin() {}
	  
	  public static void initSplashTexts() {}
}
