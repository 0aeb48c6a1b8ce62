package common;

/**
 * The scratch buffer that each spirometry equation set (calc.ParameterEstimator and the others)
 * holds as a field; none of them reads or writes it, so it has no members.
 */
public final class Buffer {
}
