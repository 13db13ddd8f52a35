/*
 * Computes one operand from operands; a null result aborts the whole evaluation.
 */
package app.calc;

public interface Operation {
  Operand apply(Operand[] operands, boolean isDegreeMode);
}
