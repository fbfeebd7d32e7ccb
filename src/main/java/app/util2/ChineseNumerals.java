package app.util2;

/**
 * Chinese numeral formatting with plain and financial (capital) digit
 * sets. Converts integers to Chinese numeral strings with the usual
 * zero placeholders for the thousands, hundreds, and tens places.
 */
public class ChineseNumerals {

    /**
     * Shared formatter using plain digits (flags 0).
     */
    public static final Formatter2 formatter = new Formatter2(0);

    public static class Formatter2 {

        public static final char[] DIGITS = new char[]{'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

        public static final char[] FINANCIAL_DIGITS = new char[]{'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};

        public static final char[] FINANCIAL_UNITS = new char[]{'拾', '佰', '仟', '万', '亿', '兆', '京'};

        /**
         * Only indices 0 to 2 (ten, hundred, thousand) are used by toChinese.
         */
        public static final char[] UNITS = new char[]{'十', '百', '千', '万', '亿', '兆', '京'};

        public final char[] digits;

        public final char[] units;

        /**
         * Selects digit and unit systems. Bit {@code 1} in {@code flags}
         * selects the financial characters ('壹', '贰', etc.).
         *
         * @param flags style flags
         */
        public Formatter2(int flags) {
            if ((flags & 1) != 0) {
                this.digits = FINANCIAL_DIGITS;
                this.units = FINANCIAL_UNITS;
                return;
            }
            this.digits = DIGITS;
            this.units = UNITS;
        }

        /**
         * Converts {@code value} to a Chinese numeral string. Negative
         * values use their absolute value, and only the last four decimal
         * digits are formatted.
         */
        public final String toChinese(int value) {
            String result;
            int[] places = new int[4];
            StringBuilder builder = new StringBuilder();
            if (value < 0) {
                // Integer.MIN_VALUE has no positive negation and stays negative. It ends up at
                // -7648 and fails with ArrayIndexOutOfBoundsException at the digits lookup.
                value = -value;
            }
            // For example, 12345 is formatted as 2345.
            value %= 10000;
            String ten = String.valueOf(this.units[0]);
            String hundred = String.valueOf(this.units[1]);
            String thousand = String.valueOf(this.units[2]);
            String zero = String.valueOf(this.digits[0]);
            if (value < 10) {
                return String.valueOf(this.digits[value]);
            }
            if (value < 100) {
                int tens = (value / 10) % 10;
                // 10..19 are written without a leading "one"
                if (tens == 1) {
                    builder.append(ten);
                } else if (tens > 0) {
                    builder.append(String.valueOf(this.digits[tens])).append(ten);
                }
                int ones = value % 10;
                if (ones > 0) {
                    builder.append(String.valueOf(this.digits[ones]));
                }
                return builder.toString();
            }
            // places holds thousands to ones, so 1203 gives {1,2,0,3}.
            int i = 3;
            for (int rest = value; i >= 0; rest /= 10) {
                places[i] = rest % 10;
                i--;
            }
            if (places[0] > 0) {
                builder.append(String.valueOf(this.digits[places[0]])).append(thousand);
            }
            int belowThousand = value % 1000;
            // Round thousands stop here: 2000 gives 二千.
            if (belowThousand == 0) {
                return builder.toString();
            }
            // A gap after the thousands gets one zero: 1050 gives 一千零五十, 1005 gives 一千零五.
            if (belowThousand < 100) {
                builder.append(zero);
            }
            if (places[1] > 0) {
                builder.append(String.valueOf(this.digits[places[1]])).append(hundred);
            }
            int belowHundred = belowThousand % 100;
            if (belowHundred == 0) {
                return builder.toString();
            }
            if (belowHundred < 10) {
                // The zero is needed only when the hundreds digit was written, because the
                // one-zero case was already handled above. 105 gives 一百零五.
                if (places[1] > 0) {
                    builder.append(zero);
                }
                builder.append(String.valueOf(this.digits[places[3]]));
                result = builder.toString();
            } else {
                // From three digits on, tens 1 keeps its digit: 110 gives 一百一十, unlike the
                // two-digit case.
                if (places[2] > 0) {
                    builder.append(String.valueOf(this.digits[places[2]])).append(ten);
                }
                if (places[3] > 0) {
                    builder.append(String.valueOf(this.digits[places[3]]));
                }
                result = builder.toString();
            }
            return result;
        }
    }
}
