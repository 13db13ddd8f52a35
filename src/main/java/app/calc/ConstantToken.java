/*
 * Operand for a constant code that reads its text through constantValue; only code 2593 stores its
 * Math.random() text at construction, so that value stays fixed, while other codes, including
 * lastAnswer, are looked up anew on each toString.
 */
package app.calc;

public final class ConstantToken extends Operand {
  public int code;
  public static String lastAnswer = "0";

  public ConstantToken(int code) {

    this.code = code;

    if (code == 2593) {
      value = constantValue(code);
    }
  }

  public static String constantValue(int code) {

    String strVal = "";
    switch (code) {
      case 2592:
        strVal = "3.141592653589793";
        break;
      case 2593:
        strVal = Math.random() + "";
        break;
      case 2594:
        strVal = lastAnswer;
    }

    return strVal;
  }

  @Override
  public final String toString() {
    return code == 2593 ? value : constantValue(code);
  }
}
