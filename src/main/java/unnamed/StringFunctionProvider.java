/*
 * Parser provider that creates a StringTransformFunction for each expression; that function's
 * encode step applies StringEscapes.encode with the inherited charset, and the rest comes from
 * EncodingFunction.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class StringFunctionProvider extends StringParser {

    @Override
    public ExpressionContext newEvaluator(String expString, ConfigHolder config) {
        return new StringTransformFunction(this, expString, config);
    }

    public static class StringTransformFunction extends EncodingFunction {

        public StringTransformFunction(ExpressionParser fp, String s, ConfigHolder config) {
            super(fp, s, config);
        }

        @Override
        public String encode(String value) throws UnsupportedEncodingException {
            return StringEscapes.encode(charset,value);
        }
    }
}
