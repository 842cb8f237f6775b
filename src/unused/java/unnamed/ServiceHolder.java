/*
 * Pairs a given ServiceOwner with a ServiceCache created anew for each holder.
 */
package unnamed;

public final class ServiceHolder {
   public final ServiceCache cache = new ServiceCache();
   public final ServiceOwner owner;

   public ServiceHolder(ServiceOwner owner) {
      this.owner = owner;
   }
}
