package unnamed

/**
 * The AGSL source of the Samsung call screen's animated background (see applyShaderBackground): two
 * colour pairs drift across the screen over time, and the new palette is blended in by
 * transitionProgress. The OpenGL fallback (GradientRenderer) draws the same picture from the
 * soft_gradient_shader.glsl asset.
 */
object ShaderSource {
    fun source(): String = """
        uniform float iTime;
        uniform float timeOffset;
        uniform float3 iResolution;
        uniform float3 color1A;
        uniform float3 color1B;
        uniform float3 color2A;
        uniform float3 color2B;
        uniform float3 newColor1A;
        uniform float3 newColor1B;
        uniform float3 newColor2A;
        uniform float3 newColor2B;
        uniform float transitionProgress;

        half4 main(float2 fragCoord) {
            float2 uv = fragCoord / iResolution.xy;
            float t = iTime + timeOffset;
            float3 c1a = mix(color1A, newColor1A, transitionProgress);
            float3 c1b = mix(color1B, newColor1B, transitionProgress);
            float3 c2a = mix(color2A, newColor2A, transitionProgress);
            float3 c2b = mix(color2B, newColor2B, transitionProgress);
            float wave = 0.5 + 0.5 * sin(uv.x * 3.0 + t) * cos(uv.y * 2.0 - t * 0.7);
            float3 top = mix(c1a, c1b, wave);
            float3 bottom = mix(c2a, c2b, 1.0 - wave);
            return half4(mix(top, bottom, uv.y), 1.0);
        }
    """.trimIndent()
}
