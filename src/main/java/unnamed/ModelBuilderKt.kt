/*
 * Builds a Json instance by applying builderAction to a builder seeded from an existing Json.
 */
package unnamed

fun Json(from: Json = Json.Default, builderAction: JsonBuilder.() -> Unit): Json {
    val builder = JsonBuilder(from)
    builder.builderAction()

    val conf = builder.configuration
    return ModuleSetup(conf, builder.serializersModule)
}
