/*
 * Token holding a number as text, which evaluation parses as BigDecimal.
 */
package app.calc;

public class Operand extends Token {

  public String value;

  public Operand(String value) {
    this.value = value;
  }

  public Operand() {
    super();
    this.value = "";
  }

  @Override
  public String toString() {
    return this.value;
  }
}
