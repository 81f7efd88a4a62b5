precision mediump float;
uniform float iTime;
uniform float timeOffset;
uniform vec3 iResolution;
uniform vec3 color1A;
uniform vec3 color1B;
uniform vec3 color2A;
uniform vec3 color2B;
uniform vec3 newColor1A;
uniform vec3 newColor1B;
uniform vec3 newColor2A;
uniform vec3 newColor2B;
uniform float transitionProgress;

void main() {
    vec2 uv = gl_FragCoord.xy / iResolution.xy;
    uv.y = 1.0 - uv.y;
    float t = iTime + timeOffset;
    vec3 c1a = mix(color1A, newColor1A, transitionProgress);
    vec3 c1b = mix(color1B, newColor1B, transitionProgress);
    vec3 c2a = mix(color2A, newColor2A, transitionProgress);
    vec3 c2b = mix(color2B, newColor2B, transitionProgress);
    float wave = 0.5 + 0.5 * sin(uv.x * 3.0 + t) * cos(uv.y * 2.0 - t * 0.7);
    vec3 top = mix(c1a, c1b, wave);
    vec3 bottom = mix(c2a, c2b, 1.0 - wave);
    gl_FragColor = vec4(mix(top, bottom, uv.y), 1.0);
}
