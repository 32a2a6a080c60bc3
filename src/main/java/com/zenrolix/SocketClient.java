package com.zenrolix;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * request sends a path with arguments and passes the reply to the given BiConsumer.
 */
public interface SocketClient {

    void subscribe();

    void onConnect(Runnable runnable);

    void request(String path, Map args, BiConsumer response);

    void setErrorHandler(Consumer handler);

    void onDisconnect(Runnable runnable);

    void connect();

}
