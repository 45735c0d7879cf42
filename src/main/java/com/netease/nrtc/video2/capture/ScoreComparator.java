/*
 * Ranks FpsRange candidates by a penalty cost, lowest first, which favours a low minimum rate and
 * a maximum close to the target frames per second.
 */
package com.netease.nrtc.video2.capture;

public final class ScoreComparator extends AbstractComparator {
    private int target;

    public ScoreComparator(int target) {
        super((byte) 0);
        this.target = target;
    }

    /**
     * Linear cost whose slope steepens past limit: value 10000 with limit 8000 and weights 1 and 4
     * costs 2000 * 4 + 8000 = 16000.
     */
    private static int weightedCost(int value, int limit, int weight, int penaltyWeight) {
        return value < limit ? weight * value : (value - limit) * penaltyWeight + (weight * limit);
    }

    @Override
    final int rank(Object obj) {
        Format.FpsRange fpsRange = (Format.FpsRange) obj;
        // Example with target 30: the range (15000, 30000) costs (15000 - 8000) * 4 + 8000 + 0 =
        // 36000, while (7000, 30000) costs only 7000 and sorts first.
        return weightedCost(fpsRange.minFps, 8000, 1, 4) + weightedCost(Math.abs((this.target * 1000) - fpsRange.maxFps), 5000, 1, 3);
    }
}
