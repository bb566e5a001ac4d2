package internal;

/** Interpolates colours in the Lab colour space. */
public final class LabEvaluator {
}
