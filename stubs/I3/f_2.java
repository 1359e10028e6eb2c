/*
 * Stand-in for Firebase's ComponentFactory: builds a component's instance from the container.
 */
package I3;

public interface f_2<T> {
   T create(d_2 container);
}
