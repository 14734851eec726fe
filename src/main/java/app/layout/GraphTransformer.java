/*
 * Lets the user pick one geometric transformation (mirror on either axis, rotate, scale or
 * translate) and runs it on the graph through a single TransformLayouter instance. createOptions
 * builds the option set, seeding each default from the transformer's current settings. applyLayout
 * copies the chosen values back into the transformer and launches it. The layouter therefore keeps
 * the last used values between runs.
 */
package app.layout;

import app.algorithms.transform.TransformLayouter;
import app.options.OptionConstraints;
import app.options.OptionGroup;
import app.options.OptionSet;

import java.awt.Dimension;

public class GraphTransformer extends AbstractLayoutProvider {

	/**
	 * Records whether the last run replaced the angle with a best-fit one; createOptions uses it
	 * as the default of the best-fit checkbox, so that choice carries over to the next option set.
	 */
	private boolean bestFitApplied = false;
	
	private static final String translateXKey = "TRANSLATE_X";
	private static final String translateYKey = "TRANSLATE_Y";
	private static final String scaleFactorKey = "SCALE_FACTOR";
	private static final String actOnSelectionOnlyKey = "ACT_ON_SELECTION_ONLY";
	private static final String scaleNodeSizeKey = "SCALE_NODE_SIZE";
	private static final String applyBestFitRotationKey = "APPLY_BEST_FIT_ROTATION";
	private static final String rotationAngleKey = "ROTATION_ANGLE";
	private static final String operationKey = "OPERATION";
	
	private static final String transformerName = "GRAPH_TRANSFORMER";
	
	private static final String translateOperation = "TRANSLATE";
	private static final String scaleOperation = "SCALE";
	private static final String rotateOperation = "ROTATE";
	private static final String mirrorYOperation = "MIRROR_ON_Y-AXIS";
	private static final String mirrorXOperation = "MIRROR_ON_X-AXIS";
	
	private TransformLayouter transformer;
	/**
	 * Order matters: applyLayout hands the transformer the chosen entry's position in this array,
	 * so reordering it changes which operation each name triggers.
	 */
	private static String[] operationNames = new String[] {
			mirrorXOperation, 
			mirrorYOperation,
			rotateOperation,
   			scaleOperation,
			translateOperation,
	};
	
	public GraphTransformer() {
		super(transformerName);
		transformer = new TransformLayouter();
	}
	
	@Override
	public OptionSet createOptions() {
		OptionSet options = new OptionSet(getName());

		options.addEnum(operationKey, operationNames, transformer.getOperation());
		
		// Each group below is enabled only while the operation enum holds the matching value; the
		// mirror operations have no group, and the selection-only flag is tied to no constraint.
		OptionConstraints op = new OptionConstraints(options);
		
		options.addBool(actOnSelectionOnlyKey, false);
		
		OptionGroup group = new OptionGroup();
		op.enableOnValue(operationKey, rotateOperation, group);
		group.setAttribute("OptionGroup.title", rotateOperation);
		// The transformer's current angle is truncated to an int for the default, so 45.7 becomes
		// 45; the user may choose from -360 to 360.
		group.addItem(options.addIntRange(rotationAngleKey, (int) transformer.getRotationAngle(), -360, 360));
		group.addItem(options.addBool(applyBestFitRotationKey, bestFitApplied));
		
		group = new OptionGroup();
		op.enableOnValue(operationKey, scaleOperation, group);
		group.setAttribute("OptionGroup.title", scaleOperation);
		// The scale factor is limited to 0.1 to 10, while the translate offsets below are
		// unbounded doubles.
		group.addItem(options.addDoubleRange(scaleFactorKey, transformer.getScaleFactor(), 0.1, 10));
		group.addItem(options.addBool(scaleNodeSizeKey, transformer.isScaleNodeSize()));
		
		group = new OptionGroup();
		op.enableOnValue(operationKey, translateOperation, group);
		group.setAttribute("OptionGroup.title", translateOperation);
		group.addItem(options.addDouble(translateXKey, transformer.getTranslateX()));
		group.addItem(options.addDouble(translateYKey, transformer.getTranslateY()));
		
		return options;
	}
	
	public void applyLayout() {
		OptionSet options = getOptions();
		
		// Every value is copied whatever operation is chosen, so the transformer always holds the
		// latest settings for all operations.
		transformer.setOperation(options.getIndex(operationKey));
		transformer.setRotationAngle(options.getInt(rotationAngleKey));
		transformer.setScaleFactor(options.getDouble(scaleFactorKey));
		transformer.setScaleNodeSize(options.getBool(scaleNodeSizeKey));
		transformer.setTranslateX(options.getDouble(translateXKey));
		transformer.setTranslateY(options.getDouble(translateYKey));
		transformer.setActOnSelectionOnly(options.getBool(actOnSelectionOnlyKey));
		
		// The best fit overrides the angle set above only when rotation is selected and a view
		// exists to measure; otherwise the flag is cleared even if the checkbox was on.
		if (options.getBool(applyBestFitRotationKey) &&
			options.getString(operationKey).equals(rotateOperation) && getView() != null) {
			bestFitApplied = true;
			Dimension d = getView().getSize();
			transformer.setRotationAngle(TransformLayouter.findBestFitRotationAngle(getGraph(), d.width, d.height));
		} else
			bestFitApplied = false;
		
		launchLayouter(transformer);
	}
}
