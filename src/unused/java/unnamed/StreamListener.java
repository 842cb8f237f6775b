/*
 * A StreamHandler subtype that declares no members of its own.
 */
package unnamed;

public interface StreamListener extends StreamHandler
{
}
