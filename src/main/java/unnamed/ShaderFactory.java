/*
 * Builds an Android RuntimeShader straight from the given shader source string.
 */
package unnamed;

import android.graphics.RuntimeShader;

public final class ShaderFactory {

    public static RuntimeShader create(String sksl) {
        return new RuntimeShader(sksl);
    }

}
