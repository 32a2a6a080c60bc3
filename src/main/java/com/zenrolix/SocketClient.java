package com.zenrolix;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * joinChannel sends a path with arguments and passes the reply to the given BiConsumer.
 */
public interface SocketClient {

    void disconnect();

    void setOnOpen(Runnable runnable);

    void joinChannel(String path, Map<String, Object> args, BiConsumer<RealtimeClient, Throwable> response);

    void setOnError(Consumer<Throwable> handler);

    void setOnClose(Runnable runnable);

    void connect();

}
