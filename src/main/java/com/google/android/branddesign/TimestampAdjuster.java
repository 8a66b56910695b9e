package com.google.android.branddesign;

/**
 * Adjusts and converts demuxer timestamps.
 */
public final class TimestampAdjuster {
    private final ThreadLocal<Long> threadValue;

    private long firstSampleTimestampUs;

    private long timeOffset;
    private long lastUnadjusted;

    /**
     * The argument is ignored. reset(0) leaves the offset unset, so the first adjusted timestamp
     * maps to 0.
     */
    public TimestampAdjuster(long firstSampleTimestampUs) {
        threadValue = new ThreadLocal<>();
        reset(/* firstSampleTimestampUs= */0);
    }

    public final long adjustTimestamp(long timestamp) {
        synchronized (this) {
            if (!this.isOffsetInitialized()) {
                long firstSampleTimestampUs = this.firstSampleTimestampUs;
                // 9223372036854775806L means the first sample time comes from threadValue for the
                // calling thread. It must be set there, or getClass() throws NullPointerException.
                if (firstSampleTimestampUs == 9223372036854775806L) {
                    Long threadGlobalSampleTimestampUs = this.threadValue.get();
                    threadGlobalSampleTimestampUs.getClass();
                    firstSampleTimestampUs = threadGlobalSampleTimestampUs;
                }

                // Fixed once so that the first timestamp maps to firstSampleTimestampUs. Example:
                // firstSampleTimestampUs 0 and a first timestamp of 5,000,000 give an offset of
                // -5,000,000, and 5,500,000 then becomes 500,000.
                this.timeOffset = firstSampleTimestampUs - timestamp;
                // Wakes threads waiting on this object for the offset to be set.
                this.notifyAll();
            }

            this.lastUnadjusted = timestamp;
            return this.timeOffset + timestamp;
        }
    }

    /**
     * Converts a 90 kHz PTS value to microseconds, resolving its 33-bit wrap-around against the
     * last unadjusted timestamp, and adjusts the result with {@link #adjustTimestamp(long)}.
     *
     * @param pts The 90 kHz timestamp to convert and adjust.
     * @return The adjusted timestamp, in microseconds.
     */
    public final synchronized long toAdjustedUs(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }

        long lastUnadjustedUs = this.lastUnadjusted;
        // Without an earlier timestamp, pts is used as it is, with no wrap added.
        if (lastUnadjustedUs != -9223372036854775807L) {
            // The wrap count for the current PTS may be closestWrapCount or (closestWrapCount - 1),
            // and we need to snap to the one closest to lastUnadjusted.
            long lastPts = lastUnadjustedUs * 90000 / 1000000;//microseconds to pts conversion
            // Example: lastPts 8,589,934,000 and pts 100 give a wrap count of 1. The candidate
            // 8,589,934,692 (692 away) beats 100, so the wrap is kept.
            long closestWrapCount = (lastPts + 4294967296L) / 8589934592L;//2^32=4294967296L, 2^33=8589934592L//for pts wrapping
            long previousWrapPts = (closestWrapCount - 1L) * 8589934592L + pts;
            pts += 8589934592L * closestWrapCount;
            long previousWrapDistance = Math.abs(previousWrapPts - lastPts);
            long closestWrapDistance = Math.abs(pts - lastPts);
            if (previousWrapDistance < closestWrapDistance) {
                pts = previousWrapPts;
            }
        }

        // 90,000 ticks make one second, so 180,000 becomes 2,000,000 us.
        pts = pts * 1000000 / 90000;//pts to microseconds conversion
        return this.adjustTimestamp(pts);
    }

    /**
     * Returns the first sample timestamp in microseconds.
     *
     * <p>If the first sample timestamp is {@link Long#MAX_VALUE} or is taken from the calling
     * thread, the return value will be {@code -9223372036854775807L}.
     */
    public final synchronized long getFirstSampleTimestampUs() {
        long firstSampleTimestampUs = this.firstSampleTimestampUs;
        if (firstSampleTimestampUs != Long.MAX_VALUE && firstSampleTimestampUs != 9223372036854775806L) {
            return firstSampleTimestampUs;
        } else {
            return -9223372036854775807L;
        }
    }

    /**
     * Returns the value of the most recently obtained adjusted timestamp in microseconds.
     *
     * <p>If an adjusted timestamp has not yet been obtained, the return value will be the value
     * returned by {@link #getFirstSampleTimestampUs()}.
     */
    public final synchronized long getCurrentTimestamp() {
        long lastUnadjustedUs = this.lastUnadjusted;
        if (lastUnadjustedUs != -9223372036854775807L) {
            return this.timeOffset + lastUnadjustedUs;
        } else {
            return this.getFirstSampleTimestampUs();
        }
    }

    /**
     * Returns the offset between unadjusted and adjusted timestamps in microseconds.
     *
     * <p>If the offset has not been determined yet, the return value will be
     * {@code -9223372036854775807L}.
     */
    public final synchronized long getTimeOffset() {
        return timeOffset;
    }

    public final synchronized void reset(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        long offset;
        // Long.MAX_VALUE gives offset 0, so timestamps pass through unchanged. Any other value
        // leaves the offset unset until the first sample arrives.
        if (firstSampleTimestampUs == Long.MAX_VALUE) {
            offset = 0L;
        } else {
            offset = -9223372036854775807L;
        }

        this.timeOffset = offset;
        this.lastUnadjusted = -9223372036854775807L;
    }

    public final synchronized boolean isOffsetInitialized() {
        return this.timeOffset != -9223372036854775807L;
    }
}
