package com.jaltabex.presskit.PressReader.q;

public class MathUtils {
    public static float min(float a, float b) {
        return a > b ? b : a;
    }

    public static float clamp(float value, float min, float max) {
        if (value <= min)
            return min;
        else if (value >= max)
            return max;
        else return value;
    }

    /**
     * The offset keeps the sum positive so the cast truncates downward, which rounds halves up:
     * 2.5 gives 3, 2.1 gives 2, -2.5 gives -2. Valid only above -16384.
     */
    public static int round(float value) {
        return ((int)(value + 16384.5)) - 16384;
    }

    public static float max(float a, float b) {
        return a < b ? b : a;
    }

    /**
     * Same offset trick: floor(-1.5) is 16382 - 16384 = -2. Valid only above -16384.
     */
    public static int floor(float value) {
        return ((int)(value + 16384.0)) - 16384;
    }
}
