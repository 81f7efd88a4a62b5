/*
 * Output dialect for legacy computer-style output: fixed text for null and booleans,
 * JavaScript-or-JSON string quoting, and numbers in US form without grouping. createFormatter
 * reads the template's compatibility version, formatterFor picks one of two shared DecimalFormat
 * prototypes by that version and clones it, and LegacyComputerFormat wraps the clone.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormatter extends OutputDialect
{
    public static final NumberFormatter instance = new NumberFormatter();
    public static final DecimalFormat defaultFormat;
    public static final DecimalFormat nanInfFormat;
    
    static {
        (defaultFormat = new DecimalFormat("0.################", new DecimalFormatSymbols(Locale.US))).setGroupingUsed(false);
        // Pattern allows up to 16 fraction digits and shows no separator when there are none, so
        // 1234567.25 prints as 1234567.25 and 2.0 as 2.
        NumberFormatter.defaultFormat.setDecimalSeparatorAlwaysShown(false);
        nanInfFormat = (DecimalFormat)NumberFormatter.defaultFormat.clone();
        final DecimalFormatSymbols decimalFormatSymbols = NumberFormatter.nanInfFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setInfinity("INF");
        decimalFormatSymbols.setNaN("NaN");
        // getDecimalFormatSymbols returns a copy, so the INF and NaN symbols take effect only once
        // set back on the clone.
        NumberFormatter.nanInfFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    }
    
    public final String quote(final String s, final Context2 context2) throws EscapeException {
        return StringHelper.escapeScriptString(s, StringHelper.ScriptDialect.JAVA_SCRIPT_OR_JSON, StringHelper.QuoteStyle.QUOTATION_MARK);
    }

    public final ValueFormatter createFormatter(final Context2 context2) {
        return this.createLegacyFormatter(context2.getTemplate().getConfiguration().getCompatibilityVersion());
    }

    public final String getNullText() {
        return "null";
    }
    
    public String getDialect() {
        return "legacy";
    }
    
    public String getTrueText() {
        return "true";
    }
    
    public String getFalseText() {
        return "false";
    }
    
    public NumberFormat formatterFor(final int n) {
        // Versions below INF_NAN_SYMBOLS get the default symbols; the clone stops callers from
        // sharing a DecimalFormat, which is not thread-safe.
        return (NumberFormat)(((n < Versions.INF_NAN_SYMBOLS) ? NumberFormatter.defaultFormat : NumberFormatter.nanInfFormat).clone());
    }
    
    public ValueFormatter createLegacyFormatter(final int n) {
        return new LegacyComputerFormat(this.formatterFor(n));
    }
    
    public static final class LegacyComputerFormat extends JavaNumberFormatter
    {
        public LegacyComputerFormat(final NumberFormat numberFormat) {
            super(numberFormat, "computer");
        }
        
        public boolean isBooleanAsText() {
            return false;
        }
        
        public String formatNumber(final Number n) throws FormatException {
            // Integer and Long skip the DecimalFormat and print through toString, so 42L gives 42.
            if (n instanceof Integer || n instanceof Long) {
                return n.toString();
            }
            return super.formatNumber(n);
        }
        
        public String formatValue(final NumberType numberType) throws FormatException, ModelException {
            return this.formatNumber(DateConverter.toNumber(numberType));
        }
        
        public String describe() {
            return "LegacyC(" + super.describe() + ")";
        }
    }
}
