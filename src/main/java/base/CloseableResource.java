/*
 * A resource, such as a surface or a stream, that is released when the future it waits on fails.
 */
package base;

public interface CloseableResource {
   void close();
}
