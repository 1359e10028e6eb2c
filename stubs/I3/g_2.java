/*
 * Stand-in for Firebase's ComponentRegistrarProcessor: turns a registrar into the components to
 * register.
 */
package I3;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface g_2 {
   List<?> a(ComponentRegistrar registrar);
}
