/*
 * Request failure that carries a StatusInfo and hands it unchanged to RequestFailure.
 */
package unnamed;

public final class ApiRequestException extends RequestFailure
{
    public ApiRequestException(final StatusInfo status) {
        super(status);
    }
}
