package unnamed;

import java.io.IOException;

public class UnknownTypeDeserializer extends BaseDeserializer<Object>
{
    private static final long serialVersionUID = 1L;
    public final String typeId;

    public UnknownTypeDeserializer(Class<?> type, String typeId)
    {
        super(type);
        this.typeId = typeId;
    }

    public UnknownTypeDeserializer(String typeId)
    {
        // We'll use a placeholder
        this(Object.class, typeId);
    }

    @Override
    public Object deserialize(JsonParser2 p, u34 jp) throws IOException
    {
        // Report the stored message through the context; no value is produced
        jp.I0(this, typeId);
        return null;
    }
}
