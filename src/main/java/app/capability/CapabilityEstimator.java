/*
 * Declares a single time estimate over a model id, two rates and a flag. A static helper swaps in
 * defaults for the last two arguments and then calls the given estimator.
 */
package app.capability;

public interface CapabilityEstimator {
    long getCapabilityEstimationTime(String modelId, long charsPerSecond, long tokensPerSecondPosMs, boolean fixedPos);

    abstract class CapabilityEstimatorDefaults {
        // Fills in the default value of each argument whose bit is set in mask.
        public static long getCapabilityEstimationTime(CapabilityEstimator capabilityEstimator, String modelId, long charsPerSecond, long tokensPerSecondPosMs, boolean fixedPos, int mask, Object marker) {
            // A non-null marker throws before any default is applied or the estimator is reached.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCapabilityEstimationTime");
            }
            // Only bits 4 and 8 are read. With mask 12 the call gets 0 and true; with mask 0 the
            // caller's values pass through unchanged.
            if ((mask & 4) != 0) {
                tokensPerSecondPosMs = 0L;
            }
            if ((mask & 8) != 0) {
                fixedPos = true;
            }
            return capabilityEstimator.getCapabilityEstimationTime(modelId, charsPerSecond, tokensPerSecondPosMs, fixedPos);
        }
    }
}
