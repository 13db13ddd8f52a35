/*
 * Turns input key codes into expression tokens and converts numbers back into operand tokens.
 * fromCode picks, for each key, an OperatorToken with its token code, flags and Operation, or a
 * ConstantToken; codeMap keeps the same key-to-token pairing so keyForValue can go from a token
 * code back to its key.
 */
package app.calc;

import core.HistoryItem;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Set;

public final class TokenFactory {

  // Maps input key codes to the token codes they produce.
  public static HashMap codeMap = new HashMap();

  static {
    // Entries agree with fromCode: key 4352 maps to 2048 here and fromCode builds token 0x800,
    // also 2048, for that key; changing one side alone makes keyForValue return keys that no
    // longer match fromCode.
    codeMap.put(4352, 2048);
    codeMap.put(2817, 513);
    codeMap.put(3074, 514);
    codeMap.put(3331, 771);
    codeMap.put(3588, 772);
    codeMap.put(4357, 2053);
    codeMap.put(4358, 2054);
    codeMap.put(4359, 2055);
    codeMap.put(4104, 1032);
    codeMap.put(4361, 2057);
    codeMap.put(3850, 1546);
    codeMap.put(4107, 1035);
    codeMap.put(3852, 1548);
    codeMap.put(3853, 1549);
    codeMap.put(3854, 1550);
    codeMap.put(3855, 1551);
    codeMap.put(3856, 1552);
    codeMap.put(3857, 1553);
    codeMap.put(3858, 1554);
    codeMap.put(3859, 1555);
    codeMap.put(3860, 1556);
    codeMap.put(3861, 1557);
    codeMap.put(3862, 1558);
    codeMap.put(3863, 1559);
    codeMap.put(4376, 1560);
    codeMap.put(3865, 1561);
    codeMap.put(3866, 1562);
    codeMap.put(3867, 1563);
    codeMap.put(4380, 1564);
    codeMap.put(4125, 1053);
    codeMap.put(4894, 30);
    codeMap.put(2335, 2335);
    codeMap.put(2080, 2592);
    codeMap.put(2081, 2593);
    codeMap.put(2082, 2594);
    codeMap.put(4643, 1571);
    codeMap.put(2084, 2084);
    codeMap.put(1829, 2598);
  }

