/*
 * Builds a TransformChain whose steps are added as TensorTransform through its own Builder.
 */
package processing3;

public class Pipeline extends TransformChain {

  public Pipeline(Builder builder) {
    super(builder);
  }

  public static class Builder extends TransformChain.Builder {

    public Builder() {
    }

    /**
     * Accepts only TensorTransform steps, records them through add2, and returns this Builder so
     * calls can be chained.
     */
    public Builder addTransform(TensorTransform op) {
      super.add2(op);
      return this;
    }

    public Pipeline build() {
      return new Pipeline(this);
    }
  }
}
