/*
 * Extractor that casts the first list element to a diagnostic event and returns its placement ID.
 */
package unnamed;

import gatewayprotocol.v1.DiagnosticEventRequestOuterClass;

import java.util.ArrayList;

public final class PlacementIdHandler implements Extractor {
    public final DiagnosticEventMapper mapper;

    public PlacementIdHandler(DiagnosticEventMapper dsl) {
        this.mapper = dsl;
    }

    @Override
    public final Object extract(ArrayList elements, Listener listener) {
        DiagnosticEventMapper dsl = mapper;
        Object event = elements.get(0);
        // Throws NullPointerException when mapper is null, before the event is used.
        dsl.getClass();
        return ((DiagnosticEventRequestOuterClass.DiagnosticEvent) event).getPlacementId();
    }
}
