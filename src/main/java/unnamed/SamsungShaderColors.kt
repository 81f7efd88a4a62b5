/*
 * Holds four RGB float triples in two pairs, 1A/1B and 2A/2B, built either from four Compose
 * colors or from fixed palettes. Each channel is a 0..1 float, the 0–255 value in the inline
 * comments divided by 255. Alpha is never stored.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Keeps the arrays it is given as they are, so later changes a caller makes to them show through.
 */
class SamsungShaderColors(
  val color1A: FloatArray,
  val color1B: FloatArray,
  val color2A: FloatArray,
  val color2B: FloatArray
) {
  companion object {
    /**
     * Reads only red, green and blue of each Color, in list order, and drops alpha, so index 0
     * fills color1A and index 3 fills color2B.
     */
    fun fromColors(colors: List<Color>): SamsungShaderColors {
      // Any count other than four is handed to ArgumentChecks.fail before any indexing.
      if (colors.size != 4) {
        ArgumentChecks.fail("SamsungShaderColors requires exactly 4 colors.")
      }
      val color1A = floatArrayOf(colors[0].red, colors[0].green, colors[0].blue)
      val color1B = floatArrayOf(colors[1].red, colors[1].green, colors[1].blue)
      val color2A = floatArrayOf(colors[2].red, colors[2].green, colors[2].blue)
      val color2B = floatArrayOf(colors[3].red, colors[3].green, colors[3].blue)
      return SamsungShaderColors(color1A, color1B, color2A, color2B)
    }
    /**
     * Dark and light themes get different fixed palettes; for example, the light color1A green of
     * 241 becomes 241/255 = 0.9450980392.
     */
    fun createOrange(isDarkTheme: Boolean): SamsungShaderColors {
      return if (isDarkTheme) {
        SamsungShaderColors(
          color1A = floatArrayOf(
            //255, 245, 224
            1.0f, 0.9607843137f, 0.8784313725f
          ),
          color1B = floatArrayOf(
            //247, 180, 2
            0.9686274510f, 0.7058823529f, 0.0078431372f
          ),
          color2A = floatArrayOf(
            //230, 156, 0
            0.9019607843f, 0.6117647059f, 0.0f
          ),
          color2B = floatArrayOf(
            //204, 133, 0
            0.8f, 0.5215686275f, 0.0f
          )
        )
      } else {
        SamsungShaderColors(
          color1A = floatArrayOf(
            //245, 241, 230
            0.9607843137f, 0.9450980392f, 0.9019607843f
          ),
          color1B = floatArrayOf(
            //255, 231, 179
            1.0f, 0.9058823529f, 0.7019607843f
          ),
          color2A = floatArrayOf(
            //255, 217, 138
            1.0f, 0.8509803922f, 0.5411764706f
          ),
          color2B = floatArrayOf(
            //255, 247, 232
            1.0f, 0.9686274510f, 0.9098039216f
          )
        )
      }
    }

    /**
     * Arguments are positional in color1A, color1B, color2A, color2B order, and each float is its
     * comment's channel over 255, e.g. 136/255 = 0.5333333333.
     */
    fun createPurple(): SamsungShaderColors {
      return SamsungShaderColors(
        floatArrayOf(
          //102 -> 51 -> 102
          0.4f, 0.2f, 0.4f
        ),
        floatArrayOf(
          // 153 -> 136 -> 170
          0.6f, 0.5333333333333333f, 0.6666666666666666f
        ),
        floatArrayOf(
          // 74 -> 64 -> 102
          0.2901960784313725f, 0.25098039215686274f, 0.4f
        ),
        floatArrayOf(
          // 94 -> 85 -> 153
          0.3686274509803922f, 0.3333333333333333f, 0.6f
        )
      )
    }

    /**
     * Same layout as createPurple, with red at 1.0 throughout and green equal to blue in every
     * entry, e.g. 112/255 = 0.4392156863.
     */
    fun createRed(): SamsungShaderColors {
      return SamsungShaderColors(
        floatArrayOf(
          //255 -> 153 -> 153
          1.0f, 0.6f, 0.6f
        ),
        floatArrayOf(
          //255 -> 112 -> 112
          1.0f, 0.4392156862745098f, 0.4392156862745098f
        ),
        floatArrayOf(
          //255 -> 128 -> 128
          1.0f, 0.5019607843137255f, 0.5019607843137255f
        ),
        floatArrayOf(
          //255 -> 170 -> 170
          1.0f, 0.6666666666666666f, 0.6666666666666666f
        )
      )
    }

    /**
     * Blue is the largest channel in every entry here, e.g. 230/255 = 0.9019607843 in color1A.
     */
    fun createBlue(): SamsungShaderColors {
      return SamsungShaderColors(
        floatArrayOf(
          //169 -> 181 -> 230
          0.6627450980392157f, 0.7098039215686274f, 0.9019607843137255f
        ),
        floatArrayOf(
          //214 -> 218 -> 245
          0.8392156862745098f, 0.8549019607843137f, 0.9607843137254902f
        ),
        floatArrayOf(
          //191 -> 199 -> 241
          0.7490196078431373f, 0.7803921568627451f, 0.9450980392156862f
        ),
        floatArrayOf(
          //208 -> 211 -> 240
          0.8156862745098039f, 0.827450980392157f, 0.9411764705882353f
        )
      )
    }

    /**
     * Like createRed, red is full and green equals blue, with those two channels ranging from 153
     * to 204.
     */
    fun createPink(): SamsungShaderColors {
      return SamsungShaderColors(
        floatArrayOf(
          //255 -> 179 -> 179
          1.0f, 0.7019607843f, 0.7019607843f
        ),
        floatArrayOf(
          //255 -> 153 -> 153
          1.0f, 0.6f, 0.6f
        ),
        floatArrayOf(
          //255 -> 166 -> 166
          1.0f, 0.6509803922f, 0.6509803922f
        ),
        floatArrayOf(
          //255 -> 204 -> 204
          1.0f, 0.8f, 0.8f
        )
      )
    }
  }
}
