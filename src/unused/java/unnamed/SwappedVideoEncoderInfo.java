/*
 * Wraps a VideoEncoderInfo so that width and height swap roles. Each query goes to the delegate
 * with its two size arguments reversed, or is answered by the delegate's opposite-axis method.
 */
package unnamed;

import android.util.Range;

public final class SwappedVideoEncoderInfo implements VideoEncoderInfo {
	public final VideoEncoderInfo delegate;

	public SwappedVideoEncoderInfo(VideoEncoderInfo videoEncoderInfo) {
		this.delegate = videoEncoderInfo;
		// The constructor rejects any delegate whose isValid is false.
		if (!videoEncoderInfo.isValid()) {
			LogHelper.requireFailed("Failed requirement.");
			throw null;
		}
	}

	@Override
	public final boolean isSupported(int width, int height) {
		return delegate.isSupported(height, width);
	}

	@Override
	public final int getSupportedHeightCount() {
		return delegate.getSupportedWidthCount();
	}

	@Override
	public final Range getWidths() {
		return delegate.getWidths();
	}

	@Override
	public final boolean isValid() {
		return delegate.isValid();
	}

	@Override
	public final Range getWidthRangeFor(int height) {
		// The argument goes to the delegate's opposite-axis range lookup. getHeightRangeFor
		// mirrors this.
		return delegate.getHeightRangeFor(height);
	}

	@Override
	public final Range getHeightRangeFor(int width) {
		return delegate.getWidthRangeFor(width);
	}

	@Override
	public final int getSupportedWidthCount() {
		return delegate.getSupportedHeightCount();
	}

	@Override
	public final Range getHeights() {
		// Heights come from the delegate's swapped widths. In turn, getSwappedWidths returns the
		// delegate's heights.
		return delegate.getSwappedWidths();
	}

	@Override
	public final boolean isSupportedSwapped(int width, int height) {
		return delegate.isSupportedSwapped(height, width);
	}

	@Override
	public final Range getSwappedWidths() {
		return delegate.getHeights();
	}
}
