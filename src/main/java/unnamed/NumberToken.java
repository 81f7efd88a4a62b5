/*
 * Literal base that fixes the spellings for every evaluation context: true, false and null, plus
 * Infinity, -Infinity and NaN for special numbers. Its DECIMAL_FORMAT is a clone of
 * NumberFormatter.defaultFormat whose symbols the static block adjusts.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

abstract public class NumberToken extends BaseLiteral {
	public static final SpecialNumberSymbols SPECIAL_NUMBERS = new SpecialNumberSymbolsImpl(
		"Infinity", "-Infinity", "NaN",
		"Infinity", "-Infinity", "NaN"
	);
	/**
	 * Cloned so the symbol changes below leave the shared default format untouched.
	 */
	public static final DecimalFormat DECIMAL_FORMAT =
		(DecimalFormat)
		NumberFormatter.defaultFormat.clone();
	static {
		// getDecimalFormatSymbols returns a copy, so the changed symbols take effect only once
		// they are set back on the format.
		DecimalFormatSymbols dcs = DECIMAL_FORMAT.getDecimalFormatSymbols();
		dcs.setInfinity("Infinity");
		dcs.setNaN("NaN");
		DECIMAL_FORMAT.setDecimalFormatSymbols(dcs);
	}

			
	@Override
	public String getFalseLiteral() { return "false"; }

	@Override
	public final String getNullLiteral() { return "null"; }
	
	@Override
	public final SpecialNumberSymbols getSpecialNumberSymbols (ConfigHolder eval) {
		return SPECIAL_NUMBERS;
	}

	@Override
	public String getTrueLiteral() { return "true"; }
}
