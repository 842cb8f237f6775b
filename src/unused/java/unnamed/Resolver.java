/*
 * Single-method contract that turns a string into a ResolveResult.
 */
package unnamed;

public interface Resolver {
   ResolveResult resolve(String string);
}
