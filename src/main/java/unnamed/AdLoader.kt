package unnamed

/** The ad loader that hears the call events: [CompositeAdLoader]. */
typealias AdLoader = CompositeAdLoader
