/*
 * Passes a SerializerFactory to SerializerBase; the no-argument constructor supplies a new default
 * factory.
 */
package unnamed;

public class SerializerWrapper extends SerializerBase {

	private static final long serialVersionUID = 1L;
	
	public SerializerWrapper() {
		this(new SerializerFactory());
	}

	public SerializerWrapper(SerializerFactory base) {
		super(base);
	}
}
