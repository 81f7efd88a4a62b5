package unnamed

/** A [ConfigurablePlugin] with only a single config type. */
public interface ConfigurablePlugin2<PluginConfig : Any> :
    ConfigurablePlugin<PluginConfig, PluginHolder<PluginConfig>>
