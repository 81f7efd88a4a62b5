/*
 * Draws an animated full-screen gradient with OpenGL ES 2.0. The fragment shader is loaded from an
 * asset. Each frame draws a quad over the whole viewport and passes time, resolution and two
 * four-color sets to the shader as uniforms. A color change blends from the current set to the
 * target set while transitionProgress rises by 0.01 per frame. transitionTo has no effect until
 * attachView has been called, because it hands its update to the view's GL thread through
 * queueEvent.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

// =====================================================================
// OpenGL рендерер градиентного шейдера
// =====================================================================

class GradientRenderer(
    private val context: Context,
    private val isDark: Boolean,
    initial: SamsungShaderColors?
) : GLSurfaceView.Renderer {

    private var program = 0
    private var width = 0
    private var height = 0

    private val startTime = System.nanoTime()
    /**
     * Elapsed seconds are multiplied by this before going to iTime, so after 10 s the shader
     * receives 1.4.
     */
    private val timeScale = 0.14f
    /**
     * Read once at construction and then sent unchanged with every frame.
     */
    private val timeOffset = RandomCounter.currentValue

    @Volatile
    private var surfaceView: WeakReference<GLSurfaceView> = WeakReference(null)

    /**
     * With no initial colors, dark mode starts from createPurple and light mode from createBlue.
     * Current and target start equal, so nothing blends until a transition is requested.
     */
    private var currentColors: SamsungShaderColors = initial ?: if (isDark)
        SamsungShaderColors.createPurple()
    else
        SamsungShaderColors.createBlue()

    private var targetColors: SamsungShaderColors = currentColors

    private var transitionProgress = 0f

    fun attachView(view: GLSurfaceView) {
        surfaceView.clear()
        surfaceView = WeakReference(view)
    }

    fun transitionTo(newColors: SamsungShaderColors) {
        // Ignored when no view is attached or the view has already been collected.
        val view = surfaceView.get() ?: return
        view.queueEvent {
            // The blend at its present progress becomes the new starting set, so an interrupted
            // transition carries on from the visible color. For example, at progress 0.5 between
            // black and white the new blend starts from mid gray.
            currentColors = interpolatedColors()
            targetColors = newColors
            transitionProgress = 0f
        }
    }

    /**
     * Linear mix per channel: t=0 gives c1 and t=1 gives c2. With 0 and 1 as inputs, t=0.25 gives
     * 0.25.
     */
    private fun mixColor(c1: FloatArray, c2: FloatArray, t: Float): FloatArray =
        FloatArray(3) { i -> c1[i] * (1f - t) + c2[i] * t}

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val vertexShader = """
            attribute vec4 aPosition;
            void main() {
                gl_Position = aPosition;
            }
        """

        val fragmentShader = readAsset("soft_gradient_shader.glsl")

        program = createProgram(vertexShader, fragmentShader)
        GLES20.glUseProgram(program)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        this.width = width
        this.height = height
    }

    override fun onDrawFrame(gl: GL10?) {
        // Nanoseconds since construction, converted to seconds.
        val time = (System.nanoTime() - startTime) / 1_000_000_000f
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)

        GLES20.glUniform3f(uniformLocation("iResolution"), width.toFloat(), height.toFloat(), 1f)
        GLES20.glUniform1f(uniformLocation("iTime"), time * timeScale)
        GLES20.glUniform1f(uniformLocation("timeOffset"), timeOffset)
        // Clamped because adding 0.01 repeatedly in floating point can end slightly past 1.
        GLES20.glUniform1f(uniformLocation("transitionProgress"), transitionProgress.coerceIn(0f, 1f))

        val cur = currentColors
        val nxt = targetColors

        setUniformColor("color1A", cur.color1A)
        setUniformColor("color1B", cur.color1B)
        setUniformColor("color2A", cur.color2A)
        setUniformColor("color2B", cur.color2B)

        setUniformColor("newColor1A", nxt.color1A)
        setUniformColor("newColor1B", nxt.color1B)
        setUniformColor("newColor2A", nxt.color2A)
        setUniformColor("newColor2B", nxt.color2B)

        // Advances once per drawn frame, so a full blend takes about 100 frames and its speed
        // follows the frame rate rather than elapsed time.
        if (transitionProgress < 1f) {
            transitionProgress += 0.01f   // переход
        }

        drawQuad()
    }



    private fun compileShader(type: Int, code: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, code)
        GLES20.glCompileShader(shader)
        return shader
    }

    private fun createProgram(vertex: String, fragment: String): Int {
        val v = compileShader(GLES20.GL_VERTEX_SHADER, vertex)
        val f = compileShader(GLES20.GL_FRAGMENT_SHADER, fragment)

        return GLES20.glCreateProgram().apply {
            GLES20.glAttachShader(this, v)
            GLES20.glAttachShader(this, f)
            GLES20.glLinkProgram(this)
        }
    }

    private fun drawQuad() {
        val vertices = floatArrayOf(
            -1f, -1f,
             1f, -1f,
            -1f,  1f,
             1f,  1f
        )

        // Rebuilt every frame: 4 bytes per float, native byte order as GL requires, and the
        // position is reset so GL reads from the first vertex.
        val buffer: FloatBuffer = ByteBuffer
            .allocateDirect(vertices.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(vertices)
            .also { it.position(0) }

        val pos = GLES20.glGetAttribLocation(program, "aPosition")
        GLES20.glEnableVertexAttribArray(pos)
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, buffer)
        // Four vertices drawn as a triangle strip form two triangles that cover clip space from -1
        // to 1.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun interpolatedColors(): SamsungShaderColors {
        return SamsungShaderColors(
            mixColor(currentColors.color1A, targetColors.color1A, transitionProgress),
            mixColor(currentColors.color1B, targetColors.color1B, transitionProgress),
            mixColor(currentColors.color2A, targetColors.color2A, transitionProgress),
            mixColor(currentColors.color2B, targetColors.color2B, transitionProgress)
        )
    }

    /**
     * Looked up on every call; an unknown name gives -1, which GL ignores in glUniform calls.
     */
    private fun uniformLocation(name: String): Int =
        GLES20.glGetUniformLocation(program, name)

    private fun readAsset(path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }

    private fun setUniformColor(name: String, rgb: FloatArray) {
        // Throws IllegalArgumentException unless the color has exactly three components.
        require(rgb.size == 3)
        GLES20.glUniform3f(uniformLocation(name), rgb[0], rgb[1], rgb[2])
    }
}
