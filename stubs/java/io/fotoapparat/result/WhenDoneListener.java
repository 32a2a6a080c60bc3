/*
 * Stand-in for Fotoapparat's io.fotoapparat.result.WhenDoneListener (camera library served by no
 * registry): receives a pending result on the main thread.
 */
package io.fotoapparat.result;

public interface WhenDoneListener<T> {
    void whenDone(T result);
}
