/*
 * A back-navigation control kept in a ControlRegistry. A retained control stays registered when
 * asked to unregister.
 */
package shared;

public final class BackControl {
   public final boolean retained;

   public BackControl(boolean retained) {
      this.retained = retained;
   }
}
