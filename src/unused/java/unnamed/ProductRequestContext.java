package unnamed;

/**
 * Request context keyed by a single, possibly null, product id. Equality, hash and string form all
 * come from that one value.
 */
public final class ProductRequestContext extends BaseRequestContext {
    public final Integer originAssociatedProductId;

    public ProductRequestContext(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof BaseRequestContext) {
            BaseRequestContext that = (BaseRequestContext) object;
            // The cast assumes every BaseRequestContext reaching here is this class.
            ProductRequestContext other = (ProductRequestContext) that;

            return originAssociatedProductId == null
                    ? other.originAssociatedProductId == null
                    : originAssociatedProductId.equals(other.originAssociatedProductId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seed 1000003 XORed with the id's hash. A null id gives 1000003.
        int h$ = 1 * 1000003;
        h$ ^= (originAssociatedProductId == null) ? 0 : originAssociatedProductId.hashCode();
        return h$;
    }

    @Override
    public final String toString() {
        // The printed label differs from the class name.
        return "ExternalPRequestContext{"
                + "originAssociatedProductId="
                + originAssociatedProductId
                + "}";
    }

}
