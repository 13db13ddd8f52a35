/*
 * Evaluates a token list laid out so that each operator follows the operands it uses. evaluate
 * walks the list once; at each OperatorToken it hands the one or two tokens just before it to the
 * token's Operation, writes the formatted result into the operator's slot and removes the used
 * operands, so the list shrinks in place until one operand is left. The nested Operation classes
 * each parse their operands' text as BigDecimal, pass CalcFormatter the input key code for their
 * function, and wrap the answer with TokenFactory.fromDecimal.
 */
package app.calc;

import calc.format.CalcFormatter;

import java.math.BigDecimal;
import java.util.List;

public final class ExpressionEvaluator {

  /**
   * Consumes the caller's list: tokens are replaced and removed in place, so pass a copy if the
   * original is still needed. isDegreeMode is only forwarded to each Operation. Returns null for a
   * null list, an operator without enough earlier tokens, an Operation that returns null, or a
   * list that does not reduce to exactly one operand.
   */
  public static BigDecimal evaluate(List<Token> tokens, boolean isDegreeMode, int precision) {

    if (tokens == null) {
      return null;
    }

    // tokens.size() is read again on each pass because the loop removes elements as it goes.
    for (int i = 0; i < tokens.size(); i++) {

      if (tokens.get(i) instanceof OperatorToken) {

        final OperatorToken op = (OperatorToken) tokens.get(i);
        final Operand[] operands;

        // Both flags true means two operands, taken as the two tokens directly before the operator
        // with the left one first; any other flag pair takes one operand. The casts expect those
        // earlier tokens to be Operands already, which holds when every earlier operator has been
        // reduced.
        if (op.leading && op.trailing) {

          // An operator at index 0 or 1 has fewer than two earlier tokens, so no result can be
          // formed.
          if (i < 2) return null;
          operands = new Operand[] {(Operand) tokens.get(i - 2), (Operand) tokens.get(i - 1)};

        } else {

          if (i < 1) return null;
          operands = new Operand[] {(Operand) tokens.get(i - 1)};
        }

        final Operand result = op.operation.apply(operands, isDegreeMode);

        // Operations return null for a wrong operand count or when CalcFormatter yields null, and
        // that ends evaluation with null.
        if (result == null) {
          return null;
        }

        // Each intermediate result goes through formatPrecision before later operators use it, so
        // they see the formatted value, not the raw one; fromDecimal's toPlainString text is what
        // new BigDecimal parses here.
        result.value = CalcFormatter.formatPrecision(new BigDecimal(result.value), precision);
        tokens.set(i, result);

        if (operands.length == 1) {
          tokens.remove(i - 1);
          // The result has moved down to i-1; stepping back keeps the next pass on the token right
          // after it.
          i--;
        }
        if (operands.length == 2) {
          // Remove i-1 before i-2: taking the higher index first leaves i-2 on the same token.
          // Example: [2, 3, +] at i=2 becomes [2, 3, 5], then [2, 5], then [5], and i drops to 0
          // so the loop resumes after the result.
          tokens.remove(i - 1);
          tokens.remove(i - 2);
          i -= 2;
        }
      }
    }

    // A complete expression leaves a single operand; an empty list, several values or an operator
    // left over gives null. toString is used so a ConstantToken yields its constant text.
    if (tokens.size() == 1 && tokens.get(0) instanceof Operand) {
      return new BigDecimal(tokens.get(0).toString());
    }

    return null;
  }

  /**
   * Unary operations accept exactly one operand; key 4352 is the same key TokenFactory.fromCode
   * maps to this class.
   */
  public static final class Percent implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4352, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  /**
   * Passes key 4359, matching its fromCode case, which builds the token with leading true and
   * trailing false, so evaluate hands it one operand.
   */
  public static final class Cube implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4359, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Square implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4358, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Reciprocal implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4357, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Factorial implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4361, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  /**
   * fromCode builds this for key 4643 with token code 1571, which OperatorToken prints as "-";
   * only the key code reaches applyFunction.
   */
  public static final class Placeholder implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4643, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class SquareRoot implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3850, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class TwoPowX implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4380, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class ArcTanh implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3867, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class ArcCosh implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3866, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class ArcSinh implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3865, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Ln implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3856, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Log2 implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3852, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Log22 implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3860, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class ArcCos implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3858, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class ArcTan implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3859, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class ArcSin implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3857, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class ExpX implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(4376, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Tanh implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3863, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Cosh implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3862, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Sinh implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3861, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Tan implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3855, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  public static final class Cos implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3854, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  /**
   * isDegreeMode is forwarded unchanged to applyFunction here, as in every unary class, whether or
   * not the function uses it.
   */
  public static final class Sin implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length != 1) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.applyFunction(3853, new BigDecimal(operands[0].toString()), isDegreeMode));
    }
  }

  /**
   * Unlike the other binary classes, this multiplies directly with BigDecimal.multiply, which is
   * exact before evaluate formats it; fromCode builds it for token code 1573, printed "@".
   */
  public static final class Product implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      // Binary classes check for at least two operands; evaluate passes two whenever both flags
      // are set, as fromCode sets them for these classes.
      if (operands.length < 2) {
        return null;
      }

      return TokenFactory.fromDecimal(
          new BigDecimal(operands[0].toString()).multiply(new BigDecimal(operands[1].toString())));
    }
  }

  public static final class TenPowerE implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length < 2) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.calculate(
              new BigDecimal(operands[0].toString()), 4125, new BigDecimal(operands[1].toString())));
    }
  }

  public static final class PowerCaret implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length < 2) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.calculate(
              new BigDecimal(operands[0].toString()), 4104, new BigDecimal(operands[1].toString())));
    }
  }

  public static final class NthRoot implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length < 2) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.calculate(
              new BigDecimal(operands[0].toString()), 4107, new BigDecimal(operands[1].toString())));
    }
  }

  public static final class Divide implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length < 2) {
        return null;
      }

      // operands[0] is the left-hand token, so [8, 2] gives calculate(8, 3588, 2), the first
      // number divided by the second.
      return TokenFactory.fromDecimal(
          CalcFormatter.calculate(
              new BigDecimal(operands[0].toString()), 3588, new BigDecimal(operands[1].toString())));
    }
  }

  public static final class Multiply implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length < 2) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.calculate(
              new BigDecimal(operands[0].toString()), 3331, new BigDecimal(operands[1].toString())));
    }
  }

  public static final class Subtract implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length < 2) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.calculate(
              new BigDecimal(operands[0].toString()), 3074, new BigDecimal(operands[1].toString())));
    }
  }

  /**
   * Key 2817 is the key fromCode maps to Add and codeMap maps to token 513, which OperatorToken
   * prints as "+".
   */
  public static final class Add implements Operation {
    @Override
    public final Operand apply(Operand[] operands, boolean isDegreeMode) {

      if (operands.length < 2) {
        return null;
      }

      return TokenFactory.fromDecimal(
          CalcFormatter.calculate(
              new BigDecimal(operands[0].toString()), 2817, new BigDecimal(operands[1].toString())));
    }
  }
}
