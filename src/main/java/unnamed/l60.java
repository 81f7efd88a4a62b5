package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

public class l60 extends u42
{
    private static final long serialVersionUID = 1L;

    public l60(ro7 verProps,
            tq7<Object> valueDeser, wke elemDeser,
            s1f nvh)
    {
        super(verProps, valueDeser, elemDeser, nvh);
    }

    @Override
    public l60 N0(tq7<?> delegate,
            tq7<?> valueDeser, wke vd,
            zu9 nuller, Boolean unwrapSingle) {
        return new l60(e, (tq7) valueDeser, vd, k, (tq7) delegate,
                nuller, unwrapSingle);
    }

    /*
    /**********************************************************
    /* Overrides for Std(Collection)Deserializer
    /**********************************************************
     */

    @Override
    public Collection<Object> J0(u34 ctxt) throws IOException
    {
        // ArrayBlockingQueue needs a capacity, so no empty instance is created here;
        // E0 builds the queue once the items are known
        return null;
    }

  @Override
  public Collection<Object> E0(mt7  p, u34 ctxt, Collection<Object> queue) throws IOException {
        // First, collect deserialized items into a temporary collection, then create final collection with expected size
        Collection<Object> tmpQueue = super.E0(p, ctxt, queue == null ? new ArrayList<>() : queue);
        if (tmpQueue.isEmpty()) {
         return new ArrayBlockingQueue<>(1, false);
        }
        return new ArrayBlockingQueue<>(tmpQueue.size(), false, tmpQueue);
    }

    /*
    /**********************************************************
    /* Overrides for Std(Collection)Deserializer
    /**********************************************************
     */

    @Override
    public Object deserializeWithType(mt7 p, u34 ctxt,
            wke typeDeserializer)
        throws IOException
    {
        return typeDeserializer.d(p, ctxt);
    }

    public l60(ro7 verProps, tq7<Object> valueDeser, wke elemDeser, s1f nvh,
            tq7<Object> delegate, zu9 nuller, Boolean unwrapSingle)
    {
        super(verProps, valueDeser, elemDeser, nvh, delegate, nuller, unwrapSingle);
    }
}
