package http.codec;

import okio.Source;
import okio.Sink;

import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface ExchangeCodec {
    RealConnection getConnection();

    /**
     * Returns an output stream where the request body can be streamed.
     */
    Sink createRequestBody(Request request, long contentLength) throws ProtocolException;

    void writeRequestHeaders(Request request);

    void flushRequest();

    void finishRequest();

    /**
     * expectContinue is true when the request asked for a 100-continue reply before sending its
     * body.
     */
    Response.Builder readResponseHeaders(boolean expectContinue);

    long reportedContentLength(Response response);

    /**
     * The returned source reads the body of the response whose headers were just read.
     */
    Source openResponseBody(Response response);

    void cancel();
}
