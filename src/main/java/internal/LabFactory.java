package internal;

/** Makes Lab colour values. */
public final class LabFactory {
}
