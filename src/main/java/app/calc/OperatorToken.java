/*
 * Operator token in an expression list: its code picks the printed symbol, its two flags tell the
 * evaluator how many preceding operands it takes, and its Operation computes the result.
 */
package app.calc;

public final class OperatorToken extends Token {
  public int code;
  /**
   * leading and trailing both true make ExpressionEvaluator.evaluate apply the operator to the two
   * tokens before it; any other pair takes one.
   */
  public boolean leading;
  public boolean trailing;
  /**
   * Null for the "=", "(" and ")" tokens that TokenFactory.fromCode builds.
   */
  public Operation operation;

  public OperatorToken(int code, boolean leading, boolean trailing, Operation operation) {

    this.code = code;
    this.leading = leading;
    this.trailing = trailing;
    this.operation = operation;
  }

  @Override
  public final String toString() {

    // Switches on token codes, not input key codes; 514 and 1571 both print "-".
    switch (code) {
      case 30:
        return "(";
      case 2335:
        return ")";

      case 2592:
        return "\u03C0";
      case 2593:
        return "Ran#";
      case 1573:
        return "@";
      case 2594:
        return "Ans";

      case 2598:
        return "=";

      case 513:
        return "+";
      case 514:
      case 1571:
        return "-";
      case 771:
        return "*";
      case 772:
        return "/";
      case 1032:
        return "^";
      case 2048:
        return "%";
      case 1546:
        return "\u221A";
      case 2053:
        return "^-1";
      case 2054:
        return "^2";
      case 2055:
        return "^3";
      case 2057:
        return "!";
      case 1548:
        return "log";
      case 1549:
        return "sin";
      case 1550:
        return "cos";
      case 1551:
        return "tan";
      case 1560:
        return "e^";
      case 1564:
        return "2^";
      case 1552:
        return "ln";
      case 1553:
        return "asin";
      case 1554:
        return "acos";
      case 1555:
        return "atan";
      case 1556:
        return "log2";
      case 1557:
        return "sinh";
      case 1558:
        return "cosh";
      case 1559:
        return "tanh";
      case 1561:
        return "asinh";
      case 1562:
        return "acosh";
      case 1563:
        return "atanh";
      case 1053:
        return "ee";
      case 1035:
        return "y\u221Ax";
    }
    // Codes with no case, such as 2084, print as empty text.
    return "";
  }
}