  /**
   * Reads only evalHist.code; the hex literals are token codes, e.g. 0x201 = 513, printed "+". The
   * Operation classes receive the key code again, not the token code. Keys not listed return null.
   */
  public static Token fromCode(final HistoryItem evalHist) {
    switch (evalHist.code) {
      case 1573:
        // Key 1573 has no codeMap entry, so keyForValue(1573) returns 0 although this case builds
        // a Product operator.
        return new OperatorToken(0x625, true, true, new ExpressionEvaluator.Product());
      case 1829:
        // Token 0xa26 = 2598 prints "=", and like 0x91f (")") and 0x1e ("(") below it carries no
        // Operation.
        return new OperatorToken(0xa26, false, false, null);
      case 2335:
        return new OperatorToken(0x91f, true, false, null);
      case 2817:
        return new OperatorToken(0x201, true, true, new ExpressionEvaluator.Add());
      case 3074:
        return new OperatorToken(0x202, true, true, new ExpressionEvaluator.Subtract());
      case 3331:
        return new OperatorToken(0x303, true, true, new ExpressionEvaluator.Multiply());
      case 3588:
        return new OperatorToken(0x304, true, true, new ExpressionEvaluator.Divide());
      case 3850:
        return new OperatorToken(0x60a, false, true, new ExpressionEvaluator.SquareRoot());
      case 4104:
        return new OperatorToken(0x408, true, true, new ExpressionEvaluator.PowerCaret());
      case 4107:
        return new OperatorToken(0x40b, true, true, new ExpressionEvaluator.NthRoot());
      case 4125:
        return new OperatorToken(0x41d, true, true, new ExpressionEvaluator.TenPowerE());
      case 4352:
        return new OperatorToken(0x800, true, false, new ExpressionEvaluator.Percent());
      case 4361:
        return new OperatorToken(0x809, true, false, new ExpressionEvaluator.Factorial());
      case 4376:
        return new OperatorToken(0x618, false, true, new ExpressionEvaluator.ExpX());
      case 4380:
        return new OperatorToken(0x61c, false, true, new ExpressionEvaluator.TwoPowX());
      case 4643:
        return new OperatorToken(0x623, false, true, new ExpressionEvaluator.Placeholder());
      case 4894:
        return new OperatorToken(0x1e, false, true, null);

      // Constant keys give codes 0xa20 to 0xa22 (2592 to 2594), the codes
      // ConstantToken.constantValue switches on.
      case 2080:
        return new ConstantToken(0xa20);
      case 2081:
        return new ConstantToken(0xa21);
      case 2082:
        return new ConstantToken(0xa22);

      case 3852:
        return new OperatorToken(0x60c, false, true, new ExpressionEvaluator.Log2());
      case 3853:
        return new OperatorToken(0x60d, false, true, new ExpressionEvaluator.Sin());
      case 3854:
        return new OperatorToken(0x60e, false, true, new ExpressionEvaluator.Cos());
      case 3855:
        return new OperatorToken(0x60f, false, true, new ExpressionEvaluator.Tan());
      case 3856:
        return new OperatorToken(0x610, false, true, new ExpressionEvaluator.Ln());
      case 3857:
        return new OperatorToken(0x611, false, true, new ExpressionEvaluator.ArcSin());
      case 3858:
        return new OperatorToken(0x612, false, true, new ExpressionEvaluator.ArcCos());
      case 3859:
        return new OperatorToken(0x613, false, true, new ExpressionEvaluator.ArcTan());
      case 3860:
        return new OperatorToken(0x614, false, true, new ExpressionEvaluator.Log22());
      case 3861:
        return new OperatorToken(0x615, false, true, new ExpressionEvaluator.Sinh());
      case 3862:
        return new OperatorToken(0x616, false, true, new ExpressionEvaluator.Cosh());
      case 3863:
        return new OperatorToken(0x617, false, true, new ExpressionEvaluator.Tanh());

      case 3865:
        return new OperatorToken(0x619, false, true, new ExpressionEvaluator.ArcSinh());
      case 3866:
        return new OperatorToken(0x61a, false, true, new ExpressionEvaluator.ArcCosh());
      case 3867:
        return new OperatorToken(0x61b, false, true, new ExpressionEvaluator.ArcTanh());

      case 4357:
        return new OperatorToken(0x805, true, false, new ExpressionEvaluator.Reciprocal());
      case 4358:
        return new OperatorToken(0x806, true, false, new ExpressionEvaluator.Square());
      case 4359:
        return new OperatorToken(0x807, true, false, new ExpressionEvaluator.Cube());
    }

    // Reached for any key without a case, including codeMap key 2084.
    return null;
  }

  /**
   * Return an operand token holding the given text
   *
   * @param text String object
   * @return Token Token object
   */
  public static Token fromText(String text) {
    // The text is stored unparsed; evaluation later calls new BigDecimal on it, which throws
    // NumberFormatException for non-numeric text.
    Operand operand = new Operand();
    operand.value = text;
    return operand;
  }

  /**
   * Return operand token from bigDecimal object
   *
   * @param number BigDecimal object
   * @return operand Operand object, or null if number is null
   */
  public static Operand fromDecimal(BigDecimal number) {

    Operand operand = null;
    if (number != null) {
      operand = new Operand();
      // toPlainString writes no exponent, e.g. 1E+3 becomes "1000".
      operand.value = number.toPlainString();
    }

    return operand;
  }

  /**
   * Reverse lookup over codeMap by a linear scan: 513 finds key 2817. The values are all distinct,
   * so at most one key matches; 0 is returned when none does.
   */
  public static int keyForValue(int value) {

    if (codeMap.containsValue(value)) {

      for (Integer key : (Set<Integer>) codeMap.keySet()) {
        // Casting to Integer and comparing with an int unboxes it, so == compares numbers rather
        // than object identity.
        if (value == ((Integer) codeMap.get(key))) {
          return key;
        }
      }
    }

    return 0;
  }
}
