/*
 * Builds an item from a source object and reports its target class.
 */
package unnamed;

public interface ItemFactory {
    FactoryItem create(Object source);

    Class targetClass();
}
