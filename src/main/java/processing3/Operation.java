/*
 * Describes one untyped step that maps an input object to an output object.
 */
package processing3;

public interface Operation {
  Object apply(Object x);
}
