/*
 * Runs a fixed sequence of Operations over an object, feeding each result into the next. A Builder
 * collects the operations in order and records, for each operation class name, the positions where
 * that class was added. The chain takes both collections from the builder when it is constructed.
 */
package processing3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.Checks;

public abstract class TransformChain {

  public final List<Operation> operations;

  public final Map<String, List<Integer>> indexesByType;

  public TransformChain(Builder builder) {
    // The chain keeps the builder's own list, not a copy, so later adds to the builder show up
    // here; the map is a read-only view that still follows the builder's map.
    operations = Builder.getOperations(builder);
    indexesByType = Collections.unmodifiableMap(Builder.getIndexesByType(builder));
  }

  /**
   * With no operations the source is returned unchanged; with f then g added, the result is
   * g(f(source)).
   */
  public Object transform(Object source) {
    Object intermediate = source;
    for (Operation o : operations) {
      intermediate = o.apply(intermediate);
    }
    return intermediate;
  }

  public abstract static class Builder {

    public final List<Operation> operations = new ArrayList<>();
    public final Map<String, List<Integer>> indexesByType = new HashMap<>();

    public Builder add2(Operation op) {
      Checks.notNull(op, "Adding null Op is illegal.");
      operations.add(op);
      String opName = op.getClass().getName();
      if (!indexesByType.containsKey(opName)) {
        indexesByType.put(opName, new ArrayList<>());
      }
      // Records the index just filled: the third add stores 2 under its class name, and two ops of
      // the same class share one list, such as [0, 2].
      indexesByType.get(opName).add(operations.size() - 1);
      return this;
    }

    public static List<Operation> getOperations(Builder builder) {
      return builder.operations;
    }

    public static Map<String, List<Integer>> getIndexesByType(Builder builder) {
      return builder.indexesByType;
    }
  }
}
