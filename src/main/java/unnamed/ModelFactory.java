/*
 * StringParser whose createContext returns a ModelFactoryImpl linked back to this parser as
 * parent; that context encodes data with TextEncoder using the charset field it inherits.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class ModelFactory extends StringParser {
    @Override
    public ExpressionContext createContext(String model, ConfigHolder config) {
        return new ModelFactoryImpl(this, model, config);
    }

    public static class ModelFactoryImpl extends BaseExpressionContext {
        public ModelFactoryImpl(ContextParent parent, String model, ConfigHolder config) {
            super(parent, model, config);
        }

        @Override
        public String encode(String data) throws UnsupportedEncodingException {
            return TextEncoder.encode(this.charset, data);
        }
    }
}
