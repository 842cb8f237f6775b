package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface ColorFuture extends ListenableFuture {
}
