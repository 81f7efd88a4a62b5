/*
 * Contract for a step that receives a request and the chain and returns a response, possibly
 * throwing IOException.
 */
package unnamed;

import java.io.IOException;

public interface HttpInterceptor {
    public ResponseData intercept(RequestData request, InterceptorChain chain) throws IOException;
}
