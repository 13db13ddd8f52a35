/*
 * Evaluates and renders calculator expressions. calculate and applyFunction turn integer operator
 * and function codes into BigDecimal results, returning null for undefined or out-of-range values,
 * and tokenSymbol maps the same codes to display text. buildPlainText and buildWrappedText join
 * runs of non-symbol HistoryItem texts into one number, add thousands separators with
 * formatThousands, then append the token's symbol. The wrapped variant first collects Segment
 * pieces and measures them with the TextView's paint to place line breaks. formatPrecision and
 * formatDigits lower the count of significant digits until the text fits a width, and the trig
 * branches reuse formatPrecision with MainActivity.maxNumberLand to trim their results.
 */
package calc.format;

import android.text.TextUtils;
import android.widget.TextView;

import core.HistoryItem;

import com.solmevia.skycalculator.MainActivity;
import com.solmevia.skycalculator.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CalcFormatter {
   // Applies a binary operator; returns null when the result is undefined or out of range.
   public static BigDecimal calculate(BigDecimal left, int operator, BigDecimal right) {
      // Operator codes match tokenSymbol's: 2817 is "+", 3074 subtraction, 3331 multiplication,
      // 3588 division, 4104 "^", 4107 the root, 4125 "EE".
      if (operator == 2817) {
         return left.add(right);
      }
      if (operator == 3074) {
         return left.subtract(right);
      }
      if (operator == 3331) {
         BigDecimal product = left.multiply(right);
         BigDecimal max = new BigDecimal(Double.MAX_VALUE);
         BigDecimal min = max.negate();
         // Both bounds are exclusive, so a product of magnitude Double.MAX_VALUE or more yields
         // null; for example 1e200 × 1e200 = 1e400 is rejected.
         return product.compareTo(max) < 0 && product.compareTo(min) > 0 ? product : null;
      }
      if (operator == 3588) {
         // compareTo ignores scale, so a divisor of 0.00 also counts as zero, where equals would
         // not.
         if (BigDecimal.ZERO.compareTo(right) == 0) {
            return null;
         }
         // The quotient gets maxNumberLand + 6 decimal places with rounding mode 6, which is
         // half-even; with maxNumberLand = 10, 1 ÷ 3 keeps 16 places.
         return left.divide(right, MainActivity.maxNumberLand + 6, 6);
      }
      if (operator == 4104) {
         // This works in doubles, so (-8)^0.5 gives NaN and an overflowing power gives infinity,
         // and toDecimalOrNull turns both into null.
         return toDecimalOrNull(Math.pow(left.doubleValue(), right.doubleValue()));
      }
      if (operator == 4107) {
         // left is the root degree, right the radicand
         double degree = left.doubleValue();
         double radicand = right.doubleValue();
         if (right.compareTo(BigDecimal.ZERO) < 0) {
            // The sign of % follows the dividend, so abs makes degree -3 give parity 1 like degree
            // 3.
            double parity = Math.abs(degree % 2.0);
            if (parity == 1.0) {
               // For an odd integer degree the real root of a negative radicand is negative:
               // degree 3 and radicand -8 give -pow(8, 1/3) = -2.
               return toDecimalOrNull(-Math.pow(-radicand, 1.0 / degree));
            }
            if (parity != 0.0) {
               // A non-integer degree takes the root of the radicand's absolute value. An even
               // degree falls through, and Math.sqrt or Math.pow of the negative value gives NaN
               // and so null.
               return toDecimalOrNull(Math.pow(-radicand, 1.0 / degree));
            }
         }
         if (degree == 2.0) {
            return toDecimalOrNull(Math.sqrt(radicand));
         }
         return toDecimalOrNull(Math.pow(radicand, 1.0 / degree));
      }
      if (operator == 4125) {
         BigDecimal power = toDecimalOrNull(Math.pow(10.0, right.doubleValue()));
         return power != null ? left.multiply(power) : null;
      }
      // Unknown operator codes yield zero rather than null.
      return BigDecimal.ZERO;
   }

   /**
    * Inserts a comma every three digits of the integer part, counting leftward from the dot.
    * Inserting from the right leaves the positions still to be used unchanged: "1234567.89" has an
    * integer length of 7, so commas go in at 4 and then 1, giving "1,234,567.89". Strings shorter
    * than four characters or containing "e" come back unchanged, and "12.5" passes the length
    * check but gets no comma.
    */
   public static String formatThousands(String value) {
      // A leading minus is taken off here and restored on return; an exponent's sign stays.
      String sign = "";
      if (value.startsWith("-")) {
         value = value.substring(1);
         sign = "-";
      }

      StringBuilder builder = new StringBuilder(value);
      if (value.length() >= 4 && !value.contains("e")) {
         int length = value.split("\\.")[0].length();
         while (true) {
            length -= 3;
            if (length <= 0) {
               return sign + builder;
            }
            builder.insert(length, ",");
         }
      }

      return sign + value;
   }

   // Formats the value with fewer significant digits until it fits in maxLength characters.
   public static String formatPrecision(BigDecimal value, int maxLength) {
      String result = "";
      if (value == null) {
         return "";
      }

      // Each pass rebuilds the result from scratch with one fewer significant digit. If no pass
      // fits, the result of the one-digit pass is returned.
      for (int digits = maxLength; digits > 0; digits--) {
         // BigDecimal.toString may give scientific text such as "1.2E+5". Text with "E+" after the
         // dot, or with no dot at all, goes straight to formatDigits.
         String plain = value.toString();
         if (plain.contains(".")) {
            int dotIndex = plain.indexOf('.');
            int exponentIndex = plain.indexOf("E+");
            boolean scientific = dotIndex != -1 && exponentIndex != -1 && exponentIndex > dotIndex;
            if (!scientific) {
               String[] parts = plain.split("\\.");
               // The integer part is formatted first. If it alone already needs an exponent at
               // this digit count, that exponent form becomes the result and the fraction is
               // dropped.
               result = formatDigits(new BigDecimal(parts[0]), digits, maxLength);
               if (!result.contains("e")) {
                  String format = "%." + digits + "g";
                  // A pure fraction whose scale fits in the digits uses fixed notation padded to
                  // maxLength. For example, 0.25 with maxLength 10 and 10 digits gives
                  // "0.2500000000", which the zero stripping below reduces to "0.25".
                  if (value.toBigInteger().signum() == 0 && value.scale() <= digits) {
                     format = "%" + maxLength + "." + digits + "f";
                  }
                  // This formats the double value, not the BigDecimal. Locale.US keeps '.' as the
                  // separator.
                  result = String.format(Locale.US, format, Double.valueOf(value.doubleValue()));
                  if (!result.equals("NaN")) {
                     String exponent = null;
                     int exponentPos = result.indexOf('e');
                     if (exponentPos != -1) {
                        String mantissa = result.substring(0, exponentPos);
                        String exponentText = result.substring(exponentPos + 1);
                        if (exponentText.startsWith("+")) {
                           exponentText = exponentText.substring(1);
                        }
                        // Integer.parseInt drops the plus sign and leading zeros: "1.50000e+20"
                        // splits into mantissa "1.50000" and exponent "20", and "e-05" becomes
                        // "-5".
                        exponent = String.valueOf(Integer.parseInt(exponentText));
                        result = mantissa;
                     }

                     int separatorIndex = result.indexOf('.');
                     if (separatorIndex == -1) {
                        separatorIndex = result.indexOf(',');
                     }
                     if (separatorIndex != -1) {
                        // Zeros are stripped only when a separator exists, so "100" stays whole
                        // while "2.000" becomes "2." and then "2".
                        while (result.length() > 0 && result.endsWith("0")) {
                           result = result.substring(0, result.length() - 1);
                        }
                        if (result.length() == separatorIndex + 1) {
                           result = result.substring(0, result.length() - 1);
                        }
                     }

                     if (exponent != null) {
                        result = result + "e" + exponent;
                     }
                     // trim removes the left padding that the fixed-width format added.
                     result = result.trim();
                  }
               }
            } else {
               result = formatDigits(value, digits, maxLength);
            }
         } else {
            result = formatDigits(value, digits, maxLength);
         }

         // The dot is not counted against the width, so "0.123456789" passes with maxLength 10.
         if (result.length() <= (result.contains(".") ? maxLength + 1 : maxLength)) {
            break;
         }
      }

      return result;
   }

   public static String tokenSymbol(HistoryItem item) {
      // Items that are neither symbols nor functions, and unknown codes, map to "". The builders
      // skip empty symbols, so such tokens neither split nor end the current number.
      if (!item.isSymbol && !item.isFunction()) {
         return "";
      }

      switch (item.code) {
         case 1829:
            return "=";
         case 2080:
            return "\u03c0";
         case 2081:
            return "Ran#";
         case 2082:
            return "ANS";
         case 2335:
            return ")";
         case 2817:
            return "+";
         case 3074:
            // Subtraction (3074) and negation (4643) render as different characters. Function
            // names carry a trailing space to separate them from their argument.
            return "\ufe63";
         case 3331:
            return "\u00d7";
         case 3588:
            return "\u00f7";
         case 3850:
            return "\u221a";
         case 3852:
            return "log ";
         case 3853:
            return "sin ";
         case 3854:
            return "cos ";
         case 3855:
            return "tan ";
         case 3856:
            return "ln";
         case 3857:
            return "arcsin ";
         case 3858:
            return "arccos ";
         case 3859:
            return "arctan ";
         case 3860:
            return "log2 ";
         case 3861:
            return "sinh ";
         case 3862:
            return "cosh ";
         case 3863:
            return "tanh ";
         case 3865:
            return "arcsinh ";
         case 3866:
            return "arccosh ";
         case 3867:
            return "arctanh ";
         case 4104:
            return "^";
         case 4107:
            return "\u1d61\u221a";
         case 4125:
            return "EE";
         case 4352:
            return "%";
         case 4357:
            return "^-1 ";
         case 4358:
            return "^2 ";
         case 4359:
            return "^3 ";
         case 4361:
            return "!";
         case 4376:
            return "e";
         case 4380:
            return "2^";
         case 4643:
            return "-";
         case 4894:
            return "(";
         default:
            return "";
      }
   }

   // True for strings like "-0", "-0.0" or "-.".
   public static boolean isNegativeZero(String value) {
      // Covers null, empty and unsigned strings.
      if (TextUtils.isEmpty(value) || value.charAt(0) != '-') {
         return false;
      }

      int length = value.length();
      int index;
      for (index = 1; index < length; index++) {
         char ch = value.charAt(index);
         if (ch != '.' && ch != '0') {
            break;
         }
      }

      // The index reaches the length only when every character after '-' is '.' or '0'. A lone "-"
      // gives true, because the loop never runs; "-0.5" stops at '5' with index 3 against length
      // 4, giving false.
      return index == value.length();
   }

   // Joins the tokens into text, inserting line breaks so that each line fits in maxWidth.
   public static String buildWrappedText(List<HistoryItem> items, double maxWidth, TextView view) {
      StringBuilder result = new StringBuilder();
      ArrayList<Segment> segments = new ArrayList<>();
      StringBuilder number = new StringBuilder();
      StringBuilder line = new StringBuilder("");
      int size = items.size();

      for (int index = 0; index < size; index++) {
         HistoryItem item = items.get(index);
         if (item != null) {
            if (!item.isSymbol && !item.isFunction()) {
               String text = item.text;
               if (item.isSymbol || TextUtils.isEmpty(text)) {
                  text = "";
               }

               if (text != null && text.length() > 0) {
                  number.append(text);
               }
            } else {
               String symbol = tokenSymbol(item);
               if (symbol.length() > 0) {
                  // Every symbol is preceded by a number segment, which is empty when two symbols
                  // are adjacent. The list therefore alternates number (kind 0) and symbol (kind
                  // 1), which the index - 2 and index - 1 lookups below rely on. Kind 2 marks a
                  // segment that ends with a line break.
                  segments.add(new Segment(formatThousands(number.toString()), 0));
                  segments.add(new Segment(symbol, 1));
                  number.setLength(0);
               }
            }
         }
      }

      if (number.length() != 0) {
         segments.add(new Segment(formatThousands(number.toString()), 0));
      }

      // The first two segments seed the current line. With two or fewer segments the loop below
      // does not run and the text is not wrapped.
      if (segments.size() > 2) {
         line.append(segments.get(0).text);
         line.append(segments.get(1).text);
      }

      for (int index = 2; index < segments.size(); index++) {
         // The width is measured in pixels with the view's own paint, so it depends on its text
         // size and typeface.
         if (view.getPaint().measureText(line + segments.get(index).text) > maxWidth) {
            if (segments.get(index).kind == 0) {
               // Break before the operator preceding this number.
               int breakIndex = index - 2;
               // Kind 2 is checked so that the same segment never gets a second line break.
               if (segments.get(breakIndex).kind != 2) {
                  segments.set(breakIndex, new Segment(segments.get(breakIndex).text + "\n", 2));
               }
               // The new line begins with the operator and this number, keeping an operator next
               // to its right operand.
               line = new StringBuilder(segments.get(index - 1).text + segments.get(index).text);
            } else {
               // A symbol that overflows breaks right after the preceding number, so the symbol
               // starts the new line.
               int breakIndex = index - 1;
               segments.set(breakIndex, new Segment(segments.get(breakIndex).text + "\n", 2));
               line = new StringBuilder(segments.get(index).text);
            }
         } else {
            line.append(segments.get(index).text);
         }
      }

      for (int index = 0; index < segments.size(); index++) {
         String text = segments.get(index).text;
         // In the history view, "=" is moved to its own line unless the segment before it already
         // ends with a break.
         if (text.contains("=") && view.getId() == R.id.show_historyTv && segments.get(index - 1).kind != 2) {
            result.append("\n");
            result.append(text);
         } else {
            result.append(text);
         }
      }

      return result.toString();
   }

   public static String buildPlainText(List<HistoryItem> items) {
      StringBuilder number = new StringBuilder();
      StringBuilder result = new StringBuilder();
      int size = items.size();

      for (int index = 0; index < size; index++) {
         HistoryItem item = items.get(index);
         if (item != null) {
            if (!item.isSymbol && !item.isFunction()) {
               String text = item.text;
               if (item.isSymbol || TextUtils.isEmpty(text)) {
                  text = "";
               }

               if (text != null && text.length() > 0) {
                  number.append(text);
               }
            } else {
               String symbol = tokenSymbol(item);
               if (symbol.length() > 0) {
                  // Same grouping as buildWrappedText, without measuring or line breaks.
                  result.append(formatThousands(number.toString()));
                  result.append(symbol);
                  number.setLength(0);
               }
            }
         }
      }

      // The trailing number is appended as collected, without thousands separators.
      return result.append(number).toString();
   }

   public static BigDecimal toDecimalOrNull(double value) {
      if (!Double.isInfinite(value) && !Double.isNaN(value)) {
         // Double.toString gives the shortest decimal form, so 0.1 becomes BigDecimal 0.1, not the
         // long binary expansion that new BigDecimal(double) yields. Callers read null as an
         // undefined result.
         return new BigDecimal(Double.toString(value));
      }

      return null;
   }

   // Applies a unary function; angles are in degrees unless radians is set.
   public static BigDecimal applyFunction(int function, BigDecimal value, boolean radians) {
      BigDecimal angle = value;
      if (function == 4352) {
         // A divide without a scale is exact here, because division by 100 always terminates.
         return value.divide(new BigDecimal("100"));
      }
      if (function == 4357) {
         if (BigDecimal.ZERO.compareTo(value) == 0) {
            return null;
         }
         return BigDecimal.ONE.divide(value, MainActivity.maxNumberLand + 6, 6);
      }
      if (function == 4358) {
         // DECIMAL64 rounds to 16 significant digits; the same exclusive ±Double.MAX_VALUE range
         // check as multiplication then applies.
         BigDecimal squared = value.pow(2, MathContext.DECIMAL64);
         BigDecimal max = new BigDecimal(Double.MAX_VALUE);
         BigDecimal min = max.negate();
         return squared.compareTo(max) < 0 && squared.compareTo(min) > 0 ? squared : null;
      }
      if (function == 4359) {
         BigDecimal cubed = value.pow(3, MathContext.DECIMAL64);
         BigDecimal max = new BigDecimal(Double.MAX_VALUE);
         BigDecimal min = max.negate();
         return cubed.compareTo(max) < 0 && cubed.compareTo(min) > 0 ? cubed : null;
      }

      double result = Double.NaN;
      if (function == 4361) {
         double x = value.doubleValue();
         // Only 0 <= x < 173 is computed. Other inputs leave result as NaN, which toDecimalOrNull
         // turns into null.
         if (!(x >= 173.0) && !(x < 0.0)) {
            if (x <= 172.0) {
               // The int division truncates, so the test passes only for whole x: 5 gives 50 / 10
               // = 5, which is equal, while 5.5 gives 55 / 10 = 5, which is not, and goes to the
               // series.
               double truncated = (int) (10.0 * x) / 10;
               if (truncated == x) {
                  result = 1.0;
                  for (int factor = 1; factor <= x; factor++) {
                     result *= factor;
                  }
                  // 171! and 172! exceed the double range, so the product becomes infinite and
                  // yields null.
                  return toDecimalOrNull(result);
               }
            }

            // Lanczos approximation of the gamma function for non-integer values
            double[] coefficients = {76.18009172947146, -86.50532032941678, 24.01409824083091, -1.231739572450155,
                    0.001208650973866179, -5.395239384953e-06};
            double shifted = 5.5 + x;
            double correction = shifted - Math.log(shifted) * (0.5 + x);
            double series = 1.000000000190015;
            double denominator = x;
            for (int index = 0; index <= 5; index++) {
               denominator += 1.0;
               series += coefficients[index] / denominator;
            }
            // The final multiplication by x uses Γ(x+1) = x·Γ(x), so non-integer inputs continue
            // the integer factorials.
            result = Math.exp(Math.log(series * 2.5066282746310007 / x) + -correction) * x;
         }
         return toDecimalOrNull(result);
      }
      if (function == 3850) {
         return toDecimalOrNull(Math.sqrt(value.doubleValue()));
      }
      if (function == 3852) {
         return toDecimalOrNull(Math.log10(value.doubleValue()));
      }
      if (function == 3853) {
         if (!radians) {
            BigDecimal pi = toDecimalOrNull(3.141592653589793);
            if (pi != null) {
               // Degrees become radians at scale maxNumberLand + 6. With the 16-digit π, 180° maps
               // to exactly 3.1415926535897930, so the multiple-of-π test below returns an exact
               // zero instead of a tiny residue.
               angle = value.multiply(pi).divide(new BigDecimal("180"), MainActivity.maxNumberLand + 6, 6);
            }
         }
         // In radians mode, only an input that is an exact multiple of this π literal takes the
         // zero shortcut.
         if (angle.remainder(new BigDecimal("3.141592653589793")).compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
         }
         // Formatting to maxNumberLand and parsing back limits the result to the display width.
         String text = formatPrecision(toDecimalOrNull(Math.sin(angle.doubleValue())), MainActivity.maxNumberLand);
         return new BigDecimal(text);
      }
      if (function == 3857) {
         if (!radians) {
            // Inputs outside [-1, 1] make asin return NaN, which becomes null.
            return toDecimalOrNull(Math.asin(value.doubleValue()) / 3.141592653589793 * 180.0);
         }
         return toDecimalOrNull(Math.asin(value.doubleValue()));
      }
      if (function == 3854) {
         if (!radians) {
            // In degrees, angles of the form 90 + 180k give a cosine of exactly zero, whatever
            // their sign and scale.
            if (value.remainder(new BigDecimal(180)).abs().compareTo(new BigDecimal(90)) == 0) {
               return BigDecimal.ZERO;
            }
            angle = value.multiply(toDecimalOrNull(3.141592653589793))
                    .divide(new BigDecimal("180"), MainActivity.maxNumberLand + 6, 6);
         }
         String text = formatPrecision(toDecimalOrNull(Math.cos(angle.doubleValue())), MainActivity.maxNumberLand);
         return new BigDecimal(text);
      }
      if (function == 3858) {
         if (!radians) {
            return toDecimalOrNull(Math.acos(value.doubleValue()) / 3.141592653589793 * 180.0);
         }
         return toDecimalOrNull(Math.acos(value.doubleValue()));
      }
      if (function == 3855) {
         if (!radians) {
            if (value.remainder(new BigDecimal("180")).abs().compareTo(new BigDecimal("90")) == 0) {
               // Degree angles of the form 90 + 180k have no tangent and yield null. In radians
               // mode no such check exists.
               return null;
            }
            angle = value.multiply(toDecimalOrNull(3.141592653589793))
                    .divide(new BigDecimal("180"), MainActivity.maxNumberLand + 6, 6);
         }
         if (angle.remainder(new BigDecimal("3.141592653589793")).compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
         }
         String text = formatPrecision(toDecimalOrNull(Math.tan(angle.doubleValue())), MainActivity.maxNumberLand);
         return new BigDecimal(text);
      }
      if (function == 3859) {
         if (!radians) {
            return toDecimalOrNull(Math.atan(value.doubleValue()) / 3.141592653589793 * 180.0);
         }
         return toDecimalOrNull(Math.atan(value.doubleValue()));
      }
      if (function == 3856) {
         return toDecimalOrNull(Math.log(value.doubleValue()));
      }
      if (function == 3860) {
         // Uses the change-of-base rule, so results are only as exact as the doubles: 8 gives
         // approximately 3.
         return toDecimalOrNull(Math.log(value.doubleValue()) / Math.log(2.0));
      }
      if (function == 3861) {
         return toDecimalOrNull(Math.sinh(value.doubleValue()));
      }
      if (function == 3865) {
         double x = value.doubleValue();
         double temp = x * x;
         // When x² overflows, temp stays infinite and the result becomes null.
         if (!Double.isInfinite(temp) && !Double.isNaN(temp)) {
            temp = Math.sqrt(temp + 1.0) + x;
            if (!Double.isInfinite(temp) && !Double.isNaN(temp)) {
               temp = Math.log(temp);
            }
         }
         return toDecimalOrNull(temp);
      }
      if (function == 3862) {
         return toDecimalOrNull(Math.cosh(value.doubleValue()));
      }
      if (function == 3866) {
         double x = value.doubleValue();
         double temp = x * x;
         if (!Double.isInfinite(temp) && !Double.isNaN(temp)) {
            double shifted = temp - 1.0;
            // For |x| < 1, x² - 1 is negative and result stays NaN, so 0.5 yields null.
            if (!(shifted < 0.0)) {
               temp = Math.sqrt(shifted) + x;
               if (!Double.isInfinite(temp) && !Double.isNaN(temp)) {
                  result = Math.log(temp);
               } else {
                  result = temp;
               }
            }
         } else {
            result = temp;
         }
         return toDecimalOrNull(result);
      }
      if (function == 3863) {
         return toDecimalOrNull(Math.tanh(value.doubleValue()));
      }
      if (function == 3867) {
         double x = value.doubleValue();
         // |x| > 1 gives the log of a negative number (NaN), and x = 1 divides by zero (infinity);
         // both yield null.
         return toDecimalOrNull(Math.log((x + 1.0) / (1.0 - x)) / 2.0);
      }
      if (function == 4380) {
         return toDecimalOrNull(Math.pow(2.0, value.doubleValue()));
      }
      if (function == 4376) {
         return toDecimalOrNull(Math.pow(2.718281828459045, value.doubleValue()));
      }
      if (function == 4643) {
         return value.negate();
      }
      // Unknown function codes yield zero rather than null.
      return BigDecimal.ZERO;
   }

   public static String formatDigits(BigDecimal value, int digits, int width) {
      // compareTo treats 0.000 as zero too, giving the short "0".
      if (value.compareTo(BigDecimal.ZERO) == 0) {
         return "0";
      }

      String generalFormat = "%." + digits + "g";
      String format = value.toBigInteger().signum() == 0 && value.scale() <= digits
              ? "%" + width + "." + digits + "f" : generalFormat;
      // The BigDecimal is formatted directly, without going through a double. Java's %g switches
      // to scientific when the rounded value reaches 10^digits or falls below 10^-4; 123456 with 3
      // digits gives "1.23e+05", which becomes "1.23e5" below.
      String result = String.format(Locale.US, format, value);
      if (result.equals("NaN")) {
         return result;
      }

      String exponent = null;
      int exponentPos = result.indexOf('e');
      if (exponentPos != -1) {
         String mantissa = result.substring(0, exponentPos);
         String exponentText = result.substring(exponentPos + 1);
         exponent = String.valueOf(Integer.parseInt(exponentText.startsWith("+") ? exponentText.substring(1) : exponentText));
         result = mantissa;
      }

      int separatorIndex = result.indexOf('.');
      if (separatorIndex == -1) {
         // With Locale.US the separator is '.'; the comma is only a fallback.
         separatorIndex = result.indexOf(',');
      }
      if (separatorIndex != -1) {
         while (result.length() > 0 && result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
         }
         if (result.length() == separatorIndex + 1) {
            result = result.substring(0, result.length() - 1);
         }
      }

      return (exponent != null ? result + "e" + exponent : result).trim();
   }

   /**
    * One piece of buildWrappedText's output. kind 0 is a number, 1 a symbol, and 2 a piece whose
    * text already ends in a line break.
    */
   public static final class Segment {
      public String text;
      public int kind;

      public Segment(String text, int kind) {
         this.text = text;
         this.kind = kind;
      }
   }
}
