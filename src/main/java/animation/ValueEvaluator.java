package animation;

/** Interpolates between two values: fraction 0 gives the start, 1 the end. */
public interface ValueEvaluator {
    Object evaluate(float fraction, Object start, Object end);
}
