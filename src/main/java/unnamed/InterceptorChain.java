package unnamed;

import java.io.IOException;

/** The rest of the interceptors, ending in the network call. */
public interface InterceptorChain {
    ResponseData proceed(RequestData request) throws IOException;
}
