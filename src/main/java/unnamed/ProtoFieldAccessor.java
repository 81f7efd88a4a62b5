/*
 * Reads and writes field b of a zs0 message. When that field holds ug3.f, getValue first stores
 * the result of ug3.b() in it, so later reads return that same instance. resetFlag sets the
 * value's e to false.
 */
package unnamed;

import ads_mobile_sdk.ug3;

public final class ProtoFieldAccessor extends FieldAccessor {
    @Override
    public final ug3 getValue(final Object message) {
        final ads_mobile_sdk.zs0 holder = (ads_mobile_sdk.zs0)message;
        ug3 value = holder.b;
        if (value == ug3.f) {
            value = ug3.b();
            holder.b = value;
        }
        return value;
    }
    
    @Override
    public final void setValue(final Object o, final Object value) {
        ((ads_mobile_sdk.zs0)o).b = (ug3)value;
    }
    
    @Override
    public final void resetFlag(final Object o) {
        final ug3 value = ((ads_mobile_sdk.zs0)o).b;
        if (value.e) {
            value.e = false;
        }
    }
}
